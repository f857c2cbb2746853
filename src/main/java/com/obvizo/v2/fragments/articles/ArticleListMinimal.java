/*
 * Shows a sub-section's articles in a horizontal pager and opens the matching article detail
 * activity when a page is tapped. onCreateView inflates the pager layout, optionally moves the
 * search bar into the main container, wires the adapter and the listeners, then asks DataManager
 * for the items. DataManager answers through itemsRetrieved or itemsNotRetrieved, which fill the
 * inherited item list and refresh the pager and its indicator. The first and last pager positions
 * are edge pages: selecting either one moves the pager back to the nearest real page.
 */
package com.obvizo.v2.fragments.articles;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.adapters.ArticlesListMinimalAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.CustomViewPager;
import com.obvizo.v2.views.MinimalListPagerIndicator;

import java.util.ArrayList;

/**
 * This fragment displays the Articles of the sub-section in a pager
 *
 */
public class ArticleListMinimal extends SearchNavbarListFragment {

	private static final String TAG = ArticleListMinimal.class.getSimpleName();
	private ArticlesListMinimalAdapter pagerAdapter;
	private CustomViewPager articlesList;
	private MinimalListPagerIndicator mPagerIndicator;
	/**
	 * Stays false with the empty constructor; only the three-argument constructor reads it from
	 * the section settings, so a fragment built with the empty constructor keeps the indicator
	 * hidden and uses PICTURE mode.
	 */
	private boolean mShowPager = false;
	private CommonConstants.MinimalMode mMode = CommonConstants.MinimalMode.PICTURE;
	/**
	 * These three sizes are set only when search is enabled, and onScroll reads them only under
	 * the same condition.
	 */
	private int screenWidth;
	private int navBarHeight;
	private int circleBandHeight;
	
	/**
	 * Empty constructor
	 */
	public ArticleListMinimal() {
		super();
	}
	
