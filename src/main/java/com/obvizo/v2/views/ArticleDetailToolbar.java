/*
 * initUI builds the three buttons and must run once before any other method, since they all touch
 * the buttons. Taps go to the ToolbarListener, and the favourite's selected state follows the
 * listener's answer. The like state and both counts are pushed in by the caller through the
 * refresh methods.
 */
package com.obvizo.v2.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;

/**
 * The actions of a detail screen: Favourite, Comments (with their count) and Like.
 */
public class ArticleDetailToolbar extends LinearLayout {

	/** Told of the taps on the toolbar's buttons. */
	public interface ToolbarListener {
		/** @return whether the shown item is now a favourite */
		boolean onFavoriteClick();

		void onLikeClick();
	}

	private Button mFavorite;
	private Button mComments;
	private Button mLike;

	public ArticleDetailToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Appends to this LinearLayout, so the order of calls is the order on screen.
	 */
	private Button addButton(int text) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setBackgroundResource(R.drawable.toolbar_button);
		addView(button);
		return button;
	}

	public void initUI(Activity activity, int section, final ToolbarListener listener) {
		mFavorite = addButton(R.string.favorite);
		mFavorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setFavoriteSelected(listener.onFavoriteClick());
			}
		});
		mComments = addButton(R.string.comments);
		mLike = addButton(R.string.like);
		// The section settings decide once here whether Like shows, and isLikeButtonVisible
		// reports that choice.
		mLike.setVisibility(Settings.getGbsettingsSectionsLikeenabled(section) ? VISIBLE : GONE);
		mLike.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onLikeClick();
			}
		});
	}

	public boolean isLikeButtonVisible() {
		return mLike.getVisibility() == VISIBLE;
	}

	public void setFavoriteSelected(boolean selected) {
		mFavorite.setSelected(selected);
	}

	/** Shows the count of comments when enabled; else the button is gone, or only hidden. */
	public void showCommentButton(boolean enabled, boolean gone, int count) {
		mComments.setText(getResources().getString(R.string.comments, count));
		// INVISIBLE keeps the button's room so its neighbours stay put, while GONE frees it.
		// Enabled wins over both: (false, false) hides the button but keeps its room.
		mComments.setVisibility(enabled ? VISIBLE : gone ? GONE : INVISIBLE);
	}

	public void showCommentButtonUsingVisibilityGone(boolean enabled, int count) {
		showCommentButton(enabled, true, count);
	}

	/** @param count the count of likes, or -1 to show none */
	public void refreshLikeButton(boolean liked, int count) {
		mLike.setSelected(liked);
		// Example: liked with a count of 12 gives the liked text plus " (12)", while a negative
		// count adds nothing.
		mLike.setText(getResources().getString(liked ? R.string.liked : R.string.like) + (count < 0 ? "" : " (" + count + ")"));
	}
}
