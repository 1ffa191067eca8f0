// Stand-in for the N7277 channel SDK (stubs/): an order; toString lists the fields set.
package com.n7277p.sdk.open;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class N7277OrderInfo {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void setCpOrderId(String value) { fields.put("cpOrderId", value); }
    public void setProductId(String value) { fields.put("productId", value); }
    public void setProductName(String value) { fields.put("productName", value); }
    public void setProductDesc(String value) { fields.put("productDesc", value); }
    public void setPrice(String value) { fields.put("price", value); }
    public void setBuyNum(String value) { fields.put("buyNum", value); }
    public void setCurrencyName(String value) { fields.put("currencyName", value); }
    public void setRatio(String value) { fields.put("ratio", value); }
    public void setServerId(String value) { fields.put("serverId", value); }
    public void setServerName(String value) { fields.put("serverName", value); }
    public void setRoleId(String value) { fields.put("roleId", value); }
    public void setRoleLevel(String value) { fields.put("roleLevel", value); }
    public void setRoleName(String value) { fields.put("roleName", value); }
    public void setVip(String value) { fields.put("vip", value); }
    public void setCoinNum(String value) { fields.put("coinNum", value); }
    public void setCallBack(String value) { fields.put("callBack", value); }
    public void setAddTime(String value) { fields.put("addTime", value); }
    public void setPayNotifyUrl(String value) { fields.put("payNotifyUrl", value); }
    public void setExtension(String value) { fields.put("extension", value); }

    @Override
    public String toString() {
        return new JSONObject(fields).toString();
    }
}
