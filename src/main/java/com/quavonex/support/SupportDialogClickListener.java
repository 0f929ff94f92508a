/*
 * Go-button handler that calls sendEmail only when the dialog's input passes FormEditText
 * validation. Otherwise it does nothing and the dialog stays open.
 */
package com.quavonex.support;

import android.util.Log;
import android.view.View;

class SupportDialogClickListener implements View.OnClickListener {

	final SupportDialog dialog; 
	
	SupportDialogClickListener(final SupportDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v) {
		if(dialog.emailInput.testValidity()) {
			Log.d("Check","isValid");
			dialog.sendEmail();
		}
	}	
}
