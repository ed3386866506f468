/*
 * Serves the Country table, in the database opened by EDirectoryOpenHelper, through content URIs:
 * ".../countries" addresses the whole table and ".../countries/<n>" addresses the row whose id
 * column equals n. onCreate opens one writable database that every other method uses, so it must
 * run before them. Writes notify observers of the affected URI, and query ties its cursor to the
 * requested URI so that those notifications reach it.
 */
package com.evlero.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.evlero.store.EDirectoryOpenHelper;

public class CountriesProvider extends ContentProvider {
	public static final String PROVIDER_NAME = "com.evlero.provider.Countries";
	public static final String _ID = "id";
	public static final String NAME = "name";

	/**
	 * Codes returned by uriMatcher: COUNTRIES stands for the table URI and COUNTRY_ID for a
	 * single-row URI.
	 */
	private static final int COUNTRIES = 1;
	private static final int COUNTRY_ID = 2;

	public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/countries");

	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "countries", COUNTRIES);
		// "#" matches only digits, so ".../countries/5" maps to COUNTRY_ID and any non-numeric
		// tail gives NO_MATCH.
		uriMatcher.addURI(PROVIDER_NAME, "countries/#", COUNTRY_ID);
	}

	private SQLiteDatabase countriesDB;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;

		switch (uriMatcher.match(uri)) {
		case COUNTRIES:
			count = countriesDB.delete("Country", selection, selectionArgs);
			break;
		case COUNTRY_ID:
			// Segment 1 holds the number, for example "5" in ".../countries/5".
			String id = uri.getPathSegments().get(1);
			// The caller's selection is added after the id test with AND, e.g. "id = 5 AND (name =
			// ?)", and selectionArgs bind only the caller's placeholders.
			count = countriesDB.delete("Country", _ID + " = " + id
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknow URI: " + uri);
		}

		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (uriMatcher.match(uri)) {
		case COUNTRIES:
			// get all countries
			type = "vnd.android.cursor.dir/com.evlero.countries ";
			break;
		case COUNTRY_ID:
			// Get a particular country
			type = "vnd.android.cursor.item/com.evlero.countries ";
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI:" + uri);

		}

		return type;
	}

	/**
	 * Handle incoming requests to insert a new row.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		System.out.println("passei por aqui...");
		long rowId = 0;
		Uri newUri;
		// The URI is not checked, so every insert targets Country. A failed insert returns -1, and
		// the URI then stays null.
		rowId = countriesDB.insert("Country", "", values);

		if (rowId > 0) {
			// Lookups match the id column: the new URI ends in that id, and a row inserted
			// without one takes its row id there.
			Long id = values.getAsLong(_ID);
			if (id == null) {
				id = rowId;
				countriesDB.execSQL("UPDATE Country SET " + _ID + " = rowid WHERE rowid = ?", new Object[] { rowId });
			}
			// For example, a row stored at rowid 3 without an id gets id 3, and the URI returned
			// is ".../countries/3".
			newUri = ContentUris.withAppendedId(CONTENT_URI, id);
			getContext().getContentResolver().notifyChange(newUri, null);
		} else
			newUri = null;

		return newUri;
	}

	@Override
	public boolean onCreate() {
		countriesDB = new EDirectoryOpenHelper(getContext()).getWritableDatabase();

		// A false result tells the platform that the provider could not start.
		return (countriesDB == null ? false : true);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		Cursor cursor = null;
		sqlBuilder.setTables("Country");

		// Only a single-row URI adds the id filter, so unmatched URIs read the whole table instead
		// of being rejected.
		if (uriMatcher.match(uri) == COUNTRY_ID) {
			sqlBuilder.appendWhere(_ID + " = " + uri.getPathSegments().get(1));
		}

		if (TextUtils.isEmpty(sortOrder)) {
			// No sorting - let's use name
			sortOrder = NAME;
		}

		cursor = sqlBuilder.query(countriesDB, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;

		switch (uriMatcher.match(uri)) {
		case COUNTRIES:
			// Without a selection, this updates every row in Country.
			count = countriesDB.update("Country", values, selection, selectionArgs);
			break;
		case COUNTRY_ID:
			count = countriesDB.update("Country", values,
					_ID + " = " + uri.getPathSegments().get(1)
							+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI:" + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

}
