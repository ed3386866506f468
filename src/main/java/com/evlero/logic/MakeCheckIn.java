/*
 * Holds the check-in's listing id, member id, name and quick tip and builds them into a GET
 * address for the site's check-in page. The request is sent when Make is called, and the answer
 * text is only written to the log.
 */
package com.evlero.logic;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.evlero.R;
import com.evlero.util.DownloadManager;

import java.net.URLEncoder;

/**
 * Posts a check-in with its quick tip for a listing to the site.
 */
public class MakeCheckIn {

	private long itemId;
	private int memberId;
	private String quickTip;
	private String checkinName;
	private Context context;

	public MakeCheckIn(long itemId, int memberId, String quickTip, String checkinName, Context context) {
		this.itemId = itemId;
		this.memberId = memberId;
		this.quickTip = quickTip;
		this.checkinName = checkinName;
		this.context = context;
	}

	/**
	 * A failed request is only logged; the caller goes on either way.
	 */
	public void Make() {
		try {
			DownloadManager download = new DownloadManager(getUrl());
			Log.d("MakeCheckIn-Result", download.getStrXml("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getUrl() throws Exception {
		Resources res = context.getResources();
		// The two ids go in as plain numbers, while the name and tip are URL-encoded. A null one
		// makes encode throw, which Make catches, so no request is sent.
		String url = res.getString(R.string.applicationSite) + "/iapp/" + res.getString(R.string.applicationVersion)
				+ "/checkin/makecheckin.php"
				+ "?item_id=" + itemId
				+ "&member_id=" + memberId
				+ "&checkin_name=" + URLEncoder.encode(checkinName, "UTF-8")
				+ "&quick_tip=" + URLEncoder.encode(quickTip, "UTF-8");

		Log.d("MakeCheckIn-XML", url);
		return url;
	}
}
