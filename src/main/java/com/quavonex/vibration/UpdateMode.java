/*
 * Three vibration update modes. MainActivity hides EVERY_WEATHER_UPDATE by its ordinal.
 */
package com.quavonex.vibration;

public enum UpdateMode {
	OFF, EVERY_HOUR, EVERY_WEATHER_UPDATE;
}
