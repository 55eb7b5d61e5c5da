/*
 * Stand-in for the Baidu location SDK (a device, not rebuilt): one location fix.
 */
package com.baidu.location;

public class BDLocation {

    private final String mCity;
    private final String mDistrict;

    BDLocation(String city, String district) {
        mCity = city;
        mDistrict = district;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }
}
