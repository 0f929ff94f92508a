/*
 * Callback for a FixedLocationWidget whose button was pressed, given the widget and its address
 * field.
 */
package com.quavonex.microwearapps.widgets;

import android.widget.EditText;

public interface GeocodeRequestedListener {
	void onGeocodeRequested(FixedLocationWidget widget, EditText editText);
}
