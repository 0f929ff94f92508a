package com.quavonex.microwearapps.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Dialog showing a titled single-choice list. Title, items and the preselected index all live in
 * the arguments so they survive recreation.
 */
public class SingleChoiceDialogFragment extends DialogFragment {
	SingleChoiceDialogFragment$OnItemChoosenListener onItemChoosenListener;

	public static SingleChoiceDialogFragment newInstance(String title, CharSequence[] items, int selectedItemIdx) {
		SingleChoiceDialogFragment instance = new SingleChoiceDialogFragment();

		Bundle args = new Bundle();
		args.putString("EXTRA_TITLE", title);
		args.putCharSequenceArray("EXTRA_ITEMS", items);
		// An index outside the items leaves nothing preselected.
		args.putInt("EXTRA_SELECTED_ITEM", selectedItemIdx);
		instance.setArguments(args);

		return instance;
	}

	public void setOnItemChoosenListener(SingleChoiceDialogFragment$OnItemChoosenListener onItemChoosenListener) {
		this.onItemChoosenListener = onItemChoosenListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString("EXTRA_TITLE"))
				.setSingleChoiceItems(getArguments().getCharSequenceArray("EXTRA_ITEMS"), getArguments().getInt("EXTRA_SELECTED_ITEM"), new SingleChoiceDialogFragment$1(this)).create();
	}
}
