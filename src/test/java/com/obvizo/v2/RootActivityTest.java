/*
 * Starts the root screen against the feed server and dismisses the splash ad dialog that opens
 * with it. Then checks that the first section shows as ArticleListGridUne, and that the second
 * entry of the Menu dialog swaps in ArticleListMinimal titled Pictures.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.obvizo.v2.activities.RootActivity;
import com.obvizo.v2.fragments.articles.ArticleListGridUne;
import com.obvizo.v2.fragments.articles.ArticleListMinimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

	@Test
	public void startsOnSectionZeroAndTheMenuShowsAnotherSection() throws Exception {
		FeedTestSupport.startServer();
		RootActivity activity = Robolectric.setupActivity(RootActivity.class);
		assertTrue("splash ad at start", ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(shown instanceof ArticleListGridUne);

		FeedTestSupport.findByText(shown.getView(), "Menu").performClick();
		// clickOnItem(1) picks the second menu entry. The fragment swap it starts is pending until
		// executePendingTransactions runs, so the content is only looked up again after that.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		activity.getSupportFragmentManager().executePendingTransactions();
		shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(shown instanceof ArticleListMinimal);
		assertEquals("Pictures", ((com.obvizo.v2.views.CommonNavbar) shown.getView().findViewById(R.id.navbar)).getTitle());
	}
}
