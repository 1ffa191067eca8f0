/*
 * Sets up the Bugly crash-reporting library and forwards custom exceptions to it. initBugly fills
 * a BuglyBuilder from the app ID and key fields, two identifiers kept in SharedPreferences, a
 * formatted device model and the package version. The device id lives in "bugly_config" and the
 * user id in "bugly_user_config"; each is created on first use and reused after that. A listener
 * attached before Bugly.init logs the start and outcome of each upload. The channel from CfgHelper
 * is read once when the class loads and is used both as the user id prefix and as the reported
 * channel.
 */
package com.caldario.u3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.library.BuglyBuilder;
import com.tencent.bugly.library.BuglyLogLevel;
import com.tencent.feedback.upload.UploadHandleListener;
import com.caldario.issue.CfgHelper;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PostBugly {
    private static final String PREF_NAME = "bugly_user_config";
    private static final String KEY_USER_ID = "user_id";
    /**
     * Evaluated once at class load, so a channel change later in the process does not affect new
     * user ids.
     */
    private static final String USER_PREFIX = CfgHelper.getChannelID()+"_";
    private static final String TAG = "PostBugly";

    /**
     * Read only when initBugly builds the BuglyBuilder, so any assignment to AppID or AppKey must
     * happen before that call.
     */
    static String AppID = "YOUR_BUGLY_APP_ID";
    static String AppKey =  "YOUR_BUGLY_APP_KEY";
    static String AppChannel = CfgHelper.getChannelID();

    /**
     * Upper-cases the first letter of each word; capitalizeNext is set again after white space.
     * Example: "samsung galaxy" gives "Samsung Galaxy", "9pro" gives "9Pro". Returns null or ""
     * unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else {
                // Only white space re-arms capitalization, so "x-ray" becomes "X-ray" because the
                // hyphen does not count.
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase.append(c);
            }
        }
        return phrase.toString();
    }

    /**
     * Each character is one nextInt(16) value from 0 to 15, which toHexString renders as a single
     * lowercase digit 0-9 or a-f, so length 24 gives exactly 24 characters.
     */
    private static String generateRandomHex(int length) {
        Random random = new Random();
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < length; i++) {
            hex.append(Integer.toHexString(random.nextInt(16)));
        }
        return hex.toString();
    }

    private static String getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode exists only from Android 9; older releases read the int
            // versionCode field. If the package lookup fails, "1" is reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return String.valueOf(packageInfo.getLongVersionCode());
            } else {
                return String.valueOf(packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return "1"; 
        }
    }

    private static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback version name reported when the package cannot be found.
            return "1.0.0"; 
        }
    }

    private static String getDeviceModel() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    // startsWith is case-sensitive: manufacturer "Google" with model "Pixel 7" gives "Google Pixel
    // 7", while manufacturer "Xiaomi" with model "Xiaomi 13" gives just "Xiaomi 13". When the
    // manufacturer is prepended, the model after it keeps its own casing.
    return model.startsWith(manufacturer) ? capitalize(model) : capitalize(manufacturer) + " " + model;
    }


    private static String getDeviceUniqueId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("bugly_config", Context.MODE_PRIVATE);
        // A stored value wins, so the id is made once and stays the same until the app's data is
        // cleared.
        String uniqueId = prefs.getString("unique_id", null);
        if (uniqueId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID, or one equal to the excluded constant, falls back to a random
            // UUID. Otherwise the id is "android_", then ANDROID_ID, then "_" and the current time
            // in milliseconds, so a later regeneration on the same device still gives a different
            // id.
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                uniqueId = "android_" + androidId + "_" + System.currentTimeMillis();
            } else {
                uniqueId = "uuid_" + UUID.randomUUID().toString();
            }
            // apply writes to disk in the background, but the in-memory preferences hold the new
            // value at once, so the second call inside initBugly reads the same id back.
            prefs.edit().putString("unique_id", uniqueId).apply();
        }
        return uniqueId;
    }

    public static String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String userId = prefs.getString(KEY_USER_ID, null);
        if (userId == null) {
            // For channel "42" this gives "42_" followed by 24 hex digits; it is created once and
            // read back from preferences on later calls.
            String randomHex = generateRandomHex(24); 
            userId = USER_PREFIX + randomHex;
            prefs.edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }

    public static void initBugly(Context context) {
        BuglyBuilder buglyBuilder = new BuglyBuilder(AppID,AppKey);
        buglyBuilder.setServerHostType("https://cloud.bugly.qq.com");
        buglyBuilder.uniqueId = getDeviceUniqueId(context);
        buglyBuilder.userId = getUserId(context);
        buglyBuilder.deviceModel = getDeviceModel();
        buglyBuilder.appVersion = getAppVersionName(context);
        buglyBuilder.buildNumber = getAppVersionCode(context);
        // Always reported as a release build, with library logging limited to errors and debug
        // mode off.
        buglyBuilder.appVersionType ="Release";

        JSONObject customPairs = new JSONObject();
        try{
            customPairs.put("channel",AppChannel);
            customPairs.put("uniqueId", getDeviceUniqueId(context));
            customPairs.put("deviceModel", getDeviceModel());
            customPairs.put("appVersion", getAppVersionName(context));
            customPairs.put("buildNumber", getAppVersionCode(context));
            customPairs.put("timestamp", System.currentTimeMillis());
            customPairs.put("source","Lua");
        } catch(JSONException e){
            // A JSONException is rethrown unchecked, which would abort initBugly before Bugly.init
            // runs.
            throw new RuntimeException(e);
        }

        buglyBuilder.appChannel = AppChannel;
        buglyBuilder.logLevel = BuglyLogLevel.LEVEL_ERROR;
        buglyBuilder.enableAllThreadStackCrash = true;
        buglyBuilder.enableAllThreadStackAnr = true;
        buglyBuilder.enableCrashProtect = true;
        buglyBuilder.debugMode = false;

        buglyBuilder.setUploadHandleListener(uploadhandleListener());
        Bugly.init(context, buglyBuilder);
        // Logged once Bugly.init returns without throwing; it says nothing about whether any
        // report reached the server.
        Log.d(TAG, "Bugly-init-succ");
    }

    public static void reportCustomException(int type, String title, String message, String detail, Map<String, String> extras){
        // Passes every argument to Bugly unchanged; the overload below also names the thread to
        // report.
        Bugly.postException(type, title, message, detail, extras);
    }

    public static void reportCustomException(Thread t, int type, String title, String message, String detail, Map<String, String> extras){
        Bugly.postException(t, type, title, message, detail, extras);
    }

    private static UploadHandleListener uploadhandleListener(){
        return new UploadHandleListener(){
            public void onUploadStart(int type){
                // Type codes 0 to 4 get a readable label in the log line; any other value is
                // logged as UNKNOWN together with its number.
                switch (type){
                    case 0: Log.d(TAG, "Bugly upload start, crash type: " +"JAVA_CRASH" + " (" + type + ")");break;
                    case 1: Log.d(TAG, "Bugly upload start, crash type: " +"NATIVE_CRASH" + " (" + type + ")");break;
                    case 2: Log.d(TAG, "Bugly upload start, crash type: " +"JAVA_CATCHED" + " (" + type + ")");break;
                    case 3: Log.d(TAG, "Bugly upload start, crash type: " +"ANR_CRASH" + " (" + type + ")");break;
                    case 4: Log.d(TAG, "Bugly upload start, crash type: " +"U3D_CRASH" + " (" + type + ")");break;
                    default: Log.d(TAG, "Bugly upload start, crash type: " +"UNKNOWN" + " (" + type + ")"); break;
                }
            }
            public void onUploadEnd(int type, int errorCode, long sent, long received, boolean success, String message, String response, long time){
                switch (type){
                    case 0: Log.d(TAG, "Bugly upload end, crash type: " +"JAVA_CRASH" + " (" + type + "), result: " + success);break;
                    case 1: Log.d(TAG, "Bugly upload end, crash type: " +"NATIVE_CRASH" + " (" + type + "), result: " + success);break;
                    case 2: Log.d(TAG, "Bugly upload end, crash type: " +"JAVA_CATCHED" + " (" + type + "), result: " + success);break;
                    case 3: Log.d(TAG, "Bugly upload end, crash type: " +"ANR_CRASH" + " (" + type + "), result: " + success);break;
                    case 4: Log.d(TAG, "Bugly upload end, crash type: " +"U3D_CRASH" + " (" + type + "), result: " + success);break;
                    default: Log.d(TAG, "Bugly upload end, crash type: " +"UNKNOWN" + " (" + type + "), result: " + success); break;
                }
                // On success the sent and received byte counts are logged, on failure the message;
                // the other callback arguments are not used.
                if (success) {
                    Log.d(TAG, "Crash report uploaded successfully. Sended: " + sent + " bytes, Received: " + received + " bytes");
                } else {
                    Log.e(TAG, "Failed to upload crash report: " + message);
                }
            }
        };
    }

}
