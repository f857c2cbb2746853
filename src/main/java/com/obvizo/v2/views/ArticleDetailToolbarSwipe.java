/*
 * Built in code with no attributes; all behaviour comes from ArticleDetailToolbar.
 */
package com.obvizo.v2.views;

import android.content.Context;

/** The toolbar of a sliding menu. */
public class ArticleDetailToolbarSwipe extends ArticleDetailToolbar {

	public ArticleDetailToolbarSwipe(Context context) {
		super(context, null);
	}
}
