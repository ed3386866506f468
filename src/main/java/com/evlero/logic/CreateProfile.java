/*
 * Builds a GET address for the site's profile page from a list of form pairs, downloads the
 * answer, parses it into Account objects with GenericParser and keeps the first. createParams
 * makes that list in the order the pairs will appear in the query. The constructor takes any list
 * as is, so a caller can also pass its own pairs. Each create call makes a new request.
 */
package com.evlero.logic;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.evlero.R;
import com.evlero.model.Account;
import com.evlero.parser.GenericParser;
import com.evlero.util.DownloadManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Creates a directory profile on the site and gives the site's Account for it.
 */
public class CreateProfile {

	/**
	 * Class-wide flag shared by all instances and set only through setCreated.
	 */
	private static boolean created = false;

	private Context context;
	private ArrayList<NameValuePair> params;

	public CreateProfile(Context context, ArrayList<NameValuePair> params) {
		this.context = context;
		this.params = params;
	}

	public static ArrayList<NameValuePair> createParams(String username, String password, String retypePassword,
			String language, String firstName, String lastName, String email) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("retype_password", retypePassword));
		params.add(new BasicNameValuePair("language", language));
		params.add(new BasicNameValuePair("first_name", firstName));
		params.add(new BasicNameValuePair("last_name", lastName));
		params.add(new BasicNameValuePair("email", email));
		return params;
	}

	/**
	 * The Account of the answer (authenticated, or not valid with the site's message); null when
	 * the answer holds none. A failed request throws.
	 */
	public Account create() throws Exception {
		DownloadManager download = new DownloadManager(getUrl());
		GenericParser<Account> parser = new GenericParser<Account>(Account.class.getCanonicalName());
		Xml.parse(download.getInputStream(), Xml.Encoding.UTF_8, parser);

		List<Account> accounts = parser.getObjects();
		return accounts != null && accounts.size() > 0 ? accounts.get(0) : null;
	}

	public static void setCreated(boolean created) {
		CreateProfile.created = created;
	}

	private String getUrl() throws Exception {
		Resources res = context.getResources();
		String url = res.getString(R.string.applicationSite) + "/iapp/" + res.getString(R.string.applicationVersion)
				+ "/profile/createprofile.php";
		Log.d("CreateProfile-XML", url);

		// The first pair is joined with "?" and the rest with "&", each value URL-encoded:
		// username "a b" then password "c&d" give "?username=a+b&password=c%26d".
		String separator = "?";
		for (NameValuePair param : params) {
			// A null value makes URLEncoder.encode throw, so create fails before any request is
			// sent.
			url += separator + param.getName() + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
			separator = "&";
		}

		return url;
	}
}
