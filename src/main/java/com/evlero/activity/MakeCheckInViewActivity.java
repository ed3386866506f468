/*
 * Shows a check-in form for the current listing, submits the check-in and can also post it to the
 * user's Facebook feed. onCreate loads the web settings. When Facebook is enabled it builds the
 * Facebook client, restores the saved session into a FacebookAccount and registers session
 * listeners; otherwise it hides the Facebook controls. The check-in button sends a MakeCheckIn for
 * the logged-in account, or for the Facebook account when there is none. It then calls
 * postOnFacebook and goes back through the parent TabGroupActivity. onDestroy removes the same
 * listener instances that onCreate registered.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.facebook.AsyncFacebookRunner;
import com.evlero.facebook.Facebook;
import com.evlero.facebook.PostButton;
import com.evlero.facebook.SessionEvents;
import com.evlero.facebook.SessionStore;
import com.evlero.logic.LoginLogic;
import com.evlero.logic.MakeCheckIn;
import com.evlero.logic.WebSettingLogic;
import com.evlero.model.Account;
import com.evlero.model.FacebookAccount;
import com.evlero.model.Listing;
import com.evlero.model.WebSetting;
import com.evlero.util.ImageDownloader;

import java.io.IOException;
import java.net.MalformedURLException;

public class MakeCheckInViewActivity extends ActivityGroup {

	private AsyncFacebookRunner mAsyncRunner;
	private Facebook mFacebook;

	private WebSettingLogic webLogic;
	private WebSetting webSetting;
	private PostButton btnPostOnFacebook;
	private FacebookAccount mFacebookAccount;
	/**
	 * Created once with the activity so that onDestroy removes exactly the instances onCreate
	 * added to SessionEvents.
	 */
	private LocalAuthListener authListener = new LocalAuthListener();
	private LocalLogoutListener logoutListener = new LocalLogoutListener();

	/**
	 * Feeds only the remaining-characters counter. Typing 25 characters shows 115, and typing 150
	 * shows -10, because the field's length is not capped here.
	 */
	private final int MAX_CHAR_COUNT = 140;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_checkin_view);

		webLogic = new WebSettingLogic(getParent());
		webLogic.load();
		webSetting = webLogic.getConfig();

		// Read from shared static state and captured as final so the click listener submits
		// against the listing shown when the screen was built.
		final Listing item = Listing.getCurrentListing();

		// Check if Facebook enabled
		if (webSetting.isFacebookEnabled()) {
			btnPostOnFacebook = (PostButton) findViewById(R.makeCheckinView.toggleFacebook);

			mFacebook = new Facebook(getResources().getString(R.string.facebookAppID));
			mFacebookAccount = new FacebookAccount();

			mAsyncRunner = new AsyncFacebookRunner(mFacebook);

			// The session is restored into both mFacebook and mFacebookAccount before the post
			// button is initialised with them.
			SessionStore.restore(mFacebook, this, mFacebookAccount);
			SessionEvents.addAuthListener(authListener);
			SessionEvents.addLogoutListener(logoutListener);

			// The button switches between the btn_on and btn_off drawables, and its checked state
			// is what postOnFacebook reads to decide whether to post.
			btnPostOnFacebook.init(getParent(), mFacebook, null, mFacebookAccount, R.drawable.btn_on,
					R.drawable.btn_off);
		} else {
			// On this branch btnPostOnFacebook stays null, and postOnFacebook tests for that, so
			// no Facebook post is attempted.
			findViewById(R.makeCheckinView.layoutFacebook).setVisibility(View.GONE);
			findViewById(R.makeCheckinView.imageFacebook).setVisibility(View.GONE);
		}

		// Check promotion image
		if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
			// Runs only when the listing has a non-empty image URL; otherwise the promo view keeps
			// whatever the layout gives it.
			ImageView promoImage = (ImageView) findViewById(R.makeCheckinView.promoImage);
			ImageDownloader imageDownloader = new ImageDownloader();
			imageDownloader.download(item.getImageUrl(), promoImage);
		}

		TextView title = (TextView) findViewById(R.makeCheckinView.title);
		title.setText(item.getTitle());

		TextView address = (TextView) findViewById(R.makeCheckinView.address);
		address.setText(item.getAddress());

		final TextView txtCharCounter = (TextView) findViewById(R.makeCheckinView.charCounter);

		final EditText txtQuickTip = (EditText) findViewById(R.makeCheckinView.quickTip);
		txtQuickTip.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputed from the whole field on every change rather than from the change
				// arguments, so pasting or deleting a block of text still gives the right count.
				txtCharCounter.setText(String.valueOf(MAX_CHAR_COUNT - txtQuickTip.getText().length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		Button btnCheckIn = (Button) findViewById(R.makeCheckinView.btnCheckIn);
		btnCheckIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				MakeCheckIn checkin;
				// The account is looked up at click time, so a login that happens after the screen
				// opened is picked up.
				LoginLogic loginLogic = new LoginLogic(getContentResolver());
				Account account = loginLogic.getAccount();

				if (account != null) {
					checkin = new MakeCheckIn(item.getId(), account.getId(), txtQuickTip.getText().toString(),
							account.getName(), getParent());
				} else {
					// Falls back to the Facebook account's id and name when no local account
					// exists.
					checkin = new MakeCheckIn(item.getId(), mFacebookAccount.getId(), txtQuickTip.getText()
							.toString(), mFacebookAccount.getName(), getParent());
				}

				// The check-in is sent before the optional Facebook post. The success toast and
				// the back navigation follow whatever the post does.
				checkin.Make();

				// Post message on Facebook
				postOnFacebook(item.getTitle(), item.getRegionName(), item.getWebSite());

				Toast.makeText(getParent(), "Check In posted!", Toast.LENGTH_SHORT).show();

				onBackPressed();
			}
		});

	}

	/*
	 * Set message and url to be posted on Facebook
	 */
	private void postOnFacebook(String title, String region, String url) {
		// Posts only when Facebook is enabled and the toggle is on. An expired session produces a
		// toast instead of a request.
		if (btnPostOnFacebook != null && btnPostOnFacebook.isChecked()) {
			if (!mFacebook.isSessionValid()) {
				Toast.makeText(this, getResources().getString(R.string.msg_facebook_session_expired), Toast.LENGTH_SHORT).show();
			} else {
				Bundle params = new Bundle();
				String message = "I'm at " + title + " (" + region + ")" + "\n" + url;
				params.putString("message", message);
				try {
					// The request returns its response string directly, so it runs on the thread
					// that called postOnFacebook, which here is the click handler's UI thread.
					// Failures are only printed.
					String response = mFacebook.request("me/feed", params, "POST");
					Log.d("facebook-response", response);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Back navigation is delegated to the hosting tab group so the group's own activity stack is
	 * popped.
	 */
	@Override
	public void onBackPressed() {
		((TabGroupActivity) getParent()).backPressed();
	}

	@Override
	protected void onDestroy() {
		SessionEvents.removeAuthListener(authListener);
		SessionEvents.removeLogoutListener(logoutListener);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands every activity result to the Facebook client so that an authorisation started from
		// the post button can complete.
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	/*
	 * Callback for when session changed
	 */
	public class LocalAuthListener implements SessionEvents.AuthListener {
		/**
		 * Both callbacks are empty; the listener exists only to be registered and unregistered
		 * with SessionEvents.
		 */
		public void onAuthSucceed() {
		}

		public void onAuthFail(String error) {
		}
	}

	/**
	 * Empty like the auth listener, and registered and removed in the same places.
	 */
	public class LocalLogoutListener implements SessionEvents.LogoutListener {
		public void onLogoutBegin() {
		}

		public void onLogoutFinish() {
		}
	}

}
