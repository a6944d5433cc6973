package com.quarelix.hzt.Bean;

/**
 * 订单进度中的一步（订单详情 Res.Flows，Gson 填充）。Id 与订单的 OrderFlowId 比较。
 */
public class FlowsBean {
    /**
     * Id is a string here, but ScheduleAdapter parses it as a decimal integer.
     */
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
