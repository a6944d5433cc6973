/*
 * Lists the message-module settings, each with the key it is stored under and its default value;
 * ECPreferences compares every saved value against the class of that default.
 */
package com.quarelix.hzt.common.utils;

/**
 * 消息模块的设置项：键与默认值（默认值的类型就是该项的类型）。
 */
public enum ECPreferenceSettings {
    /** 正在聊天的联系人，没有则为空 */
    SETTING_CHATTING_CONTACTID("com.quarelix.hzt.im.chatting_contactid", ""),
    /** 是否首次使用 */
    SETTINGS_FIRST_USE("com.quarelix.hzt.im.first_use", Boolean.TRUE),
    /** 完全退出程序 */
    SETTINGS_FULLY_EXIT("com.quarelix.hzt.im.fully_exit", Boolean.FALSE),
    /** 自动登录的账号（ClientUser.toString()） */
    SETTINGS_REGIST_AUTO("com.quarelix.hzt.im.regist_auto", "");

    private final String mId;
    /**
     * Saving the String "true" under SETTINGS_FIRST_USE fails because this default is a Boolean.
     */
    private final Object mDefaultValue;

    ECPreferenceSettings(String id, Object defaultValue) {
        mId = id;
        mDefaultValue = defaultValue;
    }

    public String getId() {
        return mId;
    }

    public Object getDefaultValue() {
        return mDefaultValue;
    }
}
