/*
 * Starts the root screen on the feed server as a device would and waits until its list has items
 * and no next page is left to load. Then prints the navbar title and, indented, the text of every
 * cell_title view in each row the adapter builds.
 */
package com.obvizo.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.activities.RootActivity;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.views.CommonNavbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a device would, on the stub feed server, and prints what its first screen
 * shows. Not one of the tests: run it with mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		FeedTestSupport.startServer();
		RootActivity activity = Robolectric.setupActivity(RootActivity.class);
		final SimpleNavbarListFragment list = (SimpleNavbarListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		// The list loads its next pages while its end is on the screen.
		FeedTestSupport.waitFor(() -> !list.getmItemsList().isEmpty() && list.nextPage == null);

		System.out.println(((CommonNavbar) list.getView().findViewById(R.id.navbar)).getTitle());
		// The items_list view holds the ListView as its first child, so the rows are read from
		// child 0.
		ListView rows = (ListView) ((ViewGroup) list.getView().findViewById(R.id.items_list)).getChildAt(0);
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			printTitles(rows.getAdapter().getView(i, null, rows));
	}

	/**
	 * Walks a row's view tree depth first: a cell_title view is printed and not searched further,
	 * and any other group is searched child by child.
	 */
	private static void printTitles(View view) {
		if (view.getId() == R.id.cell_title)
			System.out.println("  " + ((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTitles(((ViewGroup) view).getChildAt(i));
	}
}
