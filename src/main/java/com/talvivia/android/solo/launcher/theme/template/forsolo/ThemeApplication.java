/*
 * Application subclass whose onCreate only runs the default startup.
 */
package com.talvivia.android.solo.launcher.theme.template.forsolo;

import android.app.Application;

public class ThemeApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

	}
}
