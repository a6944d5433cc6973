/*
 * Holds one group level of a two-level flow list: the group's own String fields, including an
 * EvaluationState, plus a childrens list of hz_get_flow_NoGoOk_ChildParam entries. The list is
 * stored and returned by reference, so changes made through the getter's result change this
 * object's children.
 */
package com.quarelix.hzt.wyn.param;

import java.util.List;

public class hz_get_flow_NoGoOk_GroupParam {

    private String Id;
    private String SysFlowId;
    private String SysFlowName;
    private String EvaluationState;

    private String AddFlag;//参数作用区分Group/Child
    /**
     * childrens stays null until setChildrens is called, so callers must check for null before
     * iterating; an empty list is stored just as given.
     */
    private List<hz_get_flow_NoGoOk_ChildParam> childrens;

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

    public String getAddFlag() {
        return AddFlag;
    }

    public void setAddFlag(String addFlag) {
        AddFlag = addFlag;
    }

    public List<hz_get_flow_NoGoOk_ChildParam> getChildrens() {
        return childrens;
    }

    public void setChildrens(List<hz_get_flow_NoGoOk_ChildParam> childrens) {
        this.childrens = childrens;
    }

	public String getEvaluationState() {
		return EvaluationState;
	}

	public void setEvaluationState(String evaluationState) {
		EvaluationState = evaluationState;
	}
}
