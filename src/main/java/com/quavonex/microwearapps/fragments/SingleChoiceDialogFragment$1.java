package com.quavonex.microwearapps.fragments;

import android.content.DialogInterface;

/**
 * Item click handler. It reports the index, the caller id and the item's text, then closes the
 * dialog.
 */
class SingleChoiceDialogFragment$1 implements DialogInterface.OnClickListener {
	final SingleChoiceDialogFragment fragment;
	SingleChoiceDialogFragment$1(SingleChoiceDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Negative values are button ids rather than list positions, so they are ignored and the
		// dialog stays open.
		if (which >= 0) {
			if (fragment.getTargetFragment() != null) {
				if(!(fragment.getTargetFragment() instanceof SingleChoiceDialogFragment$OnItemChoosenListener)) {
					throw new IllegalArgumentException("Target fragment must implement OnItemChoosenListener");
				}
				((SingleChoiceDialogFragment$OnItemChoosenListener) fragment.getTargetFragment()).onItemChosen(which, fragment.getTargetRequestCode(), fragment.getArguments().getCharSequenceArray("EXTRA_ITEMS")[which].toString());

			} else if(fragment.onItemChoosenListener != null) {
				// This path passes the fragment's target request code too, unlike the color
				// dialog, which passes 0.
				fragment.onItemChoosenListener.onItemChosen(which, fragment.getTargetRequestCode(), fragment.getArguments().getCharSequenceArray("EXTRA_ITEMS")[which].toString());
			}

			dialog.dismiss();
		}
	}
}
