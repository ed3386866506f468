/*
 * Shows listings as pins on a Google map. The pins come either from the current listing alone,
 * when FROM is "detail", or from an XML feed whose URL comes in the intent. onCreate chooses the
 * path: loadData downloads and parses on a worker thread, and loadDetailPoint wraps the current
 * listing. Both report a success flag to messageHandle, which on the UI thread either shows a
 * toast and goes back or calls populateMap. populateMap builds the balloon overlay and calls
 * setZoomControl, which fits the map around all pins. The listings, latitude and longitude fields
 * are written by the worker and read by the handler after its message arrives.
 */
package com.evlero.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.model.Listing;
import com.evlero.model.NearBy;
import com.evlero.overlay.MapBalloonItemizedOverlay;
import com.evlero.parser.GenericParser;
import com.evlero.util.Configurations;
import com.evlero.util.Directions;
import com.evlero.util.DownloadManager;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class MapViewActivity extends MapActivity {

	private MapView mapView;
	/**
	 * Static handle to the most recently created map screen, set in onCreate and cleared when that
	 * screen is destroyed.
	 */
	public static MapViewActivity mapActivity;

	/**
	 * Written by the download thread and only read on the UI thread after messageHandle receives
	 * the result message.
	 */
	private List<Listing> listings;
	private MapBalloonItemizedOverlay itemized;

	public static final String URL_XML = "urlXml";
	public static final String KEYWORD = "keyword";
	public static final String FROM = "from";

	private String urlXml;
	private String keyword;

	private ProgressDialog progressDialog;

	private String from;

	private Configurations config;

	/**
	 * Starts at the Directions base location, may be replaced by the centre parsed from the feed,
	 * and is written back to Directions in populateMap unless the near-by mode is ME.
	 */
	private double longitude;
	private double latitude;

	/**
	 * Built during construction on the UI thread, so handleMessage runs there and may touch views
	 * and the dialog even when the message comes from the worker thread.
	 */
	private Handler messageHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle b = msg.getData();
			boolean success = b.getBoolean("success");

			if (success) {
				// A successful but empty result dismisses the dialog and returns early, so the
				// dismiss at the end of the method is skipped on this path.
				if (listings == null || listings.size() < 1) {
					progressDialog.dismiss();
					Toast.makeText(MapViewActivity.this.getApplicationContext(), MapViewActivity.this
							.getResources().getString(R.string.msg_no_result_found),
							Toast.LENGTH_SHORT).show();
					getParent().onBackPressed();
					return;
				} else {
					populateMap();
				}

			} else {
				Toast.makeText(MapViewActivity.this.getApplicationContext(), MapViewActivity.this
						.getResources().getString(R.string.msg_problem_load_data), Toast.LENGTH_LONG)
						.show();
				getParent().onBackPressed();
			}

			progressDialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_view);

		config = new Configurations(getContentResolver(), getParent());
		config.loadLocalSettings();

		// Published to other code through the static field; onDestroy clears it.
		mapActivity = this;

		mapView = (MapView) findViewById(R.id.mapview);

		from = getIntent().getStringExtra(FROM);
		
		//Set default 
		latitude = Directions.getBaseLatitude();
		longitude = Directions.getBaseLongitude();

		// Any FROM value other than "detail", including a missing one, takes the download path
		// using the URL_XML and KEYWORD extras.
		if (!"detail".equals(from)) {
			// Getting parameters passed from the other activity
			urlXml = getIntent().getStringExtra(URL_XML);
			keyword = getIntent().getStringExtra(KEYWORD);
			loadData();
		} else {
			urlXml = "";
			keyword = "";
			loadDetailPoint();
		}

		// Update title
		final TextView txtTitle = (TextView) findViewById(R.mapView.title);
		// Only "detail", "search" and "nearby" change the title; any other value keeps the
		// layout's text.
		if ("detail".equals(from)) {
			txtTitle.setText("Listing position");
		} else if ("search".equals(from)) {
			txtTitle.setText("Search results");
		} else if ("nearby".equals(from)) {
			txtTitle.setText("Nearby results");
		}

		// The list button exists only for result maps. It opens ListingViewActivity with the same
		// urlXml, so the list shows the same query, with category id 0 and an empty keyword.
		if (!"detail".equals(from)) {
			Button btnListing = (Button) findViewById(R.mapView.btnListing);
			btnListing.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					Intent i = new Intent(getParent(), ListingViewActivity.class);
					i.putExtra(getResources().getString(R.string.category_id), 0);
					i.putExtra(getResources().getString(R.string.list_title), txtTitle.getText().toString());
					i.putExtra(getResources().getString(R.string.item_from),
							getResources().getString(R.string.from_map));
					i.putExtra(getResources().getString(R.string.listing_keyword), "");
					i.putExtra(getResources().getString(R.string.listing_url_xml), urlXml);

					((TabGroupActivity) getParent()).startActivity(i);

				}
			});
		}
	}

	private void loadDetailPoint() {
		String message = "";
		if (keyword != null) {
			message = getResources().getString(R.string.msg_searching);
		} else {
			message = getResources().getString(R.string.msg_loading);
		}

		// The dialog is attached to the parent activity and dismissed later in messageHandle.
		progressDialog = ProgressDialog.show(getParent(), "", message, true);
		listings = new ArrayList<Listing>();
		listings.add(Listing.getCurrentListing());

		Bundle b = new Bundle();
		b.putBoolean("success", true);

		Message msg = new Message();
		msg.setData(b);
		// sendMessage only queues the message, so handleMessage runs after onCreate has returned
		// and the title and button are already set up.
		messageHandle.sendMessage(msg);
	}

	private void loadData() {

		String message = "";
		if (keyword != null) {
			message = getResources().getString(R.string.msg_searching);
		} else {
			message = getResources().getString(R.string.msg_loading);
		}

		progressDialog = ProgressDialog.show(getParent(), "", message, true);

		// Populating map with data
		new Thread(new Runnable() {
			// The download and XML parse run off the UI thread. The finally block always sends a
			// message, so the dialog is dismissed even when parsing throws.
			public void run() {
				Bundle b = new Bundle();
				try {
					DownloadManager download = new DownloadManager(urlXml);

					GenericParser<Listing> parser = new GenericParser<Listing>(Listing.class.getCanonicalName());

					Xml.parse(download.getInputStream(), Xml.Encoding.UTF_8, parser);

					// The parsed centre is used only when near-by mode is not ME, and a zero value
					// counts as absent. For example, a parsed latitude of 0 with a longitude of
					// 12.5 replaces only the longitude.
					if (config.getSetting().getNearBy() != NearBy.ME) {
						if (parser.getLatitude() != 0) {
							latitude = parser.getLatitude();
						}

						if (parser.getLongitude() != 0) {
							longitude = parser.getLongitude();
						}
					}

					listings = parser.getObjects();
					b.putBoolean("success", true);
				} catch (Exception e) {
					b.putBoolean("success", false);
					b.putString("message", e.getMessage());
				} finally {
					Message msg = new Message();
					msg.setData(b);
					messageHandle.sendMessage(msg);
				}
			}
		}).start();
	}

	private void populateMap() {
		if (listings != null) {
			if (listings.size() > 0) {
				Drawable drawable = this.getResources().getDrawable(R.drawable.pinmark_unselected);

				// Returning true consumes every touch on the map view, so the view's own touch
				// handling is not run.
				mapView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View view, MotionEvent event) {
						return true;
					}
				});

				itemized = new MapBalloonItemizedOverlay(drawable, mapView);
				itemized.setParent((TabGroupActivity) getParent());

				// Detail maps show a single pin that cannot be clicked; result maps let pins be
				// clicked.
				if ("detail".equals(from)) {
					itemized.setClickable(false);
				} else {
					itemized.setClickable(true);
				}

				for (int i = 0; i < listings.size(); i++) {
					itemized.addOverlayItem(listings.get(i).getOverlayItem());
				}

				mapView.setDescendantFocusability(MapView.FOCUS_BEFORE_DESCENDANTS);
				// Existing overlays are cleared first so a second call does not stack duplicate
				// pin layers.
				mapView.getOverlays().clear();
				mapView.getOverlays().add(itemized);
				itemized.setMap(mapView);

				// Stores the chosen centre as the shared base location unless the user's own
				// position is the reference.
				if (config.getSetting().getNearBy() != NearBy.ME) {
					Directions.setBaseLocation(latitude, longitude);
				}

				mapView.setBuiltInZoomControls(true);
				mapView.getZoomButtonsController().setFocusable(false);

				setZoomControl();
			}

		}
	}

	public List<Listing> getListings() {
		return listings;
	}

	/**
	 * Required by MapActivity; no route is ever drawn on this map.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause() {
		// Zoom buttons and any open balloon are hidden while the screen is not in front.
		if (mapView.getZoomButtonsController() != null) {
			mapView.getZoomButtonsController().setVisible(false);
		}

		if (itemized != null) {
			itemized.hideBalloon();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Re-fits the map on return; setZoomControl does nothing until the overlay exists.
		if (mapView.getZoomButtonsController() != null) {
			setZoomControl();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if the handle still points to this instance, so a newer map screen's handle
		// is not wiped.
		if (mapActivity == this)
			mapActivity = null;
		super.onDestroy();
	}

	public MapView getMapView() {
		return mapView;
	}

	/**
	 * Computes the bounding box of all non-null pins in microdegrees, widens it by its own span on
	 * each side and zooms to the result. Two pins at latitudes 10,000,000 and 10,020,000 give a
	 * span of 20,000. The box becomes 9,980,000 to 10,040,000, so zoomToSpan gets 60,000 and the
	 * centre is 10,010,000. A single pin gives a zero span.
	 */
	public void setZoomControl() {

		if (itemized != null) {
			int minLat = Integer.MAX_VALUE;
			int maxLat = Integer.MIN_VALUE;
			int minLon = Integer.MAX_VALUE;
			int maxLon = Integer.MIN_VALUE;

			for (int i = 0; i < itemized.size(); i++) {
				final OverlayItem item = itemized.getItem(i);

				if (item != null) {
					int lat = item.getPoint().getLatitudeE6();
					int lon = item.getPoint().getLongitudeE6();

					maxLat = Math.max(lat, maxLat);
					minLat = Math.min(lat, minLat);
					maxLon = Math.max(lon, maxLon);
					minLon = Math.min(lon, minLon);
				}
			}

			mapView.getZoomButtonsController().setVisible(true);
			int latSpan = maxLat - minLat;
			int lonSpan = maxLon - minLon;
			maxLat = maxLat + latSpan;
			minLat = minLat - latSpan;
			maxLon = maxLon + lonSpan;
			minLon = minLon - lonSpan;

			// The span passed in is three times the pins' own extent, which leaves a margin equal
			// to that extent on every side.
			mapView.getController().zoomToSpan(Math.abs(maxLat - minLat), Math.abs(maxLon - minLon));
			mapView.getController().animateTo(new GeoPoint((maxLat + minLat) / 2, (maxLon + minLon) / 2));
		}
	}
}
