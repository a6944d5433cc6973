/*
 * Holds one contact or friend request and exposes its values through getters only. Callers read
 * whichever getters match the list the object came from.
 */
package com.quarelix.hzt.wyn.param;

/**
 * 好友/联系人（Gson 按字段名填充）。好友列表用 NikeName，好友申请列表用 NickName 与 SourceId。
 */
public class hz_Contacts {
    private String Id;
    private String UserId;
    /**
     * Sits alongside NickName because the two lists spell the key differently. The field whose key
     * a list lacks stays null, so a reader must call the getter that matches the list the object
     * came from.
     */
    private String NikeName;
    private String NickName;
    private String RemarkName;
    private String Portrait;
    private String Signature;
    private String Gender;
    private String Account;
    private String Area;
    private String Type;
    private String Role;
    private String SourceId;

    public String getId() {
        return Id;
    }

    public String getUserId() {
        return UserId;
    }

    public String getNikeName() {
        return NikeName;
    }

    public String getNickName() {
        return NickName;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public String getPortrait() {
        return Portrait;
    }

    public String getSignature() {
        return Signature;
    }

    public String getGender() {
        return Gender;
    }

    public String getAccount() {
        return Account;
    }

    public String getArea() {
        return Area;
    }

    public String getType() {
        return Type;
    }

    public String getRole() {
        return Role;
    }

    public String getSourceId() {
        return SourceId;
    }
}
