// Stand-in for the messaging cloud SDK (yuntongxun ecsdk), which is not served here.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.UUID;

/** 消息与会话：发文本消息、会话置顶。置顶会话按账号保存在服务（这里是本机）上。 */
public class ECChatManager {

    public interface OnGetSessionsOfTopListener {
        void onGetSessionsOfTopResult(ECError error, String[] sessionsArr);
    }

    public interface OnSetSessionToTopListener {
        void onSetSessionToTopResult(ECError error, String sessionId);
    }

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, String msgId);
    }

    private final SharedPreferences mTopSessions;

    ECChatManager(Context context, String userId) {
        mTopSessions = context.getSharedPreferences("ecsdk_top_" + userId, Context.MODE_PRIVATE);
    }

    public void getSessionsOfTop(final OnGetSessionsOfTopListener listener) {
        final String[] sessions = mTopSessions.getAll().keySet().toArray(new String[0]);
        ECHandlerHelper.postRunnOnUI(() -> listener.onGetSessionsOfTopResult(ok(), sessions));
    }

    public void setSessionToTop(final String sessionId, boolean top, final OnSetSessionToTopListener listener) {
        if (top) {
            mTopSessions.edit().putBoolean(sessionId, true).apply();
        } else {
            mTopSessions.edit().remove(sessionId).apply();
        }
        ECHandlerHelper.postRunnOnUI(() -> listener.onSetSessionToTopResult(ok(), sessionId));
    }

    /** 发送一条文本消息，返回消息 id；服务收下后回调发送成功 */
    public String sendTextMessage(String to, String text, final OnSendMessageListener listener) {
        // The recipient and text are ignored and nothing leaves the device, whereas the real SDK
        // hands the message to its cloud service; here success with a fresh UUID is always
        // reported.
        final String msgId = UUID.randomUUID().toString();
        ECHandlerHelper.postRunnOnUI(() -> listener.onSendMessageComplete(ok(), msgId));
        return msgId;
    }

    private static ECError ok() {
        return new ECError(ECError.SUCCESS, null);
    }
}
