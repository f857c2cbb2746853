/*
 * Adds an optional search bar to a navbar list fragment, configured per section through Settings.
 * Keywords typed into the bar or picked from the completion list are URL-encoded into the
 * section's search URL pattern. They open a ResultSearchList pushed onto the RootActivity. A
 * global layout listener, registered in onCreateView and removed in onDestroyView, detects the
 * soft keyboard by comparing the visible window frame with the screen height. It then slides the
 * root view up and shows the completion list of earlier searches, with isAnimatedUp and
 * keyBoardHeight carrying that state between layout passes.
 */
package com.obvizo.v2.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.RootActivity;
import com.obvizo.v2.adapters.SearchCompletionListAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.search.ResultSearchList;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class SearchNavbarListFragment.
 * 
 */
public abstract class SearchNavbarListFragment extends SimpleNavbarListFragment implements
		Animation.AnimationListener, TextView.OnEditorActionListener {

	/** The Constant TAG. */
	private static final String TAG = SearchNavbarListFragment.class.getSimpleName();

	/**
	 * Length in milliseconds of both translationY animations run when the keyboard appears or
	 * disappears.
	 */
	protected static final int ANIM_DURATION = 200;

	/** The m search enabled. */
	public boolean mSearchEnabled = false;

	/** The m search layout. */
	public LinearLayout mSearchLL;

	/** The m container. */
	protected IDataManager.ItemsContainer mContainer;

	/** The m search url. */
	protected String mSearchUrl;

	/** The m search url pattern. */
	private String mSearchUrlPattern;

	/** The m search edit text. */
	private EditText mSearchEditText;

	/** The m search completion list. */
	private ListView mSearchCompletionList;

	/** The m search completion items. */
	private List<String> mSearchCompletionItems;

	/** Margin of the list view. */
	private int marginLeft;

	/**
	 * Like marginLeft, set from section settings in onCreateView and applied as a side margin of
	 * the completion list when the keyboard shows.
	 */
	private int marginRight;

	/**
	 * Section top margin, used as the height of the spacer view inside the search cell.
	 */
	protected int marginTop;

	/**
	 * Stays 0 until a layout pass first measures a height difference above 100 pixels. After that
	 * it is not recomputed, and the status bar is no longer subtracted from later differences.
	 */
	private int keyBoardHeight;

	/**
	 * Basic constructor.
	 */
	public SearchNavbarListFragment() {
		super();
	}

	/**
	 * Constructor with section data.
	 * 
	 * @param pSectionIndex
	 *            : the index in which the fragment is displayed
	 * @param pSubsectionIndex
	 *            : the index of the subsection
	 */
	public SearchNavbarListFragment(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	/**
	 * Builds the search UI only when the section enables search; otherwise the search fields stay
	 * null and the view is returned as the superclass built it. The completion list is looked up
	 * in that superclass view, while the bar itself is inflated separately into mSearchLL.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container,
				savedInstanceState);

		mSearchEnabled = Settings
				.getGbsettingsSectionsSearchenabled(mSectionIndex);
		if (mSearchEnabled) {
			mSearchUrlPattern = Settings
					.getGbsettingsSectionsSearchurl(mSectionIndex);
			marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionIndex,
					true);
			marginLeft = Settings.getGbsettingsSectionsMarginLeft(
					mSectionIndex, true);
			marginRight = Settings.getGbsettingsSectionsMarginRight(
					mSectionIndex, true);

			mSearchLL = (LinearLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.search_cell, null);
			RelativeLayout searchRL = (RelativeLayout) mSearchLL
					.findViewById(R.id.search_rl);
			Drawable bg = DataManager
					.instance()
					.getSettingsDrawable(
							Settings.getGbsettingsSectionsSearchbarBackgroundimageImageUrl(mSectionIndex));
			// A settings drawable without a bitmap falls back to the section's plain search bar
			// color; the cast requires getSettingsDrawable to return a BitmapDrawable.
			if (((BitmapDrawable) bg).getBitmap() == null) {
				bg = new ColorDrawable(
						Settings.getGbsettingsSectionsSearchbarBackgroundcolor(mSectionIndex));
			}
			searchRL.setBackgroundDrawable(bg);

			mSearchEditText = (EditText) searchRL.findViewById(R.id.searchEdit);
			int searchTextViewMargin = getResources().getDimensionPixelOffset(
					R.dimen.common_padding);
			((RelativeLayout.LayoutParams) mSearchEditText.getLayoutParams())
					.setMargins(searchTextViewMargin, 0, searchTextViewMargin,
							0);

			// A null section placeholder falls back to the language's default search placeholder.
			String searchbarHint = Settings
					.getGbsettingsSectionsSearchbarPlaceholder(mSectionIndex);
			mSearchEditText
					.setHint(searchbarHint != null ? searchbarHint : Languages
							.getSearchPlaceholder());

			mSearchEditText.setOnEditorActionListener(this);
			View searchMarginView = mSearchLL
					.findViewById(R.id.search_view_margin);
			// The spacer above the bar takes the section's top margin in pixels.
			searchMarginView.getLayoutParams().height = marginTop;

			// Shared with the adapter below: onEditorAction adds entries to this same list, and
			// onGlobalLayout calls notifyDataSetChanged when it shows the list.
			mSearchCompletionItems = new ArrayList<String>();
			mSearchCompletionList = (ListView) view
					.findViewById(R.id.search_completion_list);

			// set the background color.
			int searchListBGColor = Settings
					.getGbsettingsSectionsSearchbarSearchlistbackgroundcolor(mSectionIndex);
			// A value of 0 counts as unset, so the color cascades from the section search-list
			// color to the section list color, then the global background color, then #f7f7f7. A
			// setting of exactly 0 can therefore never be chosen.
			if (searchListBGColor != 0) {
				// nothing to do
			} else {
				searchListBGColor = Settings
						.getGbsettingsSectionsListbackgroundcolor(mSectionIndex);
				if (searchListBGColor != 0) {

				} else {
					searchListBGColor = Settings.getGbsettingsBackgroundcolor();
					if (searchListBGColor == 0) {
						searchListBGColor = Color.parseColor("#f7f7f7");
					}
				}
			}
			mSearchCompletionList.setBackgroundColor(searchListBGColor);

			mSearchCompletionList
					.setAdapter(new SearchCompletionListAdapter(
							mSearchCompletionItems, getActivity(),
							mSectionIndex));
			mSearchCompletionList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						// Picking a completion clears the bar, hides the keyboard and runs the
						// search; the picked entry keeps its place, since only onEditorAction adds
						// entries.
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							mSearchEditText.setText("");
							InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							inputMethodManager.hideSoftInputFromWindow(
									getActivity().getCurrentFocus()
											.getWindowToken(), 0);

							SearchNavbarListFragment.this
									.search(mSearchCompletionItems
											.get(position));
						}
					});

			// Measured once here and 0 when the circle band is hidden, so the slide-up offset is
			// then just the navbar height.
			circleBandHeight = mCircleBand.isShown() ? getResources()
					.getDimensionPixelSize(R.dimen.circleband_height) : 0;
			GBLog.d(TAG, "circleBandHeight = " + circleBandHeight);

			// Registers the keyboard detector; onDestroyView removes it before the superclass
			// tears the view down.
			getContentView().getViewTreeObserver().addOnGlobalLayoutListener(
					listener);
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(
				listener);
		super.onDestroyView();
	}

	

	/**
	 * Requires search to be enabled, because mSearchUrlPattern is only read in onCreateView when
	 * it is. For a pattern ending in q=[KEYWORDS] and keywords a b, the URL ends in q=a%20b. The
	 * result fragment shows a back button instead of the menu and is pushed into this section with
	 * right-to-left slide animations.
	 */
	public void search(String keywords) {
		// String.replace substitutes every "[KEYWORDS]" occurrence with the URL-encoded keywords.
		String url = mSearchUrlPattern.replace("[KEYWORDS]", Uri.encode(keywords));
		ResultSearchList fragment = new ResultSearchList(mSectionIndex,
				mSubsectionIndex);
		fragment.mSearchUrl = url;
		fragment.showMenuButton(false);
		fragment.showBackButton(true);
		((RootActivity) getActivity())
				.pushFragment(mSectionIndex, fragment,
						R.anim.swipe_in_right_to_left,
						R.anim.swipe_out_right_to_left,
						R.anim.swipe_in_left_to_right,
						R.anim.swipe_out_left_to_right);
	}

	/**
	 * Clears the view animation, then lays the root view out shifted vertically by delta pixels,
	 * so its position comes from layout rather than from the cleared animation.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
		mRootView.clearAnimation();
		GBLog.d(null, mRootView.getLeft() + "/" + (mRootView.getTop() + delta)
				+ "/" + mRootView.getRight() + "/"
				+ (mRootView.getBottom() + delta));

		mRootView.layout(mRootView.getLeft(), mRootView.getTop() + delta,
				mRootView.getRight(), mRootView.getBottom() + delta);

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	/* The delta of the animation */
	private int delta;

	private boolean isAnimatedUp;

	private int circleBandHeight;

	private int heightStatusBar;

	/**
	 * Handles only the IME search action and returns true to consume it; any other action returns
	 * false so default handling runs. Empty text triggers no search but still hides the keyboard.
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean ret = false;
		String keywords = view.getText().toString();
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (keywords.length() > 0) {
				// New keywords go to the front without duplicates. With history [a, b], searching
				// c gives [c, a, b]; searching a then leaves the list unchanged, so a repeated
				// keyword keeps its old position.
				if (!mSearchCompletionItems.contains(keywords))
					mSearchCompletionItems.add(0, keywords);
				// The bar is emptied before the result fragment is pushed.
				view.setText("");
				search(keywords);
			}
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getActivity()
					.getCurrentFocus().getWindowToken(), 0);
			ret = true;
		}
		return ret;
	}

	/** Listener sent when the keyboard appears */
	ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

		// Runs on every layout pass. heightDiff is the screen height minus the visible frame
		// height, and a value above 100 pixels counts as the keyboard being shown. Example: on a
		// 1920 screen with a 75 status bar, a keyboard leaving a frame from 75 to 1000 gives 1920
		// - 925 = 995, and minus 75 = 920, which is stored as keyBoardHeight. Once the keyboard is
		// hidden the frame spans 75 to 1920, heightDiff is 75, and the hide branch runs.
		@SuppressLint("NewApi")
		public void onGlobalLayout() {
			Rect r = new Rect();
			getContentView().getWindowVisibleDisplayFrame(r);

			int screenHeight = getResources().getDisplayMetrics().heightPixels;
			int heightDiff = screenHeight - (r.bottom - r.top);


			// if more than 100 pixels, its probably a keyboard...
			if (keyBoardHeight <= 100) {
				// The status bar height is subtracted only while no keyboard height is stored, so
				// the stored height excludes it.
				int resourceId = getResources().getIdentifier(
						"status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					heightStatusBar = getResources().getDimensionPixelSize(
							resourceId);
					heightDiff -= heightStatusBar;

				}
				if (heightDiff > 100) {
					keyBoardHeight = heightDiff;
				}
			}

			if (heightDiff > 100) {
				// isAnimatedUp makes the show and hide work run once per keyboard transition
				// instead of on every layout pass.
				if (!isAnimatedUp) {
					isAnimatedUp = true;
					mSearchCompletionList.setVisibility(View.VISIBLE);
					int keyBoardHeightDelta = keyBoardHeight;
					// On API 11 and above the root view slides up by the navbar height plus
					// circleBandHeight over ANIM_DURATION; below that it stays in place.
					if (Utils.hasHoneycomb_API11()) {
						keyBoardHeightDelta -= getResources().getDimensionPixelOffset(R.dimen.navbar_height) + circleBandHeight;
						ObjectAnimator transAnimation = ObjectAnimator.ofFloat(mRootView, "translationY",
								new float[] { 0, -getResources().getDimensionPixelOffset(R.dimen.navbar_height) - circleBandHeight });
						transAnimation.setDuration(ANIM_DURATION);
						transAnimation.start();
					}
					// r is reused for the edit text's on-screen bounds. The list's top margin is
					// the bar's bottom edge less the search_completion_list_margin dimension, so
					// the list opens just below the bar.
					mSearchEditText.getGlobalVisibleRect(r);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSearchCompletionList.getLayoutParams();
					int correctif = getResources().getDimensionPixelOffset(R.dimen.search_completion_list_margin);					
					GBLog.d(TAG,"R = " + r);
					lp.setMargins(marginLeft, r.bottom - correctif, marginRight, 0);
					// After the new margins are applied, the adapter is refreshed so that searches
					// added since the list was last shown appear.
					mSearchCompletionList.setLayoutParams(lp);
					((BaseAdapter) mSearchCompletionList.getAdapter()).notifyDataSetChanged();
					mSearchEditText.requestFocus();// cool have to do it again
				}
			} else if (isAnimatedUp) {
				// Hiding clears the bar, hides the list and, on API 11 and above, animates
				// translationY back from the same offset to 0.
				isAnimatedUp = false;
				mSearchCompletionList.setVisibility(View.GONE);
				mSearchEditText.setText("");
				if (Utils.hasHoneycomb_API11()) {
					ObjectAnimator transAnimation = ObjectAnimator
							.ofFloat(mRootView, "translationY", new float[] { -getResources().getDimensionPixelOffset(R.dimen.navbar_height) - circleBandHeight, 0 });
					transAnimation.setDuration(ANIM_DURATION);
					transAnimation.start();
				}
			}

		}
	};
}
