/*
 * Read-only coupon whose amount and end date both stay as strings, exactly as received.
 */
package com.quarelix.hzt.Bean;

/**
 * 优惠券：金额与截止日期（Gson 填充）
 */
public class CouponBean {
    private String Money;
    private String EndDate;

    public String getMoney() {
        return Money;
    }

    public String getEndDate() {
        return EndDate;
    }
}
