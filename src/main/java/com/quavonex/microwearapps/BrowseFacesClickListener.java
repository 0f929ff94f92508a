/*
 * Forwards each debounced click to the activity's browse-more-faces handler, passing along the
 * view that was clicked.
 */
package com.quavonex.microwearapps;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BrowseFacesClickListener extends DebouncingOnClickListener {

    final MainActivity activity;

    BrowseFacesClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickBrowseMoreFaces(view);
    }

}
