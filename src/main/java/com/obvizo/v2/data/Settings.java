/*
 * Lazily reads assets/settings.json once into a JSON tree, and answers each getter by walking that
 * tree. Section getters index the "sections" array. Lookups go through path, which never returns
 * null, so a missing key or an out-of-range section yields null text, 0 numbers, false booleans
 * and null enums. Colours are parsed from strings, margins are converted to pixels on request, and
 * template names are mapped to the SettingsConstants enums.
 */
package com.obvizo.v2.data;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.GBApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's settings, read once from assets/settings.json. Colours are "#rrggbb" strings, 0 when
 * absent; margins are in dp unless pixels are asked for.
 */
public class Settings {

	private static JsonNode sRoot;

	private static JsonNode root() {
		if (sRoot == null) {
			// Runs on first use from any getter and needs the application context, so it cannot
			// run before the application has been created.
			try (InputStream in = GBApplication.getContext().getAssets().open("settings.json")) {
				sRoot = new ObjectMapper().readTree(in);
			} catch (IOException e) {
				// An unreadable settings file is fatal: every getter throws rather than returning
				// defaults.
				throw new IllegalStateException("settings.json unreadable", e);
			}
		}
		return sRoot;
	}

	private static JsonNode section(int section) {
		// path on an array with an out-of-range index returns a missing node, not null, so getters
		// on an unknown section return their defaults.
		return root().path("sections").path(section);
	}

	private static int color(JsonNode value) {
		// A non-text value gives 0, a fully transparent colour. A text value must be a colour
		// string such as "#rrggbb", or parseColor throws IllegalArgumentException.
		return value.isTextual() ? Color.parseColor(value.textValue()) : 0;
	}

	private static int margin(int section, String name, boolean inPixels) {
		int dp = section(section).path(name).asInt();
		// A missing or non-numeric value reads as 0. Example: 10 dp at density 2.625 gives 26.25,
		// which rounds to 26 pixels.
		return inPixels ? Math.round(dp * GBApplication.getContext().getResources().getDisplayMetrics().density) : dp;
	}

	private static <E extends Enum<E>> E template(Class<E> type, JsonNode value) {
		// An absent value gives null, which RootActivity treats as the GridUne list. A name that
		// matches no constant makes valueOf throw IllegalArgumentException.
		return value.isTextual() ? Enum.valueOf(type, value.textValue()) : null;
	}

	public static int getGbsettingsBackgroundcolor() { return color(root().path("backgroundcolor")); }

	public static String getGbsettingsLikeurl() { return root().path("likeurl").textValue(); }

	public static JsonNode getGbsettingsAdcampaign() { return root().path("adcampaign"); }

	/**
	 * The "sections" array gives 0 when absent, so the sections dialog would be empty.
	 */
	public static int getGbsettingsSectionsCount() { return root().path("sections").size(); }

	public static String getGbsettingsSectionsId(int section) { return section(section).path("id").textValue(); }

	public static String getGbsettingsSectionsTitle(int section) { return section(section).path("title").textValue(); }

	public static SettingsConstants.TemplateType getGbsettingsSectionsTemplate(int section) {
		// The same TemplateType enum holds both list and detail templates, so nothing here stops a
		// detail name being used as a list template or the reverse.
		return template(SettingsConstants.TemplateType.class, section(section).path("template"));
	}

	public static SettingsConstants.TemplateType getGbsettingsSectionDetailTemplate(int section) {
		return template(SettingsConstants.TemplateType.class, section(section).path("detailTemplate"));
	}

	public static SettingsConstants.CategoryTemplate getGbsettingsSectionsCategoryTemplate(int section) {
		return template(SettingsConstants.CategoryTemplate.class, section(section).path("categoryTemplate"));
	}

	public static SettingsConstants.NavbarEffect getGbsettingsSectionsNavbarEffect(int section) {
		return template(SettingsConstants.NavbarEffect.class, section(section).path("navbarEffect"));
	}

	/**
	 * Absent values read as false, so search and likes are off unless a section turns them on.
	 */
	public static boolean getGbsettingsSectionsSearchenabled(int section) { return section(section).path("searchenabled").asBoolean(); }

	public static String getGbsettingsSectionsSearchurl(int section) { return section(section).path("searchurl").textValue(); }

	public static int getGbsettingsSectionsMarginTop(int section, boolean inPixels) { return margin(section, "marginTop", inPixels); }

	public static int getGbsettingsSectionsMarginBottom(int section, boolean inPixels) { return margin(section, "marginBottom", inPixels); }

	public static int getGbsettingsSectionsMarginLeft(int section, boolean inPixels) { return margin(section, "marginLeft", inPixels); }

	public static int getGbsettingsSectionsMarginRight(int section, boolean inPixels) { return margin(section, "marginRight", inPixels); }

	public static String getGbsettingsSectionsBackgroundimageImageurl(int section) { return section(section).path("backgroundimageImageurl").textValue(); }

	public static int getGbsettingsSectionsBackgroundcolor(int section) { return color(section(section).path("backgroundcolor")); }

	public static int getGbsettingsSectionsListbackgroundcolor(int section) { return color(section(section).path("listbackgroundcolor")); }

	public static String getGbsettingsSectionsSearchbarBackgroundimageImageUrl(int section) { return section(section).path("searchbarBackgroundimageImageUrl").textValue(); }

	public static int getGbsettingsSectionsSearchbarBackgroundcolor(int section) { return color(section(section).path("searchbarBackgroundcolor")); }

	public static String getGbsettingsSectionsSearchbarPlaceholder(int section) { return section(section).path("searchbarPlaceholder").textValue(); }

	public static int getGbsettingsSectionsSearchbarSearchlistbackgroundcolor(int section) { return color(section(section).path("searchbarSearchlistbackgroundcolor")); }

	public static boolean getGbsettingsSectionsMinimalShowpager(int section) { return section(section).path("minimalShowpager").asBoolean(); }

	public static boolean getGbsettingsSectionsLikeenabled(int section) { return section(section).path("likeenabled").asBoolean(); }

	public static String getGbsettingsSectionsSubsectionsTitle(int section, int subsection) {
		// Subsections nest inside a section, so both indices must exist for a non-null title or
		// url.
		return section(section).path("subsections").path(subsection).path("title").textValue();
	}

	public static String getGbsettingsSectionsSubsectionsUrl(int section, int subsection) {
		return section(section).path("subsections").path(subsection).path("url").textValue();
	}
}
