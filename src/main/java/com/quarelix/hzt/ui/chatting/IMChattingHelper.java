/*
 * Holds static helpers used after login: a single shared instance, an offline-sync flag that is
 * always false, marking unsent messages as failed, and copying the user's nickname from the
 * contacts table into the current ClientUser.
 */
package com.quarelix.hzt.ui.chatting;

import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.core.ClientUser;
import com.quarelix.hzt.storage.ContactSqlManager;
import com.quarelix.hzt.storage.IMessageSqlManager;
import com.quarelix.hzt.ui.contact.ECContacts;

/**
 * 登录后的消息同步。
 */
public class IMChattingHelper {

    private static final IMChattingHelper sInstance = new IMChattingHelper();

    public static IMChattingHelper getInstance() {
        return sInstance;
    }

    /** 是否正在同步离线消息：服务不保留离线消息，登录后没有要同步的 */
    public static boolean isSyncOffline() {
        return false;
    }

    /** 上次退出时还没发完的消息标为发送失败 */
    public static void checkDownFailMsg() {
        IMessageSqlManager.setSendingFailed();
    }

    /** 从联系人表里自己的那一行取昵称，填进当前账号 */
    public void getPersonInfo() {
        ClientUser user = CCPAppManager.getClientUser();
        // Looks up the contact by the user id. If no row matches, the current user name is left
        // unchanged.
        ECContacts me = ContactSqlManager.getContactLikeUsername(user.getUserId());
        if (me != null) {
            user.setUserName(me.getNickname());
        }
    }
}
