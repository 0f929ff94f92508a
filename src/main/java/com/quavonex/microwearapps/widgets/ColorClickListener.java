package com.quavonex.microwearapps.widgets;

import android.view.View;

/**
 * Forwards a click on the color area to the widget.
 */
final class ColorClickListener extends a.a.a_2 {
	final CustomizeColorWidget widget;
	ColorClickListener(CustomizeColorWidget widget) {
		this.widget = widget;
	}

	@Override
	public void a(View view) {
		widget.onClickColor(view);
	}
}
