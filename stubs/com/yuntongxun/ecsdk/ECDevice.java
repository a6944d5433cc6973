// Stand-in for the messaging cloud SDK (yuntongxun ecsdk), which is not served here.
package com.yuntongxun.ecsdk;

import android.content.Context;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

/**
 * SDK 入口：初始化、登录、登出。这里的服务就在本机，初始化与登录总是成功，
 * 结果和真实服务一样异步回到主线程。
 */
public final class ECDevice {
    public enum ECConnectState { CONNECT_FAILED, CONNECTING, CONNECT_SUCCESS }

    public interface InitListener {
        void onInitialized();
        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static Context sContext;
    private static ECChatManager sChatManager;
    private static OnECDeviceConnectListener sListener;

    private ECDevice() {
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    public static void initial(Context context, final InitListener listener) {
        sContext = context.getApplicationContext();
        ECHandlerHelper.postRunnOnUI(listener::onInitialized);
    }

    /** 登录结果通过参数里的连接监听返回 */
    public static void login(final ECInitParams params) {
        final Context context = sContext;
        // Only the user id and connect listener are read from the params; appKey, token, auth type
        // and login mode are never checked here, whereas the real service authenticates the
        // account.
        sListener = params.getListener();
        ECHandlerHelper.postRunnOnUI(() -> {
            sChatManager = new ECChatManager(context, params.getUserid());
            params.getListener().onConnectState(ECConnectState.CONNECT_SUCCESS,
                    new ECError(ECError.SUCCESS, null));
        });
    }

    /**
     * 仅供测试，应用里没有调用：云端得知账号已在其他设备登录（本设备看不到），
     * 最近一次登录给的连接监听收到 CONNECT_FAILED 和 KICKED_OFF。
     */
    public static void kickOffForTest() {
        final OnECDeviceConnectListener listener = sListener;
        ECHandlerHelper.postRunnOnUI(() -> listener.onConnectState(ECConnectState.CONNECT_FAILED,
                new ECError(ECError.KICKED_OFF, null)));
    }

    public static void logout(final OnLogoutListener listener) {
        sChatManager = null;
        ECHandlerHelper.postRunnOnUI(listener::onLogout);
    }

    public static void unInitial() {
        sChatManager = null;
        sContext = null;
    }

    /** 登录成功之前为 null */
    public static ECChatManager getECChatManager() {
        return sChatManager;
    }
}
