/*
 * Shows the searched keywords, one per row in the platform's simple list row, in the list's order.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists the keywords searched, newest first.
 */
public class SearchCompletionListAdapter extends ArrayAdapter<String> {

	public SearchCompletionListAdapter(List<String> keywords, Context context, int sectionIndex) {
		super(context, android.R.layout.simple_list_item_1, keywords);
	}
}
