/*
 * Base for ad handlers, adding a banner refresh hook to IAdsHandler.
 */
package com.obvizo.v2.data.ads;

import android.content.Context;

public abstract class AbstractAdHandler implements IAdsHandler {

	protected abstract void refreshAdViewBanner(Context context);
}
