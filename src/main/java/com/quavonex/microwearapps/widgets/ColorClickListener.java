/*
 * Forwards debounced clicks on the colour row of a CustomizeColorWidget to its onClickColor
 * handler.
 */
package com.quavonex.microwearapps.widgets;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ColorClickListener extends DebouncingOnClickListener {
	final CustomizeColorWidget widget;
	ColorClickListener(CustomizeColorWidget widget) {
		this.widget = widget;
	}

	@Override
	public void doClick(View view) {
		widget.onClickColor(view);
	}
}
