package com.quarelix.hzt.Bean;

/**
 * 工地详情 Res.Images 的一张图片（Gson 填充）
 */
public class ImageBean {
    /**
     * Url goes unchanged to ImageLoader and to ImagePagerActivity.
     */
    private String Url;

    public String getUrl() {
        return Url;
    }
}
