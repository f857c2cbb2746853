/*
 * Keeps the page count from initUI and writes the position text on each setSelection.
 */
package com.obvizo.v2.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows which page is shown, as "3 / 10".
 */
public class ArticleDetailToolbarUpViewPager extends TextView {

	private int mCount;

	public ArticleDetailToolbarUpViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initUI(Activity activity, int section, int count) {
		mCount = count;
	}

	/** @param position the shown page, 0 for the first */
	public void setSelection(int position) {
		// Position 2 with a count of 10 gives "3 / 10"; before initUI the count reads 0.
		setText((position + 1) + " / " + mCount);
	}
}
