// Stand-in for the AMap location SDK (com.amap.api.location, not served by any registry; no satellites here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
