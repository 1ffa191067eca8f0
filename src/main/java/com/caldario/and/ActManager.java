/*
 * Holds the current Activity and Context in static fields and forwards each Activity lifecycle and
 * input callback it receives to every registered listener, in registration order. The hosting
 * activity is expected to call setActivity and then forward its own callbacks here, because
 * onCreate and getContext read the stored activity. The first onCreate also starts the logging,
 * channel and system singletons and installs a default network-state listener. Every onCreate then
 * reads two manifest meta-data flags that may start log capture or a reflective call through
 * pullChannelPrivate.
 */
package com.caldario.and;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.alien.screen.DeviceInfo;
import com.caldario.issue.CfgHelper;
import com.caldario.issue.WGChannelAgent;
import com.caldario.sys.WGLog;
import com.caldario.sys.WGSystem;
import com.caldario.tools.CurrentLog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActManager
{
    /**
     * Stored by setActivity and read by getActivity and onCreate; nothing here clears it, so it
     * keeps the last activity set.
     */
    private static Activity activity = null;
    private static Context context = null;

    /**
     * Copy-on-write list: each dispatch loop iterates a snapshot, so a listener may register or
     * unregister during a callback without a ConcurrentModificationException, and the change
     * applies from the next dispatch. Duplicates are allowed, so a listener added twice is called
     * twice.
     */
    private static final List<ActListener> eventListeners = new CopyOnWriteArrayList<>();

    private static String channel_private;
    private static String current_log;

    /**
     * Guards the one-time startup in onCreate; once true it stays true for the process, so later
     * onCreate calls only dispatch and reread the flags.
     */
    private static Boolean isInit = false;

    public static Activity getActivity()
    {
        return ActManager.activity;
    }
    /**
     * Prefers the Context given to setContext and otherwise falls back to the stored activity's
     * base context, so one of the two must be set first.
     */
    public static Context getContext()
    {
        if(ActManager.context != null){
            return ActManager.context;
        }else{
            return ActManager.activity.getBaseContext();
        }
    }

    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onBackPressed()
    {
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onBackPressed();
        }
    }

    public static void onConfigurationChanged(final Configuration newConfig)
    {
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onConfigurationChanged(newConfig);
        }
    }

    public static void onCreate(final Bundle savedInstanceState)
    {
        if(!isInit){
            WGLog.initLogLevel();
            WGChannelAgent.getInstance();
            WGSystem.getInstance();
            // Installs a listener whose onComplete ignores every result it is given.
            InternetState.setListener(new InternetStateReceiverListener() {
                @Override
                public void onComplete(int result, String origin) {
                    // 默认实现 - 什么都不做
                }
            });
            isInit = true;
        }
        // Listeners get onCreate after the one-time startup and before DeviceInfo and the manifest
        // flags are handled, and this happens on every onCreate call.
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onCreate(savedInstanceState);
        }
        // 初始化DeviceInfo
        DeviceInfo.getInstance().init(ActManager.getActivity());

        // 是否打开当前日记
        try {
            String pkgName = ActManager.getActivity().getPackageName();
            PackageManager pm = ActManager.getActivity().getPackageManager();
            // metaData is null when the manifest declares no meta-data; both flags then stay off.
            ApplicationInfo info = pm.getApplicationInfo(pkgName,PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                current_log = info.metaData.getString("open_current_log");
                channel_private = info.metaData.getString("channel_private");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the exact value "yes" enables each feature; a missing key, null metaData or any
        // other value leaves it off, and an IOException from log capture is printed without
        // stopping onCreate.
        if(current_log != null && current_log.equals("yes")){
            try {
                Log.d("current_log", "need current log");
                CurrentLog currentLog = new CurrentLog();
                currentLog.getSystemLog();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(channel_private != null && channel_private.equals("yes")){
            pullChannelPrivate();
        }
    }

    /**
     * Reads a class name from the "cname" config, loads that class, creates an instance with its
     * no-argument constructor and calls its public no-argument getLog method. An empty name skips
     * the call; a null name, a missing class or method, or an exception thrown inside getLog is
     * caught and printed.
     */
    public static void pullChannelPrivate(){
        Log.d("Union", "pull channel private start");

        // 获取类名
        String cname = CfgHelper.getConfig("cname");
        try {
            if(cname.length() > 0){
                Class<?> manager = Class.forName(cname);
                if(manager != null){
                    Method m = manager.getMethod("getLog");
                    m.invoke(manager.newInstance());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onDestroy()
    {
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onDestroy();
        }
    }

    /**
     * Every listener sees the key event even after an earlier one consumed it; the result is true
     * if any listener returned true, and false when there are no listeners.
     */
    public static boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        boolean consumed = false;
        for (final ActListener listener : ActManager.eventListeners)
        {
            if (listener.onKeyDown(keyCode, event))
            {
                consumed = true;
            }
        }
        return consumed;
    }

    public static void onNewIntent(final Intent intent)
    {
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onNewIntent(intent);
        }
    }

    public static void onPause()
    {
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onPause();
        }
    }

    public static void onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults)
    {
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onRestart()
    {
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onRestart();
        }
    }

    public static void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onRestoreInstanceState(savedInstanceState);
        }
    }

    public static void onResume()
    {
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onResume();
        }
    }

    public static void onSaveInstanceState(final Bundle outState)
    {
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onSaveInstanceState(outState);
        }
    }

    public static void onStart()
    {
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onStart();
        }
    }

    public static void onStop()
    {
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onStop();
        }
    }

    public static void onWindowFocusChanged(final boolean hasFocus)
    {
        for (final ActListener listener : ActManager.eventListeners)
        {
            listener.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Accepts only DefaultActListener instances, while unregisterListener takes any ActListener;
     * removal drops a single occurrence matched by equals.
     */
    public static void registerListener(final DefaultActListener listener)
    {
        ActManager.eventListeners.add(listener);
    }

    public static void setActivity(final Activity activity)
    {
        ActManager.activity = activity;
    }
    public static void setContext(final Context context)
    {
        ActManager.context = context;
    }

    public static void unregisterListener(final ActListener listener)
    {
        ActManager.eventListeners.remove(listener);
    }
}
