/*
 * Robolectric tests of the Listing tab (index 2): its category list, the letter sort dialog, the
 * keyword search dialog, the paged listing menu and the results URL each list screen builds. The
 * URL is read by calling the screen's private getUrlXml through ReflectionHelpers, and the tests
 * compare it with RESULTS plus the expected query. Row and menu access and the saved place come
 * from NearbyTest's helpers, and each step polls until the Listing group's top screen and its
 * loading dialog have settled. Tests begin by opening the tab and waiting for categories, since
 * every other action needs the loaded category list.
 */
package com.evlero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evlero.activity.CategoryListViewActivity;
import com.evlero.activity.DetailListingViewActivity;
import com.evlero.model.Category;
import com.evlero.model.Listing;
import com.evlero.model.NearBy;
import com.evlero.util.TabGroups;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Listing tab's categories, letter filter, keyword search and paged listings.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingTest extends AppHost {

	/**
	 * Every checked results URL starts with this; then comes keyword or category_id, latitude and
	 * longitude with nine decimals, region_id and page.
	 */
	private static final String RESULTS = "http://localhost:8089/iapp/v1/listing/resultsdatatree.php?";
	/**
	 * The List.toString form that names returns for the four categories in their loaded order.
	 */
	private static final String ALL = "[Restaurants, Hotels, Coffee Shops, Bookstores]";

	@Test
	public void categoryListingsPagedToTheDetail() {
		startMain().getTabHost().setCurrentTab(2);
		assertEquals("Listing", text(top(TabGroups.LISTING_GROUP), R.categoryListView.title));
		assertEquals(ALL, names(categories()));
		// Row 0 is Restaurants.
		click(categories(), 0);

		ListView rows = NearbyTest.rows(TabGroups.LISTING_GROUP);
		Activity list = top(TabGroups.LISTING_GROUP);
		assertEquals("Restaurants", text(list, R.listView.title));
		assertEquals(5, rows.getCount());
		// Five rows fill a page; page 2 of 2 holds the last two, so Restaurants has seven
		// listings.
		page(list, R.id.mnListingItemNext);
		assertEquals("Page 2 of 2", NearbyTest.menu(list).getItem(1).getTitle().toString());
		assertEquals("[Noodle House, Big D BBQ Pit]", titles(rows));

		// Row positions index into the current page, so row 1 here is the seventh restaurant.
		click(rows, 1);
		assertTrue(top(TabGroups.LISTING_GROUP) instanceof DetailListingViewActivity);
		assertEquals("Big D BBQ Pit", Listing.getCurrentListing().getTitle());
	}

	@Test
	public void letterFilterAndItsClearing() {
		startMain().getTabHost().setCurrentTab(2);
		categories();
		// sortBy maps a letter to its dialog item, so H is item 8.
		sortBy("H");
		assertEquals("[Hotels]", names(categories()));
		sortBy("Z");
		// A letter with no match toasts and leaves the full list instead of emptying it.
		assertEquals("No results found.", ShadowToast.getTextOfLatestToast());
		assertEquals(ALL, names(categories()));
		sortBy("C");
		assertEquals("[Coffee Shops]", names(categories()));
		sortBy("All");
		assertEquals(ALL, names(categories()));
		// Only the Z toast was shown during the whole test.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void previousAndNextFollowThePage() {
		startMain().getTabHost().setCurrentTab(2);
		categories();
		search("a"); // all 13 listings: three pages
		ListView rows = NearbyTest.rows(TabGroups.LISTING_GROUP);
		Activity list = top(TabGroups.LISTING_GROUP);
		// menu gives "previous enabled, page title, next enabled" for items 0, 1 and 2.
		assertEquals("false Page 1 of 3 true", menu(list));
		page(list, R.id.mnListingItemNext);
		assertEquals("true Page 2 of 3 true", menu(list));
		page(list, R.id.mnListingItemNext);
		assertEquals("true Page 3 of 3 false", menu(list));
		// The last page holds 13 minus 5 minus 5, so 3 rows.
		assertEquals(3, rows.getCount());
		page(list, R.id.mnListingItemPrev);
		assertEquals("true Page 2 of 3 true", menu(list));
		assertEquals(5, rows.getCount());
	}

	/** A blank keyword keeps the dialog open; the keyword and the category each give their URL. */
	@Test
	public void keywordAndCategoryUrls() {
		NearbyTest.savePlace(NearBy.LOCATION, "", 20, true);
		startMain().getTabHost().setCurrentTab(2);
		categories();
		// A keyword of only spaces counts as blank, so the dialog does not close.
		Dialog dialog = search("  ");
		assertTrue(dialog.isShowing());
		type(dialog, "coffee corner");
		assertFalse(dialog.isShowing());

		ListView rows = NearbyTest.rows(TabGroups.LISTING_GROUP);
		Activity list = top(TabGroups.LISTING_GROUP);
		assertEquals("Search by: coffee corner", text(list, R.listView.title));
		assertEquals("[Chapter One Books]", titles(rows));
		// The keyword is percent-encoded: a space becomes %20 and, below, & becomes %26.
		assertEquals(RESULTS + "keyword=coffee%20corner&latitude=0.000000000&longitude=0.000000000&region_id=1&page=1",
				ReflectionHelpers.callInstanceMethod(list, "getUrlXml"));

		// backPressed pops the list and shows the categories again.
		TabGroups.LISTING_GROUP.backPressed();
		categories();
		search("pizza & pasta");
		assertEquals("[Luigi's Pizza Kitchen]", titles(NearbyTest.rows(TabGroups.LISTING_GROUP)));
		assertEquals(RESULTS + "keyword=pizza%20%26%20pasta&latitude=0.000000000&longitude=0.000000000&region_id=1&page=1",
				ReflectionHelpers.callInstanceMethod(top(TabGroups.LISTING_GROUP), "getUrlXml"));

		TabGroups.LISTING_GROUP.backPressed();
		click(categories(), 1);
		NearbyTest.rows(TabGroups.LISTING_GROUP);
		// Row 1 of the categories is requested by category_id, and the query starts with
		// category_id instead of keyword.
		String category = RESULTS + "category_id=2&latitude=0.000000000&longitude=0.000000000&region_id=1&page=1";
		assertEquals(category, ReflectionHelpers.callInstanceMethod(top(TabGroups.LISTING_GROUP), "getUrlXml"));
		// the list's intent handed on by the system (its empty keyword a new string): the same URL
		TabGroups.LISTING_GROUP.startActivity(delivered(top(TabGroups.LISTING_GROUP).getIntent()));
		NearbyTest.rows(TabGroups.LISTING_GROUP);
		assertEquals(category, ReflectionHelpers.callInstanceMethod(top(TabGroups.LISTING_GROUP), "getUrlXml"));
	}

	/** The section handed on by the system as a new string still sets the title, filter and rows. */
	@Test
	public void aSectionHandedOnAsANewStringKeepsItsScreen() {
		startMain().getTabHost().setCurrentTab(2);
		categories();
		// Built like the category screen's own intent, with category_from set to listing.
		Intent intent = new Intent(TabGroups.LISTING_GROUP, CategoryListViewActivity.class);
		intent.putExtra("category_from", "listing");
		TabGroups.LISTING_GROUP.startActivity(delivered(intent));
		Activity screen = top(TabGroups.LISTING_GROUP);
		assertEquals("Listing", text(screen, R.categoryListView.title));
		// The Listing section keeps the sort button visible; the Events section in MoreTest makes
		// it INVISIBLE.
		assertEquals(View.VISIBLE, screen.findViewById(R.categoryListView.btnSort).getVisibility());
		click(categories(), 0);
		NearbyTest.rows(TabGroups.LISTING_GROUP);
		assertEquals("Restaurants", text(top(TabGroups.LISTING_GROUP), R.listView.title));
	}

	@Test
	public void noListingGoesBackAndSiteDownGoesToTheFirstTab() throws Exception {
		Main main = startMain();
		main.getTabHost().setCurrentTab(2);
		categories();
		// zzz matches nothing: the list closes back to the categories with a toast.
		search("zzz");
		waitUntil(() -> top(TabGroups.LISTING_GROUP) instanceof CategoryListViewActivity);
		assertEquals("No results found.", ShadowToast.getTextOfLatestToast());

		// After siteDown a failed category load jumps to tab 0 with an error toast.
		siteDown();
		click(categories(), 0);
		waitUntil(() -> main.getTabHost().getCurrentTab() == 0);
		assertEquals("There was a problem loading the data. Please try again later.", ShadowToast.getTextOfLatestToast());
	}

	/** The category list on top of the Listing tab, once loaded. */
	private static ListView categories() {
		// Also waits for the latest dialog to close, so taps do not land while it is showing; some
		// dialog must already have been shown, or getLatestDialog returns null.
		waitUntil(() -> top(TabGroups.LISTING_GROUP) instanceof CategoryListViewActivity
				&& !ShadowDialog.getLatestDialog().isShowing());
		return (ListView) top(TabGroups.LISTING_GROUP).findViewById(R.categoryListView.listview);
	}

	private static void sortBy(String letter) {
		top(TabGroups.LISTING_GROUP).findViewById(R.categoryListView.btnSort).performClick();
		// All is item 0 and A is item 1, so C gives 'C' minus 'A' plus 1, item 3.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(letter.equals("All") ? 0 : letter.charAt(0) - 'A' + 1);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Types the keyword in the search dialog and taps its button; returns the dialog. */
	private static Dialog search(String keyword) {
		top(TabGroups.LISTING_GROUP).findViewById(R.categoryListView.btnSearch).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, keyword);
		return dialog;
	}

	private static void type(Dialog dialog, String keyword) {
		((EditText) dialog.findViewById(R.searchDialog.txtKeyword)).setText(keyword);
		// The search starts only from the dialog's button, so typing alone changes nothing.
		dialog.findViewById(R.searchDialog.btnSearch).performClick();
	}

	private static void page(Activity list, int item) {
		// Clicks the options menu item by id, then waits until the page's loading dialog is gone.
		shadowOf(list).clickMenuItem(item);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static String menu(Activity list) {
		Menu menu = NearbyTest.menu(list);
		// Items 0 and 2 are the previous and next buttons, item 1 the page title.
		return menu.getItem(0).isEnabled() + " " + menu.getItem(1).getTitle() + " " + menu.getItem(2).isEnabled();
	}

	private static String names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			names.add(((Category) list.getItemAtPosition(i)).getName());
		// Category names in list order, in List.toString form for comparing with ALL.
		return names.toString();
	}

	private static String titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			titles.add(((Listing) list.getItemAtPosition(i)).getTitle());
		// Listing titles in list order, as one List.toString string.
		return titles.toString();
	}
}
