/*
 * Holds a city name and its latitude and longitude taken from a geocoder Address. It keeps an
 * android Location built from those coordinates and writes the name and coordinates into a
 * Wearable DataMap.
 */
package com.quavonex.weather;

import android.location.Address;
import android.location.Location;

import com.google.android.gms.wearable.DataMap;

public class CityLocation {
    private String cityName;
    private double latitude;
    private double longitude;
    /**
     * Never written to the DataMap; buildLocation rebuilds it after each coordinate change.
     */
    private transient Location location;
    @SuppressWarnings("unused")
    private CityLocation() {}

    public CityLocation(Address address) {
        if (address == null) {
            throw new NullPointerException("address cannot be null");
        }
        this.cityName = address.getLocality();
        this.latitude = address.getLatitude();
        this.longitude = address.getLongitude();
        this.buildLocation();
    }

    private void buildLocation() {
        // A new object is made on each call, so any earlier Location is replaced, not updated.
        this.location = new Location("fake");
        this.location.setTime(0);
        this.location.setLatitude(this.latitude);
        this.location.setLongitude(this.longitude);
    }

    public DataMap toDataMap() {
        final DataMap dataMap = new DataMap();
        // Narrowing to float keeps about seven significant digits, so 48.8566137 comes back near
        // 48.856613.
        dataMap.putFloat("DMKEY_LATITUDE", (float) latitude);
        dataMap.putFloat("DMKEY_LONGITUDE", (float) longitude);
        dataMap.putString("DMKEY_CITYNAME", cityName);
        return dataMap;
    }

    /**
     * Both setters rebuild the Location so it keeps matching the stored coordinates.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
        this.buildLocation();
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        this.buildLocation();
    }
}
