/*
 * Action applied to views in bulk that disables each view and removes it from the layout with
 * GONE, whatever its position.
 */
package com.quavonex.microwearapps;

import android.view.View;

import butterknife.ButterKnife;

class HideViewListener implements ButterKnife.Action {

    final MainActivity activity;

    HideViewListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(View item, int position) {
        item.setEnabled(false);
        item.setVisibility(View.GONE);
    }
}
