/*
 * Holds one child row of a flow setting: its own Id, a ProjectId, a Pid and a FatherName, the
 * SysFlowId and SysFlowName pair, a State, an Explanation, begin, end and target dates, a
 * TargetFee, a Mark, a CreateTime and a Flag. All fifteen fields are Strings with plain getters
 * and setters. An instance of this class is what hz_local_flow_setting_GroupParam holds in its
 * ChildParam field.
 */
package com.quarelix.hzt.wyn.param;

public class hz_local_flow_setting_ChildParam {
    private String Id;
    private String ProjectId;
    /**
     * Pid and FatherName are both stored as given, and nothing checks that they match the group
     * this child is attached to.
     */
    private String Pid;
    private String FatherName;
    private String SysFlowId;
    private String SysFlowName;
    private String State;

    private String Explanation;
    /**
     * BeginDate, EndDate and TargetDate are text; nothing checks that any of them parses as a date
     * or that BeginDate comes before EndDate.
     */
    private String BeginDate;
    private String EndDate;
    private String TargetDate;
    /**
     * TargetFee is text, so a value such as "1500.00" stays a String and must be parsed before any
     * sum, and a value that is not a number fails only at that point.
     */
    private String TargetFee;
    private String Mark;
    private String CreateTime;
    /**
     * Flag exists only in this child class; the group class has no matching field, so Flag is
     * dropped if a child's values are copied into a group field by field.
     */
    private String Flag;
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

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }
}
