/*
 * Drives login to the messaging SDK through one shared instance. init stores the mode and either
 * calls onInitialized directly or asks the SDK to initialize first. onInitialized then builds
 * login parameters from the current ClientUser, and onConnectState records each state and
 * broadcasts it. logout clears state, optionally forgets the saved account, then logs out and
 * uninitializes the SDK.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.content.Intent;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.common.utils.ECPreferenceSettings;
import com.quarelix.hzt.common.utils.ECPreferences;
import com.quarelix.hzt.core.ClientUser;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

import java.io.InvalidClassException;

/**
 * 用 CCPAppManager 里的账号登录消息服务。每次连接结果都广播
 * "com.yuntongxun.Intent_Action_SDK_CONNECT"，int 附加值 "error" 为结果码（200 成功，-1 登录参数不全）；
 * 被挤下线时另外广播 "com.yuntongxun.Intent_ACTION_KICK_OFF"（附加值 "kickoffText"）。
 */
public class SDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener {

    public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";
    public static final String ACTION_KICK_OFF = "com.yuntongxun.Intent_ACTION_KICK_OFF";

    private static final SDKCoreHelper sInstance = new SDKCoreHelper();
    /**
     * Application context, so the helper never holds an activity.
     */
    private Context mContext;
    private ECInitParams.LoginMode mMode;
    private ECDevice.ECConnectState mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
    /**
     * Set on a kick-off and reset by the next init.
     */
    private boolean mKickOff;

    /** 自动登录 */
    public static void init(Context context) {
        init(context, ECInitParams.LoginMode.AUTO);
    }

    public static void init(Context context, ECInitParams.LoginMode mode) {
        sInstance.mContext = context.getApplicationContext();
        sInstance.mMode = mode;
        sInstance.mKickOff = false;
        // Reported as connecting until onInitialized, onError or onConnectState replaces it.
        sInstance.mConnect = ECDevice.ECConnectState.CONNECTING;
        if (ECDevice.isInitialized()) {
            // The SDK is already initialized, so login starts immediately on this thread.
            sInstance.onInitialized();
        } else {
            ECDevice.initial(sInstance.mContext, sInstance);
        }
    }

    public static ECDevice.ECConnectState getConnectState() {
        return sInstance.mConnect;
    }

    /** 是否被其他设备挤下线 */
    public static boolean isKickOff() {
        return sInstance.mKickOff;
    }

    /**
     * 登出消息服务。
     * @param clearAccount 同时清掉自动登录的账号
     */
    public static void logout(boolean clearAccount) {
        if (clearAccount) {
            try {
                // Saved as an empty String because the setting's default is a String; commit
                // writes it before returning.
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, "", true);
            } catch (InvalidClassException e) {
                e.printStackTrace();
            }
            CCPAppManager.setClientUser(null);
        }
        // Marked failed at once, without waiting for the SDK's logout callback.
        sInstance.mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
        if (ECDevice.isInitialized()) {
            ECDevice.logout(new ECDevice.OnLogoutListener() {
                @Override
                public void onLogout() {
                    // Uninitialized only after logout completes, so the next init goes through
                    // ECDevice.initial again.
                    ECDevice.unInitial();
                }
            });
        }
    }

    @Override
    public void onInitialized() {
        ClientUser user = CCPAppManager.getClientUser();
        ECInitParams params = ECInitParams.createParams();
        // With no user, only the mode and the listener are set on the parameters.
        if (user != null) {
            params.setUserid(user.getUserId());
            params.setAppKey(user.getAppKey());
            params.setToken(user.getAppToken());
            params.setAuthType(user.getLoginAuthType());
        }
        params.setMode(mMode);
        params.setOnDeviceConnectListener(this);
        // An invalid parameter set never reaches login; listeners get error -1 instead.
        if (!params.validate()) {
            mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
            broadcastConnect(-1);
            return;
        }
        ECDevice.login(params);
    }

    @Override
    public void onError(Exception exception) {
        exception.printStackTrace();
        // An initialization failure is reported the same way as invalid parameters, with -1.
        mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
        broadcastConnect(-1);
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        mConnect = state;
        // A kick-off sends its own broadcast first, then the usual connect broadcast with the same
        // error code.
        if (state == ECDevice.ECConnectState.CONNECT_FAILED && error.errorCode == ECError.KICKED_OFF) {
            mKickOff = true;
            Intent intent = new Intent(ACTION_KICK_OFF).setPackage(mContext.getPackageName());
            intent.putExtra("kickoffText", mContext.getString(R.string.im_kickoff));
            mContext.sendBroadcast(intent);
        }
        broadcastConnect(error.errorCode);
    }

    private void broadcastConnect(int error) {
        // setPackage limits delivery to receivers inside this app.
        Intent intent = new Intent(ACTION_SDK_CONNECT).setPackage(mContext.getPackageName());
        intent.putExtra("error", error);
        mContext.sendBroadcast(intent);
    }
}
