/*
 * Shows a pager of videos with a slide-in toolbar and keeps that toolbar in step with the page the
 * user is on. onCreate builds the navbar, the toolbar found in the layout, the background, the
 * main pager and a smaller pager view, then runs setCurrentSelection once for the first page. Each
 * later page change runs the same setCurrentSelection, which copies the shown video's favorite,
 * comment and like state into the toolbar and logs the view for stats. The like callbacks update
 * the stored like flags and redraw the like button for the page now on screen.
 */
package com.obvizo.v2.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.views.ArticleDetailToolbarAndroid;
import com.obvizo.v2.views.ArticleDetailToolbarUpViewPager;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonNavbarButton;

public class VideoDetailToolbarAndroidActivity extends VideoDetailActivity {

	private ArticleDetailToolbarAndroid mTb;
	private ArticleDetailToolbarUpViewPager mToolbarPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.article_detail_toolbar_android_activity);
		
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
		
		CommonNavbarButton more = CommonNavbarButton.createOverflowButton(this, mSectionIndex);
		// The overflow button toggles the toolbar. mTb is assigned further down in onCreate, and
		// this works because clicks can only arrive after onCreate returns.
		nb.addRightButton(more, new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if (mTb.isShown()) {
					Animation animation = AnimationUtils.loadAnimation(VideoDetailToolbarAndroidActivity.this, R.anim.toolbar_article_detail_android_animation_out);
					animation.reset();
					// Clearing any running animation lets a quick second tap start the new
					// animation instead of waiting for the old one to end.
					mTb.clearAnimation();
					mTb.startAnimation(animation);
					mTb.setVisibility(View.GONE);
				} else {
					Animation animation = AnimationUtils.loadAnimation(VideoDetailToolbarAndroidActivity.this, R.anim.toolbar_article_detail_android_animation_in);
					animation.reset();
					mTb.clearAnimation();
					// When showing, the view is made visible before the animation starts so the
					// slide-in is drawn. When hiding, the animation is started first and the view
					// is hidden after.
					mTb.setVisibility(View.VISIBLE);
					mTb.startAnimation(animation);
				}
			}
		});
		
		//Toolbar
		mTb = (ArticleDetailToolbarAndroid)findViewById(R.id.toolbar_android);
		
		mTb.initUI(this, mSectionIndex, this);

		//Only init like service if we have one button
		if (mTb.isLikeButtonVisible())
			launchLikeInit();
		
		// Raises the navbar above its siblings in the same parent, so the toolbar from the layout
		// does not cover it.
		nb.bringToFront();
		
		/******* MAIN BACKGROUND ********/
		ImageView background = (ImageView)findViewById(R.id.main_background);

		Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionIndex), Settings.getGbsettingsSectionsBackgroundcolor(mSectionIndex));
		background.setImageDrawable(backgroundDrawable);
		
		// Stored for the base activity. The value comes from the pager height dimension, converted
		// to pixels.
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
					bannerManager.refreshBanner(VideoDetailToolbarAndroidActivity.this);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
        
        mToolbarPager = (ArticleDetailToolbarUpViewPager)findViewById(R.id.custom_view_pager);
		// The small pager view is given one slot per entry in mVideos.
		mToolbarPager.initUI(this, mSectionIndex, mVideos.size());
		
		//Init the full stack of buttons classes
		setCurrentSelection(mPager.getCurrentItem());
		
		mAdView = (ViewGroup)findViewById(R.id.ad_view);
	}
	
	/**
	 * Syncs the toolbar with one page. The position argument drives the small pager and the like
	 * flag, while the video itself is read from the main pager's current item. mVideos.get throws
	 * if the list is empty, so at least one video is needed. Each call counts one "VideoDetail"
	 * page view, and this includes the first call from onCreate.
	 */
	private void setCurrentSelection(int position)
	{
		mToolbarPager.setSelection(position);
		
		GBVideo item = mVideos.get(mPager.getCurrentItem());
		mTb.setFavoriteSelected(DataManager.instance().isFavorite(item));
		mTb.showCommentButtonUsingVisibilityGone(item.isCommentsEnabled(), item.getNbComments());
		mTb.refreshLikeButton(isItemLikedWithItsPosition(position), -1);
		
		//Add item to stats
		GBApplication.mStatsManager.trackPageView("VideoDetail");
		GBApplication.mStatsManager.checkListAndAddItemForStats(item, item.getThumbnail(), Settings.getGbsettingsSectionsId(mSectionIndex));
	}

	@Override
	public void onLikeSuccess() {
		// Marks the page whose like was tapped, even if another page is shown now.
		setItemLikedOnList(mLikePosition, true);
		// The button shows the like state of the page now on screen. This can differ from
		// mLikePosition if the user swiped while the request ran.
		mTb.refreshLikeButton(isItemLikedWithItsPosition(mPager.getCurrentItem()), -1);
		showLikeStatus(VideoDetailToolbarAndroidActivity.this, true);
	}

	@Override
	public void onLikeError() {
		// On failure the stored like flags and the button stay unchanged; only a failure status is
		// shown.
		showLikeStatus(VideoDetailToolbarAndroidActivity.this, false);
	}

	@Override
	public void onUnlikeSuccess() {
		// Clears the flag for the page where unlike was tapped, then redraws the button for the
		// page on screen.
		setItemLikedOnList(mLikePosition, false);
		mTb.refreshLikeButton(isItemLikedWithItsPosition(mPager.getCurrentItem()), -1);
		showUnlikeStatus(VideoDetailToolbarAndroidActivity.this, true);
	}

	@Override
	public void onUnlikeError() {
		showUnlikeStatus(VideoDetailToolbarAndroidActivity.this, false);
	}
}
