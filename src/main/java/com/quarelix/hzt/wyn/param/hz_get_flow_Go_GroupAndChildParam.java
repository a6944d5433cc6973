/*
 * Holds a flow item's Id, SysChildId, SysFatherName and SysChildName plus an AddFlag, all Strings
 * with plain getters and setters.
 */
package com.quarelix.hzt.wyn.param;

public class hz_get_flow_Go_GroupAndChildParam {

    private String Id;
    private String SysChildId;
    private String SysFatherName;
    private String SysChildName;

    /**
     * No set of allowed values is enforced for AddFlag; any text, null included, is stored, so the
     * code that reads it must handle values it does not expect.
     */
    private String AddFlag;//参数区分group和Child

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSysChildId() {
        return SysChildId;
    }

    public void setSysChildId(String sysChildId) {
        SysChildId = sysChildId;
    }

    public String getSysFatherName() {
        return SysFatherName;
    }

    public void setSysFatherName(String sysFatherName) {
        SysFatherName = sysFatherName;
    }

    public String getSysChildName() {
        return SysChildName;
    }

    public void setSysChildName(String sysChildName) {
        SysChildName = sysChildName;
    }

    public String getAddFlag() {
        return AddFlag;
    }

    public void setAddFlag(String addFlag) {
        AddFlag = addFlag;
    }
}
