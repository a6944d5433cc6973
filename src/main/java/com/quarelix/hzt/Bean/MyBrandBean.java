/*
 * Read-only brand row set by Gson; Id is kept for the caller to identify the chosen brand, while
 * the other fields are shown in the list.
 */
package com.quarelix.hzt.Bean;

/**
 * 我的品牌（Gson 按字段名从 Brand 列表的 Res 元素填充）
 */
public class MyBrandBean {
    /**
     * Field names must match the response keys exactly, because Gson fills these private fields by
     * name.
     */
    private String Id;
    private String BrandName;
    private String CategoryName;
    private String Logo;
    private String CreateTime;

    public String getId() {
        return Id;
    }

    public String getBrandName() {
        return BrandName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getLogo() {
        return Logo;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
