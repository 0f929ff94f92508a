/*
 * A titled row of radio buttons is built from a string array, and each button's id equals its
 * position, so the checked id doubles as the selected index. Selections made in code raise
 * ignoreChanges around the group's check call. As a result PrefCheckedListener reports only user
 * taps to the PrefItemSelectedListener.
 */
package com.quavonex.microwearapps.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavonex.microwearapps.reveal.R;

@SuppressWarnings("UnusedDeclaration")
public class PrefWidget extends LinearLayout {
    private TextView title;
	private RadioGroup optionsContainer;
	boolean ignoreChanges = false;
	PrefItemSelectedListener onCheckedChangeListener;

	public PrefWidget(Context context) {
		this(context, null);
	}

	public PrefWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PrefWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.layout_prefitem, this, true);

		title = (TextView) findViewById(android.R.id.title);
		optionsContainer = (RadioGroup) findViewById(R.id.options_container);

		optionsContainer.setOnCheckedChangeListener(new PrefCheckedListener(this));

		setTitle(context.getString(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", R.string.app_name)));
		// Entries come from the android:entries array resource, or from a default array when none
		// is given, with the first entry checked.
		setEntries(getResources().getStringArray(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", R.array.arr_temperatureformat)), 0);
		// This one widget id starts with its last option selected instead.
		if(getId() == R.id.pw_weatherrefresh) {
			setSelectedItem(optionsContainer.getChildCount() - 1);
		}
	}

	public void hideOption(int pos) {
		optionsContainer.getChildAt(pos).setVisibility(GONE);
	}

	@SuppressLint("InflateParams")
	public void setEntries(String[] entries, int selectedEntry) {
		// The group keeps its checked id across removeAllViews, and check() skips that same id.
		setSelectedItem(-1);
		optionsContainer.removeAllViews();

		for(int i = 0; i < entries.length; i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(optionsContainer.getContext()).inflate(R.layout.singleradiobutton, optionsContainer, false);
			// Using the index as the id lets getSelectedItemPosition return a position, or -1 when
			// nothing is checked.
			radioButton.setId(i);
			radioButton.setText(entries[i]);
			optionsContainer.addView(radioButton);
		}

        setSelectedItem(selectedEntry);
	}

	public int getSelectedItemPosition() {
		return optionsContainer.getCheckedRadioButtonId();
	}

	public void setOnCheckedChangeListener(PrefItemSelectedListener listener) {
		this.onCheckedChangeListener = listener;
	}

	/**
	 * Any value below the child count is accepted, so -1 clears the check, while indices at or
	 * beyond the count are ignored. For example, with 3 options, 2 checks the last one and 3 does
	 * nothing.
	 */
	public void setSelectedItem(int selectedEntry) {
		if(optionsContainer.getChildCount() > selectedEntry) {
			ignoreChanges = true;
			optionsContainer.check(selectedEntry);
			ignoreChanges = false;
		}
	}

	public void setTitle(String title) {
        this.title.setText(title);
    }
}
