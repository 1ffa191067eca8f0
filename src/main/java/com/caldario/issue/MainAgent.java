/*
 * Connects the host's channel-agent interface to the N7277Game SDK. Activity lifecycle calls are
 * forwarded to the SDK along with the activity from ActManager, usually before the superclass
 * call. onCreate registers mSdkListener before calling init, so SDK callbacks have a receiver.
 * Login, logout and exit are delegated to the SDK. Their results come back through mSdkListener,
 * which raises the login and logout events on the UI thread. Role reports and payments build a
 * UserInfo from the game's data string and copy its fields into SDK info objects. Fields that
 * UserInfo does not supply are filled with fixed values.
 */
package com.caldario.issue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.n7277p.sdk.open.InitResult;
import com.n7277p.sdk.open.LoginResult;
import com.n7277p.sdk.open.N7277Game;
import com.n7277p.sdk.open.N7277OrderInfo;
import com.n7277p.sdk.open.N7277RoleInfo;
import com.n7277p.sdk.open.PayResult;
import com.n7277p.sdk.open.SDKListener;
import com.caldario.and.ActManager;
import com.caldario.u3d.PostBugly;
import com.caldario.u3d.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

final class MainAgent extends WGChannelAgent {

    /**
     * Serves as the log tag, and is also sent as the extension on role reports and as the callback
     * value on orders.
     */
    private String Tag = "a4g";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        N7277Game.onActivityResult(ActManager.getActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called here. Back handling goes to the SDK, and exit() starts the SDK exit
        // flow, which ends in onExitResult.
        N7277Game.onBackPressed(ActManager.getActivity());
        N7277Game.exit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        N7277Game.onConfigurationChanged(ActManager.getActivity(), newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Any exception during setup is printed and swallowed, so onCreate never throws. The steps
        // after the failing call are skipped.
        try {
            super.onCreate(savedInstanceState);
            PostBugly.initBugly(ActManager.getContext());
            User.initialize(ActManager.getContext());

            // Set before init so that init results reach mSdkListener.
            N7277Game.setSDKListener(mSdkListener);
            //发起初始化调用
            N7277Game.init(ActManager.getActivity());
            N7277Game.onCreate(ActManager.getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        N7277Game.onDestroy(ActManager.getActivity());
        super.onDestroy();
    }

    @Override
    public void onExit() {
        N7277Game.exit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按back键交由SDK退出流程处理
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Both branches return false, so the key is never reported as consumed. The back key
            // only triggers the SDK exit flow.
            N7277Game.exit();
            return false;
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        N7277Game.onNewIntent(ActManager.getActivity(), intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        N7277Game.onPause(ActManager.getActivity());
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Here super runs before the SDK call, which is the reverse of the other forwarded
        // callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        N7277Game.onRequestPermissionsResult(ActManager.getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        N7277Game.onRestart(ActManager.getActivity());
        super.onRestart();
    }

    @Override
    public void onResume() {
        N7277Game.onResume(ActManager.getActivity());
        super.onResume();
    }

    @Override
    public void onStart() {
        N7277Game.onStart(ActManager.getActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        N7277Game.onStop(ActManager.getActivity());
        super.onStop();
    }

    @Override
    public void initialize() {
        // Reports success immediately rather than waiting for the SDK's init result. onInitResult
        // only calls super.
        triggerInitializedEvent(true);
    }

    @Override
    public void login(String args) {
        N7277Game.login();
    }

    @Override
    public void logout(String args) {
        N7277Game.logout();
        // Also submits role info with type "5", using the same args string, right after the SDK
        // logout call.
        getSubmitParams("5", args);
    }

    /****************************************************
     *【SDK回调】
     ****************************************************/
    private SDKListener mSdkListener = new SDKListener() {


        /**
         * 初始化回调
         */
        @Override
        public void onInitResult(InitResult initResult) {
            super.onInitResult(initResult);
        }

        /**
         * 【注销回调】
         * 通知游戏账号已退出
         */
        @Override
        public void onLogout() {
            super.onLogout();
            // The game's logout event is raised on the UI thread.
            ActManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        triggerLogoutEvent();
                }
            });
        }

        /**
         * 退出回调，结束游戏进程
         */
        @Override
        public void onExitResult() {
            super.onExitResult();
            //关闭游戏
            ActManager.getActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

        /**
         * 【登录回调】
         */
        @Override
        public void onAuthResult(final LoginResult loginResult) {
            super.onAuthResult(loginResult);
            ActManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On success, the game receives JSON such as {"token":…,"game_uid":…}. On
                    // failure, only a log line is written and no event reaches the game.
                    if (loginResult.isSuc()) {
                        //登陆成功-通知游戏客户端
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("token", loginResult.getToken());
                            obj.put("game_uid", loginResult.getGame_uid());
                        } catch (JSONException e) {
                            // If put throws, obj keeps whatever keys were added before the
                            // failure, and the login event still fires with that partial JSON.
                            e.printStackTrace();
                        }

                        triggerLoginEvent(obj.toString());
                    } else {
                        //登陆失败
                        Log.e(Tag, "Login Failed, 获取Token失败");
                    }
                }
            });

        }


