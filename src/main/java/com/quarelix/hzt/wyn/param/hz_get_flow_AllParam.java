/*
 * Holds six String values for one flow step: the SysFlowId and SysFlowName pair, a State, a
 * ProjectId, a TargetDate and a Percentage, each behind a plain getter and setter.
 */
package com.quarelix.hzt.wyn.param;

public class hz_get_flow_AllParam {

    private String SysFlowId;
    private String SysFlowName;
    private String State;
    private String ProjectId;
    private String TargetDate;
    /**
     * Percentage is text, so "50" and "50%" are both kept exactly as given, and any number check
     * or conversion falls to the caller.
     */
    private String Percentage;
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

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getTargetDate() {
        return TargetDate;
    }

    public void setTargetDate(String targetDate) {
        TargetDate = targetDate;
    }

    public String getPercentage() {
        return Percentage;
    }

    public void setPercentage(String percentage) {
        Percentage = percentage;
    }

}
