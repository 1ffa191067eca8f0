// Stand-in for the Bugly crash-report service (stubs/): no crash-report server is here, so a
// report is written to the log under the tag "Bugly" and its upload ends unsent. Nothing is sent
// over the network.
package com.tencent.bugly.library;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class Bugly {
    private static BuglyBuilder builder;

    public static void init(Context context, BuglyBuilder buglyBuilder) {
        builder = buglyBuilder;
    }

    public static void postException(int type, String title, String message, String detail, Map<String, String> extras) {
        postException(Thread.currentThread(), type, title, message, detail, extras);
    }

    public static void postException(Thread thread, int type, String title, String message, String detail,
            Map<String, String> extras) {
        Log.e("Bugly", "exception type " + type + " on " + thread.getName() + ": " + title + " | " + message
                + " | " + detail + " | " + extras + " | user " + builder.userId + ", channel " + builder.appChannel
                + ", device " + builder.deviceModel);
        builder.uploadHandleListener.onUploadStart(type);
        builder.uploadHandleListener.onUploadEnd(type, -1, 0, 0, false, "no crash-report server here", null, 0);
    }
}
