package com.quavonex.microwearapps;

import android.app.Application;

public class WatchfaceApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Registers a logging component once at process start, before any activity writes logs.
		b.a.a_2.a(new b.a.c());
	}
	
	
}
