// Stand-in for the Baidu location SDK (not served), written from its callers: a plain holder of
// one location result.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    /**
     * These codes differ from Baidu's, which uses 61 for a GPS fix and 161 for a network fix;
     * compare with the constants, never with numbers.
     */
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;
    public static final int TypeServerError = 4;
    public static final int TypeNetWorkException = 5;
    public static final int TypeCriteriaException = 6;

    private String time;
    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private float radius;
    private float speed;
    private int satelliteNumber;
    private double altitude;
    private float direction;
    private String province;
    private String city;
    private String district;
    private String street;
    private int operators;
    private String locationDescribe;
    private List<Poi> poiList;

    public String getTime() { return time; }
    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public float getSpeed() { return speed; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public double getAltitude() { return altitude; }
    public float getDirection() { return direction; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public int getOperators() { return operators; }
    public String getLocationDescribe() { return locationDescribe; }
    public List<Poi> getPoiList() { return poiList; }

    public String getAddrStr() {
        return (province == null ? "" : province) + (city == null ? "" : city)
                + (district == null ? "" : district) + (street == null ? "" : street);
    }
}
