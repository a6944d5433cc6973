/*
 * Holds one chosen child step's id and name; its field names become the JSON keys.
 */
package com.quarelix.hzt.wyn.param;

/**
 * 提交工序时的一个子节点
 */
public class hz_post_flow_ChildParam {
    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
