/*
 * Lays out a centred title with rows of buttons pinned left and right, all full height and as wide
 * as their content. The title takes the section or subsection name from the settings, and the
 * background can be made see-through. addToolbar can put a custom view in the centre while hiding
 * the title or the right buttons.
 */
package com.obvizo.v2.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The bar at the top of the screens: a title, buttons at the left and at the right, and an
 * optional toolbar.
 */
public class CommonNavbar extends RelativeLayout {

	private final TextView mTitle;
	private final LinearLayout mLeftButtons;
	private final LinearLayout mRightButtons;

	public CommonNavbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(getResources().getColor(R.color.navbar));
		mTitle = new TextView(context);
		mTitle.setTextColor(getResources().getColor(R.color.navbar_text));
		mTitle.setGravity(Gravity.CENTER);
		// Added first, so the button rows and any toolbar draw over it where they overlap.
		addView(mTitle, rule(CENTER_IN_PARENT));
		mLeftButtons = new LinearLayout(context);
		addView(mLeftButtons, rule(ALIGN_PARENT_LEFT));
		mRightButtons = new LinearLayout(context);
		addView(mRightButtons, rule(ALIGN_PARENT_RIGHT));
	}

	private static LayoutParams rule(int verb) {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(verb);
		return lp;
	}

	/**
	 * Shows the title of the subsection, or of the section when subsection is -1.
	 */
	public void initUI(Activity activity, int section, int subsection) {
		mTitle.setText(subsection < 0 ? Settings.getGbsettingsSectionsTitle(section)
				: Settings.getGbsettingsSectionsSubsectionsTitle(section, subsection));
	}

	/** A transparent navbar lets the content under it show through. */
	public void setNavbarEffect(SettingsConstants.NavbarEffect effect, int section) {
		int color = getResources().getColor(R.color.navbar);
		// The mask keeps the colour bits and caps alpha at 0x99, 153 of 255, so an opaque
		// 0xFF202020 becomes 0x99202020.
		setBackgroundColor(effect == SettingsConstants.NavbarEffect.TRANSPARENT ? color & 0x99ffffff : color);
	}

	public String getTitle() {
		return mTitle.getText().toString();
	}

	public void addLeftButton(CommonNavbarButton button, View.OnClickListener listener) {
		button.setOnClickListener(listener);
		// Each row grows in call order with the first button leftmost, so later left buttons sit
		// further toward the centre.
		mLeftButtons.addView(button);
	}

	public void addRightButton(CommonNavbarButton button, View.OnClickListener listener) {
		button.setOnClickListener(listener);
		mRightButtons.addView(button);
	}

	/**
	 * Puts the toolbar in the middle of the navbar, over the title unless keepTitle, and over the
	 * right buttons unless keepRightButtons.
	 */
	public void addToolbar(View toolbar, boolean keepTitle, boolean keepRightButtons) {
		mTitle.setVisibility(keepTitle ? VISIBLE : GONE);
		mRightButtons.setVisibility(keepRightButtons ? VISIBLE : GONE);
		// Added last, so it draws over the title when the title is kept; calling this twice stacks
		// two toolbars.
		addView(toolbar, rule(CENTER_IN_PARENT));
	}
}
