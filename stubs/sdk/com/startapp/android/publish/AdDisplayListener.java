package com.startapp.android.publish;

/** Stand-in for StartApp's SDK, which can't be had here: told when an ad shows and hides. */
public interface AdDisplayListener {

	void adDisplayed(Ad ad);

	void adHidden(Ad ad);
}
