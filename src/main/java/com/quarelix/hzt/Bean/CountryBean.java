/*
 * Read-only district entry holding just its name, set by Gson.
 */
package com.quarelix.hzt.Bean;

/**
 * 区县（Gson 填充）
 */
public class CountryBean {
    private String County_name;

    public String getCounty_name() {
        return County_name;
    }
}
