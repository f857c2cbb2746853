/*
 * Hosts the section lists as fragments in the content frame. On first creation it shows section 0,
 * and on every creation it asks a BannerManager for the campaign's splash ad. Sections are
 * switched from a dialog of titles through showSection, which clears the back stack and then
 * replaces the list. Screens opened from a list go through pushFragment, so Back returns to that
 * list.
 */
package com.obvizo.v2.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.BannerManager;
import com.obvizo.v2.fragments.articles.ArticleListGridUne;
import com.obvizo.v2.fragments.articles.ArticleListMinimal;
import com.obvizo.v2.fragments.articles.ArticleListSlideshow;

/**
 * The start: shows a section as the list that its template names, and the splash ad of the
 * settings' campaign.
 */
public class RootActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment already shown, and adding
		// another here would stack a duplicate list.
		if (savedInstanceState == null)
			showSection(0);
		// This also runs after a recreation such as a rotation, so the splash is requested again.
		new BannerManager(Settings.getGbsettingsAdcampaign(), null).getSplash(this);
	}

	/** Shows the first subsection of the section in place of the screen's lists. */
	public void showSection(int section) {
		Fragment fragment;
		SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsTemplate(section);
		// A null template, from a section without one or out of range, falls through to the
		// GridUne list, just as GRIDUNE does.
		if (template == SettingsConstants.TemplateType.MINIMAL)
			fragment = new ArticleListMinimal(section, 0, CommonConstants.MinimalMode.PICTURE);
		else if (template == SettingsConstants.TemplateType.SLIDESHOW)
			fragment = new ArticleListSlideshow(section, 0);
		else
			fragment = new ArticleListGridUne(section, 0);
		// Pops every pushed screen first, so Back after a section switch leaves the app instead of
		// returning to the previous section's screens.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	/** The navbar's menu: a dialog of the section titles. */
	public void showSectionsMenu() {
		// The dialog rows follow the section order, so the tapped row index is the section index
		// passed to showSection.
		String[] titles = new String[Settings.getGbsettingsSectionsCount()];
		for (int i = 0; i < titles.length; i++)
			titles[i] = Settings.getGbsettingsSectionsTitle(i);
		new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showSection(which);
			}
		}).show();
	}

	/** Shows the fragment with the animations, and Back returns to the screen before. */
	public void pushFragment(int section, Fragment fragment, int enter, int exit, int popEnter, int popExit) {
		getSupportFragmentManager().beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit)
				.replace(android.R.id.content, fragment).addToBackStack(null).commit();
	}
}
