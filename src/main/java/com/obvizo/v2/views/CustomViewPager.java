/*
 * Feeds every touch to a GestureDetector before normal dispatch, so taps and vertical drags are
 * reported even while the pager pages horizontally.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A ViewPager that tells of a tap and of a vertical drag.
 */
public class CustomViewPager extends ViewPager {

	public interface OnPagerListener {
		void onPagerClick();

		/** @param scroll the vertical distance dragged since the last call, upward positive */
		void onScroll(float scroll);
	}

	private OnPagerListener mListener;

	private final GestureDetector mDetector;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mListener != null)
					mListener.onPagerClick();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous y minus the new one, so a finger moving from 500 to
				// 480 gives 20; mostly horizontal moves are left to paging.
				if (mListener != null && Math.abs(distanceY) > Math.abs(distanceX))
					mListener.onScroll(distanceY);
				return false;
			}
		});
	}

	public void setOnPagerListener(OnPagerListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored and super always runs, so paging and children still get
		// every event.
		mDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
