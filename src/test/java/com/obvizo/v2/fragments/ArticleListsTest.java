/*
 * Runs the root activity's article list sections against the feed server. Covers the grid, minimal
 * pager and slideshow lists opening items in their detail screens, search pushing result lists,
 * loading more pages, and the gone fishing screen of a deactivated feed. Each test shows a section
 * and waits for its items. An opened item is read back as the next started intent, whose extras
 * name the section and the selected id.
 */
package com.obvizo.v2.fragments;

import static com.obvizo.v2.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.obvizo.v2.FeedTestSupport;
import com.obvizo.v2.R;
import com.obvizo.v2.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.activities.RootActivity;
import com.obvizo.v2.fragments.search.ResultSearchList;
import com.obvizo.v2.views.CustomViewPager;
import com.obvizo.v2.views.PullToRefreshLayout;

import feed.FeedServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleListsTest {

	private RootActivity mActivity;

	@Before
	public void startServer() throws Exception {
		FeedTestSupport.startServer();
		mActivity = Robolectric.setupActivity(RootActivity.class);
	}

	/**
	 * Runs pending fragment transactions first, since a section change or a search may still be
	 * queued; otherwise the old fragment would be read.
	 */
	private SearchNavbarListFragment shown() {
		mActivity.getSupportFragmentManager().executePendingTransactions();
		return (SearchNavbarListFragment) mActivity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private SearchNavbarListFragment showLoaded(int section) throws Exception {
		mActivity.showSection(section);
		final SearchNavbarListFragment fragment = shown();
		waitFor(() -> !fragment.getmItemsList().isEmpty());
		return fragment;
	}

	private ListView list(SearchNavbarListFragment fragment) {
		return (ListView) ((ViewGroup) fragment.getView().findViewById(R.id.items_list)).getChildAt(0);
	}

	/**
	 * Checks the detail screen just started: its class, its section, subsection 0, and that
	 * selectedItem indexes the items list at the expected id. Returns the intent so a test can
	 * build that screen.
	 */
	private Intent assertOpened(Class<?> detail, String id, int section) {
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(detail.getName(), intent.getComponent().getClassName());
		assertEquals(section, intent.getIntExtra("sectionIndex", -1));
		assertEquals(0, intent.getIntExtra("subsectionIndex", -1));
		assertEquals(id, intent.getStringArrayListExtra("items").get(intent.getIntExtra("selectedItem", -1)));
		return intent;
	}

	private static void tap(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, 50, 0));
	}

	@Test
	public void gridUneRowsOpenTheirItems() throws Exception {
		SearchNavbarListFragment fragment = showLoaded(0);
		ListView list = list(fragment);
		// Positions count list rows, not items. Row 2 opens t1, row 3 holds t2 and t3 side by side
		// with each cell opening its own item, and row 4 opens t4.
		list.performItemClick(null, 2, 0);
		assertOpened(ArticleDetailToolbarUpActivity.class, "t1", 0);
		ViewGroup doubleRow = (ViewGroup) list.getAdapter().getView(3, null, list);
		doubleRow.getChildAt(0).performClick();
		assertOpened(ArticleDetailToolbarUpActivity.class, "t2", 0);
		doubleRow.getChildAt(1).performClick();
		assertOpened(ArticleDetailToolbarUpActivity.class, "t3", 0);
		list.performItemClick(null, 4, 0);
		assertOpened(ArticleDetailToolbarUpActivity.class, "t4", 0);
	}

	@Test
	public void slideshowSlidesAndRowsOpenTheirItems() throws Exception {
		SearchNavbarListFragment fragment = showLoaded(2);
		ListView list = list(fragment);
		list.performItemClick(null, 2, 0);
		assertOpened(ArticleDetailToolbarAndroidActivity.class, "c1", 2);
		// Row 1 is the slideshow, whose slides fill in later. The test waits for the slide text,
		// then clicks the view holding it, which opens v1.
		ViewGroup slideshow = (ViewGroup) list.getAdapter().getView(1, null, list);
		waitFor(() -> FeedTestSupport.findByText(slideshow, "Budget vote in two minutes") != null);
		((View) FeedTestSupport.findByText(slideshow, "Budget vote in two minutes").getParent()).performClick();
		assertOpened(ArticleDetailToolbarAndroidActivity.class, "v1", 2);
	}

	@Test
	public void minimalTapOpensTheShownItem() throws Exception {
		SearchNavbarListFragment fragment = showLoaded(1);
		CustomViewPager pager = (CustomViewPager) fragment.getView().findViewById(R.id.minimal_pager);
		// The pager is on page 2, yet the detail screen opens on position 1, the index of g2 in
		// the items it is given.
		pager.setCurrentItem(2);
		tap(pager, MotionEvent.ACTION_DOWN);
		tap(pager, MotionEvent.ACTION_UP);
		Intent intent = assertOpened(ArticleDetailToolbarSwipeActivity.class, "g2", 1);

		Activity detail = Robolectric.buildActivity(ArticleDetailToolbarSwipeActivity.class, intent).setup().get();
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager)).getCurrentItem());
		FeedTestSupport.findByText(detail.getWindow().getDecorView(), "Back").performClick();
		assertTrue(detail.isFinishing());
	}

	/** Submits the keywords from the focused search bar. */
	private void submit(SearchNavbarListFragment fragment, String keywords) {
		// The EditText gets focus before IME_ACTION_SEARCH is sent, as when a user types the
		// search.
		EditText search = (EditText) fragment.mSearchLL.findViewById(R.id.searchEdit);
		shadowOf(mActivity).setCurrentFocus(search);
		search.setText(keywords);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void searchPushesTheResultsAndAnEmptySearchNothing() throws Exception {
		final SearchNavbarListFragment fragment = showLoaded(0);
		assertEquals("Search", ((EditText) fragment.mSearchLL.findViewById(R.id.searchEdit)).getHint().toString());
		submit(fragment, "");
		assertEquals(fragment, shown());

		submit(fragment, "storm");
		ListView completion = (ListView) fragment.getView().findViewById(R.id.search_completion_list);
		// The submitted keywords become the first completion entry. The results come as a
		// ResultSearchList pushed on the back stack.
		assertEquals("storm", completion.getAdapter().getItem(0));
		final ResultSearchList results = (ResultSearchList) shown();
		waitFor(() -> FeedTestSupport.findByText(results.getView(), "Storm hits the harbour") != null);
		assertTrue(FeedTestSupport.findByText(results.getView(), "Storm warning for the coast") != null);

		// Popping the back stack brings the section list back, so the next search starts from it.
		mActivity.getSupportFragmentManager().popBackStackImmediate();
		assertEquals(fragment, shown());

		// The keywords are matched as one phrase, so storm warning finds only the title holding
		// both words in that order.
		submit(fragment, "storm warning");
		final ResultSearchList phrase = (ResultSearchList) shown();
		waitFor(() -> FeedTestSupport.findByText(phrase.getView(), "Storm warning for the coast") != null);
		assertNull(FeedTestSupport.findByText(phrase.getView(), "Storm hits the harbour"));
	}

	@Test
	public void loadMoreAppendsThenStops() throws Exception {
		final SearchNavbarListFragment fragment = showLoaded(0);
		ListView list = list(fragment);
		PullToRefreshLayout pull = (PullToRefreshLayout) fragment.getView().findViewById(R.id.items_list);
		// onScroll with the last row in view at the adapter's end counts as reaching the end,
		// which loads the next page. Afterwards the six items end with t6 and nextPage is null.
		pull.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
		waitFor(() -> fragment.getmItemsList().size() == 6);
		assertNull(fragment.nextPage);
		assertEquals("t6", fragment.getmItemsList().get(5).getId());
		// With nextPage null, a second scroll to the end loads nothing, so isRtlmRefreshed stays
		// false.
		pull.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
		assertTrue(!pull.isRtlmRefreshed());
	}

	@Test
	public void goneFishingWhileDeactivatedUntilAPullBringsTheItems() throws Exception {
		// The feed is deactivated only while the section loads. finally clears the static flag so
		// the pull and later tests reach a live feed.
		FeedServer.deactivated = true;
		final SearchNavbarListFragment fragment;
		try {
			mActivity.showSection(0);
			fragment = shown();
			waitFor(() -> FeedTestSupport.findByText(fragment.getView(), mActivity.getString(R.string.gone_fishing)) != null);
		} finally {
			FeedServer.deactivated = false;
		}
		View pull = fragment.getView().findViewById(R.id.items_list);
		long now = SystemClock.uptimeMillis();
		// A down at y 10 then a move to y 400 is a pull of 390 pixels, which reloads the now
		// active feed and brings the items back.
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 400, 0));
		waitFor(() -> FeedTestSupport.findByText(fragment.getView(), "City council votes new budget") != null);
	}
}
