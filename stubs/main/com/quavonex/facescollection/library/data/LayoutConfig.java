// Plain stand-in for the watch face library's renderer engine (not the real library).
package com.quavonex.facescollection.library.data;

import com.quavonex.weather.WeatherForecast;
import com.quavonex.weather.WeatherIcon;

/**
 * The live data a face is drawn from; the watch face updates it in place.
 */
public class LayoutConfig {

	private long time;
	private float batteryLevel;
	private WeatherIcon condition;
	private WeatherForecast forecast;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public float getBatteryLevel() {
		return batteryLevel;
	}

	public void setBatteryLevel(float batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public WeatherIcon getCondition() {
		return condition;
	}

	public void setCondition(WeatherIcon condition) {
		this.condition = condition;
	}

	public WeatherForecast getForecast() {
		return forecast;
	}

	public void setForecast(WeatherForecast forecast) {
		this.forecast = forecast;
	}
}
