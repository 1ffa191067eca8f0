// Stand-in for the screen-info library com.alien.screen (stubs/): it keeps the activity's display
// metrics, as the game's screen code reads them.
package com.alien.screen;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();
    private DisplayMetrics metrics;

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }
}
