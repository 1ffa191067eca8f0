/*
 * Tests SoundRecorder's two interfaces. start and stop return their results directly.
 * startRecorder and stopRecorder report each outcome through the listener, which the test turns
 * into a "success code message" line. Events are queued so a check can wait up to ten seconds for
 * each one.
 */
package com.caldario.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.caldario.u3d.CaldaRioPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SoundRecorderTest {
    /**
     * A blocking queue lets next() wait for events that arrive after the call has returned.
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
    private CaldaRioPlayerActivity activity;
    private String record;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup().get();
        record = activity.getExternalCacheDir().getPath() + "/audio/record.amr";
        // The listener is static, so it is set anew for every test.
        SoundRecorder.setListener((success, code, message) -> events.add(success + " " + code + " " + message));
    }

    @After
    public void dropListener() {
        // Clearing the static listener keeps this test's lambda from hearing later tests' events.
        SoundRecorder.setListener(null);
    }

    private String next() throws InterruptedException {
        // Returns null if no event comes within ten seconds, and the comparing assert then fails.
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void startThenStopGivesTheRecordingPath() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With RECORD_AUDIO granted, start succeeds and the first stop returns the file path.
        assertTrue(SoundRecorder.start());
        assertEquals(record, SoundRecorder.stop());
        // A second stop, with nothing recording, returns an empty string.
        assertEquals("", SoundRecorder.stop());
    }

    @Test
    public void recorderReportsEachOutcome() throws Exception {
        // No permission yet gives code -1; only the prefix is checked.
        assertFalse(SoundRecorder.startRecorder());
        assertTrue(next().startsWith("false -1 "));

        SoundRecorder.stopRecorder();
        // Stopping before any start gives code -2.
        assertEquals("false -2 未开始录音", next());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A stop right after the start waits for the recording that it queued.
        assertTrue(SoundRecorder.startRecorder());
        SoundRecorder.stopRecorder();
        // The start event, code 0, comes before the stop event, code 1, which carries the path.
        assertEquals("true 0 开始录音成功", next());
        assertEquals("true 1 " + record, next());
    }
}
