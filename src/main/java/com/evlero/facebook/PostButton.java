/*
 * A toggle Button that records whether posting to Facebook is switched on, and logs in when it has
 * to. init stores the session, the account holder, the permission list and the on and off images,
 * and starts checked exactly when the session is already valid. A click while unchecked either
 * starts authorization or switches on; a click while checked only switches off and leaves the
 * session as it is. Session events from SessionEvents drive the flag as well: auth success turns
 * it on, while auth failure and logout finish turn it off. isChecked exposes the flag to callers.
 */
package com.evlero.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evlero.logic.FacebookCreateProfile;
import com.evlero.model.FacebookAccount;
import com.evlero.model.FacebookAccountCheck;

import org.json.JSONObject;

public class PostButton extends Button {
	private Activity mActivity;
	private String[] mPermissions;
	private SessionListener mSessionListener = new SessionListener();
	private android.os.Handler mHandler;
	private FacebookAccount facebookAccount = null;
	private Facebook mFb;
	/**
	 * Kept in step with the shown image by the click handler and the session listener. onAuthFail
	 * is the one place that clears it without changing the image.
	 */
	private boolean checked;	
	/**
	 * Drawable ids passed to init, shown for the off and on states.
	 */
	private int offResource;
	private int onResource;

	public PostButton(Context context) {
		super(context);
	}

	public PostButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PostButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/**
	 * A null permissions array selects a default set of four permissions. fb and facebookAccount
	 * must be non-null, and onResource and offResource must be drawable ids.
	 */
	public void init(Activity activity, Facebook fb, String[] permissions, FacebookAccount facebookAccount, int onResource, int offResource) {
		mActivity = activity;
		mFb = fb;
		this.facebookAccount = facebookAccount;
		this.onResource = onResource;
		this.offResource = offResource;
		if (permissions != null) {
			mPermissions = permissions;
		} else {
			mPermissions = new String[] { "offline_access", "publish_stream", "share_item", "read_stream" };
		}

		mHandler = new android.os.Handler();

		setBackgroundColor(android.graphics.Color.TRANSPARENT);
		setBackgroundResource(!fb.isSessionValid() ? offResource : onResource);

		// Matches the image chosen above: on and true for a valid session, off and false
		// otherwise.
		this.checked = fb.isSessionValid() ? true : false;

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
	 * Returns true only for a valid session whose "me" response has a non-empty id. checkProfile
	 * reports its own failures with a toast without changing the result. Any throwable from the
	 * request or parsing gives false.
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
	 * Nothing is saved when the check returns member id 0. Otherwise the account is filled and
	 * persisted; for example, names "Al" and " Bo " with id "7" give the user name
	 * "facebook::albo_7".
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
	 * Dialog outcomes map to a single login event: success only when getAuthentication succeeds,
	 * and an error with a message in every other case.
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
	 * Posts onLogoutFinish to the thread that created mHandler in init.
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
	 * Unchecked with no valid session opens the authorization dialog, and the flag then changes
	 * only through the session listener. Unchecked with a valid session turns on at once. Checked
	 * turns off without logging out.
	 */
	private final class ButtonOnClickListener implements View.OnClickListener {
		public void onClick(View view) {
			
			if(!checked){
				if (!mFb.isSessionValid()) {
					mFb.authorize(mActivity, mPermissions,new LoginDialogListener());
				} else {
					checked = true;
					setBackgroundResource(onResource);
				}
			}else{
				checked = false;
				setBackgroundResource(offResource);
			}
			
			
		}
	}

	/**
	 * Auth and logout events set both the image and the flag. Logout finish also erases every
	 * saved session value.
	 */
	private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {

		public void onAuthSucceed() {
			setBackgroundResource(onResource);
			checked = true;
		}

		public void onAuthFail(String error) {
			Toast.makeText(mActivity, "Facebook auth fail!", Toast.LENGTH_SHORT).show();
			checked = false;
		}

		public void onLogoutBegin() {
		}

		public void onLogoutFinish() {
			SessionStore.clear(getContext());
			setBackgroundResource(offResource);
			checked = false;
		}
	}
	
	/**
	 * Reports the toggle flag, not session validity: it is false with a valid session after the
	 * user switches it off.
	 */
	public boolean isChecked(){
		return checked;
	}
}
