/*
 * Shared core of the video detail screens. onCreate reads the section, the start page and the item
 * ids, resolving each id to a loaded GBVideo. The subclass's onCreate must then set nb, mPager,
 * mAdView, mWebviewAdditionnalPadding and, optionally, mFullscreenVideo, because onPostCreate uses
 * them to build the pager and the banner. Page scrolls move the navbar, and the toolbar's
 * favourite and like taps act on the current page. The like state is cached per page once
 * launchLikeInit runs. Subclasses must also provide the four LikeListener callbacks.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.DetailPagerAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.BannerManager;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.views.ArticleDetailToolbar;
import com.obvizo.v2.views.CommonNavbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the video detail screens: pages through the intent's "items", opened on "selectedItem".
 * The subclass finds the views in onCreate; the pager gets its pages in onPostCreate.
 */
public abstract class VideoDetailActivity extends Activity implements ArticleDetailToolbar.ToolbarListener, IDataManager.LikeListener {

	protected CommonNavbar nb;
	protected int mSectionIndex;
	protected int mSelectedIndex;
	protected List<GBVideo> mVideos;
	protected ViewPager mPager;
	/** The room left below a page, in pixels. */
	protected int mWebviewAdditionnalPadding;
	protected ViewGroup mAdView;
	/** Holds a fullscreen video, where the layout has it. */
	protected RelativeLayout mFullscreenVideo;
	protected BannerManager bannerManager;

	/** Whether the user likes each video, when the like button is shown. */
	private List<Boolean> mLiked;
	/** The page whose like button was tapped last; its like result marks that page. */
	protected int mLikePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSectionIndex = getIntent().getIntExtra("sectionIndex", 0);
		mSelectedIndex = getIntent().getIntExtra("selectedItem", 0);
		mVideos = new ArrayList<GBVideo>();
		// Every id must name an item loaded as a video; any other GBItem fails this cast.
		for (String id : getIntent().getStringArrayListExtra("items"))
			mVideos.add((GBVideo) DataManager.instance().getItem(id));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Fullscreen playback is offered only when the layout supplied a container; otherwise the
		// pages get no chrome client.
		WebChromeClient fullscreen = mFullscreenVideo == null ? null : new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				mFullscreenVideo.addView(view);
				mFullscreenVideo.setVisibility(View.VISIBLE);
			}

			@Override
			public void onHideCustomView() {
				mFullscreenVideo.removeAllViews();
				mFullscreenVideo.setVisibility(View.GONE);
			}
		};
		// The scroll listener ties each page's scroll to onScroll, which moves the navbar.
		mPager.setAdapter(new DetailPagerAdapter(mVideos, mWebviewAdditionnalPadding, fullscreen, new View.OnScrollChangeListener() {
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				onScroll(scrollX, scrollY);
			}
		}));
		mPager.setCurrentItem(mSelectedIndex);
		bannerManager = new BannerManager(Settings.getGbsettingsAdcampaign(), mAdView);
	}

	/** Slides the navbar away as the page scrolls down. */
	protected void onScroll(int x, int y) {
		// The offset is clamped to the navbar's height. Example: with a height of 120, a scroll of
		// 50 shifts it up 50, and a scroll of 300 shifts it up 120, fully hidden.
		nb.setTranslationY(-Math.min(y, nb.getHeight()));
	}

	protected void launchLikeInit() {
		// The list is built in mVideos order, so its indices are the pager positions.
		mLiked = new ArrayList<Boolean>();
		for (GBVideo video : mVideos)
			mLiked.add(DataManager.instance().isLiked(video));
	}

	protected boolean isItemLikedWithItsPosition(int position) {
		// Before launchLikeInit runs, every page reads as not liked.
		return mLiked != null && mLiked.get(position);
	}

	protected void setItemLikedOnList(int position, boolean liked) {
		mLiked.set(position, liked);
	}

	protected void showLikeStatus(Context context, boolean success) {
		Toast.makeText(context, success ? R.string.like_success : R.string.like_error, Toast.LENGTH_SHORT).show();
	}

	protected void showUnlikeStatus(Context context, boolean success) {
		Toast.makeText(context, success ? R.string.unlike_success : R.string.unlike_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onFavoriteClick() {
		GBVideo video = mVideos.get(mPager.getCurrentItem());
		// Toggles the stored favourite state of the current page and returns the new state, for
		// the toolbar to show.
		boolean favorite = !DataManager.instance().isFavorite(video);
		DataManager.instance().setFavorite(video, favorite);
		return favorite;
	}

	@Override
	public void onLikeClick() {
		// The position is saved before the asynchronous call, so the LikeListener callbacks can
		// tell which page the result belongs to even if the user swipes meanwhile.
		mLikePosition = mPager.getCurrentItem();
		// Sends the opposite of the cached state: an unliked page is liked and a liked page is
		// unliked.
		DataManager.instance().like(mVideos.get(mLikePosition), !isItemLikedWithItsPosition(mLikePosition), this);
	}
}
