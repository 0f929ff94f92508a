package com.quavonex.microwearapps;

import com.google.android.gms.wearable.t;

/**
 * Service class declared with no members of its own.
 */
public class MyWearableListenerService extends t {

}
