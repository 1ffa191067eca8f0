/*
 * Gives a request's outcome once, as a success flag plus a text.
 */
package com.caldario.and;

/**
 * Result of a PictureTool request.
 */
public interface AndCallBack
{
    void onCallback(boolean success, String content);
}
