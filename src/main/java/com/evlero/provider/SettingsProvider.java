/*
 * Serves the Setting table under CONTENT_URI as single rows chosen by the URI's last segment.
 * Query and update ignore the caller's selection and use that segment as the id, and update
 * notifies the URI so that cursors from query refresh. insert and delete always throw, so this
 * provider can neither add nor remove rows.
 */
package com.evlero.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.evlero.store.EDirectoryOpenHelper;

/**
 * The one Setting row (id 1, seeded by EDirectoryOpenHelper), read and updated as settings/1.
 */
public class SettingsProvider extends ContentProvider {
	public static final String PROVIDER_NAME = "com.evlero.provider.Settings";
	public static final String _ID = "id";
	public static final String NEAR_BY = "nearBy";
	public static final String DISTANCE = "distance";
	public static final String CITY_ID = "city_id";
	public static final String ZIP_CODE = "zipCode";

	public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/settings");

	private SQLiteDatabase settingsDB;

	@Override
	public boolean onCreate() {
		settingsDB = new EDirectoryOpenHelper(getContext()).getWritableDatabase();
		return settingsDB != null;
	}

	@Override
	public String getType(Uri uri) {
		// The item type, since each URI names one row.
		return "vnd.android.cursor.item/com.evlero.settings";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = settingsDB.query("Setting", projection, _ID + " = ?", new String[] { uri.getLastPathSegment() },
				null, null, null);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// The caller's selection is ignored in the same way; the count is the number of rows with
		// that id.
		int count = settingsDB.update("Setting", values, _ID + " = ?", new String[] { uri.getLastPathSegment() });
		// Notifies the same URI that query registered its cursor on.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("The setting row is seeded, not inserted");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The setting row is kept");
	}
}
