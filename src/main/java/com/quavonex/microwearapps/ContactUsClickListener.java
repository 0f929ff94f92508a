package com.quavonex.microwearapps;

import android.view.View;

import viewbinder.listeners.BaseClickListener;

/**
 * Forwards clicks to MainActivity.onClickContactUs with the clicked view.
 */
final class ContactUsClickListener extends BaseClickListener {

    final MainActivity activity;

    ContactUsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickContactUs(view);
    }
}
