package com.quavonex.microwearapps;

import android.view.View;

import viewbinder.ViewAction;

class HideViewListener implements ViewAction {

    final MainActivity activity;

    HideViewListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Disabled as well as hidden, so a gone item takes no input.
     */
    @Override
    public void onItemHidden(View item, int position) {
        item.setEnabled(false);
        item.setVisibility(View.GONE);
    }
}
