package com.quarelix.hzt.Bean;

/**
 * 工地详情 Res.Style 的装修风格（Gson 填充）
 */
public class StyleBean {
    /**
     * Gson fills these two fields by name; the class has no accessors.
     */
    private String Id;
    private String Name;
}
