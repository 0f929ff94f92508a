package com.quavonex.microwearapps.fragments;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.quavonex.microwearapps.reveal.R;

/**
 * Binds the picker and its two bars from the dialog layout by id. The string names the target in
 * error messages.
 */
public class ColorPickerDialog$$ViewInjector {
	public static void inject(a.d_2 finder, ColorPickerDialog target, Object source) {
		target.colorPicker = (ColorPicker) finder.a(source, R.id.cp_picker, "field 'colorPicker'");
		target.saturationBar = (SaturationBar) finder.a(source, R.id.cp_saturationbar, "field 'saturationBar'");
		target.valueBar = (ValueBar) finder.a(source, R.id.cp_valuebar, "field 'valueBar'");
	}

	/**
	 * Nulls the views so the fragment does not hold a detached layout.
	 */
	public static void reset(ColorPickerDialog target) {
		target.colorPicker = null;
		target.saturationBar = null;
		target.valueBar = null;
	}
}
