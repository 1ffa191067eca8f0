// Stand-in for the Bugly crash-report SDK (stubs/): told when a report's upload starts and ends.
package com.tencent.feedback.upload;

public interface UploadHandleListener {
    void onUploadStart(int type);

    void onUploadEnd(int type, int errorCode, long sent, long received, boolean success, String message,
            String response, long time);
}
