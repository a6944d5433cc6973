/*
 * Holds one answer as mutable strings, tied to a question through QuestionId. Every field has a
 * setter, but only some have a getter, so the user and nickname values can be written here and not
 * read back through this class.
 */
package com.quarelix.hzt.wyn.bean;

/**
 * 首页问答中与问题同位置的回答（由 VAnswer 逐项填充）
 */
public class AnswerBean {
    private String Id;
    private String QuestionId;
    private String UserId;
    private String AnswerTxt;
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

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getAnswerTxt() {
        return AnswerTxt;
    }

    public void setAnswerTxt(String answerTxt) {
        AnswerTxt = answerTxt;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setNikeName(String nikeName) {
        NikeName = nikeName;
    }
}
