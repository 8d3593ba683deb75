/*
 * Application subclass whose onCreate adds nothing beyond the superclass call.
 */
package com.zenlenix.blurbokehbackground;

import android.app.Application;

public class MainApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

	}
}
