/*
 * Shifts the page number by one so its pages count from 1; refreshUI only resets the count.
 */
package com.obvizo.v2.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

/**
 * The page indicator of the minimal list, whose page 1 shows the first item.
 */
public class MinimalListPagerIndicator extends ArticleDetailToolbarUpViewPager {

	public MinimalListPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void refreshUI(Activity activity, int section, int count) {
		initUI(activity, section, count);
	}

	@Override
	public void setSelection(int page) {
		// Page 1 becomes position 0, shown as "1 / count".
		super.setSelection(page - 1);
	}
}
