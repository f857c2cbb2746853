/*
 * Gives text strings from the app resources, resolved against the application context.
 */
package com.obvizo.v2.data;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;

public class Languages {

	public static String getSearchPlaceholder() {
		return GBApplication.getContext().getString(R.string.search_placeholder);
	}
}
