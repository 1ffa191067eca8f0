/*
 * Holds two ids in static fields, mirrored in a private preferences file. initialize loads the
 * saved pair, and setUserInfo updates memory and writes the pair back.
 */
package com.caldario.u3d;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last user and role ids the game entered with, kept in SharedPreferences so crash reports
 * name them after a restart too. Both are "" until set.
 */
public final class User {
    private static final String PREF_NAME = "user_info";
    /**
     * Null until initialize runs, and setUserInfo dereferences it.
     */
    private static SharedPreferences prefs = null;
    private static String uid = "";
    private static String roleid = "";

    public static void initialize(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        uid = prefs.getString("uid", "");
        roleid = prefs.getString("roleid", "");
    }

    /**
     * initialize must have run first.
     */
    public static void setUserInfo(String uid, String roleId) {
        User.uid = uid;
        User.roleid = roleId;
        // apply writes in the background, while the static fields already answer getUid and
        // getRoleid at once.
        prefs.edit().putString("uid", uid).putString("roleid", roleId).apply();
    }

    public static String getUid() {
        return uid;
    }

    public static String getRoleid() {
        return roleid;
    }
}
