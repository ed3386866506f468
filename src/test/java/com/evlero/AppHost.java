package com.evlero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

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
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
