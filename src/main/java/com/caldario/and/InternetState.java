/*
 * Receives the system's connectivity broadcast and passes it to one static listener. setListener
 * stores the listener and registers a fresh receiver instance. onReceive then looks up the active
 * network and hands on its type, or -1 when there is none. Every registered instance reports to
 * the same field, so the latest setListener call decides who hears all broadcasts.
 */
package com.caldario.and;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener of every connectivity change, with the active network's type.
 */
public final class InternetState extends BroadcastReceiver
{
    /**
     * Stays null until setListener runs, and is shared by every receiver instance.
     */
    private static InternetStateReceiverListener listener = null;

    /**
     * Registers the receiver on ActManager's context, so the context must be set first.
     */
    public static void setListener(final InternetStateReceiverListener listener)
    {
        InternetState.listener = listener;
        ActManager.getContext().registerReceiver(new InternetState(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the type is -1. Otherwise it is ConnectivityManager's type
        // constant, such as TYPE_WIFI.
        InternetState.listener.onComplete(network == null ? -1 : network.getType(), intent.getAction());
    }
}
