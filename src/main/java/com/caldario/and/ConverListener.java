/*
 * Takes no arguments; each dialog button gets its own listener instance.
 */
package com.caldario.and;

/**
 * Called when the player presses a ConverMgr dialog button.
 */
public interface ConverListener
{
    void onPick();
}
