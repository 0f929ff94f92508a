/*
 * Forwards debounced clicks on the blending-mode row of a CustomizeColorWidget to its
 * onClickBlendingMode handler.
 */
package com.quavonex.microwearapps.widgets;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BlendingModeClickListener extends DebouncingOnClickListener {
	final CustomizeColorWidget widget;
	BlendingModeClickListener(CustomizeColorWidget widget) {
		this.widget = widget;
	}

	@Override
	public void doClick(View view) {
		widget.onClickBlendingMode(view);
	}
}
