package com.quavonex.microwearapps.widgets;

import android.widget.ImageView;
import android.widget.TextView;

import com.quavonex.microwearapps.reveal.R;

/**
 * Binds the widget's views by id and routes taps on the two clickable areas to onClickColor and
 * onClickBlendingMode.
 */
public class CustomizeColorWidget$$ViewInjector {
	public static void inject(a.d_2 finder, CustomizeColorWidget target, Object source) {
		target.title = (TextView) finder.a(source, android.R.id.title, "field 'title'");
		target.colorView = (ImageView) finder.a(source, R.id.prefcolor, "field 'colorView'");
		target.blendingMode = (TextView) finder.a(source, R.id.blendingmode, "field 'blendingMode'");
		finder.a(source, R.id.ll_colorwidget_color, "method 'onClickColor'").setOnClickListener(new ColorClickListener(target));
		finder.a(source, R.id.ll_colorwidget_blendingmode, "method 'onClickBlendingMode'").setOnClickListener(new BlendingModeClickListener(target));
	}

	/**
	 * Click listeners set in inject are not removed here.
	 */
	public static void reset(CustomizeColorWidget target) {
		target.title = null;
		target.colorView = null;
		target.blendingMode = null;
	}
}
