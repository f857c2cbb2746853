/*
 * Test helpers: one feed server shared across tests, a poll that runs queued main-looper work
 * until a condition holds, and a depth-first search for a visible TextView.
 */
package com.obvizo.v2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import feed.FeedServer;

import java.util.function.BooleanSupplier;

/** Starts the stub feed server once, and waits for the answers that reach the main looper. */
public class FeedTestSupport {

	public static HttpServer server;

	public static void startServer() throws Exception {
		// Started only once per test process, since the static field outlives each test.
		if (server == null)
			server = FeedServer.start(FeedServer.PORT);
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Each pass runs the callbacks queued on the main looper, where answers reach their
			// listeners; after 10 seconds the wait fails.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	/** The shown view under root whose text is the given one, or null. */
	public static TextView findByText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown())
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findByText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
