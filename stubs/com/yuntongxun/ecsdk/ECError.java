// Stand-in for the messaging cloud SDK (yuntongxun ecsdk), which is not served here.
package com.yuntongxun.ecsdk;

/** 一次调用的结果码：200 成功。 */
public class ECError {
    public static final int SUCCESS = 200;
    /** 账号在其他设备登录 */
    public static final int KICKED_OFF = 409;

    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
