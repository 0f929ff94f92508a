/*
 * Application subclass whose onCreate only calls the platform default.
 */
package com.quavonex.microwearapps;

import android.app.Application;

public class MyApplication extends Application  {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
