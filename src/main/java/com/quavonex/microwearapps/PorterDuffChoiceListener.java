/*
 * Turns a chosen blending-mode label into a PorterDuff.Mode, saves it locally, sends its ordinal
 * to the wearable at /overlayPorterDuff and updates the customize widget.
 */
package com.quavonex.microwearapps;

import android.graphics.PorterDuff;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.quavonex.microwearapps.fragments.SingleChoiceDialogFragment;
import com.quavonex.microwearapps.reveal.R;

class PorterDuffChoiceListener implements SingleChoiceDialogFragment.OnItemChoosenListener {

    final MainActivity activity;

    PorterDuffChoiceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChosen(int requestCode, int position, String item) {
        // "Off" is a special mode to avoid any change
        PorterDuff.Mode mode;
        if (activity.getString(R.string.DISABLED).equals(item)) {
            // Does nothing basically
            mode = PorterDuff.Mode.DST;
        } else {
            // Any other label must match a constant name exactly, such as MULTIPLY; an unknown
            // label makes valueOf throw.
            mode = PorterDuff.Mode.valueOf(item);
        }
        activity.settings.savePorterDuffMode(mode);

        PutDataMapRequest req = PutDataMapRequest.create("/overlayPorterDuff");
        // Sent as an ordinal, so the receiving side must read it against the same PorterDuff.Mode
        // order.
        req.getDataMap().putInt("value", mode.ordinal());

        activity.pendingDataRequest = req.asPutDataRequest();
        // Destroy then init creates a new loader, which picks up the pending request set just
        // above.
        activity.getLoaderManager().destroyLoader(3);
        activity.getLoaderManager().initLoader(3, null, activity).forceLoad();
        activity.customizeColorWidget.setBlendingMode(item);
    }
}
