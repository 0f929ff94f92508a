/*
 * Handles connection events of the activity's API client: a suspension is only logged, while a
 * connection restarts loader 2 with the activity as its callbacks.
 */
package com.quavonex.microwearapps;

import android.app.LoaderManager;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import timber.log.Timber;

class GoogleApiCallbacks implements GoogleApiClient.ConnectionCallbacks {

    final MainActivity activity;

    GoogleApiCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Timber.d("onConnectionSuspended. Cause: %d", cause);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Timber.d("onConnected %s", connectionHint);

        LoaderManager manager = activity.getLoaderManager();
        // forceLoad is needed because an AsyncTaskLoader does not begin its background work on
        // start by itself; restartLoader drops any earlier loader with the same id.
        manager.restartLoader(2, null, activity).forceLoad();

    }

}
