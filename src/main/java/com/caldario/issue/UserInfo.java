/*
 * Parses a JSON string once, in the constructor, and reads fixed keys back as strings. The getters
 * never throw: bad input becomes an empty object, and optString covers absent keys.
 */
package com.caldario.issue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user, role, zone and product fields of the game's JSON. Each getter gives "" when its key
 * is absent or the data is not JSON.
 */
final class UserInfo {
    /**
     * Never null after construction, because the empty object takes its place when parsing fails.
     */
    private JSONObject json;

    UserInfo(String data) {
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            // With input such as "not json", every getter then returns "".
            json = new JSONObject();
        }
    }

    String getUserID()         { return json.optString("userID", ""); }
    String getRoleID()         { return json.optString("roleID", ""); }
    String getRoleName()       { return json.optString("roleName", ""); }
    String getRoleLevel()      { return json.optString("roleLevel", ""); }
    String getRoleCurrency()   { return json.optString("roleCurrency", ""); }
    String getRoleCapability() { return json.optString("roleCapability", ""); }
    /**
     * The key is lowercase "vip", unlike the camel-case keys around it.
     */
    String getVIP()            { return json.optString("vip", ""); }
    String getZoneID()         { return json.optString("zoneID", ""); }
    String getZoneName()       { return json.optString("zoneName", ""); }
    /**
     * optString gives a JSON number in its text form, so a createTime of 1700000000 sent as a
     * number still comes back as "1700000000".
     */
    String getCreateTime()     { return json.optString("createTime", ""); }
    String getProductName()    { return json.optString("productName", ""); }
    String getProductDesc()    { return json.optString("productDesc", ""); }
}
