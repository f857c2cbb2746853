/*
 * Builds an ad handler from the campaign's type and forwards banner and splash requests to it. It
 * also acts as that handler's listener, so the outcome comes back here. A failed banner hides the
 * holding view, while splash outcomes are only logged.
 */
package com.obvizo.v2.data.ads;

import android.app.Activity;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.ads.startapp.StartAppAdItem;
import com.obvizo.v2.data.ads.startapp.StartAppHandler;
import com.obvizo.v2.utils.GBLog;

/**
 * Gets the banners and the splash of the ad campaign; a campaign of another type than StartApp
 * has no handler and shows no ad.
 */
public class BannerManager implements AdsHandlerListener {

	private static final String TAG = BannerManager.class.getSimpleName();

	/**
	 * Null unless the type matched, which is why every request checks it first.
	 */
	private IAdsHandler mHandler;

	private final View mAdView;

	/**
	 * @param campaign the ad campaign of the settings
	 * @param adView the view that holds the banner, or null
	 */
	public BannerManager(JsonNode campaign, View adView) {
		mAdView = adView;
		// path never yields null, so a campaign without a type simply gets no handler; the match
		// is exact and case-sensitive.
		if ("startapp".equals(campaign.path("type").asText()))
			mHandler = new StartAppHandler(new StartAppAdItem(campaign), this);
	}

	public void refreshBanner(Activity activity) {
		if (mHandler != null)
			mHandler.getBanner(activity);
	}

	public void getSplash(Activity activity) {
		if (mHandler != null)
			mHandler.getSplash(activity);
	}

	@Override
	public void didFailGetBanner() {
		GBLog.i(TAG, "no banner");
		if (mAdView != null)
			mAdView.setVisibility(View.GONE);
	}

	@Override
	public void didGetSplash(View view, boolean arg1, boolean arg2) {
		GBLog.i(TAG, "splash shown");
	}

	@Override
	public void didClosed() {
		GBLog.i(TAG, "splash closed");
	}
}
