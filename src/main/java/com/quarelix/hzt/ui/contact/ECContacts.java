/*
 * A plain holder for a message contact's account, nickname and portrait. setClientUser fills all
 * three from the logged-in user.
 */
package com.quarelix.hzt.ui.contact;

import android.text.TextUtils;

import com.quarelix.hzt.core.ClientUser;

/**
 * 消息联系人：账号、昵称、头像。
 */
public class ECContacts {

    private String contactid;
    private String nickname;
    private String portrait;

    public ECContacts() {
    }

    public ECContacts(String contactid, String nickname) {
        this.contactid = contactid;
        this.nickname = nickname;
    }

    /** 用登录账号和头像填成自己的联系人；没有名字时以账号为昵称 */
    public void setClientUser(ClientUser user, String portrait) {
        contactid = user.getUserId();
        // An empty or null user name falls back to the account, so the nickname is empty only if
        // the user id is.
        nickname = TextUtils.isEmpty(user.getUserName()) ? user.getUserId() : user.getUserName();
        this.portrait = portrait;
    }

    public String getContactid() { return contactid; }
    public void setContactid(String contactid) { this.contactid = contactid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getPortrait() { return portrait; }
    public void setPortrait(String portrait) { this.portrait = portrait; }
}
