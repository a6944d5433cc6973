/*
 * Holds the credentials used to log into the messaging service and round-trips them through a JSON
 * string. toString writes each field, and from parses such a string back into an existing
 * instance. The auth type starts as normal auth and is stored by its enum name.
 */
package com.quarelix.hzt.core;

import com.yuntongxun.ecsdk.ECInitParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录消息服务的账号。toString() 的结果保存为自动登录信息，from() 再把它读回来。
 */
public class ClientUser {

    private String userId;
    private String userName;
    private String appKey;
    private String appToken;
    private ECInitParams.LoginAuthType loginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

    public ClientUser(String userId) {
        this.userId = userId;
    }

    /**
     * 用 toString() 写出的文字填充本对象并返回它；文字为空或读不出时保持原值。
     */
    public ClientUser from(String input) {
        try {
            JSONObject json = new JSONObject(input);
            userId = json.optString("userId", userId);
            // Keys absent from the text reset these fields to null, unlike userId, which keeps its
            // current value.
            userName = json.optString("userName", null);
            appKey = json.optString("appKey", null);
            appToken = json.optString("appToken", null);
            // The stored name is turned back into the enum constant; when the key is missing the
            // current type is kept.
            loginAuthType = ECInitParams.LoginAuthType.valueOf(json.optString("loginAuthType", loginAuthType.name()));
        } catch (JSONException e) {
            // 没有保存过账号
        }
        return this;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            // Android's JSONObject drops a key whose value is null, so a null field is simply left
            // out of the text.
            json.put("userName", userName);
            json.put("appKey", appKey);
            json.put("appToken", appToken);
            json.put("loginAuthType", loginAuthType.name());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getAppToken() { return appToken; }
    public void setAppToken(String appToken) { this.appToken = appToken; }
    public ECInitParams.LoginAuthType getLoginAuthType() { return loginAuthType; }
    public void setLoginAuthType(ECInitParams.LoginAuthType type) { this.loginAuthType = type; }
}
