package com.obvizo.v2.fragments.articles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.obvizo.v2.adapters.ArticlesListGridUneAdapter;
import com.obvizo.v2.adapters.VideosListGridUneAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.ArrayList;

/**
 * This fragment displays the Articles of the sub-section in a grid
 *
 */
public class ArticleListGridUne extends SearchNavbarListFragment implements VideosListGridUneAdapter.GridUneListener { 

	private static final String TAG = ArticleListGridUne.class.getSimpleName();
	private ArticlesListGridUneAdapter adapter;
	private ListView articlesList;
	private PullToRefreshLayout pullLayout;

	/**
	 * Empty constructor
	 */
	public ArticleListGridUne() {
		super();
	}
	
	/**
	 * @param pSectionIndex the section position in the application settings
	 * @param pSubsectionIndex the subsection position in the application settings
	 */
	public ArticleListGridUne(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {

		//Initializes layout
        final View v = super.onCreateView(inflater, vg, savedInstanceState);
		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		//initializes margins
		int marginTop = mSearchEnabled ? 0 : Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
		View topView = mSearchEnabled ? mSearchLL : mFirstCell;

		//initializes list
		pullLayout =  (PullToRefreshLayout) v.findViewById(R.id.items_list);
		articlesList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop, mUnderNavbar, topView, mCategoryTemplate, mSectionIndex, this);
		articlesList.setPadding(0,marginTop,0,marginBottom);
		
		//remove the divider between lines
		articlesList.setDivider(new ColorDrawable(0x00000000));
	
		//Sets list adapter
		adapter = new ArticlesListGridUneAdapter(this, mSectionIndex);
		articlesList.setAdapter(adapter);

		//Hides the searchLL if it was in the layout before
		if(mSearchEnabled) mSearchLL.setVisibility(View.GONE);

		//On click listener
		articlesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// The click position includes one leading row, or two when search is enabled, so
				// they are subtracted to get the data row index.
				final int index;
				if (mSearchEnabled) {
					index = position-2;
				} else {
					index = position-1;
				}
				
				// Row 1 is ignored by this listener. Row 0 opens item 0 and any later row r opens
				// item r+1, so row 2 opens item 3.
				if (index != 1) {

					// This will get the position of the item in the List 
					int selectedItempos = (index == 0) ? 0 : index+1;

					// Click event for single list row
					onClickItem(selectedItempos);
				}
			}
		});
		
		//Loads the items
		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);
		return v;
	}
	
	
	/* Launches the article detail at the given position.
	 */
	@Override
	public void onClickItem(final int aClickedItem) {

		Intent intent; 

		// The section's detail template picks the detail screen. Any value other than the three
		// toolbar templates falls back to the classic activity.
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

		// Every loaded id is passed in list order so the detail screen can move between them.
		// aClickedItem is an index into this same list.
		int nbItems = getmItemsList().size();

		//id of the articles loaded in the list at the current time
		ArrayList<String> ids = new ArrayList<String>(nbItems);
		for(int j=0; j<nbItems; j++) {
			ids.add(getmItemsList().get(j).getId());
		}

		intent.putStringArrayListExtra("items", ids);
		intent.putExtra("subsectionIndex", mSubsectionIndex);
		intent.putExtra("selectedItem", aClickedItem);
		intent.putExtra("sectionIndex", mSectionIndex);

		Activity activity = getActivity();
		activity.startActivity(intent);
		// The transition override must follow startActivity directly to apply to this launch.
		activity.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
	}
	
	/**
	 * On data retrieved callback
	 * Set the articles to the list adapter, refresh the UI if it a Pull to Refresh
	 */
	@Override
	public void  itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
		
		// This runs on every success, before the items are touched, so a list left in the Gone
		// Fishing state by itemsNotRetrieved is brought back first.
		unlockFromGoneFishing(articlesList, adapter);

		// A pull to refresh replaces the items and a release to load more appends to them. Any
		// other response replaces them unless it is flagged as a load-more page.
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

		// A null nextPage means the last page was reached, so load-more is turned off.
		pullLayout.setNoMore(nextPage == null ? true : false);

		//set the data to the listView
		getmItemsList().addAll(itemsContainer.items);
		((BaseAdapter) articlesList.getAdapter()).notifyDataSetChanged();
		
		// On a fresh load with search on, row 1 is placed at the top, below the circle band when
		// that template is used, so row 0 starts scrolled out of view.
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
		if(pullLayout.isPtrRefreshed()) { pullLayout.hidePullToRefresh();}
		else if(pullLayout.isRtlmRefreshed()) { pullLayout.hideReleaseToLoadMore();}
		
		// Only a deactivated app switches to Gone Fishing and disables load-more. Other failures
		// keep the items already shown.
		if (DataManager.instance().isAppDeactivate()) {
			pullLayout.setNoMore(true);
			processGoneFishing (articlesList);
		}
	}
}
