/*
 * Callback for a PrefWidget radio choice, given the widget, its group and the checked id.
 */
package com.quavonex.microwearapps.widgets;

import android.widget.RadioGroup;

public interface PrefItemSelectedListener{
	void onItemSelected(PrefWidget prefWidget, RadioGroup parent, int checkedId);
}
