/*
 * Exposes the City table, in the database opened by EDirectoryOpenHelper, as a content provider
 * with two URI forms: ".../cities" for the whole table and ".../cities/<n>" for the row whose id
 * column equals n. onCreate opens one writable database that every other method shares, so it must
 * run first. Insert, update and delete notify observers of the URI they touched, and query
 * registers its cursor on the requested URI so that those notifications reach it.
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

public class CitiesProvider extends ContentProvider {
	public static final String PROVIDER_NAME = "com.evlero.provider.Cities";
	public static final String _ID = "id";
	public static final String NAME = "name";
	public static final String STATE_ID = "state_id";

	/**
	 * Match codes returned by uriMatcher. CITIES stands for the collection URI and CITY_ID for a
	 * single row.
	 */
	private static final int CITIES = 1;
	private static final int CITY_ID = 2;

	public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/cities");

	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "cities", CITIES);
		// "#" accepts only a numeric segment, so ".../cities/12" gives CITY_ID while
		// ".../cities/abc" gives NO_MATCH.
		uriMatcher.addURI(PROVIDER_NAME, "cities/#", CITY_ID);
	}

	private SQLiteDatabase citiesDB;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;

		switch (uriMatcher.match(uri)) {
		case CITIES:
			count = citiesDB.delete("City", selection, selectionArgs);
			break;
		case CITY_ID:
			// Segment 0 is "cities" and segment 1 is the number; for ".../cities/12" this is "12".
			String id = uri.getPathSegments().get(1);
			// The id test is joined to the caller's filter with AND. For example, selection "name
			// = ?" becomes "id = 12 AND (name = ?)", and selectionArgs fill only the caller's
			// placeholders.
			count = citiesDB.delete("City", _ID + " = " + id
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknow URI: " + uri);
		}

		// Observers are notified even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (uriMatcher.match(uri)) {
		case CITIES:
			// get all cities
			type = "vnd.android.cursor.dir/com.evlero.cities ";
			break;
		case CITY_ID:
			// Get a particular city
			type = "vnd.android.cursor.item/com.evlero.cities ";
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
		long rowId = 0;
		Uri newUri;
		// The URI is not checked here, so every insert goes to City. SQLiteDatabase.insert returns
		// -1 on failure, which fails the rowId > 0 test below.
		rowId = citiesDB.insert("City", "", values);

		if (rowId > 0) {
			// Lookups match the id column: the new URI ends in that id, and a row inserted
			// without one takes its row id there.
			Long id = values.getAsLong(_ID);
			if (id == null) {
				id = rowId;
				citiesDB.execSQL("UPDATE City SET " + _ID + " = rowid WHERE rowid = ?", new Object[] { rowId });
			}
			// For example, values without an id that are stored at rowid 7 get id 7 and the URI
			// ".../cities/7".
			newUri = ContentUris.withAppendedId(CONTENT_URI, id);
			getContext().getContentResolver().notifyChange(newUri, null);
		} else
			newUri = null;

		return newUri;
	}

	@Override
	public boolean onCreate() {
		citiesDB = new EDirectoryOpenHelper(getContext()).getWritableDatabase();

		// Returning false reports that the provider failed to start.
		return (citiesDB == null ? false : true);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		Cursor cursor = null;
		sqlBuilder.setTables("City");

		// Collection URIs and unmatched URIs both run without an id filter, so unlike the other
		// methods, query does not reject an unknown URI.
		if (uriMatcher.match(uri) == CITY_ID) {
			sqlBuilder.appendWhere(_ID + " = " + uri.getPathSegments().get(1));
		}

		if (TextUtils.isEmpty(sortOrder)) {
			// No sorting - let's use name
			sortOrder = NAME;
		}

		cursor = sqlBuilder.query(citiesDB, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;

		switch (uriMatcher.match(uri)) {
		case CITIES:
			// The caller's selection is the whole WHERE clause, so a null selection updates every
			// row.
			count = citiesDB.update("City", values, selection, selectionArgs);
			break;
		case CITY_ID:
			count = citiesDB.update("City", values,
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
