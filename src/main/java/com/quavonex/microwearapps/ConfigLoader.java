/*
 * Reads the wearable's data items in a background loader and combines them into one LoaderResult.
 * The result holds the watch settings and two vibration choices, and each item's URI path decides
 * which of these it sets. Defaults remain for any path that is absent or when the read fails. The
 * activity's API client must be connected before the load runs.
 */
package com.quavonex.microwearapps;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.quavonex.weather.HoursFormat;
import com.quavonex.weather.StandbyMode;
import com.quavonex.weather.TempFormat;
import com.quavonex.weather.WatchSettings;
import com.quavonex.vibration.UpdateMode;
import com.quavonex.vibration.VibrationCycles;

import java.util.concurrent.TimeUnit;

class ConfigLoader extends AsyncTaskLoader {

    final MainActivity activity;

    ConfigLoader(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object loadInBackground() {
        // Blocks for at most two seconds; the buffer's status is checked before any entry is read.
        DataItemBuffer buffer = Wearable.DataApi
                .getDataItems(activity.apiClient).await(2, TimeUnit.SECONDS);

        // Defaults used when no matching item exists: 24-hour clock, Celsius and normal standby,
        // with both vibration modes off.
        WatchSettings userConfig = new WatchSettings(HoursFormat.TWENTYFOR, TempFormat.CELSIUS, StandbyMode.NORMAL);
        VibrationCycles phoneDisconnectedVibration = VibrationCycles.OFF;
        UpdateMode wearVibration = UpdateMode.OFF;

        if (buffer.getStatus().isSuccess()) {
            int count = buffer.getCount();
            for (int i = 0; i < count; i++) {
                DataItem item = buffer.get(i);
                String path = item.getUri().getPath();
                DataMap config = DataMap.fromByteArray(item.getData());
                if ("/userConfig".equalsIgnoreCase(path)) {
                    userConfig = WatchSettings.fromDataMap(config);
                } else if ("/phoneDisconnectedVibrationsConfig"
                        .equalsIgnoreCase(path)) {
                    // The stored int is read as an enum ordinal, so a value of 2 selects the third
                    // constant; a value outside the constants throws.
                    phoneDisconnectedVibration = VibrationCycles.values()[config
                            .getInt("value")];
                } else if ("/wearVibrationConfig".equalsIgnoreCase(path)) {
                    wearVibration = UpdateMode.values()[config.getInt("value")];
                }
            }
        }//end if success
        // Released on both the success and the failure path, before the result is built.
        buffer.release();
        return new LoaderResult(userConfig, phoneDisconnectedVibration, wearVibration);
    }//end function

}//end class
