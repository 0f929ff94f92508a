package com.quavonex.microwearapps.fragments;

/**
 * position indexes the items passed to newInstance. value is that item's text.
 */
public interface SingleChoiceDialogFragment$OnItemChoosenListener {
	void onItemChosen(int position, int callerId, String value);
}
