/*
 * Copies an image file into the public DCIM folder as a JPEG and asks for the external-storage
 * write permission, reporting results through AndCallBack callbacks. Loading the class registers a
 * listener with ActManager. The permission result that the activity forwards is matched by request
 * code and passed to the callback stored by getExternalStorage. Both callbacks are static and
 * start as no-ops, and a callback passed in stays stored until another non-null one replaces it.
 */
package com.caldario.and;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public  class PictureTool {
    private  static  String TAG = "PictureTool";
    private static  AndCallBack toPhotoBack;
    /**
     * Request code that ties the permission request in getExternalStorage to the result handler in
     * the static block.
     */
    private static int permissionRequestCode = 457;
    private static AndCallBack permissionBack;
    static {
        // Default callbacks that ignore results, so a call made without a listener still has one
        // to invoke.
        toPhotoBack = new AndCallBack(){
            public void onCallback(boolean success, String content){}
        };

        permissionBack = new AndCallBack(){
            public void onCallback(boolean success, String content){}
        };

        DefaultActListener listener = new DefaultActListener()
        {
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
            {
                // Results for other request codes are ignored here and left to other listeners.
                if (requestCode == permissionRequestCode) {
                    List<String> deniedPermissions = new ArrayList<>();
                    // A single non-granted entry reports failure, and so does an empty grantResults
                    // array, which a cancelled request gives.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permissions[i]);
                        }
                    }

                    if (!deniedPermissions.isEmpty() || grantResults.length == 0) {
                        permissionBack.onCallback(false, "");
                    }else{
                        permissionBack.onCallback(true, "");
                    }
                }
            }
        };
        // Registration happens once, when the class is first loaded, so the handler exists before
        // any request from this class is made.
        ActManager.registerListener(listener);
    }
    public static boolean isPhotoPurview()
    {
        // Below API 23 the permission is granted at install, so it is reported as held.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }else if (ActManager.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }else{
            return true;
        }
    }
    /**
     * Decodes the file at path, writes it as a quality-100 JPEG under DCIM with the same file
     * name, replacing any existing file, and asks the media scanner to index it. The callback gets
     * true only if compress succeeds. An undecodable or missing source gives false and writes no
     * file.
     */
    public static void addToPhoto(String path, AndCallBack listener)
    {
        if(listener != null)
            toPhotoBack = listener;
        File file = null;
        boolean isSuccess = false;
        Bitmap bmp =  getImageFromFile(ActManager.getActivity(), path);
        if(bmp != null)
        {
            try
            {
                String filename = new File(path.trim()).getName();
                // An empty name, as from the path "", falls back to the current time in
                // milliseconds followed by ".jpg".
                if (filename == null || filename.length() <= 0)
                {
                    filename = String.valueOf(System.currentTimeMillis()) + ".jpg";
                }

                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + filename);
                if (file.exists()) file.delete();
                try
                {
                    file.createNewFile();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                try (FileOutputStream out = new FileOutputStream(file))
                {
                    isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // file is set only after a bitmap was decoded, so the scan or broadcast runs even if
        // writing then failed.
        if (file != null)
        {
            // From API 19 the file is scanned directly; earlier versions get a media-mounted
            // broadcast for its parent folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                MediaScannerConnection.scanFile(ActManager.getActivity(), // Context
                        new String[]{file.getAbsolutePath()}, // path
                        null, null // MimeType
                );
            }
            else
            {
                String parent = file.getParent();
                File parentFile = new File(parent);
                ActManager.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.fromFile(parentFile.getAbsoluteFile())));
            }
        }
        toPhotoBack.onCallback(isSuccess,"");
    }
    public static void getExternalStorage(AndCallBack listener)
    {
        if(listener != null)
            permissionBack = listener;
        boolean hasPurview = isPhotoPurview();
        // The request is made only from API 23. Its result arrives through the listener
        // registered in the static block, not here.
        if(!hasPurview && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ActManager.getActivity().requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
        else
            permissionBack.onCallback(true, "");
    }
    /**
     * Returns null when the file cannot be opened or read, or when BitmapFactory cannot decode it.
     */
    private static Bitmap getImageFromFile(Context context, String path)
    {
        Bitmap image = null;
        try
        {
            FileInputStream input = new FileInputStream(path);
            image = BitmapFactory.decodeStream(input);
            input.close();
        }
        catch (IOException e)
        {
            Log.e(TAG, "getImageFromFile: " + e.toString());
        }
        return image;
    }
    /**
     * Shows an explanation dialog first. Confirming calls getExternalStorage with the listener,
     * while cancelling calls nothing, so the listener gets no callback in that case.
     */
    public static void requestPhotoPurview(AndCallBack listener)
    {
        Activity activity = ActManager.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("保存照片到相册！");
        builder.setMessage("游戏需要申请存储权限用于保存照片");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PictureTool.getExternalStorage(listener);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }
}
