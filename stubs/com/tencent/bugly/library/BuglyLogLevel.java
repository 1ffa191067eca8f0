// Stand-in for the Bugly crash-report SDK (stubs/): the SDK's own log levels.
package com.tencent.bugly.library;

public final class BuglyLogLevel {
    public static final int LEVEL_ERROR = 1;
}
