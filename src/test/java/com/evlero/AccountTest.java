/*
 * Robolectric tests that drive the Settings tab by tapping real views against the site
 * DirectoryServer serves, then read back labels, toasts and the account the app keeps through
 * LoginLogic. The helpers move between screens. tap clicks and returns whichever screen is now on
 * top of the Settings stack, ask waits for the toast that answers a network request, and kept
 * reads the stored account, which is null when logged out. Each test gets a site restarted from
 * its seed, so ids and accounts do not carry over between tests.
 */
package com.evlero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.evlero.activity.LoginViewActivity;
import com.evlero.activity.ProfileNecessaryViewActivity;
import com.evlero.activity.SignupViewActivity;
import com.evlero.facebook.SessionEvents;
import com.evlero.facebook.SessionStore;
import com.evlero.logic.LoginLogic;
import com.evlero.model.Account;
import com.evlero.model.FacebookAccount;
import com.evlero.util.TabGroups;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The directory account (log in, log out, the profile screen, sign up) and the
 * Facebook login, from the Settings tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppHost {

	static Activity settings() {
		// Tab 3 is Settings; loaded waits for its loading dialog to close before the screen is
		// read.
		startMain().getTabHost().setCurrentTab(3);
		loaded();
		return top(TabGroups.SETTINGS_GROUP);
	}

	static Activity tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return top(TabGroups.SETTINGS_GROUP);
	}

	/** Taps a button that asks the site and waits for the answer's toast. */
	static String ask(Activity screen, int id) {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		// The toast comes from a worker thread's result, so the main looper must be run until it
		// appears; resetting first keeps an older toast from satisfying the wait.
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static Account kept() {
		return new LoginLogic(RuntimeEnvironment.getApplication().getContentResolver()).getAccount();
	}

	@Test
	public void settingsLogsIntoTheDirectoryAfterARefusedPairAndOut() {
		Activity settings = settings();
		assertEquals("Login", text(settings, R.id.btnDirectoryLogin));
		assertEquals("Not logged in", text(settings, R.id.txtDirectoryLoginStatus));

		Activity profile = tap(settings, R.id.btnDirectoryLogin);
		assertTrue(profile instanceof ProfileNecessaryViewActivity);
		assertEquals(View.GONE, profile.findViewById(R.profileNecessaryDialog.btnLoginFacebook).getVisibility());
		Activity login = tap(profile, R.profileNecessaryDialog.btnLoginEdirectory);
		assertTrue(login instanceof LoginViewActivity);
		type(login, R.loginView.txtEmail, "demo@example.com");
		type(login, R.loginView.txtPassword, "demo456");
		// A refused pair leaves the login screen on top and stores nothing.
		assertEquals("Invalid e-mail or password.", ask(login, R.loginView.btnLogIn));
		assertTrue(top(TabGroups.SETTINGS_GROUP) == login);
		assertNull(kept());

		type(login, R.loginView.txtPassword, "demo123");
		assertEquals("Logged in successfully.", ask(login, R.loginView.btnLogIn));
		// A successful login pops back to Settings, which reloads; the wait lets that finish
		// before its labels are read.
		loaded();
		assertTrue(top(TabGroups.SETTINGS_GROUP) == settings);
		assertEquals("Logout", text(settings, R.id.btnDirectoryLogin));
		assertEquals("Demo User", text(settings, R.id.txtDirectoryLoginStatus));
		assertEquals("demo@example.com", kept().getUserName());
		assertEquals(1, kept().getId());

		// The same button now logs out, and the labels are read straight after the click with no
		// waiting.
		settings.findViewById(R.id.btnDirectoryLogin).performClick();
		assertEquals("Login", text(settings, R.id.btnDirectoryLogin));
		assertEquals("Not logged in", text(settings, R.id.txtDirectoryLoginStatus));
		assertNull(kept());
	}

	@Test
	public void signUpChecksTheFormInOrderThenCreatesAndKeepsTheProfile() {
		Activity settings = settings();
		Activity signup = tap(tap(settings, R.id.btnDirectoryLogin), R.profileNecessaryDialog.btnSignUp);
		assertTrue(signup instanceof SignupViewActivity);
		loaded();

		int[] fields = { R.signupView.txtFirstName, R.signupView.txtLastName, R.signupView.txtEmail,
				R.signupView.txtPassword, R.signupView.txtRetypePassword };
		// Each row fills the form with its first five values and must produce exactly the toast in
		// its sixth. The checks run in form order and stop at the first failure. They trim spaces,
		// so " Al " counts as 2 characters, and they compare the passwords case-sensitively.
		String[][] steps = { // first name, last name, e-mail, password, again: the one toast
				{ " Al ", "", "", "", "", "'First Name' field, must have at least 3 characters" },
				{ "Ann", " Li ", "", "", "", "'Last Name' field, must have at least 3 characters" },
				{ "Ann", "Lee", " ", "", "", "Invalid email address!" },
				{ "Ann", "Lee", "ann@example.com", "pw1", "pw1", "'Password' field, must have at least 4 characters" },
				{ "Ann", "Lee", "ann@example.com", "pw12", "Pw12",
						"Password do not match. Please make sure the passwords in both fields match." },
				{ "Ann", "Lee", "ann@example.com", "pw12", "pw12", "Select a default language!" } };
		for (String[] step : steps) {
			for (int i = 0; i < fields.length; i++)
				type(signup, fields[i], step[i]);
			ShadowToast.reset();
			signup.findViewById(R.signupView.btnSignUp).performClick();
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals(step[5], ShadowToast.getTextOfLatestToast());
		}

		// the languages come from the site
		signup.findViewById(R.signupView.btnSelectLanguage).performClick();
		AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
		// Three languages in the site's order: index 2 is "Português" and index 0 is "English".
		assertEquals(3, languages.getListView().getCount());
		assertEquals("Português", languages.getListView().getItemAtPosition(2));
		shadowOf(languages).clickOnItem(0);
		assertEquals("English", text(signup, R.signupView.btnSelectLanguage));

		type(signup, R.signupView.txtEmail, "jane@example.com");
		// Only the e-mail changed and every other check already passes, so the site's refusal is
		// what comes back.
		assertEquals("Create profile fail! Message: E-mail already in use.", ask(signup, R.signupView.btnSignUp));
		assertNull(kept());

		type(signup, R.signupView.txtEmail, "ann@example.com");
		assertEquals("Profile created successfully.", ask(signup, R.signupView.btnSignUp));
		loaded();
		assertTrue(top(TabGroups.SETTINGS_GROUP) == settings);
		assertEquals("Logout", text(settings, R.id.btnDirectoryLogin));
		assertEquals("Ann Lee", text(settings, R.id.txtDirectoryLoginStatus));
		// The site restarts from its seed for each test, so this member id matches the one the
		// Facebook test sees.
		assertEquals(3, kept().getId());
		assertEquals("ann@example.com", kept().getUserName());
	}

	@Test
	public void facebookLogsTheStandInUserInAsASiteMemberAndOut() {
		Activity settings = settings();
		// The tap signs in at once, and the name shows without any waiting.
		settings.findViewById(R.id.btnFacebookLogin).performClick();
		assertEquals("Sam Tester", text(settings, R.id.txtFacebookLoginStatus));
		FacebookAccount session = SessionStore.restoreFacebookAccount(RuntimeEnvironment.getApplication());
		// The stored session holds a site user name built from the Facebook name and id, for
		// example samtester and 100001.
		assertEquals("facebook::samtester_100001", session.getUserName());
		assertEquals("100001", session.getFacebookId());
		assertEquals(3, session.getId()); // the member the site made for that Facebook id

		// the session is kept: a new start shows it; each return to Settings sets its button up
		// again, still listening once; a failed sign-in is told
		settings = settings();
		assertEquals("Sam Tester", text(settings, R.id.txtFacebookLoginStatus));
		int listeners = SessionEvents.authListeners.size();
		// Leaving for tab 0 and coming back to tab 3 sets the Settings screen up again, and the
		// listener count must not grow.
		TabGroups.SETTINGS_GROUP.getMain().getTabHost().setCurrentTab(0);
		TabGroups.SETTINGS_GROUP.getMain().getTabHost().setCurrentTab(3);
		loaded();
		assertEquals(listeners, SessionEvents.authListeners.size());
		ShadowToast.reset();
		// A cancelled sign-in, which the Settings screen reports with a toast.
		SessionEvents.onLoginError("Action Canceled");
		assertEquals("Facebook auth fail!", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.btnFacebookLogin).performClick();
		final Activity shown = settings;
		// Logging out completes off the main thread, so the label is polled.
		waitUntil(() -> "Not logged in".equals(text(shown, R.id.txtFacebookLoginStatus)));
		assertFalse(SessionStore.isLogged(RuntimeEnvironment.getApplication()));
	}
}
