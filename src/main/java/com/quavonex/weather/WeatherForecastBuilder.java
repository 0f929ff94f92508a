/*
 * Collects forecast values through chained setters that write straight into the fields of one
 * mutable WeatherForecast. build() returns that instance and swaps in a fresh one, so each build
 * yields its own object and later setter calls never reach a forecast already handed out. Fields
 * no setter touched stay as a new WeatherForecast has them.
 */
package com.quavonex.weather;

import com.quavonex.moonphase.model.MoonPhase;

import java.util.Date;

/**
 * Fills a WeatherForecast field by field; build() hands the forecast over and starts a new one.
 */
public class WeatherForecastBuilder {
    /**
     * The forecast being filled; build() replaces it, so the builder keeps no reference to any
     * forecast it has returned.
     */
    private WeatherForecast forecast = new WeatherForecast();

    public WeatherForecastBuilder sunrise(final Date sunrise) {
        forecast.sunrise = sunrise;
        return this;
    }

    public WeatherForecastBuilder sunset(final Date sunset) {
        forecast.sunset = sunset;
        return this;
    }

    public WeatherForecastBuilder minTemperature(final int minTemp) {
        forecast.minTemp = minTemp;
        return this;
    }

    public WeatherForecastBuilder currentTemperature(final int curTemp) {
        forecast.curTemp = curTemp;
        return this;
    }

    public WeatherForecastBuilder maxTemperature(final int maxTemp) {
        forecast.maxTemp = maxTemp;
        return this;
    }

    public WeatherForecastBuilder pressure(final float pressure) {
        forecast.pressure = pressure;
        return this;
    }

    public WeatherForecastBuilder humidity(final float humidity) {
        forecast.humidity = humidity;
        return this;
    }

    /**
     * The setter names differ from the fields: the current icon fills todayWeather, the first
     * forecast icon tomorrowWeather and the second dayAfterTomorrowWeather.
     */
    public WeatherForecastBuilder currentIcon(final WeatherIcon icon) {
        forecast.todayWeather = icon;
        return this;
    }

    public WeatherForecastBuilder firstForecastIcon(final WeatherIcon icon) {
        forecast.tomorrowWeather = icon;
        return this;
    }

    public WeatherForecastBuilder secondForecastIcon(final WeatherIcon icon) {
        forecast.dayAfterTomorrowWeather = icon;
        return this;
    }

    public WeatherForecastBuilder moonPhase(final MoonPhase moonPhase) {
        forecast.moonPhase = moonPhase;
        return this;
    }

    /**
     * Because the field is reset here, one builder can be reused; two builds with no setters
     * between them give two distinct unfilled forecasts.
     */
    public WeatherForecast build() {
        final WeatherForecast built = forecast;
        forecast = new WeatherForecast();
        return built;
    }
}
