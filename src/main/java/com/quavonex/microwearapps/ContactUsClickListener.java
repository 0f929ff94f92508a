/*
 * Forwards each debounced click to the activity's contact-us handler, passing along the view that
 * was clicked.
 */
package com.quavonex.microwearapps;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ContactUsClickListener extends DebouncingOnClickListener {

    final MainActivity activity;

    ContactUsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickContactUs(view);
    }
}
