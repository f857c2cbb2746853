/*
 * Keeps the application context in a static field when the app is created, for code that has no
 * context of its own, and creates the single shared StatsManager.
 */
package com.obvizo.v2;

import android.app.Application;
import android.content.Context;

import com.obvizo.v2.data.StatsManager;

/**
 * The application: holds the stats manager and the context that the settings are read from.
 */
public class GBApplication extends Application {

	public static StatsManager mStatsManager;

	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;
		mStatsManager = new StatsManager();
	}

	public static Context getContext() {
		return sContext;
	}
}
