/*
 * Holds one answer's text, author nickname and raw creation time string, read through getters
 * only.
 */
package com.quarelix.hzt.wyn.param;

/**
 * 问题详情中的一条回答（Gson 填充）
 */
public class hz_FQAs_answer {
    private String AnswerTxt;
    private String NikeName;
    private String CreateTime;

    public String getAnswerTxt() {
        return AnswerTxt;
    }

    public String getNikeName() {
        return NikeName;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
