/*
 * Base class for the Robolectric tests. Before each test it starts DirectoryServer on its fixed
 * port from the seed, and after each test it stops the server and frees any socket siteDown left.
 * The app runs its network work on threads that post their results to the main looper, which
 * Robolectric keeps paused. waitUntil therefore idles that looper in a polling loop, and loaded
 * and the tests build on it. The static helpers read views, type text and click list rows on the
 * screen at the top of a tab group.
 */
package com.evlero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.DirectoryServer;

/**
 * Test helper: runs the app from Main as SplashScreenActivity starts it, and waits for the
 * app's worker threads, whose results reach the paused main looper.
 */
public class AppHost {

	protected DirectoryServer site;

	/** Every test starts the stand-in site afresh from its seed, once no other run holds its port. */
	@Before
	public void startSite() throws Exception {
		// Retries every 100 ms for up to ten minutes while another run holds the port; a
		// BindException after that is rethrown.
		long end = System.currentTimeMillis() + 600000;
		while (site == null) {
			try {
				site = DirectoryServer.start(DirectoryServer.PORT, DirectoryServer.SEED);
			} catch (BindException e) {
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	@After
	public void stopSite() throws IOException {
		site.stop();
		// Closing the dropping socket makes its accept throw, which ends the thread siteDown
		// started.
		if (down != null)
			down.close();
		down = null;
	}

	private ServerSocket down;

	/**
	 * The site goes down: its port is then held by a socket that drops every connection, so that
	 * no other test run starts its site there meanwhile.
	 */
	protected void siteDown() throws Exception {
		site.stop();
		// Binds to localhost with a backlog of 50; the app's connections reach this socket and are
		// closed at once.
		final ServerSocket socket = new ServerSocket(DirectoryServer.PORT, 50, InetAddress.getByName("localhost"));
		down = socket;
		new Thread(() -> {
			try {
				while (true)
					socket.accept().close();
			} catch (IOException e) {
			}
		}).start();
	}

	public static Main startMain() {
		// setup takes Main through create, start, resume and visible, so its tabs exist on return.
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** The screen on top of a tab's stack. */
	public static Activity top(TabGroupActivity group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	public interface Condition {
		boolean holds();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs everything already posted to the paused main looper, including results handed
			// over by the app's threads.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				// Gives the worker threads time to post before the looper runs again.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until no dialog (the app's "loading" one) is showing any more. */
	public static void loaded() {
		waitUntil(() -> {
			Dialog latest = ShadowDialog.getLatestDialog();
			// No dialog yet also counts as loaded; only the most recent dialog is checked.
			return latest == null || !latest.isShowing();
		});
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static void click(ListView list, int position) {
		// The adapter builds the row, and the position doubles as its id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * The intent as the system hands it on once it has kept it (after the process was restored,
	 * say): its string extras are then new objects.
	 */
	public static Intent delivered(Intent intent) {
		Intent copy = new Intent(intent);
		for (String key : intent.getExtras().keySet())
			if (intent.getExtras().get(key) instanceof String)
				copy.putExtra(key, new String(intent.getStringExtra(key)));
		return copy;
	}

	/** The next screen started outside the app's tab groups. */
	public static Intent started(Activity screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Starts made through the application are checked first, then those made by the screen
		// itself.
		return intent != null ? intent : shadowOf(screen).getNextStartedActivity();
	}
}
