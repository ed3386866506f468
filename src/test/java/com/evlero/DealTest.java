/*
 * Robolectric tests of the deal screen, reached by opening a category and a listing on the Listing
 * tab and tapping the deals row, run against the seeded site and its web settings. A test sets up
 * the app's state directly, through a saved Account via logIn or fields of
 * Listing.getCurrentListing, before or after the deal screen opens. It then taps Redeem and checks
 * the ticket fields, the toasts and the Redeem button. A redeem either asks the site behind a wait
 * dialog or answers at once, and the redeem helper handles both. The countdown is driven by
 * advancing the paused main looper's clock.
 */
package com.evlero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlero.activity.DealViewActivity;
import com.evlero.activity.LoginViewActivity;
import com.evlero.activity.ProfileNecessaryViewActivity;
import com.evlero.activity.TermsAndConditionsViewActivity;
import com.evlero.facebook.Facebook;
import com.evlero.facebook.SessionEvents;
import com.evlero.logic.LoginLogic;
import com.evlero.model.Account;
import com.evlero.model.Listing;
import com.evlero.util.TabGroups;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.DirectoryServer;

/**
 * A listing's deal, from the Listing tab's deals row: its countdown, redeeming its code,
 * its terms and the code by mail.
 */
@RunWith(RobolectricTestRunner.class)
public class DealTest extends AppHost {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Listing tab -> the category at that row -> the listing at that row: its detail screen. */
	static Activity openDetail(int category, int listing) {
		startMain().getTabHost().setCurrentTab(2);
		final ListView categories = (ListView) top(TabGroups.LISTING_GROUP).findViewById(R.categoryListView.listview);
		// The category list fills from the site, so this waits until a row exists at the wanted
		// index; index 1, for example, needs at least 2 rows.
		waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > category);
		click(categories, category);
		final ListView items = (ListView) top(TabGroups.LISTING_GROUP).findViewById(R.listView.listview);
		waitUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() > listing);
		click(items, listing);
		return top(TabGroups.LISTING_GROUP);
	}

	static Activity tapDeals(Activity detail) {
		detail.findViewById(R.detailListingView.layoutDeals).performClick();
		// If the row opens nothing, as for a sold-out deal, the detail screen is still on top and
		// comes back.
		return top(TabGroups.LISTING_GROUP);
	}

	static void logIn(String username) {
		Account account = new Account();
		account.setUserName(username);
		// Saving the account straight through LoginLogic makes the app treat that user as logged
		// in, with no login request.
		new LoginLogic(RuntimeEnvironment.getApplication().getContentResolver()).save(account);
	}

	private String msg(int id) {
		return app.getString(id);
	}

	/** Taps Redeem and waits for the site's answer when the tap asked the site. */
	static void redeem(Activity deal) {
		ShadowToast.reset();
		// A dialog that differs from the one before the tap is the request's wait dialog. If no
		// new dialog appears, the tap was answered on the spot, for example by a toast, and there
		// is nothing to wait for.
		Dialog before = ShadowDialog.getLatestDialog();
		deal.findViewById(R.dealActivity.btnRedeem).performClick();
		final Dialog wait = ShadowDialog.getLatestDialog();
		if (wait != before)
			waitUntil(() -> !wait.isShowing());
	}

	@Test
	public void aDealFromTheListingTabAsksForAProfileThenGivesItsCodeTermsAndMail() {
		Activity deal = tapDeals(openDetail(0, 0));
		assertTrue(deal instanceof DealViewActivity);
		// The counters and the countdown come from the seeded deal; the redeem below moves one
		// deal from left to done.
		assertEquals("Two pizzas for one", text(deal, R.dealActivity.promotionName));
		assertEquals("50% off", text(deal, R.dealActivity.dealValue));
		assertEquals("$24.00", text(deal, R.dealActivity.promotionRealValue));
		assertEquals("20", text(deal, R.dealActivity.promotionDealsLeft));
		assertEquals("5", text(deal, R.dealActivity.promotionDealsDone));
		assertEquals("All day", text(deal, R.dealActivity.promotionVisibility));
		assertEquals("4", text(deal, R.dealActivity.promoDaysLeft));
		assertEquals("23", text(deal, R.dealActivity.promoHoursLeft));

		// neither account nor Facebook session: the profile screen first, the redeem on return
		deal.findViewById(R.dealActivity.btnRedeem).performClick();
		Activity profile = top(TabGroups.LISTING_GROUP);
		assertTrue(profile instanceof ProfileNecessaryViewActivity);
		assertEquals(View.VISIBLE, profile.findViewById(R.profileNecessaryDialog.btnLoginFacebook).getVisibility());
		profile.findViewById(R.profileNecessaryDialog.btnLoginEdirectory).performClick();
		Activity login = top(TabGroups.LISTING_GROUP);
		assertTrue(login instanceof LoginViewActivity);
		((EditText) login.findViewById(R.loginView.txtEmail)).setText("demo@example.com");
		((EditText) login.findViewById(R.loginView.txtPassword)).setText("demo123");
		// After a successful login the app returns to the deal screen and redeems by itself; the
		// code field filling is the sign of that.
		login.findViewById(R.loginView.btnLogIn).performClick();
		final TextView code = (TextView) deal.findViewById(R.dealActivity.ticketCode);
		waitUntil(() -> code.length() > 0);
		assertTrue(top(TabGroups.LISTING_GROUP) == deal);
		assertEquals("Get your code", text(deal, R.dealActivity.ticketTitle));
		assertEquals("D1-1001", code.getText().toString());
		// The counts move by one: 20 left and 5 done become 19 and 6.
		assertEquals("19", text(deal, R.dealActivity.promotionDealsLeft));
		assertEquals("6", text(deal, R.dealActivity.promotionDealsDone));

		deal.findViewById(R.dealActivity.btnSendByMail).performClick();
		// The mail goes out through a chooser that wraps an ACTION_SEND intent.
		Intent chooser = shadowOf(deal).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Your redeem code is D1-1001", mail.getStringExtra(Intent.EXTRA_TEXT));

		deal.findViewById(R.dealActivity.btnInfo).performClick();
		Activity terms = top(TabGroups.LISTING_GROUP);
		assertTrue(terms instanceof TermsAndConditionsViewActivity);
		assertEquals("One per customer. Dine in only.", text(terms, R.termsActivity.termsAndConditions));
		terms.findViewById(R.termsActivity.btnOk).performClick();
		assertTrue(top(TabGroups.LISTING_GROUP) == deal);
	}

	@Test
	public void redeemGivesANewCodeTheSameCodeAgainSoldOutOrAFailure() throws Exception {
		// a sold-out deal's row opens nothing
		Activity tacos = openDetail(0, 1);
		assertEquals("SOLD OUT", text(tacos, R.detailListingView.dealValue));
		assertTrue(tapDeals(tacos) == tacos);

		logIn("demo@example.com");
		Activity deal = tapDeals(openDetail(1, 0)); // the hotel's last room: one code left
		redeem(deal);
		assertEquals("Get your code", text(deal, R.dealActivity.ticketTitle));
		assertEquals("D4-1001", text(deal, R.dealActivity.ticketCode));
		assertEquals("0", text(deal, R.dealActivity.promotionDealsLeft));
		assertEquals("10", text(deal, R.dealActivity.promotionDealsDone));

		// A second redeem by the same user returns the code already held and leaves the counts
		// alone.
		redeem(deal);
		assertEquals("Already redeem", text(deal, R.dealActivity.ticketTitle));
		assertEquals("D4-1001", text(deal, R.dealActivity.ticketCode));
		assertEquals("10", text(deal, R.dealActivity.promotionDealsDone));

		logIn("jane@example.com");
		// Another user finds none left, so the sold-out toast shows and the ticket is hidden.
		redeem(deal);
		assertEquals(msg(R.string.msg_deal_sould_out), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, deal.findViewById(R.dealActivity.layoutTicket).getVisibility());

		// From here every request meets a dropped connection, so the redeem reports a failure.
		siteDown();
		redeem(deal);
		assertEquals(msg(R.string.msg_get_redeem_fail), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A deal value without digits shows as it is; its post toggle tells a failed sign-in; the closed
	 * deal leaves no session listener behind.
	 */
	@Test
	public void aTextDealValueOpensAndTheClosedDealLetsGoOfTheSession() {
		Activity detail = openDetail(0, 0);
		int auth = SessionEvents.authListeners.size();
		int logout = SessionEvents.logoutListeners.size();
		// Set on the current listing before the deal screen opens, so the screen reads the text
		// value.
		Listing.getCurrentListing().setPromotionDealValue("Free dessert");
		Activity deal = tapDeals(detail);
		assertTrue(deal instanceof DealViewActivity);
		assertEquals("Free dessert", text(deal, R.dealActivity.dealValue));
		ShadowToast.reset();
		SessionEvents.onLoginError("Action Canceled");
		assertEquals("Facebook auth fail!", ShadowToast.getTextOfLatestToast());
		// Back from the deal screen; both SessionEvents listener lists must be as large as before
		// it opened.
		deal.onBackPressed();
		assertTrue(top(TabGroups.LISTING_GROUP) == detail);
		assertEquals(auth, SessionEvents.authListeners.size());
		assertEquals(logout, SessionEvents.logoutListeners.size());
	}

	@Test
	public void redeemOnlyInsideTheVisibilityHours() {
		logIn("demo@example.com");
		Activity deal = tapDeals(openDetail(0, 2)); // salads: happy hour only
		assertEquals("17:00 to 19:00", text(deal, R.dealActivity.promotionVisibility));
		Listing item = Listing.getCurrentListing();
		Date now = new Date();
		// Minutes since midnight: at 14:30 this is 870, so the first window becomes 810 to 930,
		// around now, and the second, 930 to 990, starts an hour ahead.
		int minutes = now.getHours() * 60 + now.getMinutes();
		item.setPromotionVisibilityStart(minutes - 60);
		item.setPromotionVisibilityEnd(minutes + 60);
		// Fields set on the open listing take effect on the next redeem without reopening the
		// screen.
		redeem(deal);
		assertEquals("Get your code", text(deal, R.dealActivity.ticketTitle));

		item.setPromotionVisibilityStart(minutes + 60);
		item.setPromotionVisibilityEnd(minutes + 120);
		redeem(deal);
		assertEquals(msg(R.string.msg_deal_out_visibility), ShadowToast.getTextOfLatestToast());
		// Outside the hours the Redeem button is also disabled.
		assertFalse(deal.findViewById(R.dealActivity.btnRedeem).isEnabled());
	}

	static String timeLeft(Activity deal) {
		// For example "0 1 1 2", meaning 0 days, 1 hour, 1 minute and 2 seconds.
		return text(deal, R.dealActivity.promoDaysLeft) + " " + text(deal, R.dealActivity.promoHoursLeft) + " "
				+ text(deal, R.dealActivity.promoMinutesLeft) + " " + text(deal, R.dealActivity.promoSecondsLeft);
	}

	@Test
	public void theCountdownTicksEachSecondAndAtZeroClosesTheDeal() {
		Activity detail = openDetail(0, 0);
		// 1 hour, 1 minute and 2 seconds left
		Listing.getCurrentListing().setPromotionEnd(new Date(System.currentTimeMillis() + 3662900L));
		Activity deal = tapDeals(detail);
		assertEquals("0 1 1 2", timeLeft(deal));
		// Advancing the looper clock by one second runs exactly one tick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("0 1 1 1", timeLeft(deal));
		assertTrue(deal.findViewById(R.dealActivity.btnRedeem).isEnabled());

		// 3661 more ticks bring the count to zero, which fires onFinish: the sold-out toast shows
		// and Redeem is disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3661));
		assertEquals("0 0 0 0", timeLeft(deal));
		assertEquals(msg(R.string.msg_deal_sould_out), ShadowToast.getTextOfLatestToast());
		assertFalse(deal.findViewById(R.dealActivity.btnRedeem).isEnabled());
	}

	@Test
	public void forcedThroughFacebookTheDealNeedsASessionAndIsPosted() {
		// Redeem then needs a Facebook session and posts the deal to Facebook.
		DirectoryServer.setWebSetting("promotion_force_redeem_by_facebook", true);
		logIn("demo@example.com");
		Activity deal = tapDeals(openDetail(0, 0));
		assertEquals(View.VISIBLE, deal.findViewById(R.dealActivity.facebookShareRequired).getVisibility());
		redeem(deal);
		assertEquals(msg(R.string.msg_required_facebook), ShadowToast.getTextOfLatestToast());

		deal.findViewById(R.dealActivity.toggleFacebook).performClick(); // signs the stand-in user in
		// Counting the posts so far means only the post made by this redeem is checked.
		int posts = Facebook.posts.size();
		redeem(deal);
		assertEquals("D1-1001", text(deal, R.dealActivity.ticketCode));
		assertEquals(posts + 1, Facebook.posts.size());
		assertEquals("I just got a great deal from Luigi's Pizza Kitchen at: http://www.example.com/deal/two-pizzas",
				Facebook.posts.get(posts).getString("message"));
	}

	@Test
	public void withoutFacebookTheCodeIsAskedByMailOrAProfileFirst() {
		// With Facebook off, the Facebook row is hidden and a redeem without an account offers the
		// code by mail.
		DirectoryServer.setWebSetting("facebook_enabled", false);
		Activity deal = tapDeals(openDetail(0, 0));
		assertEquals(View.INVISIBLE, deal.findViewById(R.dealActivity.layoutFacebook).getVisibility());
		deal.findViewById(R.dealActivity.btnRedeem).performClick();
		View byMail = deal.findViewById(R.dealActivity.btnGetByMail);
		assertEquals(View.VISIBLE, byMail.getVisibility());
		byMail.performClick();
		// The chooser wraps the mail, which is addressed to the listing owner.
		Intent mail = shadowOf(deal).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("luigi@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// no owner e-mail: the profile screen, without its Facebook button
		deal = tapDeals(openDetail(1, 0));
		deal.findViewById(R.dealActivity.btnRedeem).performClick();
		Activity profile = top(TabGroups.LISTING_GROUP);
		assertTrue(profile instanceof ProfileNecessaryViewActivity);
		assertEquals(View.GONE, profile.findViewById(R.profileNecessaryDialog.btnLoginFacebook).getVisibility());
	}
}
