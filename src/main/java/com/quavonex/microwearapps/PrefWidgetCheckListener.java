package com.quavonex.microwearapps;

import android.view.View;

import com.quavonex.microwearapps.widgets.PrefItemSelectedListener;
import com.quavonex.microwearapps.widgets.PrefWidget;

import viewbinder.ViewSetter;

/**
 * Binds each PrefWidget to its selection listener as items are bound; the index is ignored.
 */
class PrefWidgetCheckListener implements ViewSetter {

    final MainActivity activity;

    PrefWidgetCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    public void bindWidget(PrefWidget widget, PrefItemSelectedListener listener, int index) {
        widget.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onItemBound(View widget, Object listener, int index) {
        // The casts throw if the bound view is not a PrefWidget or the listener is of another
        // type.
        bindWidget((PrefWidget) widget, (PrefItemSelectedListener) listener, index);
    }
}
