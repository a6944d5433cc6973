/*
 * Stand-in for the Baidu location SDK's LocationClientOption (no registry serves the Baidu SDKs).
 * Written from its caller, hz_LoginingAct: it keeps the options; the stand-in's fix does not depend
 * on them.
 */
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    String coorType;
    String addrType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
