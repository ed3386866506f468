/*
 * Lets the user pick one of five keyword buttons and opens MapViewActivity with a nearby-search
 * URL built from that keyword and the saved settings. onResume reloads the settings each time and
 * updates the location and distance labels. In ME mode a click first checks GPS and, when no
 * lookup is pending, starts a GetLocation lookup; onWindowFocusChanged later loads the data once
 * the location is found. In the other modes a click loads the data at once.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.logic.SettingLogic;
import com.evlero.model.NearBy;
import com.evlero.model.Setting;
import com.evlero.util.Connections;
import com.evlero.util.Directions;
import com.evlero.util.GetLocation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NearbyViewActivity extends ActivityGroup implements View.OnClickListener{
	
	TabGroupActivity tabgroup;
	
	private GetLocation location;
	
	private Setting setting;
	
	private SettingLogic logic;
	
	private String keyword = "";
	
	private TextView txtNearBy;
	private TextView txtDistance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nearby_view);
		tabgroup = ((TabGroupActivity) getParent());
		// All five buttons share this activity as their listener, and onClick takes the search
		// keyword from the pressed button's label.
		int[] ids = {R.id.btnNear1, R.id.btnNear2, R.id.btnNear3, R.id.btnNear4, R.id.btnNear5 };
		
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		
		txtNearBy = (TextView) findViewById(R.id.txtNearByViewNearBy);
		txtDistance = (TextView) findViewById(R.id.txtNearByViewDistance);
		
		findViewById(R.id.layoutNearSetting).setOnClickListener(new View.OnClickListener() {
			
			// Switches tabs on the main tab host instead of starting an activity inside this
			// group.
			@Override
			public void onClick(View v) {
				// Jump to Settings
				tabgroup.getMain().getTabHost().setCurrentTab(3);
			}
		});

	}
	
	private void loadSettings() {
		
		logic = new SettingLogic(getContentResolver());
		
		// Reloaded on every resume so changes made in the settings tab appear here. onClick relies
		// on this having run, because it reads setting without a null check.
		setting = logic.getSetting();
		
		if (setting.getNearBy() == NearBy.ZIPCODE) {
			txtNearBy.setText(setting.getZipCode());
		} else if (setting.getNearBy() == NearBy.LOCATION) {
			txtNearBy.setText(setting.getLocationLabel());
		} else {
			txtNearBy.setText("ME");
		}
		
		// For a stored distance of 10 the label reads "10 Kilometres".
		txtDistance.setText(String.valueOf(setting.getDistance()) + " Kilometres");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		loadSettings();
	}
	
	
	private void checkLocation() {
		// A non-null location marks a lookup in progress, which onClick and onWindowFocusChanged
		// both test.
		location = new GetLocation(getParent());
		location.start();
	}

	public void onClick(View view) {
		
		//get keyword from button
		keyword = (String) ((Button)view).getText();
		// Slashes become spaces, runs of spaces collapse to one, and spaces become '+'. For
		// example, "Bars / Pubs" becomes "Bars   Pubs", then "Bars Pubs", then "Bars+Pubs".
		keyword = keyword.replaceAll("/", " ");
		while (keyword.contains("  ")) {
			keyword = keyword.replaceAll("  ", " "); 
		}
		
		keyword = keyword.replaceAll(" ", "+");
		
		if (setting.getNearBy() == NearBy.ME) {
			// Without GPS the click does nothing further.
			if (!Connections.checkGPS(getParent())) {
				return; // Exit
			}
		}
		
		// The first click in ME mode starts a lookup and defers loading. A later click while
		// location is still set loads right away with the current base coordinates.
		if (setting.getNearBy() == NearBy.ME && location == null) {
			checkLocation();
		} else {
			loadData();
		}
		
	}
	
	private void loadData() {

		double latitude = 0;
		double longitude = 0;

		String urlXml = getApplicationContext().getString(R.string.applicationSite) + "/iapp/"
				+ getApplicationContext().getString(R.string.applicationVersion) + "/listing/nearbydatatree.php";
		
		// Coordinates are sent only in ME mode; the other modes send 0 and rely on the zip code or
		// city.
		if (setting.getNearBy() == NearBy.ME) {
			//Get lat. and long. where the user is
			latitude = Directions.getBaseLatitude();
			longitude = Directions.getBaseLongitude();
		}

		// The keyword is already '+'-joined and the zip code is URI-encoded. The US symbols force
		// a '.' decimal separator with nine places, so 45.5 is sent as 45.500000000.
		urlXml += "?keyword=" + keyword
					+ "&edirnearby=" + setting.getNearBy().toString()
					+ "&zipcode=" + Uri.encode(setting.getZipCode())
					+ "&edirNearbyDist=" + String.valueOf(setting.getDistance())
					+ "&latitude=" + new DecimalFormat("0.000000000", DecimalFormatSymbols.getInstance(Locale.US)).format(latitude)
					+ "&longitude=" + new DecimalFormat("0.000000000", DecimalFormatSymbols.getInstance(Locale.US)).format(longitude);

		//Setting default values for when a city is not selected
		if (setting.getCity() != null) {
			
			// The country, state and region ids come from the selected city's chain.
			urlXml += "&country_id=" + String.valueOf(setting.getCity().getState().getCountry().getId())
						+ "&state_id=" + String.valueOf(setting.getCity().getState().getId())
						+ "&region_id=" + String.valueOf(setting.getCity().getId());

		} else {
			
			urlXml += "&country_id=0&state_id=0&region_id=0";

		}
		
		Log.d("NearbyViewActivity-XML", urlXml);

		// FROM "nearby" makes MapViewActivity show the "Nearby results" title and download the URL
		// above.
		Intent i = new Intent(getParent(), MapViewActivity.class);
		i.putExtra(MapViewActivity.URL_XML, urlXml);
		i.putExtra(MapViewActivity.KEYWORD, keyword);
		i.putExtra(MapViewActivity.FROM, "nearby");
		
		((TabGroupActivity) getParent()).startActivity(i);
	
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Outside ME mode any pending lookup is discarded. On regaining focus, a found location
		// triggers the load, and the lookup is cleared either way so the next click starts a new
		// one.
		if (setting.getNearBy() != NearBy.ME) {
			location = null;
		}
		if (hasFocus) {
			if (location != null) {
				if (location.isFound()) {
					loadData();
				}
				location = null;
			}
		}
	}
	
	
}
