package com.quavonex.microwearapps.weather.openweather;

import com.google.gson.annotations.SerializedName;

/**
 * Field names are reused for the day 0 min and max temperatures when parsed from the "temp"
 * object.
 */
public class Coord {

    @SerializedName("min") private double latitude;
    @SerializedName("max") private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

}
