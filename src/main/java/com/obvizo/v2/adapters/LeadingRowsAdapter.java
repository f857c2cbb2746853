/*
 * Serves a ListView whose first rows are views owned by the fragment: the search bar, when search
 * is enabled, then the fragment's first cell. Subclasses supply only the data rows through
 * getDataRowsCount and getDataView, with rows numbered from 0 after the leading rows. It also
 * offers the shared item cell, a picture and a title, which the minimal pager reuses.
 */
package com.obvizo.v2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.models.GBItem;

import java.util.List;

/**
 * Base of the list adapters. A ListView header would wrap the adapter, so the leading rows are
 * given here: the search bar when search is enabled, then the first cell, then the data rows.
 */
public abstract class LeadingRowsAdapter extends BaseAdapter {

	protected final SearchNavbarListFragment mFragment;

	protected LeadingRowsAdapter(SearchNavbarListFragment fragment) {
		mFragment = fragment;
	}

	protected List<GBItem> items() {
		return mFragment.getmItemsList();
	}

	private int getLeadingRowsCount() {
		// Read on every call, so a change of mSearchEnabled shifts all the rows at the next
		// layout.
		return mFragment.mSearchEnabled ? 2 : 1;
	}

	protected abstract int getDataRowsCount();

	protected abstract View getDataView(int row, ViewGroup parent);

	@Override
	public int getCount() {
		return getLeadingRowsCount() + getDataRowsCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** No row is recycled: the leading rows are views of the fragment and the data rows differ. */
	@Override
	public int getItemViewType(int position) {
		// Because the view type is ignored, the ListView never offers a recycled convertView. That
		// matters, since the leading rows are single fragment views that must not be rebound as
		// data rows.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Example: with search enabled, row 0 is the search bar, row 1 is the first cell, and row
		// 3 is data row 1. Without search, row 0 is the first cell and row 3 is data row 2.
		if (mFragment.mSearchEnabled && position == 0)
			return mFragment.mSearchLL;
		if (position < getLeadingRowsCount())
			return mFragment.mFirstCell;
		return getDataView(position - getLeadingRowsCount(), parent);
	}

	/** A cell that shows the item's picture and title. */
	public static View newCell(LayoutInflater inflater, ViewGroup parent, GBItem item) {
		View cell = inflater.inflate(R.layout.item_cell, parent, false);
		((ImageView) cell.findViewById(R.id.cell_picture)).setImageDrawable(DataManager.getDefaultDrawable(item.getThumbnail(), 0));
		((TextView) cell.findViewById(R.id.cell_title)).setText(item.getTitle());
		return cell;
	}

	protected View newCell(ViewGroup parent, int index) {
		// The index is into the fragment's whole item list, not a row number.
		return newCell(LayoutInflater.from(parent.getContext()), parent, items().get(index));
	}
}
