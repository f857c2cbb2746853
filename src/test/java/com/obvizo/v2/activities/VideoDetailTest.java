/*
 * Opens the three video detail screens (Android toolbar, swipe menu, up navbar) on v2 of v1 to v3.
 * Checks the pager, the page indicator, the toolbar buttons, favourites, likes and page-view
 * stats. Before each test a feed load puts the three videos into DataManager, and each screen is
 * then built from an intent naming their ids. Likes go to the feed server, so the like tests wait
 * for the button text to change.
 */
package com.obvizo.v2.activities;

import static com.obvizo.v2.FeedTestSupport.findByText;
import static com.obvizo.v2.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvizo.v2.FeedTestSupport;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.slidesmenumanager.SlidingMenu;
import com.obvizo.v2.views.CommonNavbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

	@Before
	public void loadVideos() throws Exception {
		FeedTestSupport.startServer();
		// The listener ignores the answer: the test needs only the items the call leaves in
		// DataManager. It waits for v3, the last of the three, since the screens look up every id
		// they are given.
		DataManager.instance().getItems(new IDataManager.ItemsListener() {
			public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) { }
			public void itemsNotRetrieved() { }
		}, 2, 0, true);
		waitFor(() -> DataManager.instance().getItem("v3") != null);
	}

	/** Opens the screen on v2, the second of three videos. */
	private static Activity open(Class<? extends Activity> screen) {
		// The extras list the ids in pager order, select position 1 (which is v2) and give section
		// index 2. setup() takes the screen through to resumed.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putStringArrayListExtra("items", new ArrayList<String>(Arrays.asList("v1", "v2", "v3")));
		intent.putExtra("selectedItem", 1);
		intent.putExtra("sectionIndex", 2);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/**
	 * The indicator reads the shown position plus one over the count, so v2 gives 2 / 3.
	 */
	private static String indicator(Activity activity) {
		return ((TextView) activity.findViewById(R.id.custom_view_pager)).getText().toString();
	}

	@Test
	public void androidOpensOnTheSelectedVideoAndTheOverflowTogglesTheToolbar() {
		Activity activity = open(VideoDetailToolbarAndroidActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2 / 3", indicator(activity));
		boolean shown = false;
		// The pager may hold neighbouring pages as well, so every child WebView is checked for
		// v2's heading and video in the HTML last loaded into it.
		for (int i = 0; i < pager.getChildCount(); i++)
			shown |= shadowOf((WebView) pager.getChildAt(i)).getLastLoadDataWithBaseURL().data.contains("<h2>The cup final goals</h2><video src=\"http://127.0.0.1:8765/media/v2.mp4\"");
		assertTrue(shown);
		assertNull("comments are off for v2", findByText(root(activity), "Comments (0)"));
		assertNotNull(findByText(root(activity), "Like"));

		View favorite = findByText(root(activity), "Favourite");
		favorite.performClick();
		assertTrue(favorite.isSelected());
		assertTrue(DataManager.instance().isFavorite(DataManager.instance().getItem("v2")));

		// Each tap on More toggles the toolbar: the first hides it with GONE, and the second shows
		// it again.
		View toolbar = activity.findViewById(R.id.toolbar_android);
		findByText(root(activity), "More").performClick();
		assertEquals(View.GONE, toolbar.getVisibility());
		findByText(root(activity), "More").performClick();
		assertEquals(View.VISIBLE, toolbar.getVisibility());
	}

	@Test
	public void swipeOverflowOpensTheMenuThatHoldsTheToolbar() {
		Activity activity = open(VideoDetailToolbarSwipeActivity.class);
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		View content = menu.getChildAt(2);
		assertEquals(0f, content.getTranslationX(), 0);
		findByText(root(activity), "More").performClick();
		// The menu slides open over time, so the main looper is run one second ahead before the
		// offset is read. By then the content sits one toolbar width to the left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(-activity.getResources().getDimensionPixelSize(R.dimen.article_detail_toolbar_swipe_width), content.getTranslationX(), 0);
		assertTrue(findByText(menu.getChildAt(0), "Favourite") != null);
	}

	@Test
	public void upHasItsToolbarInTheNavbar() {
		Activity activity = open(VideoDetailToolbarUpActivity.class);
		View toolbar = (View) findByText(root(activity), "Favourite").getParent();
		assertTrue(toolbar.getParent() instanceof CommonNavbar);
		assertNotNull(activity.findViewById(R.id.fullscreen_video));
	}

	@Test
	public void pageChangeUpdatesTheToolbarAndTheStats() {
		Activity activity = open(VideoDetailToolbarAndroidActivity.class);
		// The count is read before the page change, so the check is that moving to v3 adds exactly
		// one VideoDetail view and records v3 as the last viewed item.
		int views = GBApplication.mStatsManager.getPageViews("VideoDetail");
		((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
		assertEquals("3 / 3", indicator(activity));
		// v3 shows Comments (9) while v2 shows no comments button, so this proves the toolbar
		// followed the page.
		assertNotNull(findByText(root(activity), "Comments (9)"));
		assertEquals(views + 1, GBApplication.mStatsManager.getPageViews("VideoDetail"));
		assertEquals("v3", GBApplication.mStatsManager.getViewedItems().get(GBApplication.mStatsManager.getViewedItems().size() - 1)[0]);
	}

	@Test
	public void likeThenUnlikeKeptAcrossScreens() throws Exception {
		final Activity activity = open(VideoDetailToolbarUpActivity.class);
		findByText(root(activity), "Like").performClick();
		waitFor(() -> findByText(root(activity), "Liked") != null);
		assertTrue(findByText(root(activity), "Liked").isSelected());
		assertEquals("Liked", ShadowToast.getTextOfLatestToast());

		// A new screen on the same items shows Liked straight away, so the like outlives the first
		// screen. Tapping it there undoes the like.
		final Activity reopened = open(VideoDetailToolbarUpActivity.class);
		findByText(root(reopened), "Liked").performClick();
		waitFor(() -> findByText(root(reopened), "Like") != null);
		assertEquals("Like removed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedLikeShowsTheFailureAndKeepsTheState() throws Exception {
		final Activity activity = open(VideoDetailToolbarUpActivity.class);
		// The server is stopped and nulled so the like request reaches nothing. The finally starts
		// it again, so later tests have a server even if the wait fails.
		FeedTestSupport.server.stop(0);
		FeedTestSupport.server = null;
		try {
			findByText(root(activity), "Like").performClick();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			FeedTestSupport.startServer();
		}
		assertEquals("The like failed", ShadowToast.getTextOfLatestToast());
		assertFalse(findByText(root(activity), "Like").isSelected());
	}
}
