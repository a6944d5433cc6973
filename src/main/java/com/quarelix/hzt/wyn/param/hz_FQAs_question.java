/*
 * Holds one question with its id, text, extra text, author nickname and raw creation time string,
 * read through getters only; the id is what a caller has to identify the question by.
 */
package com.quarelix.hzt.wyn.param;

/**
 * 问答列表中的一个问题（Gson 填充）
 */
public class hz_FQAs_question {
    private String Id;
    private String QuestionTxt;
    private String Additional;
    private String NikeName;
    private String CreateTime;

    public String getId() {
        return Id;
    }

    public String getQuestionTxt() {
        return QuestionTxt;
    }

    public String getAdditional() {
        return Additional;
    }

    public String getNikeName() {
        return NikeName;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
