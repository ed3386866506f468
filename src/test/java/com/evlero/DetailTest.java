/*
 * Robolectric tests that drive the Listing tab from Main to a listing's detail screen. They check
 * the fields the detail shows and the intents its buttons start (call, mail, web, directions,
 * map), then the reviews and check-ins lists and the login that writing or checking in may need
 * first. Every test enters through openDetail, which can alter the tapped Listing object before
 * the detail reads it. The helpers see the app only through the Listing group's view stack: shown
 * finds the visible screen, and list and tap poll until that screen has the expected class,
 * because loads finish asynchronously. Server behaviour is switched per test through
 * DirectoryServer web settings and the saved login account.
 */
package com.evlero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlero.activity.CategoryListViewActivity;
import com.evlero.activity.CheckinsViewActivity;
import com.evlero.activity.DetailListingViewActivity;
import com.evlero.activity.DetailReviewViewActivity;
import com.evlero.activity.ListingViewActivity;
import com.evlero.activity.LoginViewActivity;
import com.evlero.activity.MakeCheckInViewActivity;
import com.evlero.activity.MapViewActivity;
import com.evlero.activity.ProfileNecessaryViewActivity;
import com.evlero.activity.ReviewsViewActivity;
import com.evlero.activity.WriteReviewViewActivity;
import com.evlero.logic.LoginLogic;
import com.evlero.model.Account;
import com.evlero.model.Category;
import com.evlero.model.Checkin;
import com.evlero.model.Listing;
import com.evlero.model.Review;
import com.evlero.facebook.Facebook;
import com.evlero.util.Directions;
import com.evlero.util.TabGroups;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.DirectoryServer;

