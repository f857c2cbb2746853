/*
 * Made in code with null attributes; everything else is inherited from ArticleDetailToolbar.
 */
package com.obvizo.v2.views;

import android.content.Context;

/** The toolbar of a navbar. */
public class ArticleDetailToolbarUp extends ArticleDetailToolbar {

	public ArticleDetailToolbarUp(Context context) {
		super(context, null);
	}
}
