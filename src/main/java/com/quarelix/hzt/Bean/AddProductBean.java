/*
 * Carries the fields for a new product as plain strings, including the price values and the begin
 * and end dates of an offer, with no parsing or checks.
 */
package com.quarelix.hzt.Bean;

public class AddProductBean {
    private String BrandId;
    private String Name;
    private String UnitId;

    /**
     * The constructor is the only place these fields are assigned; each argument is stored as
     * given, so null or empty values are kept as they are.
     */
    public AddProductBean(String brandId, String name, String unitId, String cover, String des, String yuanJia, String shouJia, String youHuiJia, String youHuiBeginDate, String youHuiEndDate, String xingHao, String specification) {
        BrandId = brandId;
        Name = name;
        UnitId = unitId;
        Cover = cover;
        Des = des;
        YuanJia = yuanJia;
        ShouJia = shouJia;
        YouHuiJia = youHuiJia;
        YouHuiBeginDate = youHuiBeginDate;
        YouHuiEndDate = youHuiEndDate;
        XingHao = xingHao;
        Specification = specification;
    }

    private String Cover;
    private String Des;
    private String YuanJia;
    private String ShouJia;
    private String YouHuiJia;
    private String YouHuiBeginDate;
    private String YouHuiEndDate;
    private String XingHao;
    private String Specification;

}
