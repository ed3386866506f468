/*
 * Drives the Nearby and Search tabs end to end and checks three things: the results URL each
 * search builds, the map that opens on it, and the pin balloon and paged list behind that map.
 * Each test starts Main, acts on the screen on top of a tab group through top(), and uses
 * waitUntil until the loading dialog has closed before it reads any results. savePlace writes the
 * stored place that a tab reads when it is shown, so tests switch tabs away and back after saving.
 * SettingsTest also calls savePlace.
 */
package com.evlero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evlero.activity.DetailListingViewActivity;
import com.evlero.activity.ListingViewActivity;
import com.evlero.activity.MapViewActivity;
import com.evlero.activity.NearbyViewActivity;
import com.evlero.logic.SettingLogic;
import com.evlero.model.City;
import com.evlero.model.Listing;
import com.evlero.model.NearBy;
import com.evlero.model.Setting;
import com.evlero.overlay.MapBalloonItemizedOverlay;
import com.evlero.provider.CitiesProvider;
import com.evlero.provider.CountriesProvider;
import com.evlero.provider.StatesProvider;
import com.evlero.util.TabGroups;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Nearby buttons, the Search tab and the results map with its balloon and list.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest extends AppHost {

	/**
	 * Prefix shared by every results URL; the keyword follows it directly, then the place
	 * parameters in a fixed order, so the full-string assertions fail if any parameter moves.
	 */
	private static final String NEARBY = "http://localhost:8089/iapp/v1/listing/nearbydatatree.php?keyword=";

	/** The fix's coordinates go to the site with a decimal point, whatever the phone's language. */
	@Test
	public void nearMeWaitsForTheFixThenOpensTheMap() throws Exception {
		// The default locale is saved and restored in finally so the German default cannot carry
		// into later tests in the same JVM, even when an assertion fails.
		Locale locale = Locale.getDefault();
		// A German default writes decimals with a comma, yet the URL below must show 30.267200000,
		// so the coordinates have to be formatted with a point whatever the locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			nearMe();
		} finally {
			Locale.setDefault(locale);
		}
	}

	/**
	 * Body of the locale test, kept apart so its caller can wrap it in try/finally.
	 */
	private void nearMe() throws Exception {
		Main main = startMain();
		Activity nearby = top(TabGroups.NEARBY_GROUP);
		// With nothing saved yet, Nearby shows ME and the 20 km default.
		assertEquals("ME", text(nearby, R.id.txtNearByViewNearBy));
		assertEquals("20 Kilometres", text(nearby, R.id.txtNearByViewDistance));

		nearby.findViewById(R.id.btnNear1).performClick();
		// Near me first shows a dialog that waits for a location; nothing else has opened yet.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The simulated location reaches the URL as latitude 30.267200000 and longitude
		// -97.743100000, each padded to nine decimals.
		fix(30.2672, -97.7431);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The map is not on top when the dialog closes; the test dispatches the window focus
		// change next and only then waits for the map.
		assertSame(nearby, top(TabGroups.NEARBY_GROUP));
		main.getWindow().getDecorView().dispatchWindowFocusChanged(true);

		MapViewActivity map = map(TabGroups.NEARBY_GROUP);
		// The first Nearby button searches Restaurants; nearme mode sends an empty zipcode and
		// country, state and region ids of 0.
		assertEquals(NEARBY + "Restaurants&edirnearby=nearme&zipcode=&edirNearbyDist=20"
				+ "&latitude=30.267200000&longitude=-97.743100000&country_id=0&state_id=0&region_id=0",
				map.getIntent().getStringExtra(MapViewActivity.URL_XML));
		assertEquals("Nearby results", text(map, R.mapView.title));
		// Five listings come back, one pin each.
		assertEquals(5, overlay(map).size());
		assertEquals("Luigi's Pizza Kitchen", map.getListings().get(0).getTitle());

		// After going back, the setting row switches the tab host to tab 3, Settings; the wait
		// lets its load finish before the test ends.
		TabGroups.NEARBY_GROUP.backPressed();
		top(TabGroups.NEARBY_GROUP).findViewById(R.id.layoutNearSetting).performClick();
		assertEquals(3, main.getTabHost().getCurrentTab());
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void searchTabNeedsAKeywordThenOpensTheMap() throws Exception {
		Main main = startMain();
		main.getTabHost().setCurrentTab(1);
		// Tab 1 is Search; its setting row jumps to Settings, where the zip code is typed, and
		// coming back to tab 1 shows that zip code as the place searched near.
		top(TabGroups.SEARCH_GROUP).findViewById(R.id.layoutSearchSetting).performClick();
		assertEquals(3, main.getTabHost().getCurrentTab());
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		((EditText) top(TabGroups.SETTINGS_GROUP).findViewById(R.id.txtZipCode)).setText("78701");
		main.getTabHost().setCurrentTab(1);

		Activity search = top(TabGroups.SEARCH_GROUP);
		assertEquals("78701", text(search, R.id.txtSearchViewNearBy));
		// With an empty keyword, Search only toasts, and its screen stays on top.
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals("Please type a keyword to search.", ShadowToast.getTextOfLatestToast());
		assertSame(search, top(TabGroups.SEARCH_GROUP));

		((EditText) search.findViewById(R.id.txtSearchKeyword)).setText("pizza");
		search.findViewById(R.id.btnSearch).performClick();
		MapViewActivity map = map(TabGroups.SEARCH_GROUP);
		// The same map screen opens under a Search title; the keyword pizza matches one listing
		// only.
		assertEquals("Search results", text(map, R.mapView.title));
		assertEquals(1, overlay(map).size());
		assertEquals("Luigi's Pizza Kitchen", overlay(map).getItem(0).getListing().getTitle());

		// the keyword reaches the site whole, its reserved characters encoded
		TabGroups.SEARCH_GROUP.backPressed();
		((EditText) search.findViewById(R.id.txtSearchKeyword)).setText("pizza & pasta");
		search.findViewById(R.id.btnSearch).performClick();
		map = map(TabGroups.SEARCH_GROUP);
		// "pizza & pasta" arrives as pizza%20%26%20pasta: spaces become %20 and the ampersand %26,
		// so it cannot start a new parameter; the mode is zipcode with the 78701 typed in
		// Settings.
		assertTrue(map.getIntent().getStringExtra(MapViewActivity.URL_XML).startsWith(NEARBY + "pizza%20%26%20pasta&edirnearby=zipcode&zipcode=78701&"));
		assertEquals(1, overlay(map).size());
	}

	@Test
	public void mapPinsBalloonDirectionsAndList() throws Exception {
		// With a zip code stored, Near 1 opens the map without waiting for any location.
		savePlace(NearBy.ZIPCODE, "78701", 20, false);
		startMain();
		top(TabGroups.NEARBY_GROUP).findViewById(R.id.btnNear1).performClick();
		MapViewActivity map = map(TabGroups.NEARBY_GROUP);
		MapView mapView = map.getMapView();
		MapBalloonItemizedOverlay pins = overlay(map);
		List<Listing> listings = map.getListings();

		// a pin per listing, all inside the span the map zoomed to
		MapController zoom = mapView.getController();
		assertEquals(5, pins.size());
		for (int i = 0; i < 5; i++) {
			GeoPoint p = pins.getItem(i).getPoint();
			assertSame(listings.get(i), pins.getItem(i).getListing());
			// Doubling a pin's distance from the centre and comparing it with the span keeps the
			// pin within half the span on either side; a span of 4000 allows pins up to 2000 from
			// the centre.
			assertTrue(Math.abs(p.getLatitudeE6() - zoom.getCenter().getLatitudeE6()) * 2 <= zoom.getLatitudeSpan());
			assertTrue(Math.abs(p.getLongitudeE6() - zoom.getCenter().getLongitudeE6()) * 2 <= zoom.getLongitudeSpan());
		}

		// the balloon follows the pin tapped last and leads to that listing
		assertTrue(pins.onTap(pins.getItem(2).getPoint(), mapView));
		// The balloon is the map view's first child.
		View balloon = mapView.getChildAt(0);
		assertEquals(listings.get(2).getTitle(), text(balloon, R.balloonOverlay.txtTitle));
		// A second tap reuses that one balloon: still a single child, now showing the listing
		// tapped last.
		assertTrue(pins.onTap(pins.getItem(0).getPoint(), mapView));
		assertEquals(1, mapView.getChildCount());
		assertEquals("Luigi's Pizza Kitchen", text(balloon, R.balloonOverlay.txtTitle));
		assertEquals("Restaurants", text(balloon, R.balloonOverlay.txtCategory));
		// Directions starts an activity whose data holds a saddr and a daddr coordinate pair, both
		// written with nine decimals.
		balloon.findViewById(R.balloonOverlay.btnGetDirections).performClick();
		assertEquals("http://maps.google.com/maps?saddr=30.271100000,-97.743700000&daddr=30.268200000,-97.742500000",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		// Detail makes this listing the static current listing and pushes the detail screen on the
		// Nearby group; after going back, the balloon is hidden.
		balloon.findViewById(R.balloonOverlay.btnDetail).performClick();
		assertTrue(top(TabGroups.NEARBY_GROUP) instanceof DetailListingViewActivity);
		assertSame(listings.get(0), Listing.getCurrentListing());
		TabGroups.NEARBY_GROUP.backPressed();
		assertEquals(View.GONE, balloon.getVisibility());

		// List: the same results, paged
		map.findViewById(R.mapView.btnListing).performClick();
		// rows waits for the list screen to be on top with its loading finished.
		ListView rows = rows(TabGroups.NEARBY_GROUP);
		Activity list = top(TabGroups.NEARBY_GROUP);
		assertEquals("Nearby results", text(list, R.listView.title));
		assertEquals(5, rows.getCount());
		for (int i = 0; i < 5; i++)
			assertEquals(listings.get(i).getTitle(), ((Listing) rows.getItemAtPosition(i)).getTitle());
		// The second menu item is the page counter; the first page holds five rows, and Next loads
		// the one remaining listing.
		assertEquals("Page 1 of 2", menu(list).getItem(1).getTitle().toString());
		shadowOf(list).clickMenuItem(R.id.mnListingItemNext);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, rows.getCount());
		assertEquals("Noodle House", ((Listing) rows.getItemAtPosition(0)).getTitle());

		// the list's intent handed on by the system still pages the map's results
		TabGroups.NEARBY_GROUP.startActivity(delivered(list.getIntent()));
		rows(TabGroups.NEARBY_GROUP);
		assertEquals(map.getIntent().getStringExtra(MapViewActivity.URL_XML) + "&page=1",
				ReflectionHelpers.callInstanceMethod(top(TabGroups.NEARBY_GROUP), "getUrlXml"));
	}

	/** Each place setting gives its own URL; "Coffee / Bakery" is sent as Coffee+Bakery and finds nothing. */
	@Test
	public void eachPlaceBuildsItsUrl() throws Exception {
		// In zip code mode no location is read, so latitude and longitude go out as 0.000000000.
		savePlace(NearBy.ZIPCODE, "78701", 20, false);
		Main main = startMain();
		assertEquals(NEARBY + "Coffee+Bakery&edirnearby=zipcode&zipcode=78701&edirNearbyDist=20"
				+ "&latitude=0.000000000&longitude=0.000000000&country_id=0&state_id=0&region_id=0", searchCoffee());

		// In location mode the zipcode is empty, the distance is 10, and the country, state and
		// region ids are the 1s that savePlace inserted.
		savePlace(NearBy.LOCATION, "", 10, true);
		// Switching away and back makes the Nearby tab read the new place.
		main.getTabHost().setCurrentTab(1);
		main.getTabHost().setCurrentTab(0);
		assertEquals("Austin, TX", text(top(TabGroups.NEARBY_GROUP), R.id.txtNearByViewNearBy));
		assertEquals(NEARBY + "Coffee+Bakery&edirnearby=location&zipcode=&edirNearbyDist=10"
				+ "&latitude=0.000000000&longitude=0.000000000&country_id=1&state_id=1&region_id=1", searchCoffee());
	}

	@Test
	public void gpsOffAndSiteDownOpenNoResults() throws Exception {
		Main main = startMain();
		// GPS is turned off on the Nearby group's own LocationManager; Near 1 then only toasts,
		// opens no dialog and leaves the screen on top.
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Activity nearby = top(TabGroups.NEARBY_GROUP);
		nearby.findViewById(R.id.btnNear1).performClick();
		assertEquals("Your GPS is disabled!\n\nEnable the GPS function.", ShadowToast.getTextOfLatestToast());
		assertSame(nearby, top(TabGroups.NEARBY_GROUP));
		assertNull(ShadowDialog.getLatestDialog());

		// With a zip code no location is needed; after siteDown() the load fails, the tab falls
		// back to its Nearby screen and the error is toasted.
		savePlace(NearBy.ZIPCODE, "78701", 20, false);
		main.getTabHost().setCurrentTab(1);
		main.getTabHost().setCurrentTab(0);
		siteDown();
		top(TabGroups.NEARBY_GROUP).findViewById(R.id.btnNear1).performClick();
		waitUntil(() -> top(TabGroups.NEARBY_GROUP) instanceof NearbyViewActivity);
		assertEquals("There was a problem loading the data. Please try again later.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Presses the third Nearby button and returns the URL its map was opened with.
	 */
	private static String searchCoffee() {
		top(TabGroups.NEARBY_GROUP).findViewById(R.id.btnNear3).performClick();
		return noResult();
	}

	/** The URL of the map just opened, once it has found nothing and gone back. */
	private static String noResult() {
		// The URL is read before the wait, while the map is still on top; once nothing is found
		// the map goes back and top() returns the Nearby screen instead.
		String url = top(TabGroups.NEARBY_GROUP).getIntent().getStringExtra(MapViewActivity.URL_XML);
		waitUntil(() -> top(TabGroups.NEARBY_GROUP) instanceof NearbyViewActivity);
		assertEquals("No results found.", ShadowToast.getTextOfLatestToast());
		return url;
	}

	/** Saves the place as the Settings tab keeps it; a city (Austin, TX) needs its rows in the local tables. */
	static void savePlace(NearBy by, String zip, int distance, boolean austin) {
		// The place is saved through SettingLogic with the app's resolver, so the tabs read it
		// just as if it had been chosen on Settings.
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Setting setting = new Setting();
		setting.setNearBy(by);
		setting.setZipCode(zip);
		setting.setDistance(distance);
		if (austin) {
			// One row object serves country and state: after the country insert it still holds id
			// 1, so the state also gets id 1, with the name overwritten to Texas and abbreviation
			// and country_id added.
			ContentValues row = new ContentValues();
			row.put("id", 1);
			row.put("name", "United States");
			resolver.insert(CountriesProvider.CONTENT_URI, row);
			row.put("name", "Texas");
			row.put("abbreviation", "TX");
			row.put("country_id", 1);
			resolver.insert(StatesProvider.CONTENT_URI, row);
			// Cities get a fresh row so that no country or state columns carry over.
			row = new ContentValues();
			row.put("id", 1);
			row.put("name", "Austin");
			row.put("state_id", 1);
			resolver.insert(CitiesProvider.CONTENT_URI, row);
			// The setting keeps only the city id, which refers to the city row just inserted.
			setting.setCity(new City());
			setting.getCity().setId(1);
		}
		new SettingLogic(resolver).save(setting);
	}

	private static LocationManager locations() {
		// The Nearby group's LocationManager, the one its GPS check and the simulated location
		// both go through.
		return (LocationManager) TabGroups.NEARBY_GROUP.getSystemService(Context.LOCATION_SERVICE);
	}

	private static void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(locations()).simulateLocation(location);
	}

	private static MapViewActivity map(TabGroupActivity group) {
		// Waits for the map on top with its loading dialog closed, so its overlay and listings are
		// filled.
		waitUntil(() -> top(group) instanceof MapViewActivity && !ShadowDialog.getLatestDialog().isShowing());
		return (MapViewActivity) top(group);
	}

	private static MapBalloonItemizedOverlay overlay(MapViewActivity map) {
		// The balloon overlay is the map view's first overlay.
		return (MapBalloonItemizedOverlay) map.getMapView().getOverlays().get(0);
	}

	/** The list of the paged screen on top of the tab, once its rows have arrived. */
	static ListView rows(TabGroupActivity group) {
		waitUntil(() -> top(group) instanceof ListingViewActivity && !ShadowDialog.getLatestDialog().isShowing());
		return (ListView) top(group).findViewById(R.listView.listview);
	}

	/** The options menu as the menu key opens it afresh. */
	static Menu menu(Activity screen) {
		// Closing before reopening makes the shadow's menu reflect the page shown now, not an
		// earlier opening.
		screen.closeOptionsMenu();
		screen.openOptionsMenu();
		return shadowOf(screen).getOptionsMenu();
	}

}
