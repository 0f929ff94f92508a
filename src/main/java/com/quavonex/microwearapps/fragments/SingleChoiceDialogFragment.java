/*
 * A dialog fragment shows labels as a single-choice list with one item preselected by index.
 * Tapping an item sends its index, the request code and its label text to the target fragment if
 * one is set, or else to the listener from setOnItemChoosenListener, and then closes the dialog.
 */
package com.quavonex.microwearapps.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class SingleChoiceDialogFragment extends DialogFragment {
	OnItemChoosenListener onItemChoosenListener;

	/**
	 * All state lives in the arguments bundle, so the dialog can be rebuilt from it. A
	 * selectedItemIdx of -1 leaves no item checked.
	 */
	public static SingleChoiceDialogFragment newInstance(String title, CharSequence[] items, int selectedItemIdx) {
		SingleChoiceDialogFragment instance = new SingleChoiceDialogFragment();

		Bundle args = new Bundle();
		args.putString("EXTRA_TITLE", title);
		args.putCharSequenceArray("EXTRA_ITEMS", items);
		args.putInt("EXTRA_SELECTED_ITEM", selectedItemIdx);
		instance.setArguments(args);

		return instance;
	}

	public void setOnItemChoosenListener(OnItemChoosenListener onItemChoosenListener) {
		this.onItemChoosenListener = onItemChoosenListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString("EXTRA_TITLE"))
				.setSingleChoiceItems(getArguments().getCharSequenceArray("EXTRA_ITEMS"), getArguments().getInt("EXTRA_SELECTED_ITEM"), new ItemClickListener(this)).create();
	}

	public interface OnItemChoosenListener {
		void onItemChosen(int position, int callerId, String value);
	}

	static class ItemClickListener implements DialogInterface.OnClickListener {
		final SingleChoiceDialogFragment fragment;
		ItemClickListener(SingleChoiceDialogFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Item taps pass the item index, while DialogInterface button constants are negative,
			// so those callbacks do nothing here. For example, tapping the third item gives which
			// = 2 and the label items[2].
			if (which >= 0) {
				// The target fragment wins over the listener and must implement the interface, or
				// the tap throws.
				if (fragment.getTargetFragment() != null) {
					if(!(fragment.getTargetFragment() instanceof OnItemChoosenListener)) {
						throw new IllegalArgumentException("Target fragment must implement OnItemChoosenListener");
					}
					((OnItemChoosenListener) fragment.getTargetFragment()).onItemChosen(which, fragment.getTargetRequestCode(), fragment.getArguments().getCharSequenceArray("EXTRA_ITEMS")[which].toString());

				} else if(fragment.onItemChoosenListener != null) {
					fragment.onItemChoosenListener.onItemChosen(which, fragment.getTargetRequestCode(), fragment.getArguments().getCharSequenceArray("EXTRA_ITEMS")[which].toString());
				}

				dialog.dismiss();
			}
		}
	}
}
