/*
 * Read-only province entry set by Gson; the misspelled Provice in the field names must stay,
 * because it matches the response keys.
 */
package com.quarelix.hzt.Bean;

/**
 * 省（Gson 填充，字段名即接口返回的 Provice_id / Provice_name）
 */
public class ProvinceBean {
    private String Provice_id;
    private String Provice_name;

    public String getProvice_id() {
        return Provice_id;
    }

    public String getProvice_name() {
        return Provice_name;
    }
}
