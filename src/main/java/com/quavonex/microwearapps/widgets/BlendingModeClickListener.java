package com.quavonex.microwearapps.widgets;

import android.view.View;

/**
 * Forwards a click on the blending-mode area to the widget.
 */
final class BlendingModeClickListener extends a.a.a_2 {
	final CustomizeColorWidget widget;
	BlendingModeClickListener(CustomizeColorWidget widget) {
		this.widget = widget;
	}

	@Override
	public void a(View view) {
		widget.onClickBlendingMode(view);
	}
}
