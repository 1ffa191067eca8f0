// Stand-in for the Bugly crash-report SDK (stubs/): the settings Bugly.init takes.
package com.tencent.bugly.library;

import com.tencent.feedback.upload.UploadHandleListener;

public class BuglyBuilder {
    public final String appId;
    public final String appKey;
    public String serverHostType;
    public String uniqueId;
    public String userId;
    public String deviceModel;
    public String appVersion;
    public String buildNumber;
    public String appVersionType;
    public String appChannel;
    public int logLevel;
    public boolean enableAllThreadStackCrash;
    public boolean enableAllThreadStackAnr;
    public boolean enableCrashProtect;
    public boolean debugMode;
    UploadHandleListener uploadHandleListener;

    public BuglyBuilder(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setServerHostType(String serverHostType) {
        this.serverHostType = serverHostType;
    }

    public void setUploadHandleListener(UploadHandleListener listener) {
        this.uploadHandleListener = listener;
    }
}
