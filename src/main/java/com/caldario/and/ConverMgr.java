/*
 * Reports script errors to the Bugly crash service and shows simple user messages, either a toast
 * or an alert dialog, on the activity held by ActManager. outputLog fills in defaults for its
 * inputs, logs them as JSON and posts them together with the player's uid and role id. The dialog
 * helpers turn button clicks into ConverListener.onPick calls.
 */
package com.caldario.and;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.bugly.library.Bugly;
import com.caldario.u3d.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ConverMgr {

    /**
     * Empty or null fields are replaced by fixed placeholders, and an empty quitProgram becomes
     * "false", before they reach the log and the report. An exception raised while building or
     * posting the report is caught and only logged.
     */
    public static void outputLog(final String type, final String name, final String channel, final String message, String quitProgram) {
        try {
            String safeType = TextUtils.isEmpty(type) ? "UnknownType" : type;
            String safeName = TextUtils.isEmpty(name) ? "UnknownName" : name;
            String safeChannel = TextUtils.isEmpty(channel) ? "UnknownReason" : channel;
            String safeMessage = TextUtils.isEmpty(message) ? "NoStackTrace" : message;
            String safeQuitProgram = TextUtils.isEmpty(quitProgram) ? "false" : quitProgram;

            // 准备extraDatas
            Map<String, String> extraDatas = new HashMap<>();
            extraDatas.put("name", safeName);
            extraDatas.put("timestamp", String.valueOf(System.currentTimeMillis()));
            extraDatas.put("source", "U3D");

            // 准备JSON对象
            JSONObject logObject = new JSONObject();
            logObject.put("type", safeType);
            logObject.put("reason", safeChannel);
            logObject.put("stackTrace", safeMessage);
            logObject.put("quitProgram", safeQuitProgram);
            logObject.put("extraInfo", extraDatas);

            // 打印日志
            Log.d("ConverMgr-And-LuaError", logObject.toString());

            // 获取附加信息
            String uid = User.getUid();
            String roleId = User.getRoleid();

            // 调用Bugly的异常上报接口
            Bugly.postException(
                    Thread.currentThread(),
                    4, // 异常类型
                    "Lua类型：" + type + " uid:" + uid + " roleId:" + roleId,
                    safeChannel,
                    safeMessage,
                    extraDatas
            );

        } catch (Exception e) {
            Log.e("ConverMgr-PostException", "Lua outputLog report 错误: " + e.getMessage());
        }
    }
    /**
     * Posts the toast to the UI thread, so it may be called from any thread; the activity is read
     * again when the runnable runs.
     */
    public static void showMessage(String message) {
        Activity activity= ActManager.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActManager.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unlike the toast helper, this builds and shows the dialog on the calling thread, so the
     * caller must already be on the UI thread. Clicking the single button calls confirm.onPick;
     * closing the dialog any other way calls nothing.
     */
    public static void showMessage(String title, String message, String comfirm_name,final ConverListener confirm) {
        DialogInterface.OnClickListener comfirmListener = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirm.onPick();
            }
        };
        Activity activity= ActManager.getActivity();
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(comfirm_name, comfirmListener);
        builder.create().show();
    }
    /**
     * Works like the one-button form, with a negative button that calls cancel.onPick; each
     * listener runs only for its own button.
     */
    public static void showConfirm(String title, String message, String comfirm_name, final ConverListener confirm, String cancel_name, final ConverListener cancel) {
        DialogInterface.OnClickListener comfirmListener = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirm.onPick();
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel.onPick();
            }
        };
        Activity activity= ActManager.getActivity();
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(comfirm_name, comfirmListener);
        builder.setNegativeButton(cancel_name, cancelListener);
        builder.create().show();
    }
}
