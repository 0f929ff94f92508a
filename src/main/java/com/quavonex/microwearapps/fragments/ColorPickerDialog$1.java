package com.quavonex.microwearapps.fragments;

import android.content.DialogInterface;

/**
 * OK handler. A target fragment takes priority over a set listener, and it must implement the
 * callback or this throws.
 */
class ColorPickerDialog$1 implements DialogInterface.OnClickListener {
	final ColorPickerDialog dialog;
	ColorPickerDialog$1(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if (dialog.getTargetFragment() != null) {
			if(!(dialog.getTargetFragment() instanceof ColorPickerDialog$ColorPickedListener)) {
				throw new IllegalArgumentException("TargetFragment must implement ColorPickedListener");
			}
			((ColorPickerDialog$ColorPickedListener) dialog.getTargetFragment()).onColorPicked(dialog.colorPicker.getColor(), dialog.getTargetRequestCode());

		} else if (dialog.colorPickedListener != null) {
			// A listener set directly gets 0 as callerId, since there is no target request code.
			dialog.colorPickedListener.onColorPicked(dialog.colorPicker.getColor(), 0);
		}

		// Dismissed even when nobody is told of the color.
		dialogInterface.dismiss();
	}
}