	/**
	 * @param pSectionIndex the section position in the application settings
	 * @param pSubsectionIndex the subsection position in the application settings
	 * @param mode the display Mode of the MinimalList
	 */
	public ArticleListMinimal(int pSectionIndex, int pSubsectionIndex, CommonConstants.MinimalMode mode) {
		super(pSectionIndex, pSubsectionIndex);
		this.mMode = mode;
		this.mShowPager = Settings.getGbsettingsSectionsMinimalShowpager(pSectionIndex);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {

		//Initializes layout
        final View v = super.onCreateView(inflater, vg, savedInstanceState);
		inflater.inflate(R.layout.pager_list_fragment, getContentView(), true);

		if(mSearchEnabled) {
			Resources res = getResources();
			screenWidth = res.getDisplayMetrics().widthPixels;
			navBarHeight = res.getDimensionPixelSize(R.dimen.navbar_height);
	        circleBandHeight = res.getDimensionPixelSize(R.dimen.circleband_height);
			
			// The search bar is placed in the main container so that onScroll can position it by
			// hand with layout().
			RelativeLayout mainContainer = (RelativeLayout) v.findViewById(R.id.main_content);
			mainContainer.addView(mSearchLL);
		}
		
		articlesList = (CustomViewPager) v.findViewById(R.id.minimal_pager);

		mPagerIndicator = (MinimalListPagerIndicator) v.findViewById(R.id.custom_view_pager_indicator);
		if(mShowPager) {
			mPagerIndicator.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the indicator still takes up its space in the layout.
			mPagerIndicator.setVisibility(View.INVISIBLE);
		}

		//Sets list adapter
		pagerAdapter = new ArticlesListMinimalAdapter(mSectionIndex, this, mMode);
		articlesList.setAdapter(pagerAdapter);

		//On click listener
		articlesList.setOnPagerListener(new CustomViewPager.OnPagerListener() {
			// Holds the bottom edge of the search bar in pixels across scroll events; it starts at
			// 0 and is clamped up to the lower bound on the first scroll.
			private float searchBottom;

			@Override
			public void onPagerClick() {
				
				Intent intent; 
				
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

				int nbItems = getmItemsList().size();

				//id of the articles loaded in the list at the current time
				ArrayList<String> ids = new ArrayList<String>(nbItems);
				for(int j=0; j<nbItems; j++) {
					ids.add(getmItemsList().get(j).getId());
				}

				intent.putStringArrayListExtra("items", ids);
				intent.putExtra("subsectionIndex", mSubsectionIndex);
				// Page 0 is a blank edge page, so the shown item is the one before the current page.
				intent.putExtra("selectedItem", articlesList.getCurrentItem() - 1);
				intent.putExtra("sectionIndex", mSectionIndex);

				Activity activity = getActivity();
				GBLog.w(TAG, activity.getClass().getName());
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
			}

			@Override
			public void onScroll(float scroll) {
				if (mSearchEnabled) {
					this.searchBottom -= scroll;
					GBLog.d(TAG, "!!! searchBottom AVANT = " + this.searchBottom);
					int top = navBarHeight;
					int bottom = navBarHeight * 2;
					if (mCircleBand.isShown()) {
						top += circleBandHeight;
						bottom += circleBandHeight;
					}

					searchBottom = (this.searchBottom < top) ? top : this.searchBottom;
					this.searchBottom = (this.searchBottom > bottom ) ? bottom : this.searchBottom;
					GBLog.d(TAG, "!!! searchBottom APRES = " + this.searchBottom);
					mSearchLL.layout(0, (int) this.searchBottom - navBarHeight, screenWidth, (int) this.searchBottom);
				}
			}
		});

		articlesList.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			private int positionOffsetPixels;

			@Override
			public void onPageSelected(int position) {
				// Edge pages bounce back to the nearest real page. With 7 pages, selecting 0 moves
				// to 1 and selecting 6 moves to 5. Each bounce fires onPageSelected again on the
				// real page, which then updates the indicator.
				if (position == 0) {
					articlesList.setCurrentItem(1, true);
				} else if (position == articlesList.getAdapter().getCount() -1) {
					articlesList.setCurrentItem(articlesList.getAdapter().getCount() -2, true);
				} else {
					setCurrentSelection();		
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
			@Override
			public void onPageScrollStateChanged(int state) { }
		});

		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);
		return v;
	}

	private void setCurrentSelection() {
		if(mShowPager) {
			// Passes the raw pager position, which includes the leading edge page, with no offset
			// applied.
			mPagerIndicator.setSelection(articlesList.getCurrentItem());
		}
	}

	/**
	 * On error callback
	 */
	@Override
	public void  itemsNotRetrieved() {
		// On failure the items are left unchanged; only the indicator is rebuilt from the current
		// item count.
		if(mShowPager) {
			mPagerIndicator.refreshUI(getActivity(), mSectionIndex, getmItemsList().size());
			setCurrentSelection();
		}
	}

	/**
	 * On data retrieved callback
	 * Set the articles to the list adapter
	 */
	@Override
	public void  itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {

		// A load-more (isRTLM) result is appended; any other result replaces the list.
		if(!itemsContainer.isRTLM) {
			getmItemsList().clear();
		}

		//set the nextPage
		nextPage = itemsContainer.nextPage;

		getmItemsList().addAll(itemsContainer.items);
		pagerAdapter.notifyDataSetChanged();
		
		// Moves to page 1, the first real item past the edge page. This runs after every
		// successful load, so appending more items also resets the view to the first article.
		if(!getmItemsList().isEmpty())
			articlesList.setCurrentItem(1);

		if(mShowPager) {
			// The indicator is rebuilt for the new item count before the current position is
			// marked on it.
			mPagerIndicator.refreshUI(getActivity(), mSectionIndex, getmItemsList().size());
			setCurrentSelection();
		}
	}
}
