// Stand-in for the N7277 channel SDK, its sign-in and billing (stubs/): no channel service is here.
// init and login succeed at once, each login with a new token and game_uid; logout is done at once;
// exit ends at once, where the real SDK asks the player first. Role reports and orders are written
// to the log under the tag "N7277", and an order is answered unpaid: no payment is made.
package com.n7277p.sdk.open;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.util.UUID;

public final class N7277Game {
    private static final String TAG = "N7277";
    private static SDKListener listener = new SDKListener();

    public static void setSDKListener(SDKListener sdkListener) {
        listener = sdkListener;
    }

    public static void init(Activity activity) {
        listener.onInitResult(new InitResult());
        listener.onResult(1, "init success");
    }

    public static void login() {
        listener.onAuthResult(new LoginResult(true, UUID.randomUUID().toString(), UUID.randomUUID().toString()));
        listener.onResult(3, "login success");
    }

    public static void logout() {
        listener.onLogout();
        listener.onResult(5, "logout success");
    }

    public static void exit() {
        listener.onExitResult();
    }

    public static void submitRoleInfo(N7277RoleInfo roleInfo) {
        Log.i(TAG, "submitRoleInfo " + roleInfo);
    }

    public static void orderAndPay(N7277OrderInfo orderInfo) {
        Log.i(TAG, "orderAndPay " + orderInfo + ": unpaid, no billing service here");
        listener.onPayResult(new PayResult());
    }

    // The activity's callbacks, which the real SDK follows; there is nothing to follow here.
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onBackPressed(Activity activity) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }
}
