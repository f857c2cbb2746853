/*
 * Three layers sit in this FrameLayout: the menu, then the shadow, then the activity's content,
 * which attachToActivity adds last so it draws on top. Menu and shadow start 0 wide, so the width
 * setters must run before slide, which uses those widths to move the content and shadow.
 * mMenuShowing records the state that the touch handling reads.
 */
package com.obvizo.v2.slidesmenumanager;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.v2.R;

/**
 * A small sliding menu that lies at the right, behind the activity's content (mode 1, attach mode
 * 1: the only ones the app uses). showMenu() slides the content aside over the shadow and fades the
 * menu in; a tap on the content closes it. With touch mode 0 a drag from the right edge opens it.
 */
public class SlidingMenu extends FrameLayout {

	private final FrameLayout mMenu;
	private final View mShadow;
	private View mContent;
	private float mFadeDegree;
	private int mTouchModeAbove;
	private boolean mMenuShowing;
	private float mDownX;

	public SlidingMenu(Activity activity) {
		super(activity);
		mMenu = new FrameLayout(activity);
		mMenu.setBackgroundColor(getResources().getColor(R.color.menu_background));
		addView(mMenu, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		mShadow = new View(activity);
		// The shadow sits right-aligned over the menu; setShadowWidthRes then pushes it past the
		// right edge so it stays hidden while the menu is closed.
		addView(mShadow, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	/** Only mode 1, the menu at the right, is made. */
	public void setMode(int mode) {
	}

	/** Touch mode 0 opens the menu on a drag from the right edge. */
	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		int width = getResources().getDimensionPixelSize(resId);
		mShadow.getLayoutParams().width = width;
		mShadow.setTranslationX(width);
	}

	public void setShadowDrawable(int resId) {
		mShadow.setBackgroundResource(resId);
	}

	public void setBehindWidthRes(int resId) {
		mMenu.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float fadeDegree) {
		mFadeDegree = fadeDegree;
		// Resting alpha: with a degree of 0.35 the closed menu shows at 0.65, and slide brings it
		// to 1.
		mMenu.setAlpha(1 - fadeDegree);
	}

	/** Puts the menu behind the activity's content, which slides (attach mode 1). */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		// Takes the activity's current root view, so setContentView must already have run; slide
		// needs mContent, so this must also come before showMenu.
		mContent = parent.getChildAt(0);
		parent.removeView(mContent);
		addView(mContent);
		parent.addView(this);
	}

	public void setMenu(View menu) {
		mMenu.addView(menu);
	}

	public void showMenu() {
		slide(true);
	}

	private void slide(boolean open) {
		mMenuShowing = open;
		int behind = mMenu.getLayoutParams().width;
		int shadow = mShadow.getLayoutParams().width;
		mContent.animate().translationX(open ? -behind : 0);
		// Example: with a menu 300 wide and a shadow 20 wide, opening moves the shadow to -280, so
		// its left edge meets the content's new right edge, 300 from the screen's right.
		mShadow.animate().translationX(open ? shadow - behind : shadow);
		mMenu.animate().alpha(open ? 1 : 1 - mFadeDegree);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			// A down left of the open menu, on the slid content, closes the menu and is consumed,
			// so the content gets no tap.
			if (mMenuShowing && mDownX < getWidth() - mMenu.getLayoutParams().width) {
				slide(false);
				return true;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mMenuShowing && mTouchModeAbove == 0
				&& mDownX > getWidth() - mShadow.getLayoutParams().width * 2 && mDownX - ev.getX() > mShadow.getLayoutParams().width) {
			// Example: on a screen 1080 wide with a 20-pixel shadow, a down past x 1040 followed
			// by a leftward drag of more than 20 opens the menu.
			showMenu();
			return true;
		}
		return false;
	}
}
