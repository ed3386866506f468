/*
 * A Button that logs a Facebook session in or out. init stores the session, the account holder and
 * the permission list, picks the login or logout image from session validity, and registers one
 * listener with SessionEvents. A click starts either an asynchronous logout or authorization. When
 * authorization completes, the "me" profile is fetched, a local member is checked through
 * FacebookCreateProfile, and the shared FacebookAccount is filled and saved through SessionStore
 * before the login success or error event is raised. init must run before any click, because the
 * click handler and every callback use the fields it sets.
 */
package com.evlero.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.logic.FacebookCreateProfile;
import com.evlero.model.FacebookAccount;
import com.evlero.model.FacebookAccountCheck;

import org.json.JSONObject;

public class LoginButton extends Button {
	private Activity mActivity;
	private String[] mPermissions;
	private SessionListener mSessionListener = new SessionListener();
	/**
	 * Created in init on the calling thread, so runnables posted from LogoutRequestListener run on
	 * that thread's looper.
	 */
	private android.os.Handler mHandler;
	/**
	 * Supplied by the caller and filled in place by checkProfile; getFacebookAccount returns this
	 * same instance, so the caller's object carries the update.
	 */
	private FacebookAccount facebookAccount = null;
	private Facebook mFb;

	public LoginButton(Context context) {
		super(context);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null permissions array selects a default set of four permissions. fb and facebookAccount
	 * must be non-null: fb is dereferenced here and checkProfile writes into facebookAccount.
	 */
	public void init(Activity activity, Facebook fb, String[] permissions, FacebookAccount facebookAccount) {
		mActivity = activity;
		mFb = fb;
		this.facebookAccount = facebookAccount;
		if (permissions != null) {
			mPermissions = permissions;
		} else {
			mPermissions = new String[] { "offline_access", "publish_stream", "share_item", "read_stream" };
		}

		mHandler = new android.os.Handler();

		setBackgroundColor(android.graphics.Color.TRANSPARENT);
		setBackgroundResource(fb.isSessionValid() ? R.drawable.logout_button : R.drawable.login_button);

		// Raised before this button's listener is added below; the image for a valid session is
		// already set above.
		if (fb.isSessionValid()) {
			SessionEvents.onLoginSuccess();
		}

		drawableStateChanged();

		// Removed first, so a repeated init keeps one registration.
		SessionEvents.removeAuthListener(mSessionListener);
		SessionEvents.removeLogoutListener(mSessionListener);
		SessionEvents.addAuthListener(mSessionListener);
		SessionEvents.addLogoutListener(mSessionListener);
		setOnClickListener(new ButtonOnClickListener());

	}

	/**
	 * The button leaves its window when its screen is destroyed; the app-wide session lists let go
	 * of it then.
	 */
	@Override
	protected void onDetachedFromWindow() {
		SessionEvents.removeAuthListener(mSessionListener);
		SessionEvents.removeLogoutListener(mSessionListener);
		super.onDetachedFromWindow();
	}

	/**
	 * Returns true only when the session is valid and the "me" response has a non-empty id. A
	 * failure inside checkProfile shows its own toast and still yields true, while any throwable
	 * from the request or parsing yields false with a toast.
	 */
	private boolean getAuthentication() {
		boolean isLogged = false;
		if (mFb.isSessionValid()) {
			try {
				String jsonUser = mFb.request("me");
				JSONObject obj = Util.parseJson(jsonUser);
				if (obj.getString("id") == null || obj.getString("id").equals("")) {
					Toast.makeText(mActivity, "Facebook request data fail!", Toast.LENGTH_SHORT).show();
				} else {
					checkProfile(obj.getString("id"), obj.getString("first_name"), obj.getString("last_name"));
					isLogged = true;
				}
			} catch (Throwable t) {
				Toast.makeText(mActivity, "Problems to request data to Facebook!", Toast.LENGTH_SHORT).show();
				t.printStackTrace();
			}
		}
		return isLogged;
	}

	/**
	 * A member id of 0 leaves the account untouched and saves nothing. Otherwise the user name
	 * joins the trimmed, lowercased names and the id: "Foo ", "Bar", "42" gives
	 * "facebook::foobar_42".
	 */
	private void checkProfile(String fbId, String firstName, String lastName) {
		try {
			FacebookCreateProfile fcp = new FacebookCreateProfile(mActivity, fbId, firstName, lastName);
			FacebookAccountCheck fac = fcp.check();
			if (fac.getMemberId() != 0) {
				facebookAccount.setId(fac.getMemberId());
				facebookAccount.setFacebookId(fbId);
				facebookAccount.setName(firstName + " " + lastName);
				facebookAccount.setAccessToken(mFb.getAccessToken());
				facebookAccount.setExpirationDate(mFb.getAccessExpires());
				facebookAccount.setUserName("facebook::" + firstName.trim().toLowerCase() + lastName.trim().toLowerCase() + "_" + fbId);
				SessionStore.save(mFb, getContext(), facebookAccount);
			}
		} catch (Exception e) {
			Toast.makeText(mActivity, "Problems to create Clothing Rush profile!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	public FacebookAccount getFacebookAccount() {
		return facebookAccount;
	}

	public void setFacebookAccount(FacebookAccount facebookAccount) {
		this.facebookAccount = facebookAccount;
	}

	/**
	 * Every dialog outcome becomes one login event: success only when getAuthentication returns
	 * true, and a login error with a message for Facebook errors, dialog errors, cancel and a
	 * failed lookup.
	 */
	private final class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {

			if (getAuthentication()) {
				SessionEvents.onLoginSuccess();
			} else {
				SessionEvents.onLoginError("Authentication error.");
			}
		}

		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onCancel() {
			SessionEvents.onLoginError("Action Canceled");
		}
	}

	/**
	 * The response itself is ignored; finishing is posted through mHandler so it runs on the
	 * thread that called init.
	 */
	private class LogoutRequestListener extends BaseRequestListener {
		public void onComplete(String response, final Object state) {
			// callback should be run in the original thread,
			// not the background thread
			mHandler.post(new Runnable() {
				public void run() {
					SessionEvents.onLogoutFinish();
				}
			});
		}
	}

	/**
	 * An empty app id only shows a toast; otherwise a valid session starts logout and an invalid
	 * one starts authorization with the stored permissions.
	 */
	private final class ButtonOnClickListener implements View.OnClickListener {
		public void onClick(View view) {
			if (mFb.getAppId().equals("")) {
				Toast.makeText(getContext(), "teste", Toast.LENGTH_SHORT).show();
			} else if (mFb.isSessionValid()) {
				SessionEvents.onLogoutBegin();
				AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(mFb);
				asyncRunner.logout(getContext(), new LogoutRequestListener());
			} else {
				mFb.authorize(mActivity, mPermissions,new LoginDialogListener());
			}
		}
	}

	/**
	 * One object serves both the auth list and the logout list, so it can be removed from both.
	 * Logout finish erases every saved session value before the login image returns.
	 */
	private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {

		public void onAuthSucceed() {
			setBackgroundResource(R.drawable.logout_button);
		}

		public void onAuthFail(String error) {
			Toast.makeText(mActivity, "Facebook auth fail!", Toast.LENGTH_SHORT).show();
		}

		public void onLogoutBegin() {
		}

		public void onLogoutFinish() {
			SessionStore.clear(getContext());
			setBackgroundResource(R.drawable.login_button);
		}
	}
}
