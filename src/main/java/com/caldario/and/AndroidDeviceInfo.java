/*
 * Collects device facts such as Android version, model, brand, total memory, CPU core count and
 * CPU frequency from Build fields, ActivityManager and the Linux /proc and /sys files. Most
 * readers catch their I/O errors and return a fallback value such as 0, -1 or Build.HARDWARE
 * instead of throwing. The frequency readers depend on getNumberOfCPUCores to know how many cpuN
 * directories to try. getAndroidDeviceInfo combines the readers into one JSON string.
 */
package com.caldario.and;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AndroidDeviceInfo {
    /**
     * Returned when a value cannot be found or parsed.
     */
    public static final int DEVICEINFO_UNKNOWN = -1;
    /**
     * Scans from index to the end of the current line and parses the first run of digits it meets.
     * For the text "cpu MHz : 1995.000", starting at the last matched character, it returns 1995
     * and stops at the decimal point. A line with no digits gives DEVICEINFO_UNKNOWN.
     */
    private static int extractValue(byte[] data, int index) {
        while (index < data.length && data[index] != '\n') {
            if (Character.isDigit(data[index])) {
                int start = index;
                index++;
                while (index < data.length && Character.isDigit(data[index])) {
                    index++;
                }
                // A hibyte of 0 turns each byte into the char with the same value, which is enough
                // for ASCII digits.
                String str = new String(data, 0, start, index - start);
                return Integer.parseInt(str);
            }
            index++;
        }
        return DEVICEINFO_UNKNOWN;
    }

    /**
     * Reads up to 1024 bytes once and looks for textToMatch at the start of the buffer or right
     * after a newline, then hands the position of its last matched character to extractValue. Only
     * that first read is searched, so a key lying beyond it gives DEVICEINFO_UNKNOWN, as does an
     * I/O or number-format error.
     */
    private static int parseFileForValue(String textToMatch, FileInputStream stream) {
        final int BUFLEN = 1024;
        byte[] buffer = new byte[BUFLEN];
        try {
            int len = stream.read(buffer);
            for (int i = 0; i < len; i++) {
                byte ch = buffer[i];
                if (ch == '\n' || i == 0) {
                    if (ch == '\n') i++;
                    for (int j = i; j < len; j++) {
                        int textIndex = j - i;
                        if (buffer[j] != textToMatch.charAt(textIndex)) {
                            break;
                        }
                        if (textIndex == textToMatch.length() - 1) {
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException ex) {}
        return DEVICEINFO_UNKNOWN;
    }
    /**
     * Returns one maximum frequency in MHz per readable cpuN cpuinfo_max_freq file. That file
     * holds kHz, so 1800000 becomes 1800 and 1850500 becomes 1850 by integer division. If no file
     * yields a value, it falls back to the "cpu MHz" line of /proc/cpuinfo, which adds
     * DEVICEINFO_UNKNOWN when that line is absent. An IOException returns whatever was gathered so
     * far.
     */
    public static ArrayList<Integer> getCPUFreqMHzs() {
    ArrayList<Integer> freqs = new ArrayList<>();
    
    try {
        int numberOfCores = getNumberOfCPUCores();
        for (int i = 0; i < numberOfCores; i++) {
            String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
            File cpuInfoMaxFreqFile = new File(filename);
            if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                byte[] buffer = new byte[128];
                FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);

                try {
                    stream.read(buffer);
                    int endIndex = 0;
                    //Trim the first number out of the byte buffer.
                    while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length)
                        endIndex++;
                    String str = new String(buffer, 0, endIndex);
                    Integer freqBound = Integer.parseInt(str);
                    freqs.add(freqBound / 1000);
                } catch (NumberFormatException e) {
                } finally {
                    stream.close();
                }
            }
        }
        
        if (freqs.size() == 0) {
            FileInputStream stream = new FileInputStream("/proc/cpuinfo");
            try {
                int freqBound = parseFileForValue("cpu MHz", stream);
                freqs.add(freqBound);
            } finally {
                stream.close();
            }
        }
    } catch (IOException e) {
        return freqs;
    }
    return freqs;
}
/**
 * Returns the largest cpuinfo_max_freq value over all cores in kHz, as read, with no conversion.
 * Unreadable or non-numeric files are skipped, and 0 means none was read or an IOException
 * occurred.
 */
public static int getCPUMaxFreqKHz() {
    int maxFreq = 0;
    try {
        // getNumberOfCPUCores is evaluated again at each loop test, so /proc/cpuinfo is reread or
        // /sys listed each time.
        for (int i = 0; i < getNumberOfCPUCores(); i++) {
            String filename =
                    "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
            File cpuInfoMaxFreqFile = new File(filename);
            if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                byte[] buffer = new byte[128];
                FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                try {
                    stream.read(buffer);
                    int endIndex = 0;
                    //Trim the first number out of the byte buffer.
                    while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length)
                        endIndex++;
                    String str = new String(buffer, 0, endIndex);
                    Integer freqBound = Integer.parseInt(str);
                    if (freqBound > maxFreq) maxFreq = freqBound;
                } catch (NumberFormatException e) {
                    //Skip this value.
                } finally {
                    stream.close();
                }
            }
        }
    } catch (IOException e) {
        maxFreq = 0;
    }
    return maxFreq;
}
    
    /**
     * 获取当前 Android 系统版本，例如返回 4.1
     * @return {String}
     */
    public static String getAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
    // 获取设备的总内存大小（以 MB 为单位），低于 API 16 时返回 0
    public static double getTotalMemory(Context ctx) {
    double totalMem = 0.0;
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(mi);

        // mi.totalMem is in bytes; 4294967296 bytes gives 4096.0.
        totalMem = (mi.totalMem * 1.0) / (1024 * 1024);
    }
    return totalMem;
}
    /**
     * 获取设备型号。例如 HUAWEI Y3
     * @return {String}
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取设备品牌。例如 HUAWEI
     * @return {String}
     */
    public static String getBrand() {
        return android.os.Build.BRAND;
    }
    public static String getCpuModel()
    {
        return android.os.Build.HARDWARE;
    }

    /**
     * ARM ABIs count every /proc/cpuinfo line containing "processor". x86 ABIs count entries named
     * "cpu" plus its number, cpu10 and higher included. Any other ABI returns 0.
     */
    public static int getNumberOfCPUCores() {
        int maxCpuCount=0;
        // Lower-casing lets the substring checks below match ABIs such as armeabi-v7a, arm64-v8a
        // and x86_64.
        String abi = Build.CPU_ABI.toLowerCase();
        if (abi.contains("arm")) {
            try {
                File cpuInfoFile = new File("/proc/cpuinfo");
                if (cpuInfoFile.exists()) {
                    FileReader fr = new FileReader(cpuInfoFile);
                    BufferedReader br = new BufferedReader(fr);
                    String cpuInfo;
                    while ((cpuInfo = br.readLine()) != null) {
                        // Counts any line containing the word, not only lines that begin with it.
                        if (cpuInfo.contains("processor")) {
                            maxCpuCount++;
                        }
                    }
                    br.close();
                    fr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (abi.contains("x86")) {
            try {
                File dir = new File("/sys/devices/system/cpu");
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return Pattern.matches("cpu[0-9]+", pathname.getName());
                    }
                });
                // If listFiles returns null, this dereference throws inside the try and the count
                // stays 0.
                maxCpuCount = files.length;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return maxCpuCount;
    }
    /**
     * Reads /proc/cpuinfo to its end. If the last line contains "Hardware", it returns the text
     * after the first colon and the whitespace that follows, so "Hardware : abc" gives "abc".
     * Otherwise, or on a read error, it returns Build.HARDWARE.
     */
    public static String getCPUName()
    {
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String text = "";
            String last = "";
            while ((text = br.readLine()) != null) {
                last = text;
            }
            if (last.contains("Hardware")) {
                return last.split(":\\s+", 2)[1]; //这里是[1]哦
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Build.HARDWARE;//获取失败，就按照build的吧
    }
    
    /**
     * Builds a JSON object with android_version, android_model, android_brand, total_memory (MB as
     * a double), cpuCores, cpu_model (Build.HARDWARE) and cpu_maxHz. cpu_maxHz is the kHz value
     * from getCPUMaxFreqKHz stored as a string, such as "2400000". ActManager must hold a context
     * or activity for the memory lookup.
     */
    public static String getAndroidDeviceInfo()
    {
        String AndroidVersion = AndroidDeviceInfo.getAndroidVersion();
        String Model = AndroidDeviceInfo.getModel();
        String Brand = AndroidDeviceInfo.getBrand();

        String cpu_type = getCpuModel();
        String cpu_maxhz = ""+getCPUMaxFreqKHz();
        double memory = getTotalMemory(ActManager.getContext());
        int cpu_cores = getNumberOfCPUCores();
        JSONObject json = new JSONObject();
        try
        {
            json.put("android_version", AndroidVersion);
            json.put("android_model", Model);
            json.put("android_brand", Brand);
            json.put("total_memory", memory);
            json.put("cpuCores", cpu_cores);
            json.put("cpu_model", cpu_type);
            json.put("cpu_maxHz", cpu_maxhz);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.d("WGSystem","getAndroidDeviceInfo: " + " = " + json.toString());
        return json.toString();
    }
}
