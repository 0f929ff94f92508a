/*
 * Forwards debounced clicks on a FixedLocationWidget's button to its onBtnClick method.
 */
package com.quavonex.microwearapps.widgets;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GeocodeClickListener extends DebouncingOnClickListener {
	final FixedLocationWidget widget;
	GeocodeClickListener(FixedLocationWidget widget) {
		this.widget = widget;
	}

	@Override
	public void doClick(View view) {
		widget.onBtnClick();
	}
}
