/*
 * A wearable listener service with no overrides and no handling of its own.
 */
package com.quavonex.microwearapps;

import com.google.android.gms.wearable.WearableListenerService;

public class MyWearableListenerService extends WearableListenerService {

}
