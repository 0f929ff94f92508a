/*
 * Passes radio selection changes of a PrefWidget to its listener, with haptic feedback.
 */
package com.quavonex.microwearapps.widgets;

import android.view.HapticFeedbackConstants;
import android.widget.RadioGroup;

class PrefCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final PrefWidget widget;
	PrefCheckedListener(PrefWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// PrefWidget.setSelectedItem sets ignoreChanges around its own changes, so only user taps
		// reach the listener.
		if(!widget.ignoreChanges) {
			radioGroup.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			widget.onCheckedChangeListener.onItemSelected(widget, radioGroup, checkedId);
		}
	}
}
