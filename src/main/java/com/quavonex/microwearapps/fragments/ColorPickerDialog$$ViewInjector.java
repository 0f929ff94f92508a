/*
 * Binds the three colour-picker views of a ColorPickerDialog from its inflated layout and clears
 * them again. ButterKnife looks this class up for ColorPickerDialog and calls inject before those
 * fields are used, then reset when they are released.
 */
package com.quavonex.microwearapps.fragments;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.quavonex.microwearapps.reveal.R;

import butterknife.ButterKnife;

public class ColorPickerDialog$$ViewInjector implements ButterKnife.Injector<ColorPickerDialog> {
	public void inject(ButterKnife.Finder finder, ColorPickerDialog target, Object source) {
		target.colorPicker = (ColorPicker) finder.findRequiredView(source, R.id.cp_picker, "field 'colorPicker'");
		target.saturationBar = (SaturationBar) finder.findRequiredView(source, R.id.cp_saturationbar, "field 'saturationBar'");
		target.valueBar = (ValueBar) finder.findRequiredView(source, R.id.cp_valuebar, "field 'valueBar'");
	}

	public void reset(ColorPickerDialog target) {
		target.colorPicker = null;
		target.saturationBar = null;
		target.valueBar = null;
	}
}
