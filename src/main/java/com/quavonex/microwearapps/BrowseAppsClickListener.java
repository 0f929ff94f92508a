/*
 * Forwards each debounced click to the activity's browse-more-apps handler, passing along the view
 * that was clicked.
 */
package com.quavonex.microwearapps;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BrowseAppsClickListener extends DebouncingOnClickListener {

    final MainActivity activity;

    BrowseAppsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickBrowseMoreApps(view);
    }
}