/**
 * A listing's detail, its reviews and its check-ins, reached from the Listing tab
 * (Restaurants, then a listing's row).
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppHost {

	/**
	 * Applied by openDetail to the matching Listing row object just before its row is tapped, so
	 * the detail opens with the altered fields; a null Change leaves the row as loaded.
	 */
	interface Change {
		void to(Listing listing);
	}

	@Test
	public void detailShowsTheListingAndItsRowsAct() {
		DetailListingViewActivity detail = openDetail("Luigi's Pizza Kitchen", null);
		assertEquals("Restaurants", text(detail, R.detailListingView.category));
		assertEquals("210 Congress Ave, Austin, 78701", text(detail, R.detailListingView.address));
		assertEquals("3 Review", text(detail, R.detailListingView.reviewAmount));
		assertEquals("50% off", text(detail, R.detailListingView.dealValue));
		assertEquals("Two pizzas for one", text(detail, R.detailListingView.promotionName));
		ImageView image = (ImageView) detail.findViewById(R.detailListingView.promoImage);
		// The promotion image arrives after the screen is built, so the test polls for a drawable
		// instead of asserting it at once.
		waitUntil(() -> image.getDrawable() != null);

		detail.findViewById(R.detailListingView.phone).performClick();
		Intent call = started(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dial intent is an ACTION_CALL whose tel: URI carries the listing's phone text
		// unchanged.
		assertEquals("tel:512-555-0101", call.getDataString());

		detail.findViewById(R.detailListingView.email).performClick();
		// The mail tap starts a wrapper intent; the ACTION_SEND itself travels in its EXTRA_INTENT
		// extra, with the address as a one-element EXTRA_EMAIL array.
		Intent mail = started(detail).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "luigi@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		detail.findViewById(R.detailListingView.webSite).performClick();
		assertEquals("http://www.example.com/luigi", started(detail).getDataString());

		// The base location becomes saddr; both ends are written with nine decimals, so 30.2711
		// shows as 30.271100000, and daddr is the listing's own position.
		Directions.setBaseLocation(30.2711, -97.7437);
		detail.findViewById(R.detailListingView.getDirections).performClick();
		assertEquals("http://maps.google.com/maps?saddr=30.271100000,-97.743700000&daddr=30.268200000,-97.742500000",
				started(detail).getDataString());

		detail.findViewById(R.detailListingView.viewOnMap).performClick();
		Activity first = shown();
		assertTrue(first instanceof MapViewActivity);
		// its intent handed on by the system ("detail" a new string): still this listing's pin
		TabGroups.LISTING_GROUP.startActivity(delivered(first.getIntent()));
		// loaded lets the redelivered map finish starting before shown reads the stack.
		loaded();
		MapViewActivity map = (MapViewActivity) shown();
		// A second MapViewActivity must have been built, so the asserts below check the
		// redelivered screen, not the first one.
		assertNotSame(first, map);
		assertEquals("Listing position", text(map, R.mapView.title));
		// assertSame shows the map's first pin is the very Listing object the detail holds, not an
		// equal copy.
		assertSame(Listing.getCurrentListing(), map.getListings().get(0));
	}

	/** A deal value without digits, and a listing with only one tuned coordinate. */
	@Test
	public void textDealValueAndHalfTunedPositionAreShownAndRouted() {
		DetailListingViewActivity detail = openDetail("Luigi's Pizza Kitchen", l -> {
			l.setPromotionDealValue("Free dessert");
			// Only the tuned latitude is set; the expected daddr below matches the first test, so
			// a half-tuned position leaves the listing's plain coordinates in the route.
			l.setMapTuningLatitude("30.2700");
		});
		assertEquals("Free dessert", text(detail, R.detailListingView.dealValue));
		Directions.setBaseLocation(30.2711, -97.7437);
		detail.findViewById(R.detailListingView.getDirections).performClick();
		assertEquals("http://maps.google.com/maps?saddr=30.271100000,-97.743700000&daddr=30.268200000,-97.742500000",
				started(detail).getDataString());
	}

	@Test
	public void reviewsAreListedShownAndWrittenAfterLoggingIn() {
		DetailListingViewActivity detail = openDetail("Luigi's Pizza Kitchen", null);
		detail.findViewById(R.detailListingView.review).performClick();
		ListView reviews = list(ReviewsViewActivity.class, R.listView.listview);
		assertEquals(3, reviews.getCount());
		// getView(0, null, reviews) builds row 0 straight from the adapter, so its title is read
		// without the list being laid out.
		View row = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("Great pasta", ((TextView) row.findViewById(R.reviewsList.title)).getText().toString());
		click(reviews, 0);
		Activity review = shown();
		assertTrue(review instanceof DetailReviewViewActivity);
		assertEquals("The lasagna is a must.", text(review, R.detailReview.review));
		// fullStars counts star images made from ic_star_full; a 4-rated review gives four full
		// stars out of the five.
		assertEquals(4, fullStars(review, R.detailReview.start1, R.detailReview.start2, R.detailReview.start3,
				R.detailReview.start4, R.detailReview.start5));
		review.onBackPressed();
		assertTrue(shown() instanceof ReviewsViewActivity);
		shown().onBackPressed();
		// Two backs return to the same detail instance, so the group pops screens rather than
		// building the detail again.
		assertSame(detail, shown());

		// the site asks for a login: the profile screen, the login, then the form
		tap(detail, R.detailListingView.writeReview, ProfileNecessaryViewActivity.class)
				.findViewById(R.profileNecessaryDialog.btnLoginEdirectory).performClick();
		Activity login = shown();
		assertTrue(login instanceof LoginViewActivity);
		type(login, R.loginView.txtEmail, "demo@example.com");
		type(login, R.loginView.txtPassword, "demo123");
		login.findViewById(R.loginView.btnLogIn).performClick();
		// The login completes asynchronously, and only a successful one opens the review form.
		waitUntil(() -> shown() instanceof WriteReviewViewActivity);

		Activity form = shown();
		form.findViewById(R.writeReview.btnStart5).performClick();
		// Tapping the fifth star sets the rating count text to 5.
		assertEquals("5", text(form, R.writeReview.ratingCount));
		type(form, R.writeReview.txtTitle, "Perfect crust");
		type(form, R.writeReview.txtDescription, "Will come back.");
		form.findViewById(R.writeReview.btnSave).performClick();
		// Saving closes the form and returns to the same detail instance.
		waitUntil(() -> shown() == detail);

		detail.findViewById(R.detailListingView.review).performClick();
		reviews = list(ReviewsViewActivity.class, R.listView.listview);
		assertEquals(4, reviews.getCount());
		// The new review is first in the list and carries the logged-in account's name rather than
		// anything typed in the form.
		Review written = (Review) reviews.getItemAtPosition(0);
		assertEquals("Perfect crust", written.getTitle());
		assertEquals("Demo User", written.getReviewerName());
		assertEquals(5, written.getRating(), 0);
	}

	@Test
	public void checkInsAreListedAndMadeAfterFacebookLogin() {
		DetailListingViewActivity detail = openDetail("Luigi's Pizza Kitchen", null);
		detail.findViewById(R.detailListingView.viewCheckIns).performClick();
		// The list helper waits until the check-ins screen has its adapter, since its rows load
		// after the screen appears.
		ListView checkins = list(CheckinsViewActivity.class, R.listView.listview);
		assertEquals(2, checkins.getCount());
		View row = checkins.getAdapter().getView(0, null, checkins);
		assertEquals("Book a table on weekends.",
				((TextView) row.findViewById(R.checkinsList.quickTip)).getText().toString());
		shown().onBackPressed();

		Activity profile = tap(detail, R.detailListingView.checkInHere, ProfileNecessaryViewActivity.class);
		profile.findViewById(R.profileNecessaryDialog.btnLoginFacebook).performClick();
		// the Facebook login's window has closed
		profile.onWindowFocusChanged(true);
		// The check-in form opens only once the Facebook login has finished.
		waitUntil(() -> shown() instanceof MakeCheckInViewActivity);

		Activity checkIn = shown();
		assertEquals("Luigi's Pizza Kitchen", text(checkIn, R.makeCheckinView.title));
		type(checkIn, R.makeCheckinView.quickTip, "Ask for the chili oil.");
		// The counter shows the characters left: "Ask for the chili oil." is 22 characters, so 118
		// remain, meaning a limit of 140.
		assertEquals("118", text(checkIn, R.makeCheckinView.charCounter));
		// 150 NUL characters turned into 'a' give a 150-character tip; 140 minus 150 shows as -10,
		// so the counter goes negative instead of cutting the text.
		type(checkIn, R.makeCheckinView.quickTip, new String(new char[150]).replace('\0', 'a'));
		assertEquals("-10", text(checkIn, R.makeCheckinView.charCounter));
		// The short tip is restored so the saved check-in holds it.
		type(checkIn, R.makeCheckinView.quickTip, "Ask for the chili oil.");
		// The post count taken before saving makes get(posts) read exactly the post this check-in
		// added.
		int posts = Facebook.posts.size();
		checkIn.findViewById(R.makeCheckinView.btnCheckIn).performClick();
		waitUntil(() -> shown() == detail);
		// with a Facebook session the post toggle is on: the check-in is posted there too
		assertEquals("I'm at Luigi's Pizza Kitchen (Austin)\nhttp://www.example.com/luigi",
				Facebook.posts.get(posts).getString("message"));

		detail.findViewById(R.detailListingView.viewCheckIns).performClick();
		checkins = list(CheckinsViewActivity.class, R.listView.listview);
		assertEquals(3, checkins.getCount());
		Checkin made = (Checkin) checkins.getItemAtPosition(0);
		assertEquals("Ask for the chili oil.", made.getQuickTip());
		// The new check-in is first and is named after the Facebook user, not the typed tip.
		assertEquals("Sam Tester", made.getCheckinName());
	}

	@Test
	public void loginIsAskedOnlyWhenTheSiteNeedsItAndNobodyIsIn() {
		DetailListingViewActivity detail = openDetail("Luigi's Pizza Kitchen", null);
		// With need_login_to_listing_review off, Write review opens the form directly.
		DirectoryServer.setWebSetting("need_login_to_listing_review", false);
		tap(detail, R.detailListingView.writeReview, WriteReviewViewActivity.class).onBackPressed();

		DirectoryServer.setWebSetting("need_login_to_listing_review", true);
		DirectoryServer.setWebSetting("facebook_enabled", false);
		// With the setting back on, Check in here also asks for a profile first.
		Activity profile = tap(detail, R.detailListingView.checkInHere, ProfileNecessaryViewActivity.class);
		// facebook_enabled off hides the Facebook login button entirely (GONE, not just disabled).
		assertEquals(View.GONE, profile.findViewById(R.profileNecessaryDialog.btnLoginFacebook).getVisibility());
		// back without a profile: nothing opens
		profile.onBackPressed();
		assertSame(detail, shown());

		Account account = new Account();
		account.setId(2);
		account.setName("Jane Smith");
		// Saving an Account through LoginLogic counts as being logged in, so the next check-in
		// skips the profile screen.
		new LoginLogic(detail.getContentResolver()).save(account);
		tap(detail, R.detailListingView.checkInHere, MakeCheckInViewActivity.class);
	}

	@Test
	public void invalidWebSiteToastsAndRowsWithoutValuesAreHidden() {
		DetailListingViewActivity detail = openDetail("Sushi Bar Koi", null);
		detail.findViewById(R.detailListingView.webSite).performClick();
		// The web tap shows a toast for this listing, and started returns null, so no browser
		// intent was sent.
		assertEquals("This web site address is not valid.", ShadowToast.getTextOfLatestToast());
		assertNull(started(detail));
		// Rows whose value is missing (email, deals) are GONE rather than shown empty.
		assertEquals(View.GONE, detail.findViewById(R.detailListingView.layoutEmail).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.detailListingView.layoutDeals).getVisibility());
		// no reviews: the bare background
		assertSame(bitmap(detail, R.detailListingView.rateAvgBackground), bitmap(detail, R.detailListingView.rateAvg));
	}

	@Test
	public void addressLineIsBuiltFromItsPartsAndFiveStarsFillTheStrip() {
		DetailListingViewActivity detail = openDetail("Luigi's Pizza Kitchen", l -> {
			// An empty raw address drops the street part, leaving "Austin, 78701".
			l.setRawAddress("");
			l.setRateAvg(5);
		});
		assertEquals("Austin, 78701", text(detail, R.detailListingView.address));
		Bitmap full = bitmap(detail, R.detailListingView.rateAvg);
		Bitmap strip = bitmap(detail, R.detailListingView.rateAvgBackground);
		// With rating 5 the drawn bitmap is a distinct bitmap exactly as wide as the background
		// strip.
		assertNotSame(strip, full);
		assertEquals(strip.getWidth(), full.getWidth());

		detail.onBackPressed();
		ListView listings = list(ListingViewActivity.class, R.listView.listview);
		Listing luigi = (Listing) listings.getItemAtPosition(0);
		// The row object is changed after the listings screen has loaded, so reopening shows the
		// new values: an empty region name drops the city, giving "210 Congress Ave, 78701".
		luigi.setRawAddress("210 Congress Ave");
		luigi.setRegionName("");
		click(listings, 0);
		assertEquals("210 Congress Ave, 78701", text(shown(), R.detailListingView.address));
	}

	/** From Main: the Listing tab, Restaurants, then the listing's row, changed first when asked. */
	private static DetailListingViewActivity openDetail(String title, Change change) {
		Main main = startMain();
		// Tab index 2 is the Listing tab.
		main.getTabHost().setCurrentTab(2);
		ListView categories = list(CategoryListViewActivity.class, R.categoryListView.listview);
		// Every category is checked and each name match is tapped; nothing stops the loop after a
		// hit.
		for (int i = 0; i < categories.getCount(); i++)
			if (((Category) categories.getItemAtPosition(i)).getName().equals("Restaurants"))
				click(categories, i);
		ListView listings = list(ListingViewActivity.class, R.listView.listview);
		for (int i = 0; i < listings.getCount(); i++) {
			Listing listing = (Listing) listings.getItemAtPosition(i);
			if (listing.getTitle().equals(title)) {
				// The change runs before the click so the detail reads the altered object.
				if (change != null)
					change.to(listing);
				click(listings, i);
			}
		}
		// If no row matched, the top screen is still the listings list and this cast throws; the
		// title assert then confirms the right listing opened.
		DetailListingViewActivity detail = (DetailListingViewActivity) shown();
		assertEquals(title, text(detail, R.detailListingView.title));
		return detail;
	}

	/** The list of the screen of that class on top of the Listing tab, once its rows have arrived. */
	private static ListView list(Class<?> screen, int id) {
		// Both conditions are needed: the screen appears before its rows load, so its adapter is
		// still null for a while.
		waitUntil(() -> screen.isInstance(shown())
				&& ((ListView) shown().findViewById(id)).getAdapter() != null);
		return (ListView) shown().findViewById(id);
	}

	/** Taps a button of the detail that loads the settings first, and waits for the screen it opens. */
	private static Activity tap(DetailListingViewActivity detail, int button, Class<?> screen) {
		// tap polls because the detail loads the settings before deciding which screen to open.
		detail.findViewById(button).performClick();
		waitUntil(() -> screen.isInstance(shown()));
		return shown();
	}

	/**
	 * The screen the Listing tab shows: the one visible view of its stack. (A screen opened from
	 * onResume while the tab restarts the screen below is shown, though the activity manager still
	 * names the one below as current.)
	 */
	private static Activity shown() {
		// Each screen of the Listing group is a child of the animator, and only one child is
		// VISIBLE at a time.
		ViewGroup stack = (ViewGroup) TabGroups.LISTING_GROUP.findViewById(R.id.animator);
		for (int i = 0; i < stack.getChildCount(); i++)
			if (stack.getChildAt(i).getVisibility() == View.VISIBLE)
				return (Activity) ((ViewGroup) stack.getChildAt(i).findViewById(android.R.id.content)).getChildAt(0)
						.getContext();
		// null when no child is visible, for example before the tab has shown anything.
		return null;
	}

	private static Bitmap bitmap(Activity screen, int id) {
		// Assumes the ImageView holds a BitmapDrawable; any other drawable makes the cast throw.
		return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
	}

	private static int fullStars(Activity screen, int... ids) {
		int full = 0;
		for (int id : ids)
			if (shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.ic_star_full)
				full++;
		return full;
	}

}
