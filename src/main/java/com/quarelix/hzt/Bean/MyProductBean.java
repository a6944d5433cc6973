/*
 * Carries a flat record of 17 String fields, each behind a getter and setter that store and return
 * the reference unchanged, plus a toString that prints them all. Nothing is computed, compared or
 * validated, so price, date and flag fields hold whatever text was set. Every field starts as null
 * because no constructor assigns it.
 */
package com.quarelix.hzt.Bean;

public class MyProductBean {

    private String Id   ;
    private String CatId ;
    private String BrandId  ;
    private String Name    ;
    private String UnitId    ;
    private String Cover  ;
    private String Des  ;
    /**
     * SoftDel is held as plain text and not interpreted here; any filtering of records by this
     * value has to happen in the code that reads it.
     */
    private String SoftDel  ;
    /**
     * Brand and BrandId are stored independently, and no code here keeps them consistent; setting
     * one leaves the other unchanged.
     */
    private String Brand  ;
    /**
     * YuanJia, ShouJia and YouHuiJia are three separate Strings. The class neither compares them
     * nor picks one, so any choice between them is made by callers.
     */
    private String YuanJia   ;
    private String ShouJia  ;
    private String YouHuiJia ;
    /**
     * YouHuiBeginDate and YouHuiEndDate are not checked against each other, so a begin value later
     * than the end value is stored as given.
     */
    private String YouHuiBeginDate  ;
    private String YouHuiEndDate  ;
    private String CompanyId  ;
    private String UserId  ;
    private String CreateTime  ;

    /**
     * Getters and setters pair one-to-one with the 17 fields and add no defaults, so reading a
     * field before it is set yields null.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCatId() {
        return CatId;
    }

    public void setCatId(String catId) {
        CatId = catId;
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUnitId() {
        return UnitId;
    }

    public void setUnitId(String unitId) {
        UnitId = unitId;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    public String getSoftDel() {
        return SoftDel;
    }

    public void setSoftDel(String softDel) {
        SoftDel = softDel;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getYuanJia() {
        return YuanJia;
    }

    public void setYuanJia(String yuanJia) {
        YuanJia = yuanJia;
    }

    public String getShouJia() {
        return ShouJia;
    }

    public void setShouJia(String shouJia) {
        ShouJia = shouJia;
    }

    public String getYouHuiJia() {
        return YouHuiJia;
    }

    public void setYouHuiJia(String youHuiJia) {
        YouHuiJia = youHuiJia;
    }

    public String getYouHuiBeginDate() {
        return YouHuiBeginDate;
    }

    public void setYouHuiBeginDate(String youHuiBeginDate) {
        YouHuiBeginDate = youHuiBeginDate;
    }

    public String getYouHuiEndDate() {
        return YouHuiEndDate;
    }

    public void setYouHuiEndDate(String youHuiEndDate) {
        YouHuiEndDate = youHuiEndDate;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Concatenates all 17 fields in declaration order; a missing Cover, for example, appears as
     * Cover='null'.
     */
    @Override
    public String toString() {
        return "MyProductBean{" +
                "Id='" + Id + '\'' +
                ", CatId='" + CatId + '\'' +
                ", BrandId='" + BrandId + '\'' +
                ", Name='" + Name + '\'' +
                ", UnitId='" + UnitId + '\'' +
                ", Cover='" + Cover + '\'' +
                ", Des='" + Des + '\'' +
                ", SoftDel='" + SoftDel + '\'' +
                ", Brand='" + Brand + '\'' +
                ", YuanJia='" + YuanJia + '\'' +
                ", ShouJia='" + ShouJia + '\'' +
                ", YouHuiJia='" + YouHuiJia + '\'' +
                ", YouHuiBeginDate='" + YouHuiBeginDate + '\'' +
                ", YouHuiEndDate='" + YouHuiEndDate + '\'' +
                ", CompanyId='" + CompanyId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                '}';
    }
}
