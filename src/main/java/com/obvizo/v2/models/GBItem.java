/*
 * Reads an item's fields from a feed JSON node once at construction; the fields are final and only
 * read afterwards.
 */
package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * An item of a feed.
 */
public class GBItem {

	private final String mId;
	private final String mTitle;
	private final String mContent;
	private final String mThumbnail;
	private final boolean mCommentsEnabled;
	private final int mNbComments;

	public GBItem(JsonNode json) {
		// path returns a missing node instead of null, so an absent key never throws here;
		// asBoolean and asInt then give false and 0.
		mId = json.path("id").asText();
		mTitle = json.path("title").asText();
		mContent = json.path("content").asText();
		// textValue, unlike asText, gives null when the thumbnail is absent or not a string.
		mThumbnail = json.path("thumbnail").textValue();
		mCommentsEnabled = json.path("commentsEnabled").asBoolean();
		mNbComments = json.path("nbComments").asInt();
	}

	public String getId() { return mId; }

	public String getTitle() { return mTitle; }

	/** The HTML body. */
	public String getContent() { return mContent; }

	/** The name of the picture in the assets. */
	public String getThumbnail() { return mThumbnail; }

	public boolean isCommentsEnabled() { return mCommentsEnabled; }

	public int getNbComments() { return mNbComments; }
}
