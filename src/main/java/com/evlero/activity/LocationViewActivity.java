/*
 * Loads countries, states and cities on worker threads and keeps each list next to an array of
 * names for a pick dialog. load chooses the parser by what, stores the list in a field and posts
 * what back; the handler, on the main thread, builds the name array or shows an error. A pick
 * fills its button, clears every choice below it and starts the next load, so a chosen city always
 * has its state and country. save writes the three places to their content providers and into the
 * current setting.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.model.City;
import com.evlero.model.Country;
import com.evlero.model.NearBy;
import com.evlero.model.State;
import com.evlero.parser.GenericParser;
import com.evlero.provider.CitiesProvider;
import com.evlero.provider.CountriesProvider;
import com.evlero.provider.StatesProvider;
import com.evlero.util.Configurations;
import com.evlero.util.DownloadManager;
import com.evlero.util.LocationUtil;
import com.evlero.util.TabGroups;

import java.util.List;

/**
 * City picker opened from the settings screen inside its TabGroupActivity. Countries load at
 * start, a chosen country loads its states and a chosen state its cities, each picked from a list
 * dialog. Save keeps the three locally, makes the city the current setting and goes back; the
 * settings screen reads it again in onResume. Cancel goes back without change.
 */
public class LocationViewActivity extends ActivityGroup implements View.OnClickListener {

	/**
	 * Each value both tells load which parser to use and comes back as the handler's what; -1 is
	 * reserved for failure.
	 */
	private static final int COUNTRIES = 0;
	private static final int STATES = 1;
	private static final int CITIES = 2;

	private Button btnCountry;
	private Button btnState;
	private Button btnCity;
	private CharSequence stateText;
	private CharSequence cityText;

	/**
	 * Set on the worker thread before the message is posted, so the handler and later picks see
	 * the loaded lists.
	 */
	private List<Country> countries;
	private List<State> states;
	private List<City> cities;
	private String[] countryNames;
	private String[] stateNames;
	private String[] cityNames;

	/**
	 * The current picks; city is null until a city is chosen and becomes null again after any new
	 * country or state.
	 */
	private Country country;
	private State state;
	private City city;

	private ProgressDialog progressDialog;

	/**
	 * what is the list that was loaded, or -1 when loading failed. The names shown in the dialogs
	 * keep the server's order, so a dialog index is a list index.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();

			// Names are rebuilt in order from the freshly loaded list, e.g. three states give a
			// three-item array.
			if (msg.what == COUNTRIES) {
				countryNames = new String[countries.size()];
				for (int i = 0; i < countries.size(); i++)
					countryNames[i] = countries.get(i).getName();
			} else if (msg.what == STATES) {
				stateNames = new String[states.size()];
				for (int i = 0; i < states.size(); i++)
					stateNames[i] = states.get(i).getName();
			} else if (msg.what == CITIES) {
				cityNames = new String[cities.size()];
				for (int i = 0; i < cities.size(); i++)
					cityNames[i] = cities.get(i).getName();
			} else {
				// A failed load leaves the name arrays as they were, so that level's dialog stays
				// empty until a choice above it loads again; countries load only from onCreate.
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_problem_load_data),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_view);

		btnCountry = (Button) findViewById(R.id.btnCountryLocation);
		btnState = (Button) findViewById(R.id.btnStateLocation);
		btnCity = (Button) findViewById(R.id.btnCityLocation);
		// The layout's own texts, shown again when a new choice above clears these two.
		stateText = btnState.getText();
		cityText = btnCity.getText();

		btnCountry.setOnClickListener(this);
		btnState.setOnClickListener(this);
		btnCity.setOnClickListener(this);
		findViewById(R.id.btnLocationSave).setOnClickListener(this);
		findViewById(R.id.btnLocationCancel).setOnClickListener(this);

		load(COUNTRIES, LocationUtil.countryUrl(this));
	}

	public void onClick(View v) {
		// All five buttons share this listener and are told apart by view id.
		if (v.getId() == R.id.btnCountryLocation) {
			showList("Select a country", countryNames, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					country = countries.get(item);
					btnCountry.setText(country.getName());
					// A new country clears the state and city chosen before.
					state = null;
					city = null;
					// The name arrays are nulled too, so tapping State before the new states
					// arrive shows an empty dialog instead of offering states of the country
					// picked before.
					stateNames = null;
					cityNames = null;
					btnState.setText(stateText);
					btnCity.setText(cityText);
					load(STATES, LocationUtil.stateUrl(LocationViewActivity.this, country.getId()));
				}
			});
		} else if (v.getId() == R.id.btnStateLocation) {
			showList("Select a state", stateNames, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					state = states.get(item);
					btnState.setText(state.getName());
					// Picking a state keeps the country but drops any city, the same cascade one
					// level down.
					city = null;
					cityNames = null;
					btnCity.setText(cityText);
					load(CITIES, LocationUtil.cityUrl(LocationViewActivity.this, state.getId()));
				}
			});
		} else if (v.getId() == R.id.btnCityLocation) {
			showList("Select a city", cityNames, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					city = cities.get(item);
					btnCity.setText(city.getName());
				}
			});
		} else if (v.getId() == R.id.btnLocationSave) {
			// A null city is the only check needed: each higher pick clears city, so a non-null
			// city means state and country are set for save().
			if (city == null) {
				Toast.makeText(getParent(), getResources().getString(R.string.msg_location_save_info),
						Toast.LENGTH_SHORT).show();
			} else {
				save();
				((TabGroupActivity) getParent()).backPressed();
			}
		} else if (v.getId() == R.id.btnLocationCancel) {
			((TabGroupActivity) getParent()).backPressed();
		}
	}

	/**
	 * items stays null until its list has loaded, and the dialog is then empty.
	 */
	private void showList(String title, String[] items, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setTitle(title);
		builder.setItems(items, listener);
		builder.create().show();
	}

