package com.quavonex.microwearapps.weather.openweather;

/**
 * The day 0 min and max temperatures, parsed from the "temp" object of the daily forecast.
 */
public class Coord {

    private double min;
    private double max;

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

}
