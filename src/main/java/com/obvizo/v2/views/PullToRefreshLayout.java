/*
 * Wraps a ListView made in initUI and watches it in two ways: a downward drag at the very top
 * reloads the section, and scrolling to the last row loads fragment.nextPage. Both send results to
 * the same ItemsListener and show one shared loading text, at the top or the bottom. Each sets a
 * flag that blocks any further load until the caller clears it with hidePullToRefresh or
 * hideReleaseToLoadMore.
 */
package com.obvizo.v2.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;

/**
 * Holds a list: pulling it down from its top reloads the section (pull to refresh), and reaching its
 * end loads the fragment's next page (release to load more).
 */
public class PullToRefreshLayout extends FrameLayout implements AbsListView.OnScrollListener {

	public enum AbsListViewType { LISTVIEW }

	private AbsListView mList;
	private TextView mIndicator;
	private View mTopView;
	private IDataManager.ItemsListener mItemsListener;
	private SimpleNavbarListFragment mFragment;
	private int mSectionIndex;
	private float mDownY;
	private boolean mPtrRefreshed;
	private boolean mRtlmRefreshed;
	private boolean mNoMore;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Makes the list. The loading indicator is shown below the top margin, the navbar when the
	 * list is under it, and the circle band.
	 */
	public AbsListView initUI(Activity activity, IDataManager.ItemsListener itemsListener, AbsListViewType type, int marginTop,
			boolean underNavbar, View topView, SettingsConstants.CategoryTemplate categoryTemplate, int sectionIndex,
			SimpleNavbarListFragment fragment) {
		mItemsListener = itemsListener;
		mTopView = topView;
		mSectionIndex = sectionIndex;
		mFragment = fragment;
		mList = new ListView(activity);
		mList.setOnScrollListener(this);
		addView(mList);
		mIndicator = new TextView(activity);
		mIndicator.setText(R.string.loading);
		mIndicator.setVisibility(GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		// The margin clears the navbar and band only when the text sits at the top; a bottom
		// gravity ignores it.
		lp.topMargin = marginTop + (underNavbar ? getResources().getDimensionPixelSize(R.dimen.navbar_height) : 0)
				+ (categoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND ? getResources().getDimensionPixelSize(R.dimen.circleband_height) : 0);
		addView(mIndicator, lp);
		return mList;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Each down stores its start point, so a drag is measured from where the finger
			// landed.
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mPtrRefreshed && !mRtlmRefreshed
				&& ev.getY() - mDownY > getResources().getDimensionPixelSize(R.dimen.navbar_height)
				&& mList.getFirstVisiblePosition() == 0 && mTopView.getTop() >= 0) {
			// Fires on a downward drag longer than one navbar height, while the list shows its
			// first row and the top view is not scrolled above the top.
			mPtrRefreshed = true;
			showIndicator(Gravity.TOP);
			DataManager.instance().getItems(mItemsListener, mSectionIndex, mFragment.mSubsectionIndex, true);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: 20 rows with 5 shown from row 15 reach 20 and load; an empty list never
		// triggers, nor do setNoMore(true) or a null nextPage.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !mNoMore
				&& !mPtrRefreshed && !mRtlmRefreshed && mFragment.nextPage != null) {
			// The flag stays set until hideReleaseToLoadMore, so repeated scroll callbacks send
			// only one request.
			mRtlmRefreshed = true;
			showIndicator(Gravity.BOTTOM);
			DataManager.instance().getItems(mItemsListener, mFragment.nextPage, true);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private void showIndicator(int gravity) {
		((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | gravity;
		mIndicator.setVisibility(VISIBLE);
		// Changing gravity on existing params does not relayout the view by itself, hence the
		// request.
		mIndicator.requestLayout();
	}

	public boolean isPtrRefreshed() {
		return mPtrRefreshed;
	}

	public boolean isRtlmRefreshed() {
		return mRtlmRefreshed;
	}

	public void hidePullToRefresh() {
		mPtrRefreshed = false;
		// Both hide methods clear only their own flag but hide the shared text.
		mIndicator.setVisibility(GONE);
	}

	public void hideReleaseToLoadMore() {
		mRtlmRefreshed = false;
		mIndicator.setVisibility(GONE);
	}

	public void setNoMore(boolean noMore) {
		mNoMore = noMore;
	}
}
