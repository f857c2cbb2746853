/*
 * Declares the tap listener that GridUne list fragments implement.
 */
package com.obvizo.v2.adapters;

/**
 * Holds the listener of the GridUne lists.
 */
public class VideosListGridUneAdapter {

	/** Told of a tap on an item. */
	public interface GridUneListener {
		void onClickItem(int aClickedItem);
	}
}
