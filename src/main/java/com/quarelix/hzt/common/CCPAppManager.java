/*
 * Static holder for the messaging module: the app context and current user are set once and read
 * anywhere, and the chat launcher builds the Intent with the flags the given context needs.
 */
package com.quarelix.hzt.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarelix.hzt.core.ClientUser;
import com.quarelix.hzt.ui.chatting.ChattingActivity;

/**
 * 消息模块的全局状态：应用上下文、当前登录的消息账号，以及打开聊天界面。
 */
public class CCPAppManager {

    /**
     * Null until setContext is called; code that uses getContext before then gets null.
     */
    private static Context sContext;
    /**
     * Replaced whenever setClientUser is called; nothing here clears it.
     */
    private static ClientUser sClientUser;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setClientUser(ClientUser user) {
        sClientUser = user;
    }

    public static ClientUser getClientUser() {
        return sClientUser;
    }

    /** 与 account 聊天，标题为 displayName */
    public static void startChattingAction(Context context, String account, String displayName) {
        startChattingAction(context, account, displayName, false);
    }

    /**
     * @param clearTop 为 true 时先关掉栈里已打开的聊天界面，再打开这一个
     */
    public static void startChattingAction(Context context, String account, String displayName, boolean clearTop) {
        // The recipient account and the display title go under the key constants defined by
        // ChattingActivity.
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(ChattingActivity.RECIPIENTS, account);
        intent.putExtra(ChattingActivity.CONTACT_USER, displayName);
        // CLEAR_TOP finishes any activities above an existing ChattingActivity and returns to it,
        // so a second chat screen is not stacked.
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Android requires NEW_TASK when starting an activity from a non-Activity context such as
        // the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
