/*
 * Requests an ad handler serves: a banner, a splash, and a refresh.
 */
package com.obvizo.v2.data.ads;

import android.app.Activity;

public interface IAdsHandler {

	void getBanner(Activity activity);

	void getSplash(Activity activity);

	void refresh();
}
