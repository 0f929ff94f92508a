/*
 * Setter that casts each view to a PrefWidget and the shared value to a PrefItemSelectedListener,
 * then installs that listener as the widget's checked-change listener.
 */
package com.quavonex.microwearapps;

import android.view.View;

import com.quavonex.microwearapps.widgets.PrefItemSelectedListener;
import com.quavonex.microwearapps.widgets.PrefWidget;

import butterknife.ButterKnife;

class PrefWidgetCheckListener implements ButterKnife.Setter {

    final MainActivity activity;

    PrefWidgetCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    public void bindWidget(PrefWidget widget, PrefItemSelectedListener listener, int index) {
        widget.setOnCheckedChangeListener(listener);
    }

    @Override
    public void set(View widget, Object listener, int index) {
        // A view or a value of any other type throws ClassCastException here.
        bindWidget((PrefWidget) widget, (PrefItemSelectedListener) listener, index);
    }
}
