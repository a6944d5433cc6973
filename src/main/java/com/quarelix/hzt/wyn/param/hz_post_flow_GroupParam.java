/*
 * Groups the chosen child steps under their parent's id and name for sending. The field name
 * childrens is sent as the key exactly as spelled, so it must stay that way.
 */
package com.quarelix.hzt.wyn.param;

import java.util.List;

/**
 * 提交工序时的一个父节点及其选中的子节点
 */
public class hz_post_flow_GroupParam {
    private String father;
    private String fatherName;
    private List<hz_post_flow_ChildParam> childrens;

    public void setFather(String father) {
        this.father = father;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public void setChildrens(List<hz_post_flow_ChildParam> childrens) {
        this.childrens = childrens;
    }
}
