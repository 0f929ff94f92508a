/*
 * Stand-in for the geocoding service behind android.location.Geocoder: a Robolectric shadow that
 * answers from a table of places (name, latitude, longitude) that tests set. Registered for all
 * tests through shadows= in robolectric.properties.
 */
package com.quavonex.stubs;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowGeocoderStandIn {

    private static final List<Address> places = new CopyOnWriteArrayList<>();

    /** Adds a place to the table, which lasts as long as the Robolectric sandbox: see reset(). */
    public static void addPlace(String name, double latitude, double longitude) {
        final Address address = new Address(Locale.getDefault());
        address.setLocality(name);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        places.add(address);
    }

    /** Empties the table; Robolectric runs no resetter for a shadow of one's own, so tests call this. */
    public static void reset() {
        places.clear();
    }

    /** The places of that name, ignoring case. */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        final List<Address> found = new ArrayList<>();
        for (Address place : places) {
            // A null name throws NullPointerException here, unlike Geocoder, which throws
            // IllegalArgumentException.
            if (found.size() < maxResults && place.getLocality().equalsIgnoreCase(locationName.trim())) {
                found.add(place);
            }
        }
        return found;
    }

    /** The nearest place within WeatherServiceStandIn.REACH_KM, or none. */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Out-of-range coordinates are not rejected here, where Geocoder throws
        // IllegalArgumentException.
        Address nearest = null;
        double best = WeatherServiceStandIn.REACH_KM;
        for (Address place : places) {
            final double distance = WeatherServiceStandIn.distanceKm(latitude, longitude, place.getLatitude(), place.getLongitude());
            if (distance <= best) {
                nearest = place;
                best = distance;
            }
        }
        final List<Address> found = new ArrayList<>();
        if (nearest != null && maxResults > 0) {
            found.add(nearest);
        }
        return found;
    }
}
