/*
 * Singleton that loads feeds and tracks item state. Each feed is fetched and parsed on its own
 * thread, every item parsed is kept in a shared id map for the detail screens, and the listener is
 * answered through a main-thread Handler. A feed flagged "deactivated" updates the app-wide flag
 * and yields no items. Favourites and likes are booleans keyed by item id in private preferences,
 * and likes are only stored after the server accepts them.
 */
package com.obvizo.v2.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.utils.GBLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the feeds on a background thread and answers on the main thread. Keeps every loaded item
 * by id, and the favourites and the user's likes in the preferences.
 */
public class DataManager implements IDataManager {

	private static final String TAG = DataManager.class.getSimpleName();

	private static DataManager sInstance;

	/**
	 * Written by the feed threads and read on the main thread, so every access locks the map. A
	 * later item with the same id replaces the earlier one.
	 */
	private final Map<String, GBItem> mItems = new HashMap<String, GBItem>();

	/**
	 * Volatile so the main thread sees the flag the feed thread wrote. Each feed overwrites it, so
	 * the last feed read decides.
	 */
	private volatile boolean mAppDeactivate;

	public static DataManager instance() {
		if (sInstance == null)
			sInstance = new DataManager();
		return sInstance;
	}

	/** Loads the first page of a subsection's feed. */
	public void getItems(ItemsListener listener, int section, int subsection, boolean refresh) {
		// Only the first page is fetched here, as a plain page; the following pages come through
		// the url overload with isRTLM set.
		getItems(listener, Settings.getGbsettingsSectionsSubsectionsUrl(section, subsection), false);
	}

	/** Loads a feed url; isRTLM marks the answer as a load-more page. */
	public void getItems(final ItemsListener listener, final String url, final boolean isRTLM) {
		// Created here so the answer can be posted to the main thread, whichever thread called
		// this.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				ItemsContainer container = null;
				try (InputStream in = new URL(url).openStream()) {
					JsonNode feed = new ObjectMapper().readTree(in);
					// A missing "deactivated" key reads as false.
					mAppDeactivate = feed.path("deactivated").asBoolean();
					if (!mAppDeactivate) {
						container = new ItemsContainer();
						container.isRTLM = isRTLM;
						// Null when the feed has no "next_page", which marks the last page.
						container.nextPage = feed.path("next_page").textValue();
						container.items = new ArrayList<GBItem>();
						for (JsonNode json : feed.path("items")) {
							// Items whose "type" is "video" become GBVideo, so the video screens
							// can cast them.
							GBItem item = "video".equals(json.path("type").asText()) ? new GBVideo(json) : new GBItem(json);
							synchronized (mItems) {
								mItems.put(item.getId(), item);
							}
							container.items.add(item);
						}
					}
				} catch (IOException e) {
					GBLog.w(TAG, "feed not retrieved: " + url + " " + e);
				}
				// A null result, from a deactivated feed or a read or parse failure, becomes
				// itemsNotRetrieved on the main thread.
				final ItemsContainer result = container;
				handler.post(new Runnable() {
					public void run() {
						if (result == null)
							listener.itemsNotRetrieved();
						else
							listener.itemsRetrieved(result);
					}
				});
			}
		}).start();
	}

	public GBItem getItem(String id) {
		synchronized (mItems) {
			return mItems.get(id);
		}
	}

	public boolean isAppDeactivate() {
		return mAppDeactivate;
	}

	private static SharedPreferences preferences(String name) {
		return GBApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean isFavorite(GBItem item) {
		return preferences("favorites").getBoolean(item.getId(), false);
	}

	public void setFavorite(GBItem item, boolean favorite) {
		preferences("favorites").edit().putBoolean(item.getId(), favorite).apply();
	}

	public boolean isLiked(GBItem item) {
		return preferences("likes").getBoolean(item.getId(), false);
	}

	/** Posts a like (or its removal) of the item to the settings' like url. */
	public void like(final GBItem item, final boolean like, final LikeListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		final SharedPreferences likes = preferences("likes");
		new Thread(new Runnable() {
			public void run() {
				boolean success = false;
				try {
					// The action is appended straight to the like url. Example: liking item 42
					// requests the like url followed by "like?id=42".
					HttpURLConnection connection = (HttpURLConnection) new URL(Settings.getGbsettingsLikeurl()
							+ (like ? "like" : "unlike") + "?id=" + item.getId()).openConnection();
					connection.setRequestMethod("POST");
					// Only HTTP 200 counts as success; any other code, or an exception, counts as
					// failure.
					success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
					connection.disconnect();
				} catch (IOException e) {
					GBLog.w(TAG, "like not sent: " + e);
				}
				if (success)
					likes.edit().putBoolean(item.getId(), like).commit();
				final boolean result = success;
				handler.post(new Runnable() {
					public void run() {
						// The four callbacks split on the requested action and on the outcome, so
						// a failed unlike calls onUnlikeError.
						if (like && result) listener.onLikeSuccess();
						else if (like) listener.onLikeError();
						else if (result) listener.onUnlikeSuccess();
						else listener.onUnlikeError();
					}
				});
			}
		}).start();
	}

	/** The named picture of the assets; its bitmap is null when there is none. */
	public BitmapDrawable getSettingsDrawable(String name) {
		Context context = GBApplication.getContext();
		// The bitmap stays null when the name is null, the asset is missing, or the data cannot be
		// decoded, and that null is how callers detect a missing picture.
		Bitmap bitmap = null;
		if (name != null) {
			try (InputStream in = context.getAssets().open(name)) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				GBLog.w(TAG, name + " is not in the assets");
			}
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/** The named picture of the assets, or the colour when there is none. */
	public static Drawable getDefaultDrawable(String name, int color) {
		BitmapDrawable drawable = instance().getSettingsDrawable(name);
		// Example: a missing picture with color 0 gives a fully transparent drawable.
		return drawable.getBitmap() != null ? drawable : new ColorDrawable(color);
	}
}
