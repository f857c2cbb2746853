/*
 * onCreateView inflates the layout, colours it from the section settings, builds the navbar and,
 * for the CIRCLEBAND template, shows the band. Whether the navbar is transparent decides the
 * layout: a transparent one lets the list run up underneath it, and mFirstCell is then made as
 * tall as the navbar so the first row starts below it. Subclasses put their list into
 * getContentView(). mItemsList is handed out by reference, so what callers place there is what
 * other views read by index.
 */
package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.RootActivity;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonNavbarButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of a subsection's items under a navbar with a Menu or a Back button, and the circle band
 * of the section's categories when its template is CIRCLEBAND.
 */
public abstract class SimpleNavbarListFragment extends Fragment implements IDataManager.ItemsListener {

	protected int mSectionIndex;

	/**
	 * Public so that PullToRefreshLayout can read it when it reloads the section.
	 */
	public int mSubsectionIndex;

	/** The url of the next page of the list, null on the last one. */
	public String nextPage;

	/** The spacer row of the list: as high as the navbar when the list is under it. */
	public View mFirstCell;

	protected RelativeLayout mRootView;

	protected TextView mCircleBand;

	protected boolean mUnderNavbar;

	protected SettingsConstants.CategoryTemplate mCategoryTemplate;

	private final List<GBItem> mItemsList = new ArrayList<GBItem>();

	private ViewGroup mContentView;

	private boolean mShowMenuButton = true;

	private boolean mShowBackButton = false;

	/**
	 * The framework recreates fragments through this constructor, which leaves both indexes at 0.
	 */
	public SimpleNavbarListFragment() {
	}

	public SimpleNavbarListFragment(int pSectionIndex, int pSubsectionIndex) {
		mSectionIndex = pSectionIndex;
		mSubsectionIndex = pSubsectionIndex;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = (RelativeLayout) inflater.inflate(R.layout.simple_navbar_list_fragment, container, false);
		int background = Settings.getGbsettingsSectionsBackgroundcolor(mSectionIndex);
		// A section colour of 0 counts as unset and falls back to the app-wide background.
		mRootView.setBackgroundColor(background != 0 ? background : Settings.getGbsettingsBackgroundcolor());
		mCategoryTemplate = Settings.getGbsettingsSectionsCategoryTemplate(mSectionIndex);
		// Read once here; the same effect also sets the navbar's look and the spacer height below.
		mUnderNavbar = Settings.getGbsettingsSectionsNavbarEffect(mSectionIndex) == SettingsConstants.NavbarEffect.TRANSPARENT;

		CommonNavbar navbar = (CommonNavbar) mRootView.findViewById(R.id.navbar);
		navbar.initUI(getActivity(), mSectionIndex, -1);
		navbar.setNavbarEffect(Settings.getGbsettingsSectionsNavbarEffect(mSectionIndex), mSectionIndex);
		// The flags are read only here, so changing them after the view is made leaves the navbar
		// as it is; with both true the Menu button comes first, left of Back.
		if (mShowMenuButton) {
			navbar.addLeftButton(CommonNavbarButton.createMenuButton(getActivity(), mSectionIndex), new View.OnClickListener() {
				public void onClick(View v) {
					((RootActivity) getActivity()).showSectionsMenu();
				}
			});
		}
		if (mShowBackButton) {
			navbar.addLeftButton(CommonNavbarButton.createBackButton(getActivity(), mSectionIndex), new View.OnClickListener() {
				public void onClick(View v) {
					// Popping the back stack returns to the fragment this one was pushed over.
					getActivity().getSupportFragmentManager().popBackStack();
				}
			});
		}

		mCircleBand = (TextView) mRootView.findViewById(R.id.circle_band);
		if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
			mCircleBand.setText(Settings.getGbsettingsSectionsSubsectionsTitle(mSectionIndex, mSubsectionIndex));
			mCircleBand.setVisibility(View.VISIBLE);
		}

		mContentView = (ViewGroup) mRootView.findViewById(R.id.list_content);
		// Only with an opaque navbar is the list placed below the band; a transparent navbar
		// leaves the list free to run under the bars.
		if (!mUnderNavbar)
			((RelativeLayout.LayoutParams) mContentView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.circle_band);
		// Height is 0 when the list is not under the navbar, so the spacer then takes no room;
		// this class only makes it and never adds it to a list.
		mFirstCell = new View(getActivity());
		mFirstCell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				mUnderNavbar ? getResources().getDimensionPixelSize(R.dimen.navbar_height) : 0));
		return mRootView;
	}

	/** The container of the list. */
	public ViewGroup getContentView() {
		return mContentView;
	}

	/**
	 * Returns the live list, not a copy, so callers change what this fragment holds.
	 */
	public List<GBItem> getmItemsList() {
		return mItemsList;
	}

	/** May be called before the view is made. */
	public void showMenuButton(boolean show) {
		mShowMenuButton = show;
	}

	/** May be called before the view is made. */
	public void showBackButton(boolean show) {
		mShowBackButton = show;
	}

	/** Shows that the app is deactivated in place of the items. */
	protected void processGoneFishing(AbsListView list) {
		// Swaps in a one-row adapter, so the caller must keep its own adapter to restore it later.
		list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1,
				new String[] { list.getContext().getString(R.string.gone_fishing) }));
	}

	/** Gives the list its adapter back after processGoneFishing. */
	protected void unlockFromGoneFishing(AbsListView list, ListAdapter adapter) {
		// Comparing first avoids resetting the list when it already shows the given adapter.
		if (list.getAdapter() != adapter)
			list.setAdapter(adapter);
	}
}
