/*
 * Callbacks that a CustomizeColorWidget fires when its colour row or blending-mode row is tapped.
 */
package com.quavonex.microwearapps.widgets;

public interface CustomizeColorListener {
	void onColorClicked();
	void onBlendingModeClicked();
}
