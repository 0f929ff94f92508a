/*
 * Sends the activity's pending data request to the wearable in a background loader, waiting at
 * most two seconds, and returns the DataItemResult.
 */
package com.quavonex.microwearapps;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

class PutDataLoader extends AsyncTaskLoader {

    final MainActivity activity;

    PutDataLoader(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object loadInBackground() {
        PutDataRequest pendingData = activity.pendingDataRequest;
        // Clearing the field means each request that a listener sets is used by one load only.
        activity.pendingDataRequest = null;
        return Wearable.DataApi
                .putDataItem(activity.apiClient, pendingData).await(2, TimeUnit.SECONDS);
    }//end loadInBackground

}//end class
