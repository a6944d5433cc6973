/*
 * Stand-in for the Baidu location SDK's BDLocation (no registry serves the Baidu SDKs): one fix, as
 * hz_LoginingAct reads it (type, province, city, district).
 */
package com.baidu.location;

public class BDLocation {

    /** The location server failed: the fix holds no place. */
    public static final int TypeServerError = 167;
    /** A fix found through the network (the stand-in's fixes). */
    static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final String province, city, district;

    BDLocation(int locType, String province, String city, String district) {
        this.locType = locType;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
