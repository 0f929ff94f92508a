package com.quavonex.microwearapps.weather.openweather;

import java.util.List;

/**
 * Holds the parsed current-weather response; fields stay null when the matching JSON keys are
 * absent.
 */
public class ForecastResponse {

    private List weathers;
    private Main main;
    private SunTimes sun;

    public List getWeathers() {
        return weathers;
    }

    public Main getMain() {
        return main;
    }

    public SunTimes getSun() {
        return sun;
    }

}
