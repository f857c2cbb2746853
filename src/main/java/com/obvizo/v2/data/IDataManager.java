/*
 * Declares the contracts between DataManager and its callers: the page of a feed handed back, the
 * listener of feed loads, and the listener of like results. Both listeners are called on the main
 * thread.
 */
package com.obvizo.v2.data;

import com.obvizo.v2.models.GBItem;

import java.util.List;

public interface IDataManager {

	/** A page of a feed; isRTLM marks a load-more page, to be appended. */
	class ItemsContainer {
		public List<GBItem> items;
		public String nextPage;
		/**
		 * When false, the page replaces the list; nextPage is null on the last page.
		 */
		public boolean isRTLM;
	}

	interface ItemsListener {
		void itemsRetrieved(ItemsContainer itemsContainer);
		void itemsNotRetrieved();
	}

	interface LikeListener {
		void onLikeSuccess();
		void onLikeError();
		void onUnlikeSuccess();
		void onUnlikeError();
	}
}
