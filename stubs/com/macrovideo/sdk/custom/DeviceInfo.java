/*
 * Stand-in for the macrovideo camera SDK's DeviceInfo (no registry serves that SDK): one camera as
 * camera_wificonfig and camera_search_device read it, and as the stand-in scanner and player use it.
 */
package com.macrovideo.sdk.custom;

public class DeviceInfo {

    private final int nID, nDevID, nPort, nSaveType;
    private final String strName, strIP, strUsername, strPassword, strMac, strDomain;

    public DeviceInfo(int nID, int nDevID, String strName, String strIP, int nPort, String strUsername,
                      String strPassword, String strMac, String strDomain, int nSaveType) {
        this.nID = nID;
        this.nDevID = nDevID;
        this.strName = strName;
        this.strIP = strIP;
        this.nPort = nPort;
        this.strUsername = strUsername;
        this.strPassword = strPassword;
        this.strMac = strMac;
        this.strDomain = strDomain;
        this.nSaveType = nSaveType;
    }

    public int getnID() {
        return nID;
    }

    public int getnDevID() {
        return nDevID;
    }

    public String getStrName() {
        return strName;
    }

    public String getStrIP() {
        return strIP;
    }

    public int getnPort() {
        return nPort;
    }

    public String getStrUsername() {
        return strUsername;
    }

    public String getStrPassword() {
        return strPassword;
    }

    public String getStrMac() {
        return strMac;
    }

    public String getStrDomain() {
        return strDomain;
    }

    public int getnSaveType() {
        return nSaveType;
    }
}
