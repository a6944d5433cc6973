/*
 * Supplies contact rows used after login. initContacts returns just the system notice account,
 * with the notice title as its nickname. converContacts filters and normalizes a fetched contact
 * list.
 */
package com.quarelix.hzt.ui.contact;

import android.text.TextUtils;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.ui.group.GroupNoticeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后写入联系人表的初始联系人。
 */
public class ContactLogic {

    /** 初始联系人：系统通知账号（主界面收到它的消息时打开通知界面） */
    public static ArrayList<ECContacts> initContacts() {
        ArrayList<ECContacts> list = new ArrayList<ECContacts>();
        list.add(new ECContacts(GroupNoticeActivity.NOTICE_ACCOUNT,
                CCPAppManager.getContext().getString(R.string.im_notice_title)));
        return list;
    }

    /** 去掉没有账号的联系人，没有昵称的以账号为昵称 */
    public static List<ECContacts> converContacts(ArrayList<ECContacts> contacts) {
        List<ECContacts> list = new ArrayList<ECContacts>();
        // For example, the entries ("", "A"), ("200", "") and ("300", "B") give ("200", "200") and
        // ("300", "B"). Nicknames are set on the same objects, so the input list's entries change
        // too.
        for (ECContacts contact : contacts) {
            if (TextUtils.isEmpty(contact.getContactid())) {
                continue;
            }
            if (TextUtils.isEmpty(contact.getNickname())) {
                contact.setNickname(contact.getContactid());
            }
            list.add(contact);
        }
        return list;
    }
}
