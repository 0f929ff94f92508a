/*
 * Lists weather conditions in day and night variants, each pair sharing one ResourceIds string id.
 * WeatherForecast stores each constant's ordinal, so new constants belong at the end.
 */
package com.quavonex.weather;

import com.quavonex.resources.ResourceIds;

public enum WeatherIcon {
    CLEAR_SKY_DAY(ResourceIds.clear_sky),
    CLEAR_SKY_NIGHT(ResourceIds.clear_sky),
    FEW_CLOUDS_DAY(ResourceIds.few_clouds),
    FEW_CLOUDS_NIGHT(ResourceIds.few_clouds),
    SCATTERED_CLOUDS_DAY(ResourceIds.scattered_clouds),
    SCATTERED_CLOUDS_NIGHT(ResourceIds.scattered_clouds),
    BROKEN_CLOUDS_DAY(ResourceIds.broken_clouds),
    BROKEN_CLOUDS_NIGHT(ResourceIds.broken_clouds),
    SHOWER_RAIN_DAY(ResourceIds.shower_rain),
    SHOWER_RAIN_NIGHT(ResourceIds.shower_rain),
    RAIN_DAY(ResourceIds.rain),
    RAIN_NIGHT(ResourceIds.rain),
    THUNDERSTORM_DAY(ResourceIds.thunderstorm),
    THUNDERSTORM_NIGHT(ResourceIds.thunderstorm),
    SNOW_DAY(ResourceIds.snow),
    SNOW_NIGHT(ResourceIds.snow),
    MIST_DAY(ResourceIds.mist),
    MIST_NIGHT(ResourceIds.mist);

    /**
     * Read from ResourceIds at enum initialization, which first initializes ResourceIds and runs
     * its static block.
     */
    private final int iconResId;

    WeatherIcon(final int iconResId) {
        this.iconResId = iconResId;
    }
}
