/*
 * Builds the app's tabbed home screen with five tabs: nearby, search, listing, settings and more.
 * Each tab hosts a group activity, started by Intent inside the TabHost, and gets its own inflated
 * indicator view showing a title and an icon. The first tab is selected at start. The search key
 * is reported as unhandled here.
 */
package com.evlero;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class Main extends TabActivity {

	private TabHost tabHost;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TabHost.TabSpec tabspec;
		Intent intent;
		View tabIndicator;

		setContentView(R.layout.main);
		// getTabHost finds the host in the main layout, so setContentView must come first.
		tabHost = getTabHost();

		intent = new Intent(this, NearbyGroupActivity.class);
		// Inflating against getTabWidget() with attach set to false gives the view the widget's
		// layout params, while addTab does the actual attaching.
		tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		// The localized tab label doubles as the tab's tag.
		tabspec = tabHost.newTabSpec(getString(R.string.tabNearBy));
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(getString(R.string.tabNearBy));
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(R.drawable.tab_nearby);
		tabspec.setIndicator(tabIndicator);
		// Content given as an Intent makes the TabHost run that group activity embedded in this
		// one, which is why each group's getParent() is this TabActivity.
		tabspec.setContent(intent);
		tabHost.addTab(tabspec);

		// The same steps repeat for each remaining tab, and tab indexes follow this addTab order.
		intent = new Intent().setClass(this, SearchGroupActivity.class);
		tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		tabspec = tabHost.newTabSpec(getString(R.string.tabSearch));
		title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(getString(R.string.tabSearch));
		icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(R.drawable.tab_search);
		tabspec.setIndicator(tabIndicator);
		tabspec.setContent(intent);
		tabHost.addTab(tabspec);

		intent = new Intent().setClass(this, ListingGroupActivity.class);
		tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		tabspec = tabHost.newTabSpec(getString(R.string.tabListing));
		title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(getString(R.string.tabListing));
		icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(R.drawable.tab_listing);
		tabspec.setIndicator(tabIndicator);
		tabspec.setContent(intent);
		tabHost.addTab(tabspec);

		intent = new Intent().setClass(this, SettingGroupActivity.class);
		tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		tabspec = tabHost.newTabSpec(getString(R.string.tabSetting));
		title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(getString(R.string.tabSetting));
		icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(R.drawable.tab_settings);
		tabspec.setIndicator(tabIndicator);
		tabspec.setContent(intent);
		tabHost.addTab(tabspec);

		intent = new Intent().setClass(this, MoreGroupActivity.class);
		tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		tabspec = tabHost.newTabSpec(getString(R.string.tabMore));
		title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(getString(R.string.tabMore));
		icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(R.drawable.tab_more);
		tabspec.setIndicator(tabIndicator);
		tabspec.setContent(intent);
		tabHost.addTab(tabspec);

		// Index 0 is the nearby tab, because it was added first.
		tabHost.setCurrentTab(0);

	}

	/**
	 * For the search key this returns false without calling super, so TabActivity's default
	 * handling never sees that key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_SEARCH)
			return false;
		else
			return super.onKeyDown(keyCode, event);
	}

}
