/*
 * Lays out the GridUne list over LeadingRowsAdapter. Item 0 gets a full-width row, items 1 and 2
 * share the next row with equal widths, and every later item gets its own row. Taps on the shared
 * row go to the fragment as a GridUneListener.
 */
package com.obvizo.v2.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.v2.fragments.SearchNavbarListFragment;

/**
 * The GridUne list: data row 0 is item 0, row 1 holds items 1 and 2 side by side, and row r from 2
 * on is item r+1.
 */
public class ArticlesListGridUneAdapter extends LeadingRowsAdapter {

	/**
	 * @param fragment the list, which is told of the taps on row 1
	 */
	public ArticlesListGridUneAdapter(SearchNavbarListFragment fragment, int sectionIndex) {
		super(fragment);
	}

	@Override
	protected int getDataRowsCount() {
		int count = items().size();
		// Items 1 and 2 share a row, so one row is saved once there are three or more items.
		// Example: 5 items make 4 rows (item 0; items 1 and 2; item 3; item 4), 2 items make 2
		// rows, and 1 item makes 1 row.
		return count <= 2 ? count : count - 1;
	}

	@Override
	protected View getDataView(int row, ViewGroup parent) {
		// Past row 1 the shared row shifts the index by one, so row 3 shows item 4.
		if (row != 1)
			return newCell(parent, row == 0 ? 0 : row + 1);
		LinearLayout doubleRow = new LinearLayout(parent.getContext());
		// With exactly two items, this row holds only item 1.
		for (int i = 1; i <= 2 && i < items().size(); i++) {
			View cell = newCell(doubleRow, i);
			final int index = i;
			cell.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					((VideosListGridUneAdapter.GridUneListener) mFragment).onClickItem(index);
				}
			});
			// A width of 0 with weight 1 splits the row evenly between the cells.
			doubleRow.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		return doubleRow;
	}
}
