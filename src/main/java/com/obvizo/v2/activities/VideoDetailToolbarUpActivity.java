/*
 * Shows a pager of videos with the action toolbar placed inside the top navbar. onCreate creates
 * the toolbar in code and hands it to the navbar. It then sets up the background, a fullscreen
 * video container and both pagers, and syncs the first page through setCurrentSelection. That
 * method also runs on each page change: it copies the shown video's favorite, comment and like
 * state into the toolbar and logs a stats view. The like callbacks store the result for the tapped
 * page and redraw the like button for the page on screen.
 */
package com.obvizo.v2.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.views.ArticleDetailToolbarUp;
import com.obvizo.v2.views.ArticleDetailToolbarUpViewPager;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonNavbarButton;

public class VideoDetailToolbarUpActivity extends VideoDetailActivity {

	/******* LOG TAG ********/
	private static final String TAG = VideoDetailToolbarUpActivity.class.getSimpleName();
	
	/**
	 * Created in code and shown only after nb.addToolbar places it inside the navbar.
	 */
	private ArticleDetailToolbarUp mTb;
	private ArticleDetailToolbarUpViewPager mToolbarPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.video_detail_toolbarup_activity);
		
		/********* NAVBAR ***********/
		nb = (CommonNavbar)findViewById(R.id.navbar);
		nb.initUI(this, mSectionIndex, -1);
		nb.setNavbarEffect(Settings.getGbsettingsSectionsNavbarEffect(mSectionIndex), mSectionIndex);
		
		CommonNavbarButton backButton = CommonNavbarButton.createBackButton(this, mSectionIndex);
		nb.addLeftButton(backButton, new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		//Toolbar
		mTb = new ArticleDetailToolbarUp(this);
		// initUI comes first, since the like check and the addToolbar call both follow it.
		mTb.initUI(this, mSectionIndex, this);

		//Only init like service if we have one button
		if (mTb.isLikeButtonVisible())
			launchLikeInit();
		
		//Add the toolbar to the navbar
		nb.addToolbar(mTb, false, false);
		
		/******* MAIN BACKGROUND ********/
		ImageView background = (ImageView)findViewById(R.id.main_background);
		
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionIndex), Settings.getGbsettingsSectionsBackgroundcolor(mSectionIndex));
		background.setImageDrawable(backgroundDrawable);
		
		// Unlike the Android and swipe variants, this layout provides a fullscreen video
		// container, which is stored for the base activity.
		mFullscreenVideo = (RelativeLayout)findViewById(R.id.fullscreen_video);
		mWebviewAdditionnalPadding = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);
		
		/******* MAIN PAGER ********/
		mPager = (ViewPager)findViewById(R.id.viewpager);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// mSelectedIndex is updated before setCurrentSelection, so both refer to the new
				// page. onScroll(0, 0) then reports a zero scroll for that page.
				mSelectedIndex = position;
				setCurrentSelection(mSelectedIndex);
				onScroll(0, 0);
				
				//Refresh banner
				if (bannerManager != null)
					bannerManager.refreshBanner(VideoDetailToolbarUpActivity.this);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
        
        mToolbarPager = (ArticleDetailToolbarUpViewPager)findViewById(R.id.custom_view_pager);
		// The small pager view is given one slot per entry in mVideos.
		mToolbarPager.initUI(this, mSectionIndex, mVideos.size());
		// Selects the main pager's current item here. setCurrentSelection below selects again,
		// this time with mSelectedIndex.
		mToolbarPager.setSelection(mPager.getCurrentItem());
		
		//Init the full stack of buttons classes
		setCurrentSelection(mSelectedIndex);
		
		mAdView = (ViewGroup)findViewById(R.id.ad_view);
	}
	
	/**
	 * Syncs the toolbar with one page. The position argument drives the small pager and the like
	 * flag, while the video is read from the main pager's current item. mVideos.get throws on an
	 * empty list. Each call counts one "VideoDetail" page view.
	 */
	private void setCurrentSelection(int position)
	{
		mToolbarPager.setSelection(position);
		
		GBVideo item = mVideos.get(mPager.getCurrentItem());
		mTb.setFavoriteSelected(DataManager.instance().isFavorite(item));
		// This toolbar type takes showCommentButton with true as the second argument, where the
		// other two variants call showCommentButtonUsingVisibilityGone.
		mTb.showCommentButton(item.isCommentsEnabled(), true, item.getNbComments());
		mTb.refreshLikeButton(isItemLikedWithItsPosition(position), -1);
		
		//Add item to stats
		GBApplication.mStatsManager.trackPageView("VideoDetail");
		GBApplication.mStatsManager.checkListAndAddItemForStats(item, item.getThumbnail(), Settings.getGbsettingsSectionsId(mSectionIndex));
	}
	
	@Override
	public void onLikeSuccess() {
		// Marks the page whose like was tapped, even if another page is shown now.
		setItemLikedOnList(mLikePosition, true);
		// The button reflects the page on screen, which can differ from mLikePosition after a
		// swipe during the request.
		mTb.refreshLikeButton(isItemLikedWithItsPosition(mPager.getCurrentItem()), -1);
		showLikeStatus(VideoDetailToolbarUpActivity.this, true);
	}

	@Override
	public void onLikeError() {
		// On failure the stored flags and the button stay unchanged.
		showLikeStatus(VideoDetailToolbarUpActivity.this, false);
	}

	@Override
	public void onUnlikeSuccess() {
		// Clears the flag for the tapped page, then redraws the button for the page on screen.
		setItemLikedOnList(mLikePosition, false);
		mTb.refreshLikeButton(isItemLikedWithItsPosition(mPager.getCurrentItem()), -1);
		showUnlikeStatus(VideoDetailToolbarUpActivity.this, true);
	}

	@Override
	public void onUnlikeError() {
		showUnlikeStatus(VideoDetailToolbarUpActivity.this, false);
	}
}
