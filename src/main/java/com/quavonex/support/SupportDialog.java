/*
 * Dialog that collects text in a validated field and, when Go is pressed with valid input, opens a
 * mail chooser for a preset address and subject. The mail body combines the text with device
 * brand, device name, OS release and app version. create sets the address and subject after the
 * constructor has already built the views. The positive button's click goes to
 * SupportDialogClickListener instead of the dialog's default handling.
 */
package com.quavonex.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.andreabaccega.widget.FormEditText;

public class SupportDialog extends AlertDialog {

	FormEditText emailInput;
	private String subject;
	private String emailAddress;
	private View.OnClickListener goClickListener = new SupportDialogClickListener(this);

	protected SupportDialog(final Context context) {
		// Theme 0 leaves the choice of theme to AlertDialog.
		this(context, 0);
	}

	protected SupportDialog(final Context context, final int themeResId) {
		super(context, themeResId);
		setupViews();
	}

	/**
	 * setupViews does not read subject or emailAddress, so setting them after construction is
	 * enough as long as it happens before sendEmail.
	 */
	public static SupportDialog create(final Context context, final String emailAddress, final String subject) {
		SupportDialog dialog = new SupportDialog(context);
		dialog.subject = subject;
		dialog.emailAddress = emailAddress;
		return dialog;
	}

	final void sendEmail() {
		// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
		Intent emailSupportIntent = new Intent(
				android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto",
						emailAddress, null));
		emailSupportIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailSupportIntent.putExtra(Intent.EXTRA_TEXT, buildEmailBody());
		getContext().startActivity(
				Intent.createChooser(emailSupportIntent,
						getContext().getString(StringIds.support_dialog_title)));
	}

	private String getAppVersion() {
		String result;
		try {
			PackageInfo pi = getContext()
					.getPackageManager()
					.getPackageInfo(getContext().getPackageName(), 0);
			// Produces, for example, "1.2 (12)" for version name 1.2 and version code 12.
			result = pi.versionName + " (" + pi.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package lookup fails, the body still gets a placeholder instead of failing.
			result = "unknown (unknown)";
		}
		return result;
	}

	private String buildEmailBody() {
		final String emailFormat = getContext().getString(StringIds.email_text);
		final String appVersion = getAppVersion();
		return String.format(emailFormat, emailInput.getText()
				.toString(), Build.BRAND, Build.DEVICE, Build.VERSION.RELEASE,
				appVersion);
	}

	private void setupViews() {
		// The positive button is created here with no listener, so it can be fetched in show. The
		// negative button keeps AlertDialog's default dismiss.
		setButton(BUTTON_POSITIVE,
				getContext().getString(StringIds.go_button_label),
				(DialogInterface.OnClickListener) null);
		setButton(BUTTON_NEGATIVE,
				getContext().getString(android.R.string.no),
				(DialogInterface.OnClickListener) null);

		setTitle(getContext().getString(StringIds.support_dialog_title));
		View dialogView = LayoutInflater.from(getContext()).inflate(
				LayoutIds.dialog_view, null, false);
		// The field must have android.R.id.text1 in the inflated layout. Otherwise emailInput is
		// null and both the click check and buildEmailBody throw.
		emailInput = (FormEditText) dialogView
				.findViewById(android.R.id.text1);
		setView(dialogView);

	}

	@Override
	public void show() {
		super.show();
		// set after show() so that a click does not dismiss the dialog on its own
		getButton(BUTTON_POSITIVE).setOnClickListener(goClickListener);
	}
}
