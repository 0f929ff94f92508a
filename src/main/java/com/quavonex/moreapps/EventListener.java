package com.quavonex.moreapps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

import com.quavonex.microwearapps.reveal.R;

/**
 * Dialog whose WebView shows one page of the more-apps site; the site's base address is the string
 * moreapps_base_url. Made with no page, it shows the apps page.
 */
public class EventListener extends DialogFragment {

	/**
	 * page is appended unchanged to moreapps_base_url, just as the default "/apps.html" is.
	 */
	public static EventListener newInstance(String page) {
		EventListener instance = new EventListener();

		Bundle args = new Bundle();
		args.putString("EXTRA_PAGE", page);
		instance.setArguments(args);

		return instance;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments are missing only when the fragment was made without newInstance.
		String page = getArguments() != null ? getArguments().getString("EXTRA_PAGE") : "/apps.html";
		WebView webView = new WebView(getActivity());
		webView.loadUrl(getString(R.string.moreapps_base_url) + page);

		// The OK button has no listener, so it only closes the dialog.
		return new AlertDialog.Builder(getActivity())
				.setView(webView)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
