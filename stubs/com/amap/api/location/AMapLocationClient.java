// Stand-in for the AMap location SDK (com.amap.api.location, not served by any registry; no satellites here).
// The location is fixed by a setting: system property medicine.location =
// "latitude,longitude,country,province,city,district,address" (e.g. "34.2,108.9,中国,陕西省,西安市,雁塔区,xx路1号").
// startLocation delivers it to the listener on the main thread, once; without the setting (or with a malformed
// one) it delivers error code 12 (no fix). Without needAddress the names stay empty. stopLocation drops a
// delivery not yet made; onDestroy also lets go of the listener.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String SETTING = "medicine.location";

    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        final AMapLocation location = read(System.getProperty(SETTING), option.needAddress);
        final AMapLocationListener l = listener;
        if (l == null) {
            return;
        }
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    l.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private static AMapLocation read(String setting, boolean needAddress) {
        AMapLocation loc = new AMapLocation();
        String[] parts = setting == null ? new String[0] : setting.split(",", -1);
        try {
            loc.latitude = Double.parseDouble(parts[0].trim());
            loc.longitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            loc.errorCode = 12;
            loc.errorInfo = "no location: set " + SETTING;
            return loc;
        }
        if (needAddress) {
            loc.country = parts.length > 2 ? parts[2].trim() : "";
            loc.province = parts.length > 3 ? parts[3].trim() : "";
            loc.city = parts.length > 4 ? parts[4].trim() : "";
            loc.district = parts.length > 5 ? parts[5].trim() : "";
            loc.address = parts.length > 6 ? parts[6].trim() : "";
        }
        return loc;
    }
}
