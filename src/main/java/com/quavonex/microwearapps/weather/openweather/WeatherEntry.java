/*
 * Holds the "icon" string that Gson reads from an element of a "weather" array and turns it into
 * the app's WeatherIcon. Codes come in pairs: the same digits ending in "d" give the day variant
 * of a condition and ending in "n" give the night variant.
 */
package com.quavonex.microwearapps.weather.openweather;

import com.quavonex.weather.WeatherIcon;

public class WeatherEntry {

    private String icon;

    /**
     * Matching ignores case, so "10N" gives RAIN_NIGHT just as "10n" does. Each literal is the
     * receiver of equalsIgnoreCase, so a null icon fails every test and reaches the fallback
     * instead of throwing.
     */
    public WeatherIcon getCondition() {
        if ("01d".equalsIgnoreCase(icon)) {
            return WeatherIcon.CLEAR_SKY_DAY;
        }
        if ("01n".equalsIgnoreCase(icon)) {
            return WeatherIcon.CLEAR_SKY_NIGHT;
        }
        if ("02d".equalsIgnoreCase(icon)) {
            return WeatherIcon.FEW_CLOUDS_DAY;
        }
        if ("02n".equalsIgnoreCase(icon)) {
            return WeatherIcon.FEW_CLOUDS_NIGHT;
        }
        if ("03d".equalsIgnoreCase(icon)) {
            return WeatherIcon.SCATTERED_CLOUDS_DAY;
        }
        if ("03n".equalsIgnoreCase(icon)) {
            return WeatherIcon.SCATTERED_CLOUDS_NIGHT;
        }
        if ("04d".equalsIgnoreCase(icon)) {
            return WeatherIcon.BROKEN_CLOUDS_DAY;
        }
        if ("04n".equalsIgnoreCase(icon)) {
            return WeatherIcon.BROKEN_CLOUDS_NIGHT;
        }
        if ("09d".equalsIgnoreCase(icon)) {
            return WeatherIcon.SHOWER_RAIN_DAY;
        }
        if ("09n".equalsIgnoreCase(icon)) {
            return WeatherIcon.SHOWER_RAIN_NIGHT;
        }
        if ("10d".equalsIgnoreCase(icon)) {
            return WeatherIcon.RAIN_DAY;
        }
        if ("10n".equalsIgnoreCase(icon)) {
            return WeatherIcon.RAIN_NIGHT;
        }
        if ("11d".equalsIgnoreCase(icon)) {
            return WeatherIcon.THUNDERSTORM_DAY;
        }
        if ("11n".equalsIgnoreCase(icon)) {
            return WeatherIcon.THUNDERSTORM_NIGHT;
        }
        if ("13d".equalsIgnoreCase(icon)) {
            return WeatherIcon.SNOW_DAY;
        }
        if ("13n".equalsIgnoreCase(icon)) {
            return WeatherIcon.SNOW_NIGHT;
        }
        if ("50d".equalsIgnoreCase(icon)) {
            return WeatherIcon.MIST_DAY;
        }
        if ("50n".equalsIgnoreCase(icon)) {
            return WeatherIcon.MIST_NIGHT;
        }
        // Any code not listed above, null included, gets the clear-sky day icon.
        return WeatherIcon.CLEAR_SKY_DAY;
    }

}
