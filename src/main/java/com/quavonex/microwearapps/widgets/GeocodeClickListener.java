package com.quavonex.microwearapps.widgets;

import android.view.View;

/**
 * Forwards a button click to the widget's geocode request.
 */
final class GeocodeClickListener extends a.a.a_2 {
	final FixedLocationWidget widget;
	GeocodeClickListener(FixedLocationWidget widget) {
		this.widget = widget;
	}

	@Override
	public void a(View view) {
		widget.onBtnClick();
	}
}
