package com.quavonex.microwearapps.fragments;

/**
 * Receives the chosen color and the caller id that identifies which request it answers.
 */
public interface ColorPickerDialog$ColorPickedListener {
	void onColorPicked(int color, int callerId);
}
