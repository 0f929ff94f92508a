/*
 * Binds the title, colour swatch and blending-mode label of a CustomizeColorWidget. It also wires
 * the colour and blending-mode rows to debouncing click listeners that call the widget's handlers.
 */
package com.quavonex.microwearapps.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavonex.microwearapps.reveal.R;

import butterknife.ButterKnife;

public class CustomizeColorWidget$$ViewInjector implements ButterKnife.Injector<CustomizeColorWidget> {
	public void inject(ButterKnife.Finder finder, CustomizeColorWidget target, Object source) {
		target.title = (TextView) finder.findRequiredView(source, android.R.id.title, "field 'title'");
		target.colorView = (ImageView) finder.findRequiredView(source, R.id.prefcolor, "field 'colorView'");
		target.blendingMode = (TextView) finder.findRequiredView(source, R.id.blendingmode, "field 'blendingMode'");
		// The row containers are looked up only to attach listeners and are not stored in fields.
		finder.<View>findRequiredView(source, R.id.ll_colorwidget_color, "method 'onClickColor'").setOnClickListener(new ColorClickListener(target));
		finder.<View>findRequiredView(source, R.id.ll_colorwidget_blendingmode, "method 'onClickBlendingMode'").setOnClickListener(new BlendingModeClickListener(target));
	}

	/**
	 * Only the fields are cleared, so the click listeners stay on the row views.
	 */
	public void reset(CustomizeColorWidget target) {
		target.title = null;
		target.colorView = null;
		target.blendingMode = null;
	}
}
