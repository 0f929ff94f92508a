/*
 * Gson target for the "sys" object: sunrise and sunset times in epoch seconds.
 */
package com.quavonex.microwearapps.weather.openweather;

public class SunTimes {

    private long sunrise;
    private long sunset;

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }
}
