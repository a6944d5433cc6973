/*
 * Stand-in for the macrovideo camera SDK's SmarkLinkTool (no registry serves that SDK), which sends
 * Wi-Fi credentials to a camera that is waiting for them. Written from its caller, camera_wificonfig:
 * nothing is broadcast here; what was sent last is kept for reading back.
 */
package com.macrovideo.sdk.smartlink;

public class SmarkLinkTool {

    private static int lastConfigId;
    private static String lastSsid, lastPassword;

    public void StartSmartConnection(int configId, String ssid, String password) {
        lastConfigId = configId;
        lastSsid = ssid;
        lastPassword = password;
    }

    public static int getLastConfigId() {
        return lastConfigId;
    }

    public static String getLastSsid() {
        return lastSsid;
    }

    public static String getLastPassword() {
        return lastPassword;
    }
}
