/*
 * Runs logcat with -d, which prints the buffered log and exits, and copies its standard output in
 * 4096-byte chunks into the cache file.
 */
package com.caldario.tools;

import com.caldario.and.ActManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Dumps the device log, as `logcat -d` prints it, into current_log.txt in the app's cache
 * directory. The file is replaced on each call.
 */
public class CurrentLog
{
    public void getSystemLog() throws IOException
    {
        File file = new File(ActManager.getContext().getCacheDir(), "current_log.txt");
        Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
        // Both streams close when the loop ends or when a read or write fails; an IOException
        // passes on to the caller.
        try (InputStream input = process.getInputStream(); OutputStream output = new FileOutputStream(file))
        {
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 only at the end of the stream, once logcat has finished printing.
            while ((len = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, len);
            }
        }
    }
}
