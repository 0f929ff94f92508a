/*
 * Application start-up that plants Timber's debug tree so the app's Timber log calls produce
 * output.
 */
package com.quavonex.microwearapps;

import android.app.Application;

import timber.log.Timber;

public class WatchfaceApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		Timber.plant(new Timber.DebugTree());
	}
	
	
}
