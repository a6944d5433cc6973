/*
 * Read-only salesperson with a nickname and a portrait URL, set by Gson from matching field names.
 */
package com.quarelix.hzt.Bean;

/**
 * 业务员（yanWuYuan / YeWuYuan，Gson 填充）
 */
public class SalesmanBean {
    private String NikeName;
    private String Portrait;

    public String getNikeName() {
        return NikeName;
    }

    public String getPortrait() {
        return Portrait;
    }
}
