/*
 * Stand-in for the Baidu location SDK's LocationClient (no registry serves the Baidu SDKs), the
 * device's location service. Written from its caller, hz_LoginingAct: start() delivers one fix to the
 * registered listeners on the main thread. The place comes from the system properties
 * hzt.location.province / hzt.location.city / hzt.location.district (default 浙江省 / 金华市 / 婺城区).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {

    private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                // One fix from system properties, whatever the option asks; the real client
                // locates the device.
                BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation,
                        System.getProperty("hzt.location.province", "浙江省"),
                        System.getProperty("hzt.location.city", "金华市"),
                        System.getProperty("hzt.location.district", "婺城区"));
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
