/*
 * Gson target for the current-weather JSON: the "weather" array becomes WeatherEntry objects,
 * "main" becomes Main, and "sys" becomes SunTimes for sunrise and sunset.
 */
package com.quavonex.microwearapps.weather.openweather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForecastResponse {

    @SerializedName("weather") private List<WeatherEntry> weathers;
    private Main main;
    @SerializedName("sys") private SunTimes sun;

    public List<WeatherEntry> getWeathers() {
        return weathers;
    }

    public Main getMain() {
        return main;
    }

    public SunTimes getSun() {
        return sun;
    }

}
