/*
 * Holds one photo's id and address, read through getters only.
 */
package com.quarelix.hzt.wyn.param;

/**
 * 案例相册中的一张照片（Res.Photos 元素，Gson 填充）
 */
public class hz_GridView_Case_DetailParam {
    private String Id;
    private String Url;

    public String getId() {
        return Id;
    }

    public String getUrl() {
        return Url;
    }
}
