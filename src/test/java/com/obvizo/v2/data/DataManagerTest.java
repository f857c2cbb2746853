/*
 * Checks DataManager against the feed server: a first page of four items, then a last page of two
 * that ends the feed. A url with no feed and a deactivated feed must both fail, and a like for an
 * unknown id must be refused. Answers come later through listeners, so every test waits until its
 * listener has been told.
 */
package com.obvizo.v2.data;

import static com.obvizo.v2.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.FeedTestSupport;
import com.obvizo.v2.models.GBItem;

import feed.FeedServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

	/** Keeps the answer of a feed. */
	static class Answer implements IDataManager.ItemsListener {
		IDataManager.ItemsContainer container;
		boolean failed;

		public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) { container = itemsContainer; }

		public void itemsNotRetrieved() { failed = true; }

		boolean done() { return container != null || failed; }
	}

	@Before
	public void startServer() throws Exception {
		FeedTestSupport.startServer();
	}

	@Test
	public void firstPageThenLoadMorePage() throws Exception {
		final Answer first = new Answer();
		DataManager.instance().getItems(first, 0, 0, true);
		waitFor(first::done);
		assertEquals(4, first.container.items.size());
		assertFalse(first.container.isRTLM);

		final Answer more = new Answer();
		// The load-more call takes the nextPage url from the first answer rather than a section
		// and page. Its two items start at t5, isRTLM is set and no next page follows.
		DataManager.instance().getItems(more, first.container.nextPage, true);
		waitFor(more::done);
		assertEquals("t5", more.container.items.get(0).getId());
		assertEquals(2, more.container.items.size());
		assertTrue(more.container.isRTLM);
		assertNull(more.container.nextPage);
		assertEquals("Local team wins the cup", DataManager.instance().getItem("t5").getTitle());
	}

	@Test
	public void unreachableAndDeactivatedFeedsAreNotRetrieved() throws Exception {
		final Answer unreachable = new Answer();
		// A url with no feed behind it fails the call but must not mark the app deactivated, as
		// the deactivated feed below does.
		DataManager.instance().getItems(unreachable, "http://127.0.0.1:1/items", false);
		waitFor(unreachable::done);
		assertTrue(unreachable.failed);
		assertFalse(DataManager.instance().isAppDeactivate());

		FeedServer.deactivated = true;
		try {
			final Answer deactivated = new Answer();
			DataManager.instance().getItems(deactivated, 0, 0, true);
			waitFor(deactivated::done);
			assertTrue(deactivated.failed);
			assertTrue(DataManager.instance().isAppDeactivate());
		} finally {
			FeedServer.deactivated = false;
		}
	}

	@Test
	public void likeOfAnUnknownIdFails() throws Exception {
		GBItem unknown = new GBItem(new ObjectMapper().readTree("{\"id\": \"unknown\"}"));
		final String[] answer = new String[1];
		DataManager.instance().like(unknown, true, new IDataManager.LikeListener() {
			public void onLikeSuccess() { answer[0] = "liked"; }
			public void onLikeError() { answer[0] = "like error"; }
			public void onUnlikeSuccess() { answer[0] = "unliked"; }
			public void onUnlikeError() { answer[0] = "unlike error"; }
		});
		waitFor(() -> answer[0] != null);
		assertEquals("like error", answer[0]);
		assertFalse(DataManager.instance().isLiked(unknown));
	}
}
