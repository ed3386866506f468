/*
 * Serves rows of the State table in the EDirectoryOpenHelper database through a content provider.
 * query reads the one row whose id column equals the URI's last segment, insert adds a row and
 * hands back a states/<id> URI, and delete removes rows by the caller's selection. onCreate opens
 * the writable database that every other method uses, so nothing works before it has run. insert
 * and delete notify the content resolver of the change, and query registers its cursor for the
 * URI, so open cursors learn of later inserts and deletes.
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
 * The State table: a state read as states/<id>, rows inserted and deleted by the chosen place.
 */
public class StatesProvider extends ContentProvider {
	public static final String PROVIDER_NAME = "com.evlero.provider.States";
	public static final String _ID = "id";
	public static final String NAME = "name";
	public static final String ABBREVIATION = "abbreviation";
	public static final String COUNTRY_ID = "country_id";

	public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/states");

	private SQLiteDatabase statesDB;

	@Override
	public boolean onCreate() {
		statesDB = new EDirectoryOpenHelper(getContext()).getWritableDatabase();
		return statesDB != null;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.item/com.evlero.states";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = statesDB.query("State", projection, _ID + " = ?", new String[] { uri.getLastPathSegment() },
				null, null, null);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = statesDB.insert("State", "", values);
		// A negative row id means the insert failed; null then goes back and no change is
		// announced.
		if (rowId < 0)
			return null;
		// Lookups match the id column: the new URI ends in that id, and a row inserted without one
		// takes its row id there.
		Long id = values.getAsLong(_ID);
		if (id == null) {
			id = rowId;
			statesDB.execSQL("UPDATE State SET " + _ID + " = rowid WHERE rowid = ?", new Object[] { rowId });
		}
		Uri newUri = ContentUris.withAppendedId(CONTENT_URI, id);
		getContext().getContentResolver().notifyChange(newUri, null);
		return newUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = statesDB.delete("State", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("States are replaced, not updated");
	}
}
