package com.obvizo.v2.fragments.articles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.adapters.ArticlesListSlideshowAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.views.PullToRefreshLayout;
import com.obvizo.v2.views.cells.ArticleListSlideshowCell1;

import java.util.ArrayList;

/**
 * This fragment displays the Articles of the sub-section in a list
 *
 */
public class ArticleListSlideshow extends SearchNavbarListFragment implements ArticleListSlideshowCell1.SlideshowListener {

	private static final String TAG = ArticleListSlideshow.class.getSimpleName();
	private ArticlesListSlideshowAdapter adapter;
	private ListView articlesList;
	private PullToRefreshLayout pullLayout;

	/**
	 * Empty constructor
	 */
	public ArticleListSlideshow() {
		super();
	}
	
	/**
	 * @param pSectionIndex the section position in the application settings
	 * @param pSubsectionIndex the subsection position in the application settings
	 */
	public ArticleListSlideshow(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}
	int nbCells;
	int nbTimes = 0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {

		//Initializes layout
		final View v = super.onCreateView(inflater, vg, savedInstanceState);
		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		//initializes margins
		final int marginTop = mSearchEnabled ? 0 : Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
		final int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
		// With search enabled the top margin is 0, and the search bar instead of the first cell
		// becomes the pull layout's top view.
		View topView = mSearchEnabled ? mSearchLL : mFirstCell;

		//initializes list
		pullLayout =  (PullToRefreshLayout) v.findViewById(R.id.items_list);
		articlesList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop, mUnderNavbar, topView, mCategoryTemplate, mSectionIndex, this);
		articlesList.setPadding(0,marginTop,0,marginBottom);

		//Sets list adapter
		adapter = new ArticlesListSlideshowAdapter(this, mSectionIndex, getChildFragmentManager());
		articlesList.setAdapter(adapter);

		//Search
		if(mSearchEnabled) mSearchLL.setVisibility(View.GONE);

		//On click listener
		articlesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Clicks are ignored while the app is deactivated.
				if (!DataManager.instance().isAppDeactivate()) {
					// One leading row is subtracted, or two with search. The row index r then maps
					// to item r + getCountSlideShow() - 1, so with 3 slideshow items row 1 opens
					// item 3.
					final int index;
					if (mSearchEnabled) {
						index = position-1-1;
					} else {
						index = position -1;
					}

					// This will get the position of the item in the List
					int selectedItempos = index + adapter.getCountSlideShow() -1;

					// Click event for single list row
					onClickItem(selectedItempos);
				}

			}
		});

		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);
		return v;
	}

	/**
	 * On data retrieved callback
	 * Set the articles to the list adapter
	 */
	@Override
	public void  itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
		
		// This runs on every success, before the items change, so a list left in the Gone Fishing
		// state is brought back first.
		unlockFromGoneFishing(articlesList, adapter);

		// Pull to refresh replaces the items and release to load more appends. Other responses
		// replace them unless flagged as a load-more page.
		if(pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh();
			getmItemsList().clear();
		} else if(pullLayout.isRtlmRefreshed()) {
			pullLayout.hideReleaseToLoadMore();
		} else if(!itemsContainer.isRTLM) {
			getmItemsList().clear();
		}

		//set the nextPage
		nextPage = itemsContainer.nextPage;

		// A null nextPage disables load-more.
		pullLayout.setNoMore(nextPage == null ? true : false);

		//set the data to the listView
		getmItemsList().addAll(itemsContainer.items);
		((BaseAdapter) articlesList.getAdapter()).notifyDataSetChanged();

		// A fresh load with search on puts row 1 at the top, offset by the circle band height for
		// that template, so row 0 starts out of view.
		if(!itemsContainer.isRTLM && mSearchEnabled) {

			mSearchLL.setVisibility(View.VISIBLE);
			int y = 0;
			if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND) y += getResources().getDimensionPixelSize(R.dimen.circleband_height);
			articlesList.setSelectionFromTop(1,y);
		}
	}

	/**
	 * On error callback
	 * Hides the Pull to Refresh or Release to Load More indicator
	 * If the app is deactivated the listView is updated to display the Gone Fishing state
	 */
	@Override
	public void  itemsNotRetrieved() {

		if(pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh();
		} else if(pullLayout.isRtlmRefreshed()) {
			pullLayout.hideReleaseToLoadMore();
		}

		// Only a deactivated app shows Gone Fishing and stops load-more. Other failures keep the
		// current items.
		if (DataManager.instance().isAppDeactivate()) {
			pullLayout.setNoMore(true);
			processGoneFishing (articlesList);
		}
	}


	@Override
	public void onClickItem(final int aClickedItem) {

		Intent intent; 

		// Any template other than the three toolbar ones opens the classic detail activity.
		SettingsConstants.TemplateType detailsTemplate = Settings.getGbsettingsSectionDetailTemplate(mSectionIndex);

		if (detailsTemplate == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
			intent = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);
		}
		else if (detailsTemplate == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {
			intent = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);
		}
		else if (detailsTemplate == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {
			intent = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);
		}
		else {
			intent = new Intent(getActivity(), ArticleDetailClassicActivity.class);
		}

		
		
		
		// All loaded ids go to the detail screen in list order. aClickedItem indexes into them.
		final int nbItems = getmItemsList().size();

		//id of the articles loaded in the list at the current time
		final ArrayList<String> ids = new ArrayList<String>(nbItems);
		for(int j=0; j<nbItems; j++) {
			ids.add(getmItemsList().get(j).getId());
		}

		intent.putStringArrayListExtra("items", ids);
		intent.putExtra("subsectionIndex", mSubsectionIndex);
		intent.putExtra("selectedItem", aClickedItem);
		intent.putExtra("sectionIndex", mSectionIndex);

		final Activity activity = getActivity();
		// The transition override must come right after startActivity to take effect.
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
	}
}
