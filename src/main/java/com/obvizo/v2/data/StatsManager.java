/*
 * Keeps in-memory view statistics: a page-view count for each name, and a list of viewed items
 * stored as string triples. Nothing here persists them.
 */
package com.obvizo.v2.data;

import com.obvizo.v2.models.GBItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts the page views by name and keeps the viewed items (id, thumbnail, section id), each once.
 */
public class StatsManager {

	private final Map<String, Integer> mPageViews = new HashMap<String, Integer>();
	private final List<String[]> mViewedItems = new ArrayList<String[]>();

	public void trackPageView(String name) {
		// An unseen name starts at 0, so its first view stores 1.
		mPageViews.put(name, getPageViews(name) + 1);
	}

	public int getPageViews(String name) {
		Integer views = mPageViews.get(name);
		return views == null ? 0 : views;
	}

	public void checkListAndAddItemForStats(GBItem item, String thumbnail, String sectionId) {
		// A linear scan by id: a repeat view is ignored, and the first thumbnail and section id
		// recorded for an item are kept.
		for (String[] viewed : mViewedItems)
			if (viewed[0].equals(item.getId()))
				return;
		mViewedItems.add(new String[] { item.getId(), thumbnail, sectionId });
	}

	public List<String[]> getViewedItems() {
		// Returns the list itself, so any change made by the caller changes the stats.
		return mViewedItems;
	}
}
