/*
 * Holds one row of a province, city and county pick list, read through getters only, with no
 * setters, so values stay as the response gave them.
 */
package com.quarelix.hzt.wyn.param;

/**
 * 省/市/区选择列表的一行（Gson 填充，字段名即接口返回的键）
 */
public class hz_AreaSelect {
    /**
     * Renaming any field, even changing its case, stops it from being filled from the response.
     */
    private String Provice_id;
    private String Provice_name;
    private String City_id;
    private String City_name;
    private String County_id;
    private String County_name;

    public String getProvice_id() {
        return Provice_id;
    }

    public String getProvice_name() {
        return Provice_name;
    }

    public String getCity_id() {
        return City_id;
    }

    public String getCity_name() {
        return City_name;
    }

    public String getCounty_id() {
        return County_id;
    }

    public String getCounty_name() {
        return County_name;
    }
}
