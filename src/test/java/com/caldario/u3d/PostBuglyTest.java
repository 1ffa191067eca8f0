package com.caldario.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.caldario.and.ConverMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PostBuglyTest {

    /**
     * Only the message text of each entry is kept, in the order written, so index 0 is the first
     * report logged in the test.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void crashReportsArePostedAndUploadsLogged() {
        // Set before the activity is built, so the values are already in place when its setup
        // runs.
        ShadowBuild.setManufacturer("motorola");
        ShadowBuild.setModel("motorola edge 30");
        Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup();
        assertTrue(logs("PostBugly").contains("Bugly-init-succ"));

        // All five arguments are empty, so the expected report carries the fallback texts
        // UnknownReason, NoStackTrace and UnknownName, and crash type 4, logged as U3D_CRASH.
        ConverMgr.outputLog("", "", "", "", "");
        // The stub logs the report before it calls the upload listener, so the report is the first
        // "Bugly" entry.
        String report = logs("Bugly").get(0);
        assertTrue(report, report.startsWith("exception type 4 on "));
        assertTrue(report, report.contains("uid:" + User.getUid() + " roleId:" + User.getRoleid()
                + " | UnknownReason | NoStackTrace | "));
        assertTrue(report, report.contains("name=UnknownName"));
        // Each word of the device model is capitalised.
        assertTrue(report, report.endsWith("device Motorola Edge 30"));
        assertTrue(logs("PostBugly").contains("Bugly upload start, crash type: U3D_CRASH (4)"));
        // The result is false because the stub always passes success false to onUploadEnd.
        assertTrue(logs("PostBugly").contains("Bugly upload end, crash type: U3D_CRASH (4), result: false"));

        // One report goes through the default-thread form and one through an explicit thread. That
        // thread is never started: only its name reaches the log line.
        PostBugly.reportCustomException(2, "title", "message", "detail", Collections.singletonMap("k", "v"));
        Thread worker = new Thread("worker");
        PostBugly.reportCustomException(worker, 0, "title", "message", "detail", Collections.emptyMap());
        // The form without a thread posts on the calling thread, so the test thread's name is
        // expected.
        assertTrue(logs("Bugly").get(1).startsWith("exception type 2 on " + Thread.currentThread().getName() + ": title | message | detail | {k=v}"));
        assertTrue(logs("Bugly").get(2).startsWith("exception type 0 on worker: title | message | detail | {}"));
        assertTrue(logs("PostBugly").contains("Bugly upload start, crash type: JAVA_CATCHED (2)"));
        // The failure text is the stub's fixed message, carried through onUploadEnd.
        assertTrue(logs("PostBugly").contains("Bugly upload end, crash type: JAVA_CRASH (0), result: false"));
        assertTrue(logs("PostBugly").contains("Failed to upload crash report: no crash-report server here"));
    }

    @Test
    public void userIdIsChannelPrefixAndHexAndStays() {
        Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup();
        Context context = RuntimeEnvironment.getApplication();
        String userId = PostBugly.getUserId(context);
        // The id is expected to be n7277_ followed by exactly 24 lowercase hex digits, 30
        // characters in all.
        assertTrue(userId, userId.matches("n7277_[0-9a-f]{24}"));
        // A second call with the same context must return the same id, not a new one.
        assertEquals(userId, PostBugly.getUserId(context));
    }
}
