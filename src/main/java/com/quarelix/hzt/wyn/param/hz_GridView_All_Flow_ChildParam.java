/*
 * Holds five text values for one flow entry: its own Id, a SysFlowId and SysFlowName pair, a
 * TargetDate and a FlowState, each read and written through a plain getter and setter.
 */
package com.quarelix.hzt.wyn.param;

public class hz_GridView_All_Flow_ChildParam {
    private String Id;
    private String SysFlowId;
    private String SysFlowName;
    /**
     * TargetDate is a String, so no date parsing or format check happens here, and any text given
     * to the setter comes back unchanged.
     */
    private String TargetDate;
    private String FlowState;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSysFlowId() {
        return SysFlowId;
    }

    public void setSysFlowId(String sysFlowId) {
        SysFlowId = sysFlowId;
    }

    public String getSysFlowName() {
        return SysFlowName;
    }

    public void setSysFlowName(String sysFlowName) {
        SysFlowName = sysFlowName;
    }

    public String getTargetDate() {
        return TargetDate;
    }

    public void setTargetDate(String targetDate) {
        TargetDate = targetDate;
    }

    public String getFlowState() {
        return FlowState;
    }

    public void setFlowState(String flowState) {
        FlowState = flowState;
    }
}
