/*
 * Holds one question as mutable strings filled through setters. The id, text, time and nickname
 * can be read back; the additional text and user id are only written through this class.
 */
package com.quarelix.hzt.wyn.bean;

/**
 * 首页问答中的问题（由 VQuestion 逐项填充）
 */
public class AskBean {
    private String Id;
    private String QuestionTxt;
    private String Additional;
    private String UserId;
    /**
     * The time is kept as whatever text is set; nothing here parses it or checks its format.
     */
    private String CreateTime;
    private String NikeName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getQuestionTxt() {
        return QuestionTxt;
    }

    public void setQuestionTxt(String questionTxt) {
        QuestionTxt = questionTxt;
    }

    public void setAdditional(String additional) {
        Additional = additional;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getNikeName() {
        return NikeName;
    }

    public void setNikeName(String nikeName) {
        NikeName = nikeName;
    }
}
