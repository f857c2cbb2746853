/*
 * Has the (Context, AttributeSet) constructor a layout needs to inflate it; all behaviour is
 * inherited.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;

/** The toolbar that a layout holds. */
public class ArticleDetailToolbarAndroid extends ArticleDetailToolbar {

	public ArticleDetailToolbarAndroid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
