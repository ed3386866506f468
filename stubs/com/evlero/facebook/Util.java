package com.evlero.facebook;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Util (the SDK, a sign-in service, can't be had) so the app runs
 * here.
 */
public final class Util {

	public static JSONObject parseJson(String response) throws JSONException {
		return new JSONObject(response);
	}
}
