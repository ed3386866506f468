/*
 * getSetting queries the Setting row and, when it has a city id, follows it through getCity,
 * getState and getCountry, each a query by id on its own provider's content URI. Every cursor is
 * closed once its first row is read. A missing row at any step leaves null in that place: no city
 * row means no city, and no country row means a state with no country. save writes the same fields
 * back, but only as an update of row 1; it never inserts that row.
 */
package com.evlero.logic;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import com.evlero.model.City;
import com.evlero.model.Country;
import com.evlero.model.NearBy;
import com.evlero.model.Setting;
import com.evlero.model.State;
import com.evlero.provider.CitiesProvider;
import com.evlero.provider.CountriesProvider;
import com.evlero.provider.SettingsProvider;
import com.evlero.provider.StatesProvider;

/**
 * Reads and saves the one Setting row (id 1) with its city, the city's state and the state's
 * country, each from its own provider.
 */
public class SettingLogic {

	/**
	 * Every read and write addresses this single row id.
	 */
	private static final long SETTING_ID = 1;

	private ContentResolver contentResolver;

	public SettingLogic(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	public Setting getSetting() {
		// Stays null when row 1 does not exist.
		Setting setting = null;
		Cursor c = contentResolver.query(ContentUris.withAppendedId(SettingsProvider.CONTENT_URI, SETTING_ID), null,
				null, null, null);

		if (c.moveToFirst()) {
			setting = new Setting();
			setting.setId(c.getInt(c.getColumnIndex(SettingsProvider._ID)));
			// save stores the NearBy's toString text and this line turns it back with
			// NearBy.newInstance, so the two have to agree.
			setting.setNearBy(NearBy.newInstance(c.getString(c.getColumnIndex(SettingsProvider.NEAR_BY))));
			setting.setDistance(c.getInt(c.getColumnIndex(SettingsProvider.DISTANCE)));
			setting.setZipCode(c.getString(c.getColumnIndex(SettingsProvider.ZIP_CODE)));

			// A null city_id means no city chosen.
			int cityColumn = c.getColumnIndex(SettingsProvider.CITY_ID);
			if (!c.isNull(cityColumn)) {
				setting.setCity(getCity(c.getLong(cityColumn)));
			}
		}
		c.close();

		return setting;
	}

	public void save(Setting setting) {
		ContentValues values = new ContentValues();
		values.put(SettingsProvider.NEAR_BY, setting.getNearBy().toString());
		values.put(SettingsProvider.DISTANCE, setting.getDistance());
		values.put(SettingsProvider.ZIP_CODE, setting.getZipCode());
		// No city is saved as a null city_id, which getSetting reads back as no city.
		if (setting.getCity() != null) {
			values.put(SettingsProvider.CITY_ID, setting.getCity().getId());
		} else {
			values.putNull(SettingsProvider.CITY_ID);
		}

		// No selection: the URI alone picks row 1.
		contentResolver.update(ContentUris.withAppendedId(SettingsProvider.CONTENT_URI, SETTING_ID), values, null,
				null);
	}

	private City getCity(long id) {
		City city = null;
		Cursor c = contentResolver.query(ContentUris.withAppendedId(CitiesProvider.CONTENT_URI, id), null, null,
				null, null);

		if (c.moveToFirst()) {
			city = new City();
			city.setId(c.getLong(c.getColumnIndex(CitiesProvider._ID)));
			city.setName(c.getString(c.getColumnIndex(CitiesProvider.NAME)));
			// Each level loads its parent, so one getSetting call runs up to four queries:
			// setting, city, state and country.
			city.setState(getState(c.getLong(c.getColumnIndex(CitiesProvider.STATE_ID))));
		}
		c.close();

		return city;
	}

	private State getState(long id) {
		State state = null;
		Cursor c = contentResolver.query(ContentUris.withAppendedId(StatesProvider.CONTENT_URI, id), null, null,
				null, null);

		if (c.moveToFirst()) {
			state = new State();
			state.setId(c.getLong(c.getColumnIndex(StatesProvider._ID)));
			state.setName(c.getString(c.getColumnIndex(StatesProvider.NAME)));
			// Setting.getLocationLabel trims the abbreviation, so a missing one stays "".
			int abbreviationColumn = c.getColumnIndex(StatesProvider.ABBREVIATION);
			if (!c.isNull(abbreviationColumn)) {
				state.setAbbreviation(c.getString(abbreviationColumn));
			}
			state.setCountry(getCountry(c.getLong(c.getColumnIndex(StatesProvider.COUNTRY_ID))));
		}
		c.close();

		return state;
	}

	private Country getCountry(long id) {
		Country country = null;
		Cursor c = contentResolver.query(ContentUris.withAppendedId(CountriesProvider.CONTENT_URI, id), null, null,
				null, null);

		if (c.moveToFirst()) {
			country = new Country();
			country.setId(c.getLong(c.getColumnIndex(CountriesProvider._ID)));
			country.setName(c.getString(c.getColumnIndex(CountriesProvider.NAME)));
		}
		// Closed before returning, so no cursor from the chain stays open.
		c.close();

		return country;
	}
}
