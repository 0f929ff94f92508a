/*
 * A compound row shows a titled colour swatch and a blending-mode label. A tap on either part
 * gives haptic feedback and then goes to a CustomizeColorListener. The host sets the swatch colour
 * and the label text through the setters.
 */
package com.quavonex.microwearapps.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavonex.microwearapps.reveal.R;

import butterknife.ButterKnife;

public class CustomizeColorWidget extends LinearLayout {
    TextView title;

    ImageView colorView;

    TextView blendingMode;

	private CustomizeColorListener listener;

    public CustomizeColorWidget(Context context) {
		this(context, null);
    }

	public CustomizeColorWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public CustomizeColorWidget(Context context, AttributeSet attrs, int defStyleAttr) {
	    super(context, attrs, defStyleAttr);

	    LayoutInflater.from(context).inflate(R.layout.layout_colorwidget, this, true);
	    ButterKnife.inject(this);
	    // The title text is the android:text string resource given in XML, or the app name when
	    // none is given.
	    title.setText(context.getString(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", R.string.app_name)));
    }

	public void onClickColor(View view) {
		view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		// setListener must have been called before the first tap.
		listener.onColorClicked();
	}

	public void onClickBlendingMode(View view) {
		view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		listener.onBlendingModeClicked();
	}

	public String getBlendingModeText() {
		return blendingMode.getText().toString();
	}

    public void setBlendingMode(String text) {
	    blendingMode.setText(text);
    }

	public void setColor(int color) {
        // SRC_ATOP tints only the swatch's drawn pixels, so its shape is kept. Calling invalidate
        // forces a redraw.
        colorView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        colorView.invalidate();
    }

	public void setListener(CustomizeColorListener listener) {
		this.listener = listener;
	}
}
