/*
 * Builds each detail page as a fresh WebView holding generated HTML. A spacer of the given height
 * comes first, then the escaped title, then a video player for a GBVideo, then the item's content,
 * then the spacer again. The optional chrome client and scroll listener are attached to every
 * page, which is how the video screens get fullscreen playback and the navbar slide. Views are
 * matched by identity and removed when the pager drops them.
 */
package com.obvizo.v2.adapters;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;

import java.util.List;

/**
 * The pages of the detail screens: a WebView each, with the item's title, its video, its content
 * and room for the bars above and below it.
 */
public class DetailPagerAdapter extends PagerAdapter {

	private final List<? extends GBItem> mItems;
	private final int mPadding;
	private final WebChromeClient mChromeClient;
	private final View.OnScrollChangeListener mScrollListener;

	/**
	 * @param padding the room left above and below the page, in pixels
	 * @param chromeClient shows the fullscreen videos, or null
	 * @param scrollListener told of the page's scroll, or null
	 */
	public DetailPagerAdapter(List<? extends GBItem> items, int padding, WebChromeClient chromeClient, View.OnScrollChangeListener scrollListener) {
		mItems = items;
		mPadding = padding;
		mChromeClient = chromeClient;
		mScrollListener = scrollListener;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GBItem item = mItems.get(position);
		WebView page = new WebView(container.getContext());
		// A null client or listener leaves the WebView's default behaviour.
		page.setWebChromeClient(mChromeClient);
		page.setOnScrollChangeListener(mScrollListener);
		// The padding arrives in pixels, but the page's CSS pixels are scaled by the screen
		// density, so it is divided back. Example: 150 px at density 1.5 gives a 100px spacer,
		// which covers 150 screen pixels.
		String room = "<div style=\"height:" + (int) (mPadding / container.getResources().getDisplayMetrics().density) + "px\"></div>";
		// Only videos get a player, and its src is the item's url inserted as is.
		String video = item instanceof GBVideo ? "<video src=\"" + ((GBVideo) item).getUrl() + "\" controls width=\"100%\"></video>" : "";
		// Only the title is HTML-escaped; the content is inserted as markup. A null base URL means
		// the page has no origin to resolve relative links against.
		page.loadDataWithBaseURL(null, room + "<h2>" + TextUtils.htmlEncode(item.getTitle()) + "</h2>" + video + item.getContent() + room,
				"text/html", "utf-8", null);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
