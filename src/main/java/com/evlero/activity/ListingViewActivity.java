/*
 * Downloads one page of listings on a worker thread, parses it with GenericParser and shows it in
 * the inherited list view. The thread stores the list and the page counters in fields and then
 * always posts a message. The handler, on the main thread, dismisses the progress dialog and
 * either fills the list or leaves the screen. A tap stores the chosen listing statically and opens
 * its detail screen in the same tab group.
 */
package com.evlero.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.adapter.ListingAdapter;
import com.evlero.model.Listing;
import com.evlero.parser.GenericParser;
import com.evlero.util.DownloadManager;

import java.util.List;

/**
 * Paged listing results. From the listing tab it reads a category or a keyword (resultsdatatree);
 * from the map's List button (item_from "map") it pages the URL the map was built from.
 */
public class ListingViewActivity extends BaseItemsViewActivity implements AdapterView.OnItemClickListener {

	private List<Listing> listings;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views, which the
	 * worker thread must not do.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean success = msg.getData().getBoolean("success");
			progressDialog.dismiss();

			if (success) {
				if (listings != null && listings.size() > 0) {
					listView.setAdapter(new ListingAdapter(ListingViewActivity.this, listings));
					configureMenu();
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_no_result_found), Toast.LENGTH_SHORT).show();
					// A page that loads but is empty counts as no result and steps back out of
					// this screen.
					getParent().onBackPressed();
				}
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_problem_load_data), Toast.LENGTH_LONG).show();
				// The map's list goes back to the map; the listing tab moves to the first tab.
				if (isFromMap()) {
					getParent().onBackPressed();
				} else {
					((TabGroupActivity) getParent()).getMain().getTabHost().setCurrentTab(0);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyword is trimmed; getUrlXml URL-encodes it. An empty keyword is left as it is.
		if (keyword != null && keyword.length() > 0)
			keyword = keyword.trim();
		loadData();
	}

	/**
	 * True only when item_from equals the from_map string; any other value, null included, counts
	 * as the listing tab.
	 */
	private boolean isFromMap() {
		return getResources().getString(R.string.from_map).equals(itemFrom);
	}

	@Override
	protected void loadData() {
		progressDialog = ProgressDialog.show(getParent(), "", getResources().getString(R.string.msg_loading));

		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle data = new Bundle();
				try {
					DownloadManager download = new DownloadManager(getUrlXml());
					GenericParser<Listing> parser = new GenericParser<Listing>(Listing.class.getCanonicalName());
					Xml.parse(download.getInputStream(), Xml.Encoding.UTF_8, parser);

					// These three fields are written before the message is sent, so the handler
					// reads the new values.
					listings = parser.getObjects();
					numberOfPages = parser.getNumberOfPages();
					actualPage = parser.getActualPage();

					data.putBoolean("success", true);
				} catch (Exception e) {
					data.putBoolean("success", false);
					data.putString("message", e.getMessage());
				} finally {
					// Sent from finally so the dialog is dismissed on success and after any
					// exception alike.
					Message msg = new Message();
					msg.setData(data);
					messageHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Listing listing = (Listing) listView.getAdapter().getItem(position);
		// The detail screen reads the listing from this static slot, so it is set before the
		// intent starts.
		Listing.setCurrentListing(listing);
		Intent intent = new Intent(getParent(), DetailListingViewActivity.class);
		((TabGroupActivity) getParent()).startActivity(intent);
	}
}
