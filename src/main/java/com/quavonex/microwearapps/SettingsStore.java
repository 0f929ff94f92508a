/*
 * Wraps one private SharedPreferences file that holds the refresh interval, weather provider,
 * fixed location with its name, and overlay color and blending mode. Enums are stored as ordinals
 * and read back by indexing values(), so reordering an enum changes the meaning of saved values.
 * Each write commits synchronously and returns whether it succeeded. The two enum setters return
 * false without writing when the value is unchanged.
 */
package com.quavonex.microwearapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;

public class SettingsStore {

    private final SharedPreferences prefs;

    public SettingsStore(Context ctx) {
        // Mode 0 is MODE_PRIVATE.
        prefs = ctx.getSharedPreferences("prefs", 0);
    }

    public RefreshInterval getRefreshInterval() {
        // A missing key gives ordinal 0, THIRTY_MINS.
        return RefreshInterval.values()[prefs.getInt("refresh", 0)];
    }

    public boolean saveFixedLocation(double latitude, double longitude) {
        // The coordinates are narrowed to float, which keeps about seven significant digits, and
        // the fixed-location flag is turned on in the same commit.
        return prefs.edit()
                .putBoolean("useFixedLocation", true)
                .putFloat("fixedLocationLatitude", (float) latitude)
                .putFloat("fixedLocationLongitude", (float) longitude).commit();
    }

    public boolean saveOverlayColor(int color) {
        return prefs.edit().putInt("OVERLAY_COLOR", color).commit();
    }

    public boolean savePorterDuffMode(PorterDuff.Mode mode) {
        return prefs.edit().putInt("KEY_PORTERDUFF", mode.ordinal()).commit();
    }

    public boolean setRefreshInterval(RefreshInterval i) {
        // Here false means the value is unchanged, not that a write failed.
        if (getRefreshInterval().equals(i)) {
            // no change
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("refresh", i.ordinal());
        return editor.commit();
    }

    public boolean setWeatherProvider(WeatherProvider provider) {
        if (getWeatherProvider().equals(provider)) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("weatherprovider", provider.ordinal());
        return editor.commit();
    }

    public boolean saveFixedLocationName(String name) {
        return prefs.edit().putString("KEY_FIXED_LOCATION_NAME", name).commit();
    }

    public WeatherProvider getWeatherProvider() {
        // A missing key gives ordinal 0, OPENWEATHER.
        return WeatherProvider.values()[prefs.getInt("weatherprovider", 0)];
    }

    public boolean useFixedLocation() {
        return prefs.getBoolean("useFixedLocation", false);
    }

    public boolean disableFixedLocation() {
        return prefs.edit().putBoolean("useFixedLocation", false).commit();
    }

    /**
     * If no coordinates were saved, the result has latitude 0 and longitude 0.
     */
    public Location getFixedLocation() {
        Location l = new Location("fakeProvider");
        l.setLatitude(prefs.getFloat("fixedLocationLatitude", 0));
        l.setLongitude(prefs.getFloat("fixedLocationLongitude", 0));

        return l;
    }

    public String getFixedLocationName() {
        return prefs.getString("KEY_FIXED_LOCATION_NAME", "");
    }

    public int getOverlayColor() {
        // The default is fully transparent black, an ARGB value of 0.
        return prefs.getInt("OVERLAY_COLOR", Color.argb(0, 0, 0, 0));
    }

    public int getPorterDuffMode() {
        // Returns the raw ordinal, with DST's ordinal as the default.
        return prefs.getInt("KEY_PORTERDUFF", PorterDuff.Mode.DST.ordinal());
    }
}
