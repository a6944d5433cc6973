/*
 * Holds one system flow step with its id, parent id, name and check flag.
 */
package com.quarelix.hzt.wyn.param;

/**
 * 系统工序的一行（Gson 填充）。IsCheck "0" 表示选用，"1" 表示不用。
 */
public class hz_sys_flow_ChildParam {
    private String Id;
    private String Pid;
    private String Name;
    private String IsCheck;

    public String getId() {
        return Id;
    }

    public String getPid() {
        return Pid;
    }

    public String getName() {
        return Name;
    }

    public String getIsCheck() {
        return IsCheck;
    }

    /**
     * Exists so a caller can flip the step between "0" and "1" when the user toggles it, before
     * the choice is sent.
     */
    public void setIsCheck(String isCheck) {
        IsCheck = isCheck;
    }
}
