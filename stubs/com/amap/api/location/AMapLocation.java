// Stand-in for the AMap location SDK (com.amap.api.location, not served by any registry; no satellites here).
// One location result; error code 0 means a fix.
package com.amap.api.location;

public class AMapLocation {
    int errorCode;
    String errorInfo = "success";
    double latitude;
    double longitude;
    String country = "";
    String province = "";
    String city = "";
    String district = "";
    String address = "";

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getAddress() { return address; }
}
