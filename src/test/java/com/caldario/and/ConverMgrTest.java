/*
 * Drives ConverMgr's toast and dialogs inside a Robolectric activity. Each test shows a message or
 * a confirm dialog, clicks a button through the shadow API and records which listener ran. The
 * order of the recorded words proves each button reached its own listener.
 */
package com.caldario.and;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.caldario.u3d.CaldaRioPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConverMgrTest {
    /**
     * Each listener appends a word here, so the list order is the order in which the buttons were
     * pressed.
     */
    private final List<String> picks = new ArrayList<>();

    @Before
    public void start() {
        Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup();
    }

    /**
     * Clicks a button on the most recently shown dialog, then drains the main looper so the queued
     * click handling has run before the next assertion.
     */
    private static void press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showMessageShowsToast() {
        ConverMgr.showMessage("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogButtonsCallTheirListeners() {
        // The single-button form is expected to put its one button in the positive slot.
        ConverMgr.showMessage("Notice", "Server busy", "OK", () -> picks.add("ok"));
        assertEquals("Server busy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        press(DialogInterface.BUTTON_POSITIVE);

        ConverMgr.showConfirm("Quit", "Leave the game?", "Yes", () -> picks.add("yes"), "No", () -> picks.add("no"));
        // Negative on the first confirm and positive on a second one, so "no" must come before
        // "yes".
        press(DialogInterface.BUTTON_NEGATIVE);
        ConverMgr.showConfirm("Quit", "Leave the game?", "Yes", () -> picks.add("yes"), "No", () -> picks.add("no"));
        press(DialogInterface.BUTTON_POSITIVE);

        // "ok" from the message dialog, then the two confirm answers in the order pressed.
        assertEquals(List.of("ok", "no", "yes"), picks);
    }
}
