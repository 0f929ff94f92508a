/*
 * Weather source choice, stored by ordinal, so OPENWEATHER is 0 and also the default.
 */
package com.quavonex.microwearapps;

public enum WeatherProvider {

    OPENWEATHER, YAHOO

}
