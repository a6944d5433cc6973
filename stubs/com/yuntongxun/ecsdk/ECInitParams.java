// Stand-in for the messaging cloud SDK (yuntongxun ecsdk), which is not served here.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

/** 登录参数。 */
public class ECInitParams {
    public enum LoginMode { AUTO, FORCE_LOGIN }

    public enum LoginAuthType { NORMAL_AUTH, PASSWORD_AUTH }

    private String userid, appKey, token;
    private LoginAuthType authType = LoginAuthType.NORMAL_AUTH;
    private LoginMode mode = LoginMode.AUTO;
    private ECDevice.OnECDeviceConnectListener listener;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) { this.userid = userid; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setToken(String token) { this.token = token; }
    public void setAuthType(LoginAuthType authType) { this.authType = authType; }
    public void setMode(LoginMode mode) { this.mode = mode; }
    public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener l) { listener = l; }

    String getUserid() { return userid; }
    ECDevice.OnECDeviceConnectListener getListener() { return listener; }

    /** 账号、appKey、token 都不为空才能登录 */
    public boolean validate() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(token);
    }
}
