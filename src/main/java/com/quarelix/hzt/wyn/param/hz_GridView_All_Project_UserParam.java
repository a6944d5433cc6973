/*
 * Holds one project participant's role, nickname, chat account and portrait, read through getters
 * only and never changed after filling.
 */
package com.quarelix.hzt.wyn.param;

/**
 * 工地的一位参与人（Project/ProjectUser 的 Res 元素，Gson 填充）。Account 是聊天账号。
 */
public class hz_GridView_All_Project_UserParam {
    private String Role;
    private String NickName;
    private String Account;
    private String Portrait;

    public String getRole() {
        return Role;
    }

    public String getNickName() {
        return NickName;
    }

    public String getAccount() {
        return Account;
    }

    public String getPortrait() {
        return Portrait;
    }
}
