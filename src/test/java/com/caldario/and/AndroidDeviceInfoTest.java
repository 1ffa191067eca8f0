/*
 * Checks AndroidDeviceInfo under Robolectric. After an activity is set up, the device JSON must
 * carry exactly seven keys that match Build fields and the class's own helper results. With the
 * ABI forced to x86_64, the core count must equal the number of cpuN folders in the system cpu
 * directory.
 */
package com.caldario.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.caldario.u3d.CaldaRioPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AndroidDeviceInfoTest {

    @Test
    public void deviceInfoJsonHasItsSevenKeys() throws Exception {
        // Setup runs before the call so that the activity and ActManager's context exist.
        Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup();
        JSONObject json = new JSONObject(AndroidDeviceInfo.getAndroidDeviceInfo());
        assertEquals(7, json.length());
        assertEquals(Build.VERSION.RELEASE, json.getString("android_version"));
        assertEquals(Build.MODEL, json.getString("android_model"));
        assertEquals(Build.BRAND, json.getString("android_brand"));
        assertEquals(Build.HARDWARE, json.getString("cpu_model"));
        assertEquals(AndroidDeviceInfo.getNumberOfCPUCores(), json.getInt("cpuCores"));
        // Memory is only checked to be non-negative, because its value depends on the host.
        assertTrue(json.getDouble("total_memory") >= 0);
        // The frequency is compared as text, so it must be stored as a string in the JSON.
        assertEquals(String.valueOf(AndroidDeviceInfo.getCPUMaxFreqKHz()), json.getString("cpu_maxHz"));
    }

    @Test
    public void x86CountsEveryCpuFolderWhateverTheWorkingDirectory() {
        String abi = Build.CPU_ABI;
        // Robolectric's reflection helper overwrites the final static field; the finally block
        // puts the real value back for later tests.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64");
        try {
            // Counts folders named cpu followed by digits, such as cpu0 or cpu7; names such as
            // cpufreq don't match.
            String[] cpus = new File("/sys/devices/system/cpu").list((dir, name) -> name.matches("cpu\\d+"));
            assertTrue(cpus.length > 0);
            // Listing the absolute path makes the expected count independent of the working
            // directory, as the test name demands.
            assertEquals(cpus.length, AndroidDeviceInfo.getNumberOfCPUCores());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
    }
}
