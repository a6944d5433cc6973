/*
 * Holds one report record carrying a ProjectFlowExecId, a project manager and an inspector, a
 * plan, images, a summary, two results and three time stamps. Every field is a String with a plain
 * getter and setter. No field has a default, so any value that was not set reads as null.
 */
package com.quarelix.hzt.wyn.param;

public class hz_get_flow_report_list {
    private String Id;
    private String ProjectFlowExecId;
    private String ProjectManagerId;
    private String Plan;
    /**
     * Images holds a single text value, and any splitting of it into several entries is up to the
     * code that reads it.
     */
    private String Images;
    private String Summarize;
    private String Inspector;
    /**
     * Result1 and Result2 are two separate text results, and no link between them is enforced.
     */
    private String Result1;
    private String Result2;
    private String CreateTime;
    private String ModifyTime;

	/**
	 * ReplyTime sits beside CreateTime and ModifyTime; all three are text with no date format or
	 * order enforced.
	 */
	private String ReplyTime;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProjectFlowExecId() {
        return ProjectFlowExecId;
    }

    public void setProjectFlowExecId(String projectFlowExecId) {
        ProjectFlowExecId = projectFlowExecId;
    }

    public String getProjectManagerId() {
        return ProjectManagerId;
    }

    public void setProjectManagerId(String projectManagerId) {
        ProjectManagerId = projectManagerId;
    }

    public String getPlan() {
        return Plan;
    }

    public void setPlan(String plan) {
        Plan = plan;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public String getSummarize() {
        return Summarize;
    }

    public void setSummarize(String summarize) {
        Summarize = summarize;
    }

    public String getInspector() {
        return Inspector;
    }

    public void setInspector(String inspector) {
        Inspector = inspector;
    }

    public String getResult1() {
        return Result1;
    }

    public void setResult1(String result1) {
        Result1 = result1;
    }

    public String getResult2() {
        return Result2;
    }

    public void setResult2(String result2) {
        Result2 = result2;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

	public String getModifyTime() {
		return ModifyTime;
	}

	public void setModifyTime(String modifyTime) {
		ModifyTime = modifyTime;
	}

	public String getReplyTime() {
		return ReplyTime;
	}

	public void setReplyTime(String replyTime) {
		ReplyTime = replyTime;
	}
}
