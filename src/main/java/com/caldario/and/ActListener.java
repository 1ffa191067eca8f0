/*
 * Lists the activity callbacks a listener can hear: the lifecycle steps, activity and permission
 * results, new intents, configuration and focus changes, and key presses. Only onKeyDown returns a
 * value. Every method must be implemented, so a listener that wants just a few extends
 * DefaultActListener instead.
 */
package com.caldario.and;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The host activity's callbacks, as ActManager forwards them to each registered listener.
 */
public interface ActListener
{
    void onActivityResult(final int requestCode, final int resultCode, final Intent data);

    void onBackPressed();

    void onConfigurationChanged(final Configuration newConfig);

    void onCreate(final Bundle savedInstanceState);

    void onDestroy();

    /**
     * Returns true when the listener consumed the key.
     */
    boolean onKeyDown(final int keyCode, final KeyEvent event);

    void onNewIntent(final Intent intent);

    void onPause();

    /**
     * grantResults lines up with permissions by index, as in Android's own callback.
     */
    void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults);

    void onRestart();

    void onRestoreInstanceState(final Bundle savedInstanceState);

    void onResume();

    void onSaveInstanceState(final Bundle outState);

    void onStart();

    void onStop();

    void onWindowFocusChanged(final boolean hasFocus);
}
