/*
 * Holds one forecast snapshot: sunrise and sunset times, temperatures, pressure, humidity, icons
 * for today and the next two days, and the moon phase. It moves this snapshot across a Wearable
 * DataMap. The fields are package-private, so code in the same package fills them directly after
 * the no-arg constructor. toDataMap writes dates as epoch milliseconds and enums as ordinals, and
 * fromDataMap rebuilds an object from those same keys.
 */
package com.quavonex.weather;

import com.google.android.gms.wearable.DataMap;

import java.util.Date;

public class WeatherForecast {
    Date sunrise;
    Date sunset;
    float minTemp;
    float curTemp;
    float maxTemp;
    float pressure;
    float humidity;
    WeatherIcon todayWeather;
    WeatherIcon tomorrowWeather;
    WeatherIcon dayAfterTomorrowWeather;
    com.quavonex.moonphase.model.MoonPhase moonPhase;

    WeatherForecast(){}

    private WeatherForecast(final WeatherForecast f) {
        // Dates are copied by reference, so the copy and f share the same mutable Date objects.
        this.sunrise = f.sunrise;
        this.sunset = f.sunset;
        this.minTemp = f.minTemp;
        this.curTemp = f.curTemp;
        this.maxTemp = f.maxTemp;
        this.todayWeather = f.todayWeather;
        this.tomorrowWeather = f.tomorrowWeather;
        this.dayAfterTomorrowWeather = f.dayAfterTomorrowWeather;
        this.moonPhase = f.moonPhase;
        this.pressure = f.pressure;
        this.humidity = f.humidity;
    }

    public DataMap toDataMap() {
        final DataMap dataMap = new DataMap();
        // Needs sunrise, sunset, all three icons and moonPhase set; any of them null throws
        // NullPointerException instead of writing a partial map.
        dataMap.putLong("SUNRISE", sunrise.getTime());
        dataMap.putLong("SUNSET", sunset.getTime());
        dataMap.putFloat("MINTEMPC", minTemp);
        dataMap.putFloat("CURTEMPC", curTemp);
        dataMap.putFloat("MAXTEMPC", maxTemp);
        dataMap.putFloat("PRESSURE", pressure);
        dataMap.putFloat("HUMIDITY", humidity);
        // Ordinals tie the stored data to WeatherIcon's constant order; reordering or inserting
        // constants changes what fromDataMap decodes.
        dataMap.putInt("TODAYWEATHER", todayWeather.ordinal());
        dataMap.putInt("TOMORROWWEATHER", tomorrowWeather.ordinal());
        dataMap.putInt("DAYAFTERTOMORROWWEATHER", dayAfterTomorrowWeather.ordinal());
        dataMap.putInt("MOONPHASE", moonPhase.ordinal());
        return dataMap;
    }

    /**
     * Reads back what toDataMap writes; an enum ordinal out of range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static WeatherForecast fromDataMap(final DataMap dataMap) {
        final WeatherForecast f = new WeatherForecast();
        // Dates come back as new objects holding the written millisecond values.
        f.sunrise = new Date(dataMap.getLong("SUNRISE"));
        f.sunset = new Date(dataMap.getLong("SUNSET"));
        f.minTemp = dataMap.getFloat("MINTEMPC");
        f.curTemp = dataMap.getFloat("CURTEMPC");
        f.maxTemp = dataMap.getFloat("MAXTEMPC");
        f.pressure = dataMap.getFloat("PRESSURE");
        f.humidity = dataMap.getFloat("HUMIDITY");
        f.todayWeather = WeatherIcon.values()[dataMap.getInt("TODAYWEATHER")];
        f.tomorrowWeather = WeatherIcon.values()[dataMap.getInt("TOMORROWWEATHER")];
        f.dayAfterTomorrowWeather = WeatherIcon.values()[dataMap.getInt("DAYAFTERTOMORROWWEATHER")];
        f.moonPhase = com.quavonex.moonphase.model.MoonPhase.values()[dataMap.getInt("MOONPHASE")];
        return f;
    }

}
