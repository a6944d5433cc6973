/*
 * Holds the child level of a nested flow list: an Id, the SysFlowId and SysFlowName pair and an
 * AddFlag, each a String with a plain getter and setter. Instances of it fill the childrens list
 * of hz_get_flow_NoGoOk_GroupParam.
 */
package com.quarelix.hzt.wyn.param;

public class hz_get_flow_NoGoOk_ChildParam {

    private String Id;
    private String SysFlowId;
    private String SysFlowName;
    private String AddFlag;//参数作用区分Group/Child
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
}
