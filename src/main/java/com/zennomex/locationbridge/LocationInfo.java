/*
 * Fields are set only by the constructor, and only latitude and longitude have getters.
 */
package com.zennomex.locationbridge;

/**
 * A position as the page receives it, in the coordinate type it asked for.
 */
public class LocationInfo {
    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private String coorType;
    private long time;

    /**
     * From DeviceLocation, coorType is the lowercased type asked for, or wgs84 when none was
     * given. time is the fix's Location.getTime(), in milliseconds since the epoch.
     */
    public LocationInfo(double latitude, double longitude, double altitude, float accuracy, String coorType, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.coorType = coorType;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
