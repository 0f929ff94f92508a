package com.quavonex.microwearapps.weather.openweather;

/**
 * Field names are reused for the day 0 min and max temperatures when parsed from the "temp"
 * object.
 */
public class Coord {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

}
