/*
 * Opens a detail screen that pages through feed items. It reads the section index, the item ids
 * and the start page from the intent, and sets up the navbar with a back button that closes the
 * screen. It then resolves each id through the DataManager's map of loaded items and hands the
 * list to a DetailPagerAdapter. The ids must belong to items a feed has already loaded, since
 * getItem only looks them up and never fetches.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.DetailPagerAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonNavbarButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the intent's "items", opened on "selectedItem".
 */
public class ArticleDetailClassicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_detail_toolbarup_activity);
		int sectionIndex = getIntent().getIntExtra("sectionIndex", 0);

		CommonNavbar nb = (CommonNavbar) findViewById(R.id.navbar);
		nb.initUI(this, sectionIndex, -1);
		nb.addLeftButton(CommonNavbarButton.createBackButton(this, sectionIndex), new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		List<GBItem> items = new ArrayList<GBItem>();
		// The intent must carry the "items" extra; the loop iterates the returned list directly.
		for (String id : getIntent().getStringArrayListExtra("items"))
			items.add(DataManager.instance().getItem(id));
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		// No chrome client and no scroll listener are given, so these pages cannot show a video
		// fullscreen and the navbar never slides away.
		pager.setAdapter(new DetailPagerAdapter(items, getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height), null, null));
		// A "selectedItem" index past the last page is clamped by the ViewPager to the last page.
		pager.setCurrentItem(getIntent().getIntExtra("selectedItem", 0));
	}
}
