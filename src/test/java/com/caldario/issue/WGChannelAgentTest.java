/*
 * Tests the channel agent end to end by reading log lines through ShadowLog. Tag a4g carries the
 * SDK's result lines, N7277 the role reports and orders sent to it, and Unity the messages sent to
 * the game, written as object.method(argument). A fresh activity per test also runs the SDK
 * initialization. The exit test swaps in a SecurityManager so that System.exit throws instead of
 * ending the JVM.
 */
package com.caldario.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;

import com.caldario.and.ConverMgr;
import com.caldario.u3d.CaldaRioPlayerActivity;
import com.caldario.u3d.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WGChannelAgentTest {
    /**
     * One role JSON with every field UserInfo reads, each given a distinct value so that a report
     * can be checked field by field.
     */
    private static final String ROLE = "{\"userID\":\"u7\",\"roleID\":\"r9\",\"roleName\":\"Ana\",\"roleLevel\":\"12\","
            + "\"roleCurrency\":\"300\",\"roleCapability\":\"4500\",\"vip\":\"2\",\"zoneID\":\"s1\",\"zoneName\":\"East\","
            + "\"createTime\":\"1700000000\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\"}";

    private CaldaRioPlayerActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup().get();
    }

    private static List<String> logs(String tag) {
        // Messages logged under the tag, in logging order.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** The role reports that reached the SDK, oldest first. */
    private static List<JSONObject> roleReports() throws Exception {
        List<JSONObject> reports = new java.util.ArrayList<>();
        for (String msg : logs("N7277")) {
            // Only submitRoleInfo lines are role reports; the text after the prefix and its space
            // is JSON.
            if (msg.startsWith("submitRoleInfo ")) {
                reports.add(new JSONObject(msg.substring("submitRoleInfo ".length())));
            }
        }
        return reports;
    }

    @Test
    public void sdkInitAtStartAndInitializeSendsTheEvent() {
        // The init result is logged during activity setup, before the game calls initialize.
        assertTrue(logs("a4g").contains("onResult 初始化成功"));
        WGChannelAgent.getInstance().initialize();
        // initialize sends its outcome to the game as text.
        assertTrue(logs("Unity").contains("WGChannelAgent.OnInitialized(true)"));
    }

    @Test
    public void loginSendsTokenAndGameUid() throws Exception {
        WGChannelAgent.getInstance().login("");
        // Index 0 assumes that login sends the first Unity message of this test.
        String msg = logs("Unity").get(0);
        assertTrue(msg, msg.startsWith("WGChannelAgent.OnLogin("));
        // Cuts off the method prefix and the closing parenthesis to leave the JSON argument.
        JSONObject login = new JSONObject(msg.substring("WGChannelAgent.OnLogin(".length(), msg.length() - 1));
        assertFalse(login.getString("token").isEmpty());
        assertFalse(login.getString("game_uid").isEmpty());
    }

    @Test
    public void logoutReportsType5AndSendsTheEvent() throws Exception {
        WGChannelAgent.getInstance().logout(ROLE);
        assertTrue(logs("a4g").contains("onResult 注销成功"));
        // Logout also sends a role report, with dataType 5.
        assertEquals("5", roleReports().get(0).getString("dataType"));
        assertTrue(logs("Unity").contains("WGChannelAgent.OnLogout()"));
    }

    @Test
    public void roleReportsCarryTypeAndFields() throws Exception {
        WGChannelAgent agent = WGChannelAgent.getInstance();
        // Sent in this order, so their dataType values 1, 2 and 3 match i + 1 by index.
        agent.reportCreateRole(ROLE);
        agent.reportLoginRole(ROLE);
        agent.reportLevelUp(ROLE);
        List<JSONObject> reports = roleReports();
        for (int i = 0; i < 3; i++) {
            JSONObject report = reports.get(i);
            assertEquals(String.valueOf(i + 1), report.getString("dataType"));
            // The report renames fields: zoneID to serverID, zoneName to serverName, roleCurrency
            // to balance, vip to vipLv and roleCapability to power.
            assertEquals("s1", report.getString("serverID"));
            assertEquals("East", report.getString("serverName"));
            assertEquals("r9", report.getString("roleID"));
            assertEquals("Ana", report.getString("roleName"));
            assertEquals("300", report.getString("balance"));
            assertEquals("12", report.getString("roleLevel"));
            assertEquals("2", report.getString("vipLv"));
            assertEquals("4500", report.getString("power"));
            assertEquals("1700000000", report.getString("createTime"));
        }
    }

    @Test
    public void roleReportFillsEmptyFields() throws Exception {
        // In seconds, because createTime is compared in seconds below.
        long before = System.currentTimeMillis() / 1000;
        // A createTime of "0" counts as missing and is replaced by the current time.
        WGChannelAgent.getInstance().reportLoginRole("{\"createTime\":\"0\"}");
        // Input that is not JSON still yields a report, filled with defaults.
        WGChannelAgent.getInstance().reportLoginRole("not json");
        for (JSONObject report : roleReports()) {
            // The name falls back to a fixed placeholder, and power falls back to "0".
            assertEquals("未知角色", report.getString("roleName"));
            assertEquals("0", report.getString("power"));
            long createTime = Long.parseLong(report.getString("createTime"));
            // The filled time must lie between the test's start and now.
            assertTrue(createTime >= before && createTime <= System.currentTimeMillis() / 1000);
        }
    }

    @Test
    public void enterZoneKeepsUserForCrashReports() {
        // Entering a zone stores the user and role ids in User.
        WGChannelAgent.getInstance().reportEnterZone(ROLE);
        assertEquals("u7", User.getUid());
        assertEquals("r9", User.getRoleid());
        // An error log line sent after that must carry both ids.
        ConverMgr.outputLog("error", "Boot", "nil value", "stack", "false");
        assertTrue(logs("Bugly").get(0).contains("uid:u7 roleId:r9"));
    }

    @Test
    public void payOrderReachesTheSdkUnpaid() throws Exception {
        WGChannelAgent.getInstance().pay(ROLE, "order-1", "gems60", 6.0);
        String msg = logs("N7277").get(0);
        // The order is logged as unpaid, with its JSON between the prefix and the last colon.
        assertTrue(msg, msg.startsWith("orderAndPay ") && msg.endsWith(": unpaid, no billing service here"));
        JSONObject order = new JSONObject(msg.substring("orderAndPay ".length(), msg.lastIndexOf(':')));
        assertEquals("order-1", order.getString("cpOrderId"));
        assertEquals("gems60", order.getString("productId"));
        // A price of 6.0 is written with two decimals.
        assertEquals("6.00", order.getString("price"));
        assertEquals("Gems", order.getString("productName"));
        assertEquals("60 gems", order.getString("productDesc"));
        // Server and role come from the same role JSON: zoneID s1 and roleID r9.
        assertEquals("s1", order.getString("serverId"));
        assertEquals("r9", order.getString("roleId"));
    }

    @Test
    public void backKeyBackPressedAndOnExitEndTheGame() {
        SecurityManager previous = System.getSecurityManager();
        // Allows everything but turns System.exit into an exception that carries its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Three routes that must each end the game: the back key, the back-pressed callback
            // and the agent's onExit.
            Runnable[] exits = {
                () -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)),
                () -> activity.onBackPressed(),
                () -> WGChannelAgent.getInstance().onExit(),
            };
            for (Runnable exit : exits) {
                // A fresh activity for each route, because the previous one has been finished.
                activity = Robolectric.buildActivity(CaldaRioPlayerActivity.class).setup().get();
                try {
                    exit.run();
                    // Reached only if no exit call happened.
                    fail("the process should end");
                } catch (SecurityException e) {
                    // Every route must exit with status 0.
                    assertEquals("exit 0", e.getMessage());
                }
                // True even though exit threw, so finish must have been called before System.exit.
                assertTrue(activity.isFinishing());
            }
        } finally {
            // The previous manager is put back even when an assert fails.
            System.setSecurityManager(previous);
        }
    }
}
