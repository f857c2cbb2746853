/*
 * Callbacks from an ad handler; BannerManager implements them and hands itself to its handler.
 */
package com.obvizo.v2.data.ads;

import android.view.View;

/**
 * Told what became of an ad request.
 */
public interface AdsHandlerListener {

	void didFailGetBanner();

	void didGetSplash(View view, boolean arg1, boolean arg2);

	void didClosed();
}
