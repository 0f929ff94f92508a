/*
 * A titled row holds an address field, a coordinates label and a circular progress button. A
 * button tap hands this widget and its edit text to the GeocodeRequestedListener. The host then
 * sets the button progress, fills in the coordinates and can enable or disable all four views at
 * once.
 */
package com.quavonex.microwearapps.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.quavonex.microwearapps.reveal.R;

import butterknife.ButterKnife;

import java.util.List;
import java.util.Locale;

public class FixedLocationWidget extends LinearLayout {
	private static ButterKnife.Setter viewEnabler = new ViewEnabler();

	TextView title;

	EditText editText;

    TextView locationCoords;

    List allViews;

	CircularProgressButton button;

    private GeocodeRequestedListener geocodeRequestedListener;

    public FixedLocationWidget(Context context) {
		this(context, null);
    }

	public FixedLocationWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public FixedLocationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
	    super(context, attrs, defStyleAttr);
	    LayoutInflater.from(context).inflate(R.layout.layout_fixedlocationitem, this, true);
		ButterKnife.inject(this);
	    title.setText(context.getString(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", R.string.app_name)));
    }

	void onBtnClick() {
		// setGeocodeRequestedListener must be called before the button is pressed.
		geocodeRequestedListener.onGeocodeRequested(this, editText);
	}

    public void setLocationCoords(double latitude, double longitude) {
        // Locale.ENGLISH keeps a dot as the decimal separator, and five decimals are kept. For
        // example, 52.5200066 and 13.404954 display as "52.52001, 13.40495".
        locationCoords.setText(String.format(Locale.ENGLISH, "%.5f, %.5f", latitude, longitude));
    }

	public CircularProgressButton getProgressButton() {
		return button;
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setButtonProgress(int progress) {
		button.setProgress(progress);
	}

	public void setControlsEnabled(boolean enabled) {
		// Applies the shared ViewEnabler to every view gathered in allViews and passes the flag
		// through as the setter's value.
		ButterKnife.apply(allViews, viewEnabler, enabled);
	}

    public void setEditTextContent(String text) {
        editText.setText(text);
    }

    public void setGeocodeRequestedListener(GeocodeRequestedListener geocodeRequestedListener) {
        this.geocodeRequestedListener = geocodeRequestedListener;
    }
}
