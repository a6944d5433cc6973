/*
 * Mutable holder for one payment-method row; the screen sets icon, name and status by hand and can
 * change the status later to move the selection.
 */
package com.quarelix.hzt.Bean;

import android.graphics.drawable.Drawable;

/**
 * 支付方式一行：图标、名称、状态（"1" 选中，"2" 未选）。由钱包/支付页面手工填充，不经 Gson。
 */
public class PayWayBean {
    private Drawable icon;
    private String name;
    /**
     * Stored as a string, not a boolean; any value other than "1" or "2" matches neither state in
     * the class comment.
     */
    private String status;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
