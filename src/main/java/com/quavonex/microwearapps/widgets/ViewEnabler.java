/*
 * A ButterKnife setter enables or disables each view it is applied to, unboxing the flag passed as
 * the value.
 */
package com.quavonex.microwearapps.widgets;

import android.view.View;

import butterknife.ButterKnife;

final class ViewEnabler implements ButterKnife.Setter {
	public void setEnabledState(View view, Boolean enabled, int index) {
		view.setEnabled(enabled);
	}

	@Override
	public void set(View view, Object enabled, int index) {
		setEnabledState(view, (Boolean) enabled, index);
	}
}
