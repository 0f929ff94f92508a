/*
 * Receives connection failures of the activity's API client and only logs the ConnectionResult as
 * an error, with no retry or resolution attempted.
 */
package com.quavonex.microwearapps;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import timber.log.Timber;

class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    final MainActivity activity;

    ConnectionFailedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Timber.e("onConnectionFailed: %s", connectionResult);
    }

}
