/*
 * Wraps one image path string, the form in which chosen images are passed between screens through
 * the application object.
 */
package com.quarelix.hzt.wyn.multiphotopicker;

/**
 * 选中的一张图片：本地文件路径（修改订单时也放入已上传图片的网址）
 */
public class ImageItem {
    private String sourcePath;

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }
}
