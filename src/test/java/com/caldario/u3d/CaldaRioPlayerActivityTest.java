/*
 * Tests CaldaRioPlayerActivity's startup and forwarding. Setup must publish the activity and its
 * context to ActManager, show the player with the splash and start the SDK. The activity must pass
 * every callback to registered listeners. Meta-data flags switch on a log dump and a call into a
 * class named by config. Meta-data is changed through Robolectric shadows, and the recorder is
 * unregistered after each test so it cannot gather calls from the next.
 */
package com.caldario.u3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldario.and.ActManager;
import com.caldario.and.DefaultActListener;
import com.caldario.issue.CfgHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaldaRioPlayerActivityTest {

    /** Writes down each callback it hears; consumes the volume-up key. */
    static class Recorder extends DefaultActListener {
        /**
         * Callbacks in the order heard; only their presence is asserted.
         */
        final List<String> calls = new ArrayList<>();
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
        @Override public void onConfigurationChanged(Configuration newConfig) { calls.add("onConfigurationChanged"); }
        @Override public void onCreate(Bundle savedInstanceState) { calls.add("onCreate"); }
        @Override public void onDestroy() { calls.add("onDestroy"); }
        /**
         * Consumes volume-up alone, so the activity's onKeyDown returns true for that key and
         * false for others, such as A.
         */
        @Override public boolean onKeyDown(int keyCode, KeyEvent event) { calls.add("onKeyDown"); return keyCode == KeyEvent.KEYCODE_VOLUME_UP; }
        @Override public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
        @Override public void onPause() { calls.add("onPause"); }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("onRequestPermissionsResult"); }
        @Override public void onRestart() { calls.add("onRestart"); }
        @Override public void onRestoreInstanceState(Bundle savedInstanceState) { calls.add("onRestoreInstanceState"); }
        @Override public void onResume() { calls.add("onResume"); }
        @Override public void onSaveInstanceState(Bundle outState) { calls.add("onSaveInstanceState"); }
        @Override public void onStart() { calls.add("onStart"); }
        @Override public void onStop() { calls.add("onStop"); }
        @Override public void onWindowFocusChanged(boolean hasFocus) { calls.add("onWindowFocusChanged"); }
    }

    /** Named by config "cname" in the private-channel test. */
    public static class PrivateChannel {
        /**
         * Static, so the count survives whatever instance the activity makes; the test compares it
         * with its own earlier value.
         */
        static int pulls = 0;
        public void getLog() { pulls++; }
    }

    private final Recorder recorder = new Recorder();

    @After
    public void unregister() {
        // ActManager's listeners are held statically, so a recorder left registered would hear
        // later tests' activities.
        ActManager.unregisterListener(recorder);
    }

    /**
     * Puts a value into the installed package's application meta-data before an activity is set
     * up.
     */
    private static void setMetaData(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    private static long sdkInits() {
        // Counts the a4g lines that start with the given result prefix, one per SDK
        // initialization.
        return ShadowLog.getLogsForTag("a4g").stream().filter(l -> l.msg.startsWith("onResult(); code=1,")).count();
    }

    @Test
    public void startShowsPlayerAndSplashAndRunsSetup() {
        // Registered before setup, so it hears onCreate.
        ActManager.registerListener(recorder);
        CaldaRioPlayerActivity activity = Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup().get();

        assertSame(activity, ActManager.getActivity());
        // ActManager's context is the activity's base context, not the activity itself.
        assertSame(activity.getBaseContext(), ActManager.getContext());
        assertTrue(recorder.calls.contains("onCreate"));
        assertEquals(1, sdkInits());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player is the content view's first child, and the splash is the player's first
        // child.
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        assertTrue(player.getChildAt(0) instanceof ImageView);
        // Three seconds passes the two-second splash delay, so the removal has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, player.getChildCount());

        // A second activity in the same process skips the one-time setup: the agent stays registered once.
        Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup();
        // The SDK starts again with each activity, so the count rises to 2.
        assertEquals(2, sdkInits());
    }

    @Test
    public void lifecycleReachesListeners() {
        ActivityController<CaldaRioPlayerActivity> controller = Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup();
        CaldaRioPlayerActivity activity = controller.get();
        // Registered after setup, so onCreate is not among its calls here.
        ActManager.registerListener(recorder);

        // Drives each lifecycle callback through the controller in the order Android uses.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().start().restoreInstanceState(new Bundle())
                .resume().windowFocusChanged(true).newIntent(new Intent()).configurationChange(new Configuration());
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 7);
        // Feeding back resultCode 0 with no data for the started request triggers
        // onActivityResult.
        shadowOf(activity).receiveResult(request, 0, null);
        // Called directly, with empty arrays.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        // True because the recorder consumes volume-up.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // False because no listener consumes A.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // Pause and stop come before destroy, as Android requires.
        controller.pause().stop().destroy();

        // Only onCreate and onBackPressed are missing: the recorder joined after creation, and
        // back is never pressed.
        for (String callback : new String[]{"onPause", "onSaveInstanceState", "onStop", "onRestart", "onStart",
                "onRestoreInstanceState", "onResume", "onWindowFocusChanged", "onNewIntent", "onConfigurationChanged",
                "onActivityResult", "onRequestPermissionsResult", "onKeyDown", "onDestroy"}) {
            assertTrue(callback, recorder.calls.contains(callback));
        }
    }

    @Test
    public void loadAssetBundleBytesReadsTheAsset() throws Exception {
        CaldaRioPlayerActivity activity = Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup().get();
        // The bytes must match the source asset exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/config.json")),
                activity.LoadAssetBundleBytes("config.json"));
        // A missing asset gives null instead of an exception.
        assertNull(activity.LoadAssetBundleBytes("no-such-bundle"));
    }

    @Test
    public void startsWithoutMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        // With no meta-data at all, setup must still register the activity.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertSame(Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup().get(), ActManager.getActivity());
    }

    @Test
    public void openCurrentLogDumpsTheDeviceLog() throws Exception {
        // The value "yes" switches on the log dump at setup.
        setMetaData("open_current_log", "yes");
        CaldaRioPlayerActivity activity = Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup().get();
        File dump = new File(activity.getCacheDir(), "current_log.txt");
        // The dump holds the activity's "need current log" line, so that line was logged before
        // logcat ran.
        assertTrue(new String(Files.readAllBytes(dump.toPath()), "UTF-8").contains("need current log"));
    }

    @Test
    public void channelPrivateCallsTheNamedClass() throws Exception {
        setMetaData("channel_private", "yes");
        // The first lookup loads config, so the cached object exists for the reflection below.
        CfgHelper.getConfig("cname");
        Field field = CfgHelper.class.getDeclaredField("config");
        // config is private; reflection edits the cached object in place.
        field.setAccessible(true);
        JSONObject config = (JSONObject) field.get(null);
        int before = PrivateChannel.pulls;
        // Points cname at PrivateChannel, whose getLog counts its calls.
        config.put("cname", PrivateChannel.class.getName());
        try {
            Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup();
        } finally {
            // Cleared in finally so later activities in the process don't call the class.
            config.put("cname", "");
        }
        // One setup calls getLog exactly once.
        assertEquals(before + 1, PrivateChannel.pulls);

        Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup();
        // With cname empty again, a new setup makes no call, so the count stays the same.
        assertEquals(before + 1, PrivateChannel.pulls);
    }
}