        /**
         * 【支付回调】
         */
        @Override
        public void onPayResult(PayResult payResult) {
            super.onPayResult(payResult);
        }

        @Override
        public void onResult(int code, String desc) {
            super.onResult(code, desc);
            // Every code is logged at error level. The switch adds a debug line only for codes 1,
            // 2, 3, 4, 5 and 11 and ignores all other codes.
            Log.e(Tag, "onResult(); code="+code+", msg="+desc);
            switch (code) {
                case 1:
                    Log.d(Tag, "onResult 初始化成功");
                    break;
                case 2:
                    Log.d(Tag, "onResult 初始化失败");
                    break;
                case 3:
                    Log.d(Tag, "onResult 登录成功");
                    break;
                case 4:
                    Log.d(Tag, "onResult 登录失败");
                    break;
                case 5:
                    Log.d(Tag, "onResult 注销成功");
                    break;
                case 11:
                    Log.d(Tag, "onResult 退出成功");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 上报角色信息
     * @param reportType 上报类型
     * @param data 角色数据
     */
    public void getSubmitParams(String reportType, String data) {
        UserInfo userinfo          = new UserInfo(data);
        String power               = userinfo.getRoleCapability();
        // An empty capability is sent as "0" rather than an empty string.
        if (power.isEmpty()) {
            power = "0";
        }
        N7277RoleInfo roleInfo = new N7277RoleInfo();
        // Report types used in this class: "1" create role, "2" login, "3" level up, "5" logout.
        roleInfo.setDataType(reportType);                                   // 上报类型
        roleInfo.setServerID(userinfo.getZoneID());                       // 游戏中的服务器ID
        roleInfo.setServerName(userinfo.getZoneName());                  // 游戏中的服务器名称
        roleInfo.setRoleID(userinfo.getRoleID());                            // 游戏中的角色的唯一索引
        roleInfo.setRoleName(userinfo.getRoleName().isEmpty() ? "未知角色" : userinfo.getRoleName());    // 游戏中的角色名称
        roleInfo.setBalance(userinfo.getRoleCurrency());      // 游戏中的游戏币
        roleInfo.setRoleLevel(userinfo.getRoleLevel());            // 游戏中的角色等级
        roleInfo.setVipLv(userinfo.getVIP());                                    // 游戏中的VIP等级
        // Falls back to the current Unix time in seconds when the create time is null, blank or
        // "0". For example, 1700000000123 ms divided by 1000 gives "1700000000".
        roleInfo.setCreateTime(userinfo.getCreateTime() == null || userinfo.getCreateTime().trim().isEmpty() || "0".equals(userinfo.getCreateTime()) ? "" + System.currentTimeMillis()/1000  : userinfo.getCreateTime());    // 角色创建时间(单位秒 unix 时间戳)，缺省为当前时间
        roleInfo.setUpdateTime(""+System.currentTimeMillis()/1000);          // 角色更新时间(单位秒 unix 时间戳)
        // Gender, occupation and party fields have no source in UserInfo and are always sent as
        // "0".
        roleInfo.setGender("0");                                // 角色性别
        roleInfo.setOccupationId("0");                          // 角色职业职位id
        roleInfo.setOccupationName("0");                        // 角色职业职位名称
        roleInfo.setPower(power);                                  // 游戏中的角色战力
        roleInfo.setPartyId("0");                               // 游戏中角色所属公会ID
        roleInfo.setPartyName("0");                             // 游戏中角色所属公会名称
        roleInfo.setPartyMasterId("0");                         // 游戏中角色工会会长ID
        roleInfo.setPartyMasterName("0");                       // 游戏中角色工会会长名称
        roleInfo.setExtension(Tag);  // 透传参数

        N7277Game.submitRoleInfo(roleInfo);
    }

    /**
     * 上报登录
     */
    @Override
    public void reportLoginRole(String data) {
        getSubmitParams("2",  data);
    }

    /**
     * 上报升级
     */
    @Override
    public void reportLevelUp(String data) {
        getSubmitParams("3",  data);
    }

    /**
     * 上报创建角色
     */
    @Override
    public void reportCreateRole(String data) {
        getSubmitParams("1",  data);
    }

    /**
     * 上报进入游戏，记录用户与角色
     */
    @Override
    public void reportEnterZone(String data) {
        UserInfo userinfo          = new UserInfo(data);
        // Only records the user and role IDs with User. Entering a zone sends no role report to
        // the SDK.
        User.setUserInfo(userinfo.getUserID(), userinfo.getRoleID());
    }

    /**
     * 支付
     */
    @Override
    public void pay(String data, String out_trade_no, String productId, double price) {

        // Locale.US keeps "." as the decimal separator whatever the device locale. For example, 6
        // becomes "6.00" and 29.9 becomes "29.90".
        String priceStr = String.format(Locale.US, "%.2f", price);
        Log.d(Tag, "pay orderId : "+out_trade_no+", price : "+priceStr);
        UserInfo userinfo          = new UserInfo(data);

        N7277OrderInfo orderInfo   = new N7277OrderInfo();
        orderInfo.setCpOrderId(out_trade_no);             // 游戏内订单Id
        orderInfo.setProductId(productId);            // 游戏内商品编号
        orderInfo.setProductName(userinfo.getProductName());          // 游戏内商品名称
        orderInfo.setProductDesc(userinfo.getProductDesc());          // 游戏内商品描述
        orderInfo.setPrice(priceStr);
        // The quantity is always 1, and the currency name and exchange ratio of 10 are fixed for
        // every order.
        orderInfo.setBuyNum("1");                         // 购买数量
        orderInfo.setCurrencyName("灵玉");                  // 货币名称
        orderInfo.setRatio("10");                         // 兑换比例
        orderInfo.setServerId(userinfo.getZoneID());                // 游戏内服务器 id
        orderInfo.setServerName(userinfo.getZoneName());              // 游戏内的服务器名称
        orderInfo.setRoleId(userinfo.getRoleID());                  // 游戏内的角色id
        orderInfo.setRoleLevel(userinfo.getRoleLevel());                // 游戏内的角色等级
        orderInfo.setRoleName(userinfo.getRoleName());                // 游戏内角色名称
        orderInfo.setVip(userinfo.getVIP());                          // 游戏内的 vip 等级
        orderInfo.setCoinNum(userinfo.getRoleCurrency());          // 游戏内的游戏币
        orderInfo.setCallBack(Tag);              // 透传标识
        orderInfo.setAddTime(""+System.currentTimeMillis()/1000);                   // 游戏内订单创建时间
        // Every order is sent with an empty notify URL and "{}" as the extension.
        orderInfo.setPayNotifyUrl(""); // 充值回调地址
        orderInfo.setExtension("{}");                  // 扩展参数
        N7277Game.orderAndPay(orderInfo);
    }
}
