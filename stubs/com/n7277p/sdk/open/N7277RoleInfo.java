// Stand-in for the N7277 channel SDK (stubs/): a role report; toString lists the fields set.
package com.n7277p.sdk.open;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class N7277RoleInfo {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void setDataType(String value) { fields.put("dataType", value); }
    public void setServerID(String value) { fields.put("serverID", value); }
    public void setServerName(String value) { fields.put("serverName", value); }
    public void setRoleID(String value) { fields.put("roleID", value); }
    public void setRoleName(String value) { fields.put("roleName", value); }
    public void setBalance(String value) { fields.put("balance", value); }
    public void setRoleLevel(String value) { fields.put("roleLevel", value); }
    public void setVipLv(String value) { fields.put("vipLv", value); }
    public void setCreateTime(String value) { fields.put("createTime", value); }
    public void setUpdateTime(String value) { fields.put("updateTime", value); }
    public void setGender(String value) { fields.put("gender", value); }
    public void setOccupationId(String value) { fields.put("occupationId", value); }
    public void setOccupationName(String value) { fields.put("occupationName", value); }
    public void setPower(String value) { fields.put("power", value); }
    public void setPartyId(String value) { fields.put("partyId", value); }
    public void setPartyName(String value) { fields.put("partyName", value); }
    public void setPartyMasterId(String value) { fields.put("partyMasterId", value); }
    public void setPartyMasterName(String value) { fields.put("partyMasterName", value); }
    public void setExtension(String value) { fields.put("extension", value); }

    @Override
    public String toString() {
        return new JSONObject(fields).toString();
    }
}
