/*
 * Holder whose final fields carry the three values the config loader reads: the watch settings,
 * the phone-disconnected vibration cycles and the wear vibration update mode.
 */
package com.quavonex.microwearapps;

import com.quavonex.weather.WatchSettings;
import com.quavonex.vibration.UpdateMode;
import com.quavonex.vibration.VibrationCycles;

class LoaderResult {

    final WatchSettings userConfig;
    final VibrationCycles phoneDisconnectedVibration;
    final UpdateMode wearVibration;

    LoaderResult(WatchSettings userConfig, VibrationCycles phoneDisconnectedVibration,
                 UpdateMode wearVibration) {
        this.userConfig = userConfig;
        this.phoneDisconnectedVibration = phoneDisconnectedVibration;
        this.wearVibration = wearVibration;
    }

}
