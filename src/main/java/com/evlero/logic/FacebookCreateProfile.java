/*
 * Sends a Facebook id and the person's names as query parameters to the site's Facebook profile
 * page. It then downloads the answer and parses it into FacebookAccountCheck entries, of which
 * check returns the first. Every check call builds the address and makes the request anew.
 */
package com.evlero.logic;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.evlero.R;
import com.evlero.model.FacebookAccountCheck;
import com.evlero.parser.GenericParser;
import com.evlero.util.DownloadManager;

import java.net.URLEncoder;
import java.util.List;

/**
 * Asks the site for the member of a Facebook id; the site creates the member when there is none.
 */
public class FacebookCreateProfile {

	private Context context;
	private String facebookId;
	private String firstName;
	private String lastName;

	public FacebookCreateProfile(Context context, String facebookId, String firstName, String lastName) {
		this.context = context;
		this.facebookId = facebookId;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	/**
	 * Null when the answer holds no entry. A failed request throws.
	 */
	public FacebookAccountCheck check() throws Exception {
		DownloadManager download = new DownloadManager(getUrl());
		GenericParser<FacebookAccountCheck> parser = new GenericParser<FacebookAccountCheck>(
				FacebookAccountCheck.class.getCanonicalName());
		// The answer is parsed straight from the download stream, with UTF-8 given as the
		// encoding.
		Xml.parse(download.getInputStream(), Xml.Encoding.UTF_8, parser);

		List<FacebookAccountCheck> checks = parser.getObjects();
		return checks != null && checks.size() > 0 ? checks.get(0) : null;
	}

	private String getUrl() throws Exception {
		Resources res = context.getResources();
		// All three values are URL-encoded; a null one makes encode throw, so check throws before
		// any request.
		String url = res.getString(R.string.applicationSite) + "/iapp/" + res.getString(R.string.applicationVersion)
				+ "/profile/facebookprofile.php"
				+ "?facebook_id=" + URLEncoder.encode(facebookId, "UTF-8")
				+ "&first_name=" + URLEncoder.encode(firstName, "UTF-8")
				+ "&last_name=" + URLEncoder.encode(lastName, "UTF-8");

		Log.d("FacebookCreateProfile-XML", url);
		return url;
	}
}
