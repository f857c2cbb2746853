/*
 * Tells whether the device runs Honeycomb, API 11, or newer.
 */
package com.obvizo.v2.utils;

import android.os.Build;

public class Utils {

	public static boolean hasHoneycomb_API11() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
