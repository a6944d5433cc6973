/*
 * Read-only staff member set by Gson; Id and UserId are separate fields, and callers pick
 * whichever identifier they need.
 */
package com.quarelix.hzt.Bean;

/**
 * 订单的一位服务人员（ServicePersonal 下的 boss、genDanYuan 等，Gson 填充）。
 * 未返回的角色保持空对象，getId() 为 null。
 */
public class ServicePersonalBean {
    /**
     * Field names match the response keys, so Gson leaves any field that the response lacks as
     * null.
     */
    private String Id;
    private String UserId;
    private String NikeName;
    private String Portrait;

    public String getId() {
        return Id;
    }

    public String getUserId() {
        return UserId;
    }

    public String getNikeName() {
        return NikeName;
    }

    public String getPortrait() {
        return Portrait;
    }
}
