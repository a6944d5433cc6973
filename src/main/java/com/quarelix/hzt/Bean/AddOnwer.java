/*
 * Carries one customer's details as a plain holder for a create or update request; the constructor
 * is the only way to fill it, and Gson turns the capitalized field names into the JSON keys.
 */
package com.quarelix.hzt.Bean;

/**
 * 新建/修改客户时作为 call 提交的 JSON（Gson 序列化），字段名与 MyOnwerBean 一致
 */
public class AddOnwer {
    /**
     * Field names are the JSON keys as written, so renaming a field, even its letter case, changes
     * the submitted key.
     */
    private String Id;
    private String HztNo;
    private String NikeName;
    private String TrueName;
    private String Gender;
    private String Tel;
    private String Provice;
    private String City;
    private String County;
    private String Position;
    private String Community;
    private String Area;
    private String HouseType;
    private String Style;
    private String Address;
    private String Remark;
    private String YanWuYuanId;

    /**
     * Takes all seventeen values by position in the same order as the fields; because every
     * parameter is a String, two swapped arguments still compile and send the wrong value under
     * the wrong key.
     */
    public AddOnwer(String id, String hztNo, String nikeName, String trueName, String gender, String tel,
                    String provice, String city, String county, String position, String community, String area,
                    String houseType, String style, String address, String remark, String yanWuYuanId) {
        Id = id;
        HztNo = hztNo;
        NikeName = nikeName;
        TrueName = trueName;
        Gender = gender;
        Tel = tel;
        Provice = provice;
        City = city;
        County = county;
        Position = position;
        Community = community;
        Area = area;
        HouseType = houseType;
        Style = style;
        Address = address;
        Remark = remark;
        YanWuYuanId = yanWuYuanId;
    }
}
