/*
 * Stand-in for the macrovideo camera SDK's DeviceScanner (no registry serves that SDK). Written from
 * its callers, camera_wificonfig and camera_search_device: one LAN scan blocks for a second, like a
 * scan's listening window, and answers the cameras that the system property hzt.cameras lists, as
 * "devID:ip" pairs joined by commas (e.g. "12345678:192.168.1.20,87654321:192.168.1.21"); none by
 * default. Each answers on port 8800 with user "admin" and an empty password.
 */
package com.macrovideo.sdk.tools;

import com.macrovideo.sdk.custom.DeviceInfo;

import java.util.ArrayList;

public class DeviceScanner {

    public static ArrayList<DeviceInfo> getDeviceListFromLan() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
        for (String s : System.getProperty("hzt.cameras", "").split(",")) {
            String[] p = s.trim().split(":");
            if (p.length == 2) {
                list.add(new DeviceInfo(0, Integer.parseInt(p[0].trim()), p[0].trim(), p[1].trim(), 8800,
                        "admin", "", "", "", 0));
            }
        }
        return list;
    }
}
