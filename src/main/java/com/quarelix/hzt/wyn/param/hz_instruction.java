/*
 * Holds the id and display name of one instruction category or entry.
 */
package com.quarelix.hzt.wyn.param;

/**
 * 使用说明的类别或条目（Gson 填充）
 */
public class hz_instruction {
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
