/*
 * Read-only brand record filled from JSON; there are no setters, so values come only from
 * deserialization.
 */
package com.quarelix.hzt.Bean;

/**
 * 工地上推广的品牌（Gson 按字段名填充）
 */
public class BannerListBean {
    /**
     * Gson matches these private field names to the response keys, so each name must stay exactly
     * as the server spells it.
     */
    private String CreatorId;
    private String Logo;
    private String BrandName;
    private String Tel;
    private String CompanyName;
    private String CompanyId;

    public String getCreatorId() {
        return CreatorId;
    }

    public String getLogo() {
        return Logo;
    }

    public String getBrandName() {
        return BrandName;
    }

    public String getTel() {
        return Tel;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    @Override
    public String toString() {
        // Lists only CreatorId, Logo, BrandName and CompanyName, so Tel and CompanyId do not
        // appear in log output.
        return "BannerListBean{" +
                "CreatorId='" + CreatorId + '\'' +
                ", Logo='" + Logo + '\'' +
                ", BrandName='" + BrandName + '\'' +
                ", CompanyName='" + CompanyName + '\'' +
                '}';
    }
}
