/*
 * Holds the enums that the settings' template, category, navbar and ad values are read into; the
 * JSON strings must match these constant names exactly.
 */
package com.obvizo.v2.data;

public class SettingsConstants {

	public enum AdType { AMAZON, STARTAPP }

	public enum TemplateType {
		GRIDUNE, MINIMAL, SLIDESHOW,
		ARTICLE_DETAIL_CLASSIC, ARTICLE_DETAIL_TOOLBARUP, ARTICLE_DETAIL_TOOLBAR_SWIPE, ARTICLE_DETAIL_TOOLBAR_ANDROID
	}

	public enum CategoryTemplate { NONE, CIRCLEBAND }

	public enum NavbarEffect { NONE, TRANSPARENT }
}
