/*
 * Binds the title, address field, coordinates label and progress button of a FixedLocationWidget.
 * Button clicks go through a debouncing GeocodeClickListener to onBtnClick. All four views are
 * also gathered into allViews so they can be enabled or disabled together.
 */
package com.quavonex.microwearapps.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dd.CircularProgressButton;

import butterknife.ButterKnife;

public class FixedLocationWidget$$ViewInjector implements ButterKnife.Injector<FixedLocationWidget> {
	public void inject(ButterKnife.Finder finder, FixedLocationWidget target, Object source) {
		target.title = (TextView) finder.findRequiredView(source, android.R.id.title, "field 'title'");
		target.editText = (EditText) finder.findRequiredView(source, android.R.id.edit, "field 'editText'");
		target.locationCoords = (TextView) finder.findRequiredView(source, android.R.id.text1, "field 'locationCoords'");
		View view = finder.findRequiredView(source, android.R.id.button1, "field 'button' and method 'onBtnClick'");
		target.button = (CircularProgressButton) view;
		view.setOnClickListener(new GeocodeClickListener(target));
		// Each view is looked up again by id, and the list order is title, edit text, coordinates,
		// then button.
		target.allViews = ButterKnife.Finder.listOf(finder.findRequiredView(source, android.R.id.title, "allViews"), finder.findRequiredView(source, android.R.id.edit, "allViews"), finder.findRequiredView(source, android.R.id.text1, "allViews"), finder.findRequiredView(source, android.R.id.button1, "allViews"));
	}

	/**
	 * The button's click listener is left attached.
	 */
	public void reset(FixedLocationWidget target) {
		target.title = null;
		target.editText = null;
		target.locationCoords = null;
		target.button = null;
		target.allViews = null;
	}
}
