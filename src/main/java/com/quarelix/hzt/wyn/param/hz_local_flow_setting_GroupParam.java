/*
 * Holds one group row of a flow setting with the same fourteen String fields as
 * hz_local_flow_setting_ChildParam, less Flag, plus a single nested ChildParam object. Each field
 * has a plain getter and setter. The nested child is stored and returned by reference, so edits
 * made to it through the getter show up in this group.
 */
package com.quarelix.hzt.wyn.param;

public class hz_local_flow_setting_GroupParam {
    private String Id;
    private String ProjectId;
    /**
     * The group keeps its own Pid and FatherName, separate from those of its child, and nothing
     * keeps the two in step.
     */
    private String Pid;
    private String FatherName;
    private String SysFlowId;
    private String SysFlowName;
    private String State;

    private String Explanation;
    /**
     * The date fields are text with no format or order check, the same as in the child class.
     */
    private String BeginDate;
    private String EndDate;
    private String TargetDate;
    /**
     * TargetFee is text; the group value and the child's value are independent fields, and nothing
     * here totals or compares them.
     */
    private String TargetFee;
    private String Mark;
    private String CreateTime;
    /**
     * ChildParam holds at most one child, not a list. It is null until setChildParam is called,
     * and each later call replaces the previous child.
     */
    private hz_local_flow_setting_ChildParam ChildParam;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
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

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getExplanation() {
        return Explanation;
    }

    public void setExplanation(String explanation) {
        Explanation = explanation;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getTargetDate() {
        return TargetDate;
    }

    public void setTargetDate(String targetDate) {
        TargetDate = targetDate;
    }

    public String getTargetFee() {
        return TargetFee;
    }

    public void setTargetFee(String targetFee) {
        TargetFee = targetFee;
    }

    public String getMark() {
        return Mark;
    }

    public void setMark(String mark) {
        Mark = mark;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

	/**
	 * Returns the stored child object itself, so callers must check for null before reading its
	 * fields.
	 */
	public hz_local_flow_setting_ChildParam getChildParam() {
		return ChildParam;
	}

	public void setChildParam(hz_local_flow_setting_ChildParam childParam) {
		ChildParam = childParam;
	}
}
