/*
 * Starts the app as the launcher would. SplashScreenActivity, given a network, sends an intent
 * with action com.evlero.Main; the test resolves that intent to Main and builds Main from it. The
 * first test prints the tab labels and the Nearby screen's buttons, then draws the window into a
 * 480 by 800 PNG. The others check two cases: a splash that is left or rotated starts Main at most
 * once, and with no network it toasts and finishes.
 */
package com.evlero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evlero.activity.NearbyViewActivity;
import com.evlero.util.TabGroups;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start and the README's run command: the splash screen leads to Main, whose first screen is
 * printed and saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppHost {

	/**
	 * The application whose queue of started activities the tests read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void onlineTheSplashOpensMainWithFiveTabsAndNearby() throws Exception {
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// An array so the lambda can keep the intent it finds.
		final Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		Intent next = started[0];

		assertEquals("com.evlero.Main", next.getAction());
		// The action must resolve through the manifest to Main, not merely name it.
		assertEquals(Main.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);

		// Main is built from that same intent.
		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		TabWidget tabs = main.getTabWidget();
		String[] labels = { "Nearby", "Search", "Listing", "Settings", "More" };
		assertEquals(5, tabs.getTabCount());
		StringBuilder screen = new StringBuilder("Tabs:");
		for (int i = 0; i < 5; i++) {
			// Each tab's indicator has a title TextView.
			String label = ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title)).getText().toString();
			assertEquals(labels[i], label);
			screen.append(" [").append(label).append("]");
		}
		Activity nearby = AppHost.top(TabGroups.NEARBY_GROUP);
		assertTrue(nearby instanceof NearbyViewActivity);
		screen.append("\nNearby:");
		for (int id : new int[] { R.id.btnNear1, R.id.btnNear2, R.id.btnNear3, R.id.btnNear4, R.id.btnNear5 })
			screen.append(" [").append(((Button) nearby.findViewById(id)).getText()).append("]");
		screen.append("\nNear: ").append(((TextView) nearby.findViewById(R.id.txtNearByViewNearBy)).getText())
				.append(", ").append(((TextView) nearby.findViewById(R.id.txtNearByViewDistance)).getText());
		System.out.println(screen);

		View root = main.getWindow().getDecorView();
		// Exact measure and layout to 480 by 800 before drawing; without them the decor view has
		// no size and draws nothing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved: " + png.getAbsolutePath());
	}

	/** Back during the splash starts nothing; a rotation starts Main once, from the new splash. */
	@Test
	public void leavingTheSplashCancelsItAndARotationStartsMainOnce() throws Exception {
		// The first splash is destroyed before it starts anything; the second is recreated as on
		// rotation, so two splash instances run, yet only one intent may follow.
		Robolectric.buildActivity(SplashScreenActivity.class).setup().pause().stop().destroy();
		Robolectric.buildActivity(SplashScreenActivity.class).setup().recreate();
		final Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals("com.evlero.Main", started[0].getAction());
		// After a pause past the splash's wait and one more waitUntil, a second start would
		// already be queued, so the null check below catches it.
		Thread.sleep(300);
		waitUntil(() -> true);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void offlineTheSplashToastsAndMainIsNotStarted() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// The splash finishes by itself; after a further pause no activity has been started.
		waitUntil(() -> splash.isFinishing());
		Thread.sleep(300);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Web access not found"));
	}
}
