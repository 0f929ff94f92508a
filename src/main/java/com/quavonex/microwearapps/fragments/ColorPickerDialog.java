/*
 * A retained dialog fragment shows a hue wheel with saturation and value bars, starting at the
 * colour passed to newInstance, and reports the chosen colour when OK is pressed. The result goes
 * to the target fragment with its request code when one is set. Otherwise it goes to the listener
 * from setColorPickedListener with caller id 0. The negative button only closes the dialog.
 */
package com.quavonex.microwearapps.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.quavonex.microwearapps.reveal.R;

import butterknife.ButterKnife;

public class ColorPickerDialog extends DialogFragment {
	ColorPicker colorPicker;

	SaturationBar saturationBar;

	ValueBar valueBar;

	ColorPickedListener colorPickedListener;

	/**
	 * Retaining the instance keeps the same object across configuration changes, and with it the
	 * listener set through the setter.
	 */
	public ColorPickerDialog() {
		setRetainInstance(true);
	}

	/**
	 * Use this factory rather than the constructor, because onCreateDialog reads the colour from
	 * the arguments and fails when none are set.
	 */
	public static ColorPickerDialog newInstance(int color) {
		ColorPickerDialog instance = new ColorPickerDialog();

		Bundle args = new Bundle();
		args.putInt("COLOR", color);
		instance.setArguments(args);

		return instance;
	}

	public void setColorPickedListener(ColorPickedListener colorPickedListener) {
		this.colorPickedListener = colorPickedListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_colorpicker, null);

		ButterKnife.inject(this, dialogView);
		// Linking the bars must come after injection, which is what fills these fields from
		// dialogView.
		colorPicker.addSaturationBar(saturationBar);
		colorPicker.addValueBar(valueBar);

		int color = getArguments().getInt("COLOR");
		// Setting both the old and the current colour makes the picker start on the given value
		// with nothing changed yet.
		colorPicker.setOldCenterColor(color);
		colorPicker.setColor(color);

		Dialog dialog = new AlertDialog.Builder(getActivity())
				.setPositiveButton(android.R.string.ok, new OkClickListener(this))
				.setNegativeButton(android.R.string.no, null)
				.setView(dialogView)
				.setCancelable(false)
				.create();

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

	public interface ColorPickedListener {
		void onColorPicked(int color, int callerId);
	}

	static class OkClickListener implements DialogInterface.OnClickListener {
		final ColorPickerDialog dialog;
		OkClickListener(ColorPickerDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			// A target fragment takes priority over the setter listener. A target that lacks the
			// interface throws instead of being skipped.
			if (dialog.getTargetFragment() != null) {
				if(!(dialog.getTargetFragment() instanceof ColorPickedListener)) {
					throw new IllegalArgumentException("TargetFragment must implement ColorPickedListener");
				}
				((ColorPickedListener) dialog.getTargetFragment()).onColorPicked(dialog.colorPicker.getColor(), dialog.getTargetRequestCode());

			} else if (dialog.colorPickedListener != null) {
				dialog.colorPickedListener.onColorPicked(dialog.colorPicker.getColor(), 0);
			}

			dialogInterface.dismiss();
		}
	}
}
