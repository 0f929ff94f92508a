package com.quavonex.microwearapps.widgets;

import android.view.View;

/**
 * Sets each listed view's enabled state to the value given. The index is unused.
 */
final class ViewEnabler implements a.h {
	public void setEnabledState(View view, Boolean enabled, int index) {
		view.setEnabled(enabled);
	}

	@Override
	public void a(View view, Object enabled, int index) {
		setEnabledState(view, (Boolean) enabled, index);
	}
}
