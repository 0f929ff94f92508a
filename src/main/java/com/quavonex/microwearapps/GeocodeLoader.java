/*
 * Looks up the activity's location query text with the activity's geocoder in a background loader
 * and returns the first Address, or null.
 */
package com.quavonex.microwearapps;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.location.Address;

import java.io.IOException;
import java.util.List;

class GeocodeLoader extends AsyncTaskLoader {

    final MainActivity activity;

    GeocodeLoader(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object loadInBackground() {
        try {
            // At most one result is requested, so the list holds zero or one address.
            List<Address> addresses = activity.geocoder.getFromLocationName(activity.locationQuery, 1);
            try {
                // Wait before returning the result
                Thread.sleep(3000);
            } catch (Exception e) {
            }
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null covers no match, a null list and an IOException alike.
        return null;
    }//end loadInBackground

}//end class
