/*
 * Holds a parent step's id and name; the setters let a caller build one from a step row.
 */
package com.quarelix.hzt.wyn.param;

/**
 * 系统工序的父节点（Pid 为 "0" 的那一行）
 */
public class hz_sys_flow_GroupParam {
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
