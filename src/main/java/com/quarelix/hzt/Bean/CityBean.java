/*
 * Read-only city entry; the id and name are set only by Gson through the field names.
 */
package com.quarelix.hzt.Bean;

/**
 * 市（Gson 填充）
 */
public class CityBean {
    private String City_id;
    private String City_name;

    public String getCity_id() {
        return City_id;
    }

    public String getCity_name() {
        return City_name;
    }
}
