/*
 * Read-only follow-up record; all three values stay as the server's strings, and Gson sets them by
 * field name.
 */
package com.quarelix.hzt.Bean;

/**
 * 意向客户的回访记录：时间、计划、汇报（Gson 填充）
 */
public class RecordBean {
    private String CreateTime;
    private String Plan;
    private String Report;

    public String getCreateTime() {
        return CreateTime;
    }

    public String getPlan() {
        return Plan;
    }

    public String getReport() {
        return Report;
    }
}
