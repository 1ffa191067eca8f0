/*
 * InternetState calls this on each connectivity broadcast.
 */
package com.caldario.and;

/**
 * result is the active network's type, or -1 without one; origin is the broadcast's action.
 */
public interface InternetStateReceiverListener
{
    void onComplete(int result, String origin);
}
