/*
 * A plain Button with a fixed label. The factories make a fresh one on each call, labelled back,
 * menu or more, and the caller wires its click through CommonNavbar.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.widget.Button;

import com.obvizo.v2.R;

/**
 * A button of the navbar, with a word on it.
 */
public class CommonNavbarButton extends Button {

	/**
	 * text is a string resource id, not the label itself.
	 */
	public CommonNavbarButton(Context context, int text) {
		super(context);
		setText(text);
	}

	public static CommonNavbarButton createBackButton(Context context, int section) {
		return new CommonNavbarButton(context, R.string.back);
	}

	public static CommonNavbarButton createMenuButton(Context context, int section) {
		return new CommonNavbarButton(context, R.string.menu);
	}

	public static CommonNavbarButton createOverflowButton(Context context, int section) {
		return new CommonNavbarButton(context, R.string.more);
	}
}
