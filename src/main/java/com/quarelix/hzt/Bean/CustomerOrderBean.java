/*
 * One read-only order-log entry; CreateTime stays a raw string that the list adapter formats for
 * display.
 */
package com.quarelix.hzt.Bean;

/**
 * 订单日志的一条（CustomerOrderLogList 的 Res 元素，Gson 填充）
 */
public class CustomerOrderBean {
    private String Des;
    private String CreateTime;

    public String getDes() {
        return Des;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
