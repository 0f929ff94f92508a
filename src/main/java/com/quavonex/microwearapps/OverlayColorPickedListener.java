/*
 * Handles a picked overlay color by sending it to the wearable at /overlayColor, saving it in
 * local settings and showing it in the customize widget.
 */
package com.quavonex.microwearapps;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.quavonex.microwearapps.fragments.ColorPickerDialog;

class OverlayColorPickedListener implements ColorPickerDialog.ColorPickedListener {

    final MainActivity activity;

    OverlayColorPickedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(int color, int index) {
        PutDataMapRequest req = PutDataMapRequest.create("/overlayColor");
        req.getDataMap().putInt("value", color);

        // Handed over through an activity field, so it must be set before loader 3 starts.
        activity.pendingDataRequest = req.asPutDataRequest();
        // Destroying the loader first makes initLoader build a new loader instead of reusing the
        // old one.
        activity.getLoaderManager().destroyLoader(3);
        activity.getLoaderManager().initLoader(3, null, activity).forceLoad();

        activity.settings.saveOverlayColor(color);
        activity.customizeColorWidget.setColor(color);
    }
}
