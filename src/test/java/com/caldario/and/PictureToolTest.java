/*
 * Exercises PictureTool under Robolectric: copying a picture into the public DCIM folder, and
 * asking for the write-storage permission under request code 457. Results from one shared callback
 * are collected in order. Each test sets up its own activity first, so ActManager points to it.
 */
package com.caldario.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.caldario.u3d.CaldaRioPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureToolTest {
    /**
     * The permission list fed back in the simulated permission answers.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Keeps only the success flags, in arrival order; the content text is ignored.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final AndCallBack callBack = (success, content) -> results.add(success);
    private CaldaRioPlayerActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup().get();
    }

    @Test
    public void addToPhotoSavesJpegInDcim() throws Exception {
        // The splash drawable is read from the source tree, so the working directory must be the
        // module root.
        PictureTool.addToPhoto(new File("src/main/res/drawable/splash.png").getAbsolutePath(), callBack);
        // A path with no file must report false instead of throwing.
        PictureTool.addToPhoto("/no/such/picture.png", callBack);

        // Both answers arrive before this line, in call order: true for the real file and false
        // for the missing one.
        assertEquals(List.of(true, false), results);
        // The copy keeps the source's file name, splash.png.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "splash.png");
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG was re-encoded as JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void storagePermissionResultReachesTheCallback() {
        PictureTool.getExternalStorage(callBack);
        // The request must go out under code 457, and the answer below echoes it.
        assertEquals(457, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denied answer gives false to the callback.
        activity.onRequestPermissionsResult(457, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        // One request at a time per activity, as Android allows.
        activity = Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup().get();
        PictureTool.getExternalStorage(callBack);
        // A granted answer for the new request gives true.
        activity.onRequestPermissionsResult(457, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});

        // The confirm button of the request dialog runs the request; with the permission held it answers at once.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        PictureTool.requestPhotoPurview(callBack);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏需要申请存储权限用于保存照片", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Denied, then granted, then already held.
        assertEquals(List.of(false, true, true), results);
    }

    @Test
    public void storagePermissionIsAskedForFromApi23() {
        int sdk = Build.VERSION.SDK_INT;
        // Pretends the device runs API 23, where runtime permissions begin, so isPhotoPurview
        // reports false and the request goes to the activity.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            assertFalse(PictureTool.isPhotoPurview());
            PictureTool.getExternalStorage(callBack);
        } finally {
            // Restored in finally so that a failed assert cannot leave API 23 set for later tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(457, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Nothing has been called back, because no answer to the request came.
        assertEquals(List.of(), results);
    }
}
