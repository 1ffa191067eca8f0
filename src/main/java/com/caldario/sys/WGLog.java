/*
 * Gates debug logging behind a flag copied from the build config. Until initLogLevel runs, the
 * flag stays false and debug prints nothing.
 */
package com.caldario.sys;

import android.util.Log;

import com.caldario.issue.BuildConfig;

/**
 * Debug lines are written only in a debug build, as decided once by initLogLevel.
 */
public final class WGLog
{
    private static boolean isDebug = false;

    public static void initLogLevel()
    {
        WGLog.isDebug = BuildConfig.DEBUG;
    }

    public static void debug(final String tag, final String message)
    {
        if (WGLog.isDebug)
        {
            // String.valueOf turns a null message into "null", so Log.d always receives text.
            Log.d(tag, String.valueOf(message));
        }
    }
}
