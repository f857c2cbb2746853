/*
 * Checks BannerManager with StartApp campaigns on an SDK that loads an ad only when both ids were
 * given and shows it as a dialog. A BannerManager subclass records the callbacks it gets in
 * mCalls, so each test compares their order as a list string. Also checks that the Amazon and
 * StartApp campaign items give null for ids missing from their JSON.
 */
package com.obvizo.v2.data.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.data.ads.amazon.AmazonAdItem;
import com.obvizo.v2.data.ads.startapp.StartAppAdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static JsonNode json(String text) throws Exception {
		return new ObjectMapper().readTree(text);
	}

	private final List<String> mCalls = new ArrayList<String>();

	/**
	 * Only didFailGetBanner keeps the BannerManager behaviour by calling super, which is what
	 * hides the ad view in failedBannerHidesTheAdView. The splash and close callbacks are only
	 * recorded.
	 */
	private BannerManager recordingManager(String campaign, View adView) throws Exception {
		return new BannerManager(json(campaign), adView) {
			@Override
			public void didFailGetBanner() { super.didFailGetBanner(); mCalls.add("failed"); }
			@Override
			public void didGetSplash(View view, boolean arg1, boolean arg2) { mCalls.add("splash"); }
			@Override
			public void didClosed() { mCalls.add("closed"); }
		};
	}

	@Test
	public void splashIsShownThenClosedOrFailsWithoutAnId() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		recordingManager("{\"type\": \"startapp\", \"developerId\": \"1\", \"appId\": \"2\"}", null).getSplash(activity);
		assertEquals("[splash]", mCalls.toString());
		// Dismissing the splash dialog fires its dismiss listener, and idling the main looper lets
		// that reach didClosed before the check.
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[splash, closed]", mCalls.toString());

		mCalls.clear();
		// Without appId the ad does not load, so the splash fails instead of showing.
		recordingManager("{\"type\": \"startapp\", \"developerId\": \"1\"}", null).getSplash(activity);
		assertEquals("[failed]", mCalls.toString());
	}

	@Test
	public void failedBannerHidesTheAdView() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		View adView = new FrameLayout(activity);
		// The banner fails here even with both ids given, and the failure hides the ad view.
		recordingManager("{\"type\": \"startapp\", \"developerId\": \"1\", \"appId\": \"2\"}", adView).refreshBanner(activity);
		assertEquals("[failed]", mCalls.toString());
		assertEquals(View.GONE, adView.getVisibility());
	}

	@Test
	public void campaignIdsWithMissingFields() throws Exception {
		assertEquals("k", new AmazonAdItem(json("{\"appKey\": \"k\"}")).getAppKey());
		assertNull(new AmazonAdItem(json("{}")).getAppKey());
		StartAppAdItem noAppId = new StartAppAdItem(json("{\"developerId\": \"1\"}"));
		assertEquals("1", noAppId.getDevelopperId());
		assertNull(noAppId.getAppId());
		StartAppAdItem noDeveloperId = new StartAppAdItem(json("{\"appId\": \"2\"}"));
		// With developerId missing, getAppId is null as well, even though appId is given.
		assertNull(noDeveloperId.getDevelopperId());
		assertNull(noDeveloperId.getAppId());
	}
}
