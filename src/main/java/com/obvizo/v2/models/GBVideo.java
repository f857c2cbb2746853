/*
 * Adds the video's url to the common item fields, read from the same JSON node.
 */
package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * An item of the feed whose type is "video".
 */
public class GBVideo extends GBItem {

	private final String mUrl;

	public GBVideo(JsonNode json) {
		super(json);
		mUrl = json.path("url").asText();
	}

	public String getUrl() { return mUrl; }
}
