/*
 * Exercises the Settings tab through Main: near me, a zip code, a city picked from the site's
 * country, state and city lists, and the distance bar. Each test checks what SettingLogic has
 * stored and what the Nearby and Search tabs show. openSettings, pickCity and choose switch to tab
 * 3 or tap and then call loaded() after every step, and stored() reads the saved setting afresh
 * each time. The main field holds the Main each test starts; a second startMain replaces it to
 * show that the stored place is read again.
 */
package com.evlero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.evlero.activity.LocationViewActivity;
import com.evlero.activity.MapViewActivity;
import com.evlero.activity.NearbyViewActivity;
import com.evlero.activity.SettingViewActivity;
import com.evlero.logic.SettingLogic;
import com.evlero.model.City;
import com.evlero.model.NearBy;
import com.evlero.model.Setting;
import com.evlero.provider.CitiesProvider;
import com.evlero.provider.CountriesProvider;
import com.evlero.provider.SettingsProvider;
import com.evlero.util.Configurations;
import com.evlero.util.TabGroups;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Settings tab (near me, zip code, a city from the site, distance), kept locally and
 * shown on the Nearby and Search tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppHost {

	/**
	 * Set by each test; openSettings uses it to switch tabs.
	 */
	private Main main;

	@Test
	public void cityAndDistanceShowOnNearbyAndSearchAndStayAfterRestart() throws Exception {
		main = startMain();
		Activity settings = openSettings();
		// The first country, state and city in the site's lists give Austin, TX.
		pickCity(0, 0, 0);
		assertTrue(top(TabGroups.SETTINGS_GROUP) instanceof SettingViewActivity);
		assertEquals("Austin, TX", text(settings, R.id.lblCity));

		main.getTabHost().setCurrentTab(0);
		Activity nearby = top(TabGroups.NEARBY_GROUP);
		assertEquals("Austin, TX", text(nearby, R.id.txtNearByViewNearBy));
		// Once a city is stored, Near 1 goes straight to the map.
		nearby.findViewById(R.id.btnNear1).performClick();
		loaded();
		assertTrue(top(TabGroups.NEARBY_GROUP) instanceof MapViewActivity);

		// a new distance resets the Nearby tab to its first screen
		settings = openSettings();
		// A tap at 7 is stored as 8, because odd values round up as the distance test shows.
		tap(settings, 7);
		assertEquals("8 km", text(settings, R.id.txtDistance));
		main.getTabHost().setCurrentTab(0);
		// The Nearby group had the map on top; the new distance sends it back to its first screen.
		assertTrue(top(TabGroups.NEARBY_GROUP) instanceof NearbyViewActivity);
		assertEquals("8 Kilometres", text(top(TabGroups.NEARBY_GROUP), R.id.txtNearByViewDistance));
		main.getTabHost().setCurrentTab(1);
		assertEquals("Austin, TX", text(top(TabGroups.SEARCH_GROUP), R.id.txtSearchViewNearBy));
		assertEquals("8 Kilometres", text(top(TabGroups.SEARCH_GROUP), R.id.txtSearchViewDistance));

		// A fresh Main reads the stored place back: the city is kept, the bar is at 8 and near me
		// is off.
		main = startMain();
		settings = openSettings();
		assertEquals("Austin, TX", text(settings, R.id.lblCity));
		assertEquals(8, ((SeekBar) settings.findViewById(R.id.barDistance)).getProgress());
		assertFalse(((ToggleButton) settings.findViewById(R.id.toggleNearMe)).isChecked());
	}

	@Test
	public void leavingWithoutAPlaceFallsBackToNearMe() throws Exception {
		main = startMain();
		Activity settings = openSettings();
		// A zip code saved in Settings shows on Nearby without any toast.
		zip(settings, "78701");
		main.getTabHost().setCurrentTab(0);
		assertNull(ShadowToast.getLatestToast());
		assertEquals("78701", text(top(TabGroups.NEARBY_GROUP), R.id.txtNearByViewNearBy));

		settings = openSettings();
		// A blank zip code is still stored as ZIPCODE while on Settings; leaving the tab replaces
		// it with ME and shows the default-setting toast.
		zip(settings, "  ");
		assertEquals(NearBy.ZIPCODE, stored().getNearBy());
		main.getTabHost().setCurrentTab(0);
		assertEquals(app().getString(R.string.msg_default_setting), ShadowToast.getTextOfLatestToast());
		assertEquals(NearBy.ME, stored().getNearBy());
		assertEquals("ME", text(top(TabGroups.NEARBY_GROUP), R.id.txtNearByViewNearBy));

		// a city that is no longer kept locally
		ShadowToast.reset();
		// Points stored row 1 at city id 7, which has no local row, to check that the same
		// fallback happens when Search is shown.
		ContentValues values = new ContentValues();
		values.put(SettingsProvider.NEAR_BY, NearBy.LOCATION.toString());
		values.put(SettingsProvider.CITY_ID, 7);
		app().getContentResolver().update(ContentUris.withAppendedId(SettingsProvider.CONTENT_URI, 1), values, null, null);
		openSettings();
		main.getTabHost().setCurrentTab(1);
		assertEquals(app().getString(R.string.msg_default_setting), ShadowToast.getTextOfLatestToast());
		assertEquals(NearBy.ME, stored().getNearBy());
	}

	@Test
	public void distanceKeepsEvenValuesFromTwoToTwentySavedOnRelease() throws Exception {
		main = startMain();
		Activity settings = openSettings();
		SeekBar bar = (SeekBar) settings.findViewById(R.id.barDistance);
		assertEquals(20, bar.getProgress());
		// Pairs of tapped and expected value: 0 becomes 2, 7 becomes 8, 19 becomes 20 and 4 stays
		// 4, so odd values go up to the next even one and nothing is below 2.
		int[][] taps = { { 0, 2 }, { 7, 8 }, { 19, 20 }, { 4, 4 } };
		for (int[] t : taps) {
			tap(settings, t[0]);
			assertEquals(t[1], bar.getProgress());
			assertEquals(t[1] + " km", text(settings, R.id.txtDistance));
			// Each tap is stored as soon as it is released.
			assertEquals(t[1], stored().getDistance());
		}
	}

	@Test
	public void pickedCityIsKeptWithItsStateAndCountry() throws Exception {
		main = startMain();
		Activity settings = openSettings();
		// Save with nothing chosen only toasts and keeps the picker on top; Cancel returns with
		// near me still stored.
		settings.findViewById(R.id.btnSearchCity).performClick();
		loaded();
		Activity picker = top(TabGroups.SETTINGS_GROUP);
		picker.findViewById(R.id.btnLocationSave).performClick();
		assertEquals(app().getString(R.string.msg_location_save_info), ShadowToast.getTextOfLatestToast());
		assertTrue(top(TabGroups.SETTINGS_GROUP) instanceof LocationViewActivity);
		picker.findViewById(R.id.btnLocationCancel).performClick();
		loaded();
		assertEquals(NearBy.ME, stored().getNearBy());

		// Canada, Ontario (no abbreviation), Toronto; picked twice, kept once
		pickCity(1, 0, 0);
		pickCity(1, 0, 0);
		// Ontario has no abbreviation, so its full name follows the city.
		assertEquals("Toronto, Ontario", text(settings, R.id.lblCity));
		Setting setting = stored();
		assertEquals(NearBy.LOCATION, setting.getNearBy());
		City city = setting.getCity();
		// The ids are those the site gives: Toronto 4, Ontario 3, Canada 2, kept locally with
		// their names.
		assertEquals(4, city.getId());
		assertEquals("Toronto", city.getName());
		assertEquals(3, city.getState().getId());
		assertEquals("Ontario", city.getState().getName());
		assertEquals(2, city.getState().getCountry().getId());
		assertEquals("Canada", city.getState().getCountry().getName());
		Cursor c = app().getContentResolver().query(CitiesProvider.CONTENT_URI, null, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void nearMeNeedsTheGps() throws Exception {
		main = startMain();
		Activity settings = openSettings();
		// the screen asks its tab's own LocationManager
		LocationManager locations = (LocationManager) TabGroups.SETTINGS_GROUP
				.getSystemService(Context.LOCATION_SERVICE);
		// The GPS is turned off on the Settings group's manager, the one this screen checks.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		zip(settings, "78701");
		ToggleButton nearMe = (ToggleButton) settings.findViewById(R.id.toggleNearMe);
		// With GPS off the toggle springs back, a toast explains why, and zip code mode stays
		// stored.
		nearMe.performClick();
		assertFalse(nearMe.isChecked());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your GPS is disabled!"));
		assertEquals(NearBy.ZIPCODE, stored().getNearBy());

		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// With GPS on, ME is stored and the zip code is cleared both in storage and on screen.
		nearMe.performClick();
		assertTrue(nearMe.isChecked());
		assertEquals(NearBy.ME, stored().getNearBy());
		assertEquals("", stored().getZipCode());
		assertEquals("", text(settings, R.id.txtZipCode));
	}

	/** The settings table, answering only once the test lets it. */
	public static class SlowSettings extends SettingsProvider {
		/**
		 * Set by the test before the provider is registered; every query waits on it until
		 * countDown.
		 */
		static CountDownLatch open;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			try {
				open.await();
			} catch (InterruptedException e) {
			}
			return super.query(uri, projection, selection, selectionArgs, sortOrder);
		}
	}

	/** Leaving Settings before it has read the stored place neither crashes nor replaces that place. */
	@Test
	public void leavingSettingsBeforeItHasReadThePlaceKeepsThePlace() throws Exception {
		NearbyTest.savePlace(NearBy.ZIPCODE, "78701", 20, false);
		main = startMain();
		// A count of one, so a single countDown releases every waiting query.
		SlowSettings.open = new CountDownLatch(1);
		// Registers the slow provider under the settings authority in place of the usual one.
		Robolectric.setupContentProvider(SlowSettings.class, SettingsProvider.PROVIDER_NAME);
		// With the current setting cleared, Settings has to query the provider, which now blocks.
		Configurations.currentSetting = null;
		// Tab 3 starts reading and tab 4 leaves Settings before that read returns.
		main.getTabHost().setCurrentTab(3);
		main.getTabHost().setCurrentTab(4);
		// The read then completes after Settings has been left; the stored zip code must survive
		// it.
		SlowSettings.open.countDown();
		loaded();
		assertEquals(NearBy.ZIPCODE, stored().getNearBy());
		assertEquals("78701", text(openSettings(), R.id.txtZipCode));
	}

	/** A row put in without its id takes its row id there, so the URI it gets back finds it. */
	@Test
	public void aCountryPutInWithoutAnIdIsFoundByItsUri() {
		ContentValues values = new ContentValues();
		values.put(CountriesProvider.NAME, "Mexico");
		// The insert returns a URI carrying the new row id, and querying that URI must find the
		// row.
		Uri uri = app().getContentResolver().insert(CountriesProvider.CONTENT_URI, values);
		Cursor c = app().getContentResolver().query(uri, null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("Mexico", c.getString(c.getColumnIndex(CountriesProvider.NAME)));
		c.close();
	}

	private Activity openSettings() {
		// Tab 3 is Settings; loaded() lets its read finish before the screen is used.
		main.getTabHost().setCurrentTab(3);
		loaded();
		return top(TabGroups.SETTINGS_GROUP);
	}

	/** Country, state and city by their place in the site's lists, then Save. */
	private static void pickCity(int country, int state, int city) {
		top(TabGroups.SETTINGS_GROUP).findViewById(R.id.btnSearchCity).performClick();
		loaded();
		Activity picker = top(TabGroups.SETTINGS_GROUP);
		// Country, state and city are chosen from dialogs by index in this order, each step
		// followed by loaded().
		choose(picker, R.id.btnCountryLocation, country);
		choose(picker, R.id.btnStateLocation, state);
		choose(picker, R.id.btnCityLocation, city);
		picker.findViewById(R.id.btnLocationSave).performClick();
		loaded();
	}

	private static void choose(Activity screen, int button, int item) {
		screen.findViewById(button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		loaded();
	}

	private static void zip(Activity settings, String code) {
		((EditText) settings.findViewById(R.id.txtZipCode)).setText(code);
	}

	/** A finger put down and lifted on the distance bar where it means that value. */
	private static void tap(Activity settings, int value) {
		SeekBar bar = (SeekBar) settings.findViewById(R.id.barDistance);
		// x is the left padding plus the track width times value over max; with padding 0, width
		// 200 and max 20, value 7 gives x = 70.
		float x = bar.getPaddingLeft()
				+ (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / (float) bar.getMax();
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point and time make a tap rather than a drag, and the value is
		// stored on the up.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
	}

	private static Setting stored() {
		return new SettingLogic(app().getContentResolver()).getSetting();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
