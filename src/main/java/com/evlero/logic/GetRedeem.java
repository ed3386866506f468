/*
 * setParams fills the query pairs. get then sends them, downloads the answer once as a string and
 * parses that string twice with GenericParser: once for Redeem entries and once for Listing
 * entries. The first of each is kept only when both are present. The Listing is read back through
 * getPromotionUpdate, so that call has to come after get.
 */
package com.evlero.logic;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.evlero.R;
import com.evlero.model.Listing;
import com.evlero.model.Redeem;
import com.evlero.parser.GenericParser;
import com.evlero.util.DownloadManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Redeems a deal code on the site. The one answer is read twice: as the Redeem (result and code)
 * and as the promotion's current numbers (a Listing with its promotion fields).
 */
public class GetRedeem {

	private Context context;
	private ArrayList<NameValuePair> params;
	private Listing promotionUpdate;

	public GetRedeem(Context context, ArrayList<NameValuePair> params) {
		this.context = context;
		this.params = params;
	}

	/**
	 * facebook and directory are "yes" for the login used, else "".
	 */
	public void setParams(String username, String promotionId, String facebook, String twitter, String directory) {
		// Builds a new list, so any pairs passed to the constructor are dropped.
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("promotion_id", promotionId));
		params.add(new BasicNameValuePair("facebook", facebook));
		params.add(new BasicNameValuePair("twitter", twitter));
		params.add(new BasicNameValuePair("directory", directory));
	}

	/**
	 * The promotion sent is the one given to setParams. Null when the request fails or the answer
	 * holds no entry.
	 */
	public Redeem get(int promotionId) {
		Redeem redeem = null;
		// Cleared first so getPromotionUpdate never returns the result of an earlier call after
		// this one fails.
		promotionUpdate = null;

		try {
			DownloadManager download = new DownloadManager(getUrl());
			// Read as text once, because the same answer has to go through two parsers.
			String xml = download.getStrXml("UTF-8");

			GenericParser<Redeem> parser = new GenericParser<Redeem>(Redeem.class.getCanonicalName());
			Xml.parse(xml, parser);
			List<Redeem> redeems = parser.getObjects();

			GenericParser<Listing> listingParser = new GenericParser<Listing>(Listing.class.getCanonicalName());
			Xml.parse(xml, listingParser);
			List<Listing> listings = listingParser.getObjects();

			// If either parse finds nothing, both results stay null.
			if (redeems.size() > 0 && listings.size() > 0) {
				redeem = redeems.get(0);
				promotionUpdate = listings.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return redeem;
	}

	public Listing getPromotionUpdate() {
		return promotionUpdate;
	}

	private String getUrl() throws Exception {
		Resources res = context.getResources();
		String url = res.getString(R.string.applicationSite) + "/iapp/" + res.getString(R.string.applicationVersion)
				+ "/deal/redeem.php";

		// e.g. username "u1" and promotion id "12" start the query with
		// "?username=u1&promotion_id=12".
		String separator = "?";
		for (NameValuePair param : params) {
			url += separator + param.getName() + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
			separator = "&";
		}

		Log.d("GetRedeem-XML", url);
		return url;
	}
}
