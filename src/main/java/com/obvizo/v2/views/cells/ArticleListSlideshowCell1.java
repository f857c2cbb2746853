/*
 * A ViewPager used as a list row, sized to the slideshow height, whose pages are Slide fragments
 * created by index. The page count comes from ArticlesListSlideshowAdapter. Each Slide fetches its
 * item from the list fragment that hosts it and reports taps to that same fragment.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.ArticlesListSlideshowAdapter;
import com.obvizo.v2.adapters.LeadingRowsAdapter;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;

/**
 * The first row of the slideshow list: a pager of the first items, one slide fragment each.
 */
public class ArticleListSlideshowCell1 extends ViewPager {

	/** Told of a tap on an item. */
	public interface SlideshowListener {
		void onClickItem(int aClickedItem);
	}

	public ArticleListSlideshowCell1(Context context, FragmentManager fragmentManager, final ArticlesListSlideshowAdapter adapter) {
		super(context);
		// FragmentPagerAdapter tags and places its fragments by the pager's id, so each pager
		// needs a unique one.
		setId(View.generateViewId());
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.slideshow_height)));
		setAdapter(new FragmentPagerAdapter(fragmentManager) {
			@Override
			public Fragment getItem(int position) {
				Slide slide = new Slide();
				Bundle arguments = new Bundle();
				// Only the index is passed, so a recreated Slide still finds its item.
				arguments.putInt("index", position);
				slide.setArguments(arguments);
				return slide;
			}

			@Override
			public int getCount() {
				return adapter.getCountSlideShow();
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, picking up
				// changed items.
				return PagerAdapter.POSITION_NONE;
			}
		});
	}

	/** A slide: the item of its index in the list fragment that holds the slideshow. */
	public static class Slide extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final int index = getArguments().getInt("index");
			// The fragment manager given to the pager must be the child manager of a
			// SimpleNavbarListFragment that also implements SlideshowListener, or these casts
			// fail; index must also stay below the size of the items list.
			SimpleNavbarListFragment list = (SimpleNavbarListFragment) getParentFragment();
			View cell = LeadingRowsAdapter.newCell(inflater, container, list.getmItemsList().get(index));
			cell.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					((SlideshowListener) getParentFragment()).onClickItem(index);
				}
			});
			return cell;
		}
	}
}
