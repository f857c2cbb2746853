/*
 * Supplies the pages of the minimal list's pager from the fragment's items. A blank page sits at
 * each end, presumably so the first and last items can scroll toward the middle. Pages are rebuilt
 * from scratch whenever the data changes.
 */
package com.obvizo.v2.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;

/**
 * The minimal list's pages: blank edge pages 0 and n+1, and page p showing item p-1.
 */
public class ArticlesListMinimalAdapter extends PagerAdapter {

	private final SimpleNavbarListFragment mFragment;

	/**
	 * @param mode the display mode; a page shows the item's picture and title
	 */
	public ArticlesListMinimalAdapter(int sectionIndex, SimpleNavbarListFragment fragment, CommonConstants.MinimalMode mode) {
		mFragment = fragment;
	}

	@Override
	public int getCount() {
		int count = mFragment.getmItemsList().size();
		// Example: 3 items make 5 pages, where pages 0 and 4 are blank and pages 1 to 3 show items
		// 0 to 2. No items make no pages at all, not two blank ones.
		return count == 0 ? 0 : count + 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The last page is found through getCount, so it follows the current item count.
		View page = position == 0 || position == getCount() - 1 ? new View(container.getContext())
				: LeadingRowsAdapter.newCell(LayoutInflater.from(container.getContext()), container, mFragment.getmItemsList().get(position - 1));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager destroy and recreate every page on
		// notifyDataSetChanged, since the blank end pages shift whenever items are added.
		return POSITION_NONE;
	}
}
