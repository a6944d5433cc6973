/*
 * Carries eleven String fields that describe one case record, with one getter and one setter per
 * field and no other logic. No field has an initial value, so each reads as null until set. The
 * setters store whatever they are given, so callers must handle null or empty values themselves.
 */
package com.quarelix.hzt.wyn.param;

public class hz_GridView_Work_CaseParam {
    private String Id;
    private String UserId;
    private String Name;
    private String Des;
    /**
     * Sort is text, not a number, so if values are compared as Strings the order goes by
     * characters: "10" comes before "9".
     */
    private String Sort;
    private String Cover;
    /**
     * SoftDel and IsPublic are flags held as free text, and no allowed values are checked here, so
     * their meaning rests on what callers write.
     */
    private String SoftDel;
    private String IsPublic;
    private String CreateManRole;
    private String StyleId;
    /**
     * CreateTime is also plain text, with no date type or format enforced.
     */
    private String CreateTime;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public String getSoftDel() {
        return SoftDel;
    }

    public void setSoftDel(String softDel) {
        SoftDel = softDel;
    }

    public String getIsPublic() {
        return IsPublic;
    }

    public void setIsPublic(String isPublic) {
        IsPublic = isPublic;
    }

    public String getCreateManRole() {
        return CreateManRole;
    }

    public void setCreateManRole(String createManRole) {
        CreateManRole = createManRole;
    }

    public String getStyleId() {
        return StyleId;
    }

    public void setStyleId(String styleId) {
        StyleId = styleId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

}