	private void load(final int what, final String url) {
		// The dialog is shown over the parent, and the handler dismisses it whether the load
		// worked or not.
		progressDialog = ProgressDialog.show(getParent(), "", getResources().getString(R.string.msg_loading));

		new Thread(new Runnable() {
			public void run() {
				try {
					DownloadManager download = new DownloadManager(url);

					if (what == COUNTRIES) {
						GenericParser<Country> parser = new GenericParser<Country>(Country.class.getCanonicalName());
						Xml.parse(download.getInputStream(), Xml.Encoding.UTF_8, parser);
						countries = parser.getObjects();
					} else if (what == STATES) {
						GenericParser<State> parser = new GenericParser<State>(State.class.getCanonicalName());
						Xml.parse(download.getInputStream(), Xml.Encoding.UTF_8, parser);
						states = parser.getObjects();
					} else {
						// Any what other than COUNTRIES or STATES parses cities.
						GenericParser<City> parser = new GenericParser<City>(City.class.getCanonicalName());
						Xml.parse(download.getInputStream(), Xml.Encoding.UTF_8, parser);
						cities = parser.getObjects();
					}

					messageHandler.sendEmptyMessage(what);
				} catch (Exception e) {
					e.printStackTrace();
					// Any download or parse error, including a bad URL, ends here and reports -1.
					messageHandler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * Each row replaces any earlier row of the same id, so the Setting's city_id finds the city,
	 * its state and the state's country through the providers.
	 */
	private void save() {
		ContentResolver resolver = getContentResolver();
		ContentValues values;

		resolver.delete(CountriesProvider.CONTENT_URI, CountriesProvider._ID + " = ?",
				new String[] { String.valueOf(country.getId()) });
		values = new ContentValues();
		values.put(CountriesProvider._ID, country.getId());
		values.put(CountriesProvider.NAME, country.getName());
		resolver.insert(CountriesProvider.CONTENT_URI, values);

		resolver.delete(StatesProvider.CONTENT_URI, StatesProvider._ID + " = ?",
				new String[] { String.valueOf(state.getId()) });
		values = new ContentValues();
		values.put(StatesProvider._ID, state.getId());
		values.put(StatesProvider.NAME, state.getName());
		values.put(StatesProvider.ABBREVIATION, state.getAbbreviation());
		values.put(StatesProvider.COUNTRY_ID, country.getId());
		resolver.insert(StatesProvider.CONTENT_URI, values);

		resolver.delete(CitiesProvider.CONTENT_URI, CitiesProvider._ID + " = ?",
				new String[] { String.valueOf(city.getId()) });
		values = new ContentValues();
		values.put(CitiesProvider._ID, city.getId());
		values.put(CitiesProvider.NAME, city.getName());
		values.put(CitiesProvider.STATE_ID, state.getId());
		resolver.insert(CitiesProvider.CONTENT_URI, values);

		// Linking the objects in memory lets the setting's city reach its state and country
		// without a lookup.
		state.setCountry(country);
		city.setState(state);

		// As in the settings screen, one place mode clears the others.
		Configurations.currentSetting.setNearBy(NearBy.LOCATION);
		Configurations.currentSetting.setCity(city);
		Configurations.currentSetting.setZipCode("");
		// Written only after the three places are stored, so the saved setting's city id already
		// has its row.
		Configurations.saveCurrent(resolver);
		TabGroups.resetGroups();
	}

	/**
	 * Back from this screen goes through the group, the same as Cancel, and saves nothing.
	 */
	@Override
	public void onBackPressed() {
		((TabGroupActivity) getParent()).backPressed();
	}
}
