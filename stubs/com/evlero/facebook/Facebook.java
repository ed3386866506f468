package com.evlero.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's Facebook class (the SDK, a sign-in service, can't be had) so the
 * app runs here. No network: authorize signs its one stand-in user in at once, "me" gives that
 * user, and a post to "me/feed" is kept in posts.
 */
public class Facebook {

	public static final String USER_ID = "100001";
	public static final String USER_FIRST_NAME = "Sam";
	public static final String USER_LAST_NAME = "Tester";

	/**
	 * The parameters of every post made to "me/feed", oldest first.
	 */
	public static final List<Bundle> posts = new ArrayList<Bundle>();

	private String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < accessExpires;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/**
	 * Signs the stand-in user in at once, the token valid for an hour, and calls onComplete.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		setAccessToken("token-" + USER_ID + "-" + System.currentTimeMillis());
		setAccessExpires(System.currentTimeMillis() + 3600 * 1000L);
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	/**
	 * Nothing to finish: authorize signs in without another activity.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String request(String graphPath) throws MalformedURLException, IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	public String request(String graphPath, Bundle params, String httpMethod)
			throws MalformedURLException, IOException {
		try {
			JSONObject json = new JSONObject();
			if ("me".equals(graphPath)) {
				json.put("id", USER_ID);
				json.put("first_name", USER_FIRST_NAME);
				json.put("last_name", USER_LAST_NAME);
				json.put("name", USER_FIRST_NAME + " " + USER_LAST_NAME);
			} else if ("me/feed".equals(graphPath) && "POST".equals(httpMethod)) {
				posts.add(params);
				json.put("id", USER_ID + "_" + posts.size());
			} else {
				json.put("error", "unknown request " + graphPath);
			}
			return json.toString();
		} catch (JSONException e) {
			throw new IOException(e.getMessage());
		}
	}

	public static interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
