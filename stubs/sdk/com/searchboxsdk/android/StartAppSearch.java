package com.searchboxsdk.android;

import android.app.Activity;

/** Stand-in for StartApp's search box SDK, which can't be had here: it shows nothing. */
public class StartAppSearch {

	public static void init(Activity activity, String developerId, String appId) {
	}

	public static void showSearchBox(Activity activity) {
	}
}
