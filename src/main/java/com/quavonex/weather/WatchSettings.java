/*
 * Holds the watch's hour format, temperature unit and standby mode, each required to be non-null.
 * They cross a Wearable DataMap as enum ordinals, and fromDataMap reverses toDataMap, so both ends
 * must share the same enum constant order.
 */
package com.quavonex.weather;

import com.google.android.gms.wearable.DataMap;

public class WatchSettings {
    private HoursFormat hoursFormat;
    private TempFormat tempFormat;
    private final StandbyMode standbyMode;
    
    public WatchSettings(HoursFormat hoursFormat, TempFormat tempFormat, StandbyMode standbyMode) {

        if (hoursFormat == null) {
            throw new NullPointerException("HoursFormat cannot be null");
        }
        if (tempFormat == null) {
            throw new NullPointerException("TempFormat cannot be null");
        }
        if (standbyMode == null) {
            throw new NullPointerException("StandbyMode cannot be null");
        }
        this.hoursFormat = hoursFormat;
        this.tempFormat = tempFormat;
        this.standbyMode = standbyMode;
    }

    public static WatchSettings fromDataMap(final DataMap dataMap) {
        // Each stored int indexes the enum's values() array, so 1 under DMKEY_TEMP_FORMAT gives
        // FAHRENHEIT. A value outside the array throws ArrayIndexOutOfBoundsException before the
        // constructor runs.
        return new WatchSettings(HoursFormat.values()[dataMap.getInt("DMKEY_HOURS_FORMAT")], TempFormat.values()[dataMap.getInt("DMKEY_TEMP_FORMAT")], StandbyMode.values()[dataMap.getInt("DMKEY_STANDBY_MODE")]);
    }

    public HoursFormat getHoursFormat() {
        return hoursFormat;
    }

    public TempFormat getTempFormat() {
        return tempFormat;
    }

    public StandbyMode getStandbyMode() {
        return standbyMode;
    }

    public DataMap toDataMap() {
        final DataMap dataMap = new DataMap();
        dataMap.putInt("DMKEY_HOURS_FORMAT", hoursFormat.ordinal());
        dataMap.putInt("DMKEY_TEMP_FORMAT", tempFormat.ordinal());
        dataMap.putInt("DMKEY_STANDBY_MODE", standbyMode.ordinal());
        return dataMap;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        final WatchSettings that = (WatchSettings) o;

        if (hoursFormat != that.hoursFormat) return false;
        else if (tempFormat != that.tempFormat) return false;
        else if (standbyMode != that.standbyMode) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Omits standbyMode but stays consistent with equals, since equal objects also share both
        // hashed fields; settings that differ only in standby mode hash alike.
        return (31 * (hoursFormat != null ? hoursFormat.hashCode() : 0)) + (tempFormat != null ? tempFormat.hashCode() : 0);
    }
}
