package com.quavonex.microwearapps.weather.openweather;

/**
 * The "main" object of the current-weather response: temperature, humidity in percent and
 * pressure in hPa.
 */
public class Main {

    /**
     * Nothing in this class assigns these, so each reads 0.0 until it is filled from outside.
     */
    private double temp;
    private double humidity;
    private double pressure;

    public double getTemp() {
        return temp;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getPressure() {
        return pressure;
    }

}
