/*
 * Clock display choice; WatchSettings sends its ordinal, so constant order matters.
 */
package com.quavonex.weather;

public enum HoursFormat {TWENTYFOR, TWELVE}
