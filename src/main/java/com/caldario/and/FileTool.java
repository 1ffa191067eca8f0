/*
 * Static helpers that create, delete and check files and directories, and that choose the app's
 * cache directory through the activity held by ActManager.
 */
package com.caldario.and;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.File;

class FileTool
{
    /**
     * Returns false when anything already exists at the path, even a plain file; otherwise it
     * returns the result of mkdirs, which also creates missing parents.
     */
    static boolean addDirectory(final String path)
    {
        final File directory = new File(path);
        if (directory.exists())
        {
            return false;
        }
        return directory.mkdirs();
    }

    /**
     * Empties the directory but keeps the directory itself; subdirectories are removed because the
     * recursive call passes delIt as true.
     */
    static boolean delDirectory(final String path)
    {
        return FileTool.delDirectory(path, false);
    }

    /**
     * Stops at the first file or subdirectory that cannot be deleted and returns false, leaving
     * the rest in place. A missing path or a plain file also gives false.
     */
    private static boolean delDirectory(final String path, boolean delIt)
    {
        try
        {
            boolean isDelSeccess = true;
            File fdel = new File(path);
            if ( fdel.exists() && fdel.isDirectory())
            {
                for(File f: fdel.listFiles()) {
                    if( f.isFile() ) {
                        if(!f.delete())
                        {
                            return false;
                        }
                    }
                    else
                    {
                        if(!delDirectory(f.getAbsolutePath(),true))
                            return false;
                    }
                }
                if (delIt )
                    isDelSeccess = fdel.delete();
            }
            else
                return false;

            return isDelSeccess;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    static boolean delFile(final String path)
    {
        final File file = new File(path);
        if (!file.exists())
        {
            return false;
        }
        return file.delete();
    }
    /**
     * Uses the internal cache unless external storage is mounted or not removable and
     * getExternalCacheDir returns a directory. The returned path always ends with a slash.
     */
    static String externalCacheDir()
    {
        final Activity activity = ActManager.getActivity();
        String ret = activity.getCacheDir().getPath();
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable())
        {
            // 外部存储可移除且没有被装载，使用内部缓存目录
        }
        else
        {
            // 外部存储已装载或不可移除，允许获取目录
            final File cacheDir = activity.getExternalCacheDir();
            if (cacheDir != null)
            {
                ret = cacheDir.getPath();
            }
        }
        return ret + "/";
    }

    static boolean isDirectoryExist(final String path)
    {
        final File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    /**
     * Returns true for directories as well as files.
     */
    public static boolean isFileExist(String filePath) {
        Log.d("isFileExist", "isFileExist");
        Log.d("isFileExist", filePath);
        File file = new File(filePath);
        return file.exists();
    }
}
