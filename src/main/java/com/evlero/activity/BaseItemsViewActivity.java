/*
 * Base screen for paged item lists shown inside a tab group. onCreate reads the category, source,
 * keyword, URL and title from the launching intent, and settings are reloaded on every resume.
 * getUrlXml builds the query URL from those values, the location setting and the page number.
 * Subclasses override loadData to fetch that URL and set numberOfPages and actualPage. The options
 * menu pages back and forward by changing page and calling loadData, and its items are enabled
 * from the page counts.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.logic.SettingLogic;
import com.evlero.model.NearBy;
import com.evlero.model.Setting;
import com.evlero.util.Directions;
import com.evlero.util.GetLocation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class BaseItemsViewActivity extends ActivityGroup implements AdapterView.OnItemClickListener {
	/**
	 * Stays 0.0 unless the NearBy.ME setting copies in the base coordinates.
	 */
	protected double latitude = 0.0D;
	protected double longitude = 0.0D;
	protected GetLocation location;
	/**
	 * The page to request, starting at 1; actualPage and numberOfPages come back from the parsed
	 * result.
	 */
	protected int page = 1;
	protected int numberOfPages;
	protected int actualPage;
	protected int categoryId;
	protected String itemFrom;
	protected String keyword = "";
	protected String urlXml = "";
	protected SettingLogic logic;
	protected Setting setting;
	protected Menu mMenu;
	protected ListView listView;
	protected ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		setTheme(android.R.style.Theme_Light);
		// Defaults to 0 when the extra is missing, and 0 adds no category filter to the URL.
		categoryId = getIntent().getIntExtra(
				getResources().getString(R.string.category_id), 0);
		itemFrom = getIntent().getStringExtra(
				getResources().getString(R.string.item_from));
		keyword = getIntent().getStringExtra(
				getResources().getString(R.string.listing_keyword));
		urlXml = getIntent().getStringExtra(
				getResources().getString(R.string.listing_url_xml));
		TextView txtTitle = (TextView) findViewById(R.listView.title);
		txtTitle.setText(getIntent().getStringExtra(
				getResources().getString(R.string.list_title)));
		listView = (ListView) findViewById(R.listView.listview);
		listView.setOnItemClickListener(this);
		// The setting must be loaded before subclasses call loadData, because getUrlXml reads it.
		loadSettings();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadSettings();
	}

	protected void loadSettings() {
		logic = new SettingLogic(getContentResolver());
		setting = logic.getSetting();
	}

	/**
	 * Outside map mode, the URL is
	 * <applicationSite>/iapp/<applicationVersion>/<itemFrom>/resultsdatatree.php?keyword=x&latitude=...&longitude=...&region_id=0&page=1.
	 */
	protected String getUrlXml() {
		String url;
		url = urlXml;
		
		// In map mode, the URL from the intent is used unchanged and only the page is appended.
		boolean fromMapMode = false;
		if(getResources().getString(R.string.from_map).equals(itemFrom)){
			fromMapMode = true;
		}

		if(!fromMapMode){
		// For any other NearBy value, the current latitude and longitude fields are sent.
		if (setting.getNearBy() == NearBy.ME) {
			latitude = Directions.getBaseLatitude();
			longitude = Directions.getBaseLongitude();
		}

		url = getApplicationContext().getString(R.string.applicationSite)
				+ "/iapp/"
				+ getApplicationContext().getString(R.string.applicationVersion)
				+ "/" + itemFrom + "/resultsdatatree.php?";
		// A keyword takes precedence over the category. With neither, the query starts with
		// "&latitude".
		if (!"".equals(keyword)) {
			url += "keyword=" + Uri.encode(keyword);
		} else if (categoryId > 0) {
			url += "category_id=" + String.valueOf(categoryId);
		}

		// Uses nine decimals and US symbols so the separator is always '.', e.g. 45.5 becomes
		// "45.500000000".
		url += "&latitude="
				+ new DecimalFormat("0.000000000", DecimalFormatSymbols.getInstance(Locale.US)).format(
						latitude) + "&longitude="
				+ new DecimalFormat("0.000000000", DecimalFormatSymbols.getInstance(Locale.US)).format(
						longitude);
		if (setting.getCity() != null) {
			url += "&region_id=" + String.valueOf(setting.getCity().getId());
		} else {
			url += "&region_id=0";
		}
		}
		
		// For example, a map URL "…?x=1" on page 2 becomes "…?x=1&page=2".
		url += "&page=" + page;
		Log.d("BaseItemsViewActivity-XML", url);
		return url;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.listing_menu, menu);
		configureMenu();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Relies on listing_menu order: previous, page label, next. With actualPage 2 and
		// numberOfPages 5, the title reads "Page 2 of 5".
		menu.getItem(1).setTitle(
				"Page " + String.valueOf(actualPage) + " of "
						+ String.valueOf(numberOfPages));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result;
		result = true;
		switch (item.getItemId()) {
		// page changes before loadData runs. configureMenu disables the items at either end, which
		// keeps page within the range the server reported.
		case R.id.mnListingItemPrev:
			page--;
			try {
				loadData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.mnListingItemNext:
			page++;
			try {
				loadData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			result = super.onMenuItemSelected(featureId, item);
		}
		return result;
	}

	/**
	 * Previous is enabled only past page 1, and next only before the last page, so "1 of 1"
	 * disables both. Before the menu exists mMenu is null, and onCreateOptionsMenu calls this
	 * again later.
	 */
	protected void configureMenu() {
		if (mMenu != null) {
			boolean prevSubMenu = actualPage > 1 ? true : false;
			mMenu.getItem(0).setEnabled(prevSubMenu);
			boolean nextSubMenu = actualPage < numberOfPages ? true : false;
			mMenu.getItem(2).setEnabled(nextSubMenu);
			System.out.println("prev:" + prevSubMenu);
			System.out.println("next:" + nextSubMenu);
		}
	}

	/**
	 * Does nothing by default; subclasses fetch and display data here.
	 */
	protected void loadData() { }
	
	/**
	 * Sends back to the tab group so the child stack pops instead of the whole tab closing.
	 */
	@Override
	public void onBackPressed() {
		((TabGroupActivity) getParent()).backPressed();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the search key so it triggers nothing on list screens.
		if(keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
	
}
