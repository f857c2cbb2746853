/*
 * Lays out the slideshow list over LeadingRowsAdapter. The first data row is a single slideshow
 * cell holding up to three leading items, and each later item gets its own row. The slideshow cell
 * is created once and reused for every call, and data changes are forwarded to its own adapter.
 */
package com.obvizo.v2.adapters;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.views.cells.ArticleListSlideshowCell1;

/**
 * The slideshow list: data row 0 is a slideshow of the first getCountSlideShow() items, and row r
 * from 1 on is item r+getCountSlideShow()-1.
 */
public class ArticlesListSlideshowAdapter extends LeadingRowsAdapter {

	private static final int SLIDESHOW_MAX = 3;

	private final ArticleListSlideshowCell1 mSlideshow;

	/**
	 * @param fragmentManager the list fragment's child fragment manager, which holds the slides
	 */
	public ArticlesListSlideshowAdapter(SearchNavbarListFragment fragment, int sectionIndex, FragmentManager fragmentManager) {
		super(fragment);
		mSlideshow = new ArticleListSlideshowCell1(fragment.getActivity(), fragmentManager, this);
	}

	public int getCountSlideShow() {
		// Example: 5 items give 3 slides, and 2 items give 2.
		return Math.min(SLIDESHOW_MAX, items().size());
	}

	@Override
	protected int getDataRowsCount() {
		// Example: 5 items give 3 rows (the slideshow, item 3, item 4). 2 items give 1 row, the
		// slideshow alone, and 0 items give no rows, not even an empty slideshow.
		return items().isEmpty() ? 0 : items().size() - getCountSlideShow() + 1;
	}

	@Override
	protected View getDataView(int row, ViewGroup parent) {
		// Row 1 is the first item after the slides: with 3 slides, row 1 shows item 3.
		return row == 0 ? mSlideshow : newCell(parent, row + getCountSlideShow() - 1);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The slideshow pages hold the same items, so they must refresh along with the rows.
		mSlideshow.getAdapter().notifyDataSetChanged();
	}
}
