/*
 * Search results screen: after the base view is built, it adds a ListView to the content area and
 * asks DataManager for the items at mSearchUrl. When they arrive, itemsRetrieved keeps the
 * container and shows each item's title. A tap then sends every item id, in the same order, plus
 * the tapped position to the detail activity, so it can page among the results.
 */
package com.obvizo.v2.fragments.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.models.GBItem;

import java.util.ArrayList;

/**
 * Lists the titles of the items that the search url brings; a tap opens the classic detail.
 */
public class ResultSearchList extends SearchNavbarListFragment {

	private ListView mResultsList;

	public ResultSearchList() {
		super();
	}

	public ResultSearchList(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mResultsList = new ListView(getActivity());
		getContentView().addView(mResultsList);
		// Rows exist only after itemsRetrieved has set mContainer, so the handler can read it; row
		// positions line up with the ids because both lists follow the items in the same order.
		mResultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<String> ids = new ArrayList<String>();
				for (GBItem item : mContainer.items)
					ids.add(item.getId());
				Intent intent = new Intent(getActivity(), ArticleDetailClassicActivity.class);
				intent.putStringArrayListExtra("items", ids);
				intent.putExtra("subsectionIndex", mSubsectionIndex);
				intent.putExtra("selectedItem", position);
				intent.putExtra("sectionIndex", mSectionIndex);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
			}
		});
		// Asked last, once mResultsList exists, since the answer fills that list.
		DataManager.instance().getItems(this, mSearchUrl, false);
		return v;
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
		mContainer = itemsContainer;
		ArrayList<String> titles = new ArrayList<String>();
		for (GBItem item : itemsContainer.items)
			titles.add(item.getTitle());
		mResultsList.setAdapter(new ArrayAdapter<String>(mResultsList.getContext(), android.R.layout.simple_list_item_1, titles));
	}

	@Override
	public void itemsNotRetrieved() {
		// Only a deactivated app changes the list; any other failure leaves it as it was.
		if (DataManager.instance().isAppDeactivate())
			processGoneFishing(mResultsList);
	}
}
