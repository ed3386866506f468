package com.evlero.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.evlero.store.EDirectoryOpenHelper;

public class StatesProvider extends ContentProvider {
	public static final String PROVIDER_NAME = "com.evlero.provider.States";
	public static final String _ID = "id";
	public static final String NAME = "name";
	public static final String ABBREVIATION = "abbreviation";
	public static final String COUNTRY_ID = "country_id";

	private static final int STATES = 1;
	private static final int STATE_ID = 2;

	public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/states");

	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "states", STATES);
		uriMatcher.addURI(PROVIDER_NAME, "states/#", STATE_ID);
	}

	private SQLiteDatabase statesDB;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;

		switch (uriMatcher.match(uri)) {
		case STATES:
			count = statesDB.delete("State", selection, selectionArgs);
			break;
		case STATE_ID:
			String id = uri.getPathSegments().get(1);
			count = statesDB.delete("State", _ID + " = " + id
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknow URI: " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (uriMatcher.match(uri)) {
		case STATES:
			// get all states
			type = "vnd.android.cursor.dir/com.evlero.states ";
			break;
		case STATE_ID:
			// Get a particular state
			type = "vnd.android.cursor.item/com.evlero.states ";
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
		rowId = statesDB.insert("State", "", values);

		if (rowId > 0) {
			newUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(newUri, null);
		} else
			newUri = null;

		return newUri;
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		EDirectoryOpenHelper dbHelper = new EDirectoryOpenHelper(context);
		statesDB = dbHelper.getWritableDatabase();

		return (statesDB == null ? false : true);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		Cursor cursor = null;
		sqlBuilder.setTables("State");

		if (uriMatcher.match(uri) == STATE_ID) {
			sqlBuilder.appendWhere(_ID + " = " + uri.getPathSegments().get(1));
		}

		if (TextUtils.isEmpty(sortOrder)) {
			// No sorting - let's use name
			sortOrder = NAME;
		}

		cursor = sqlBuilder.query(statesDB, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;

		switch (uriMatcher.match(uri)) {
		case STATES:
			count = statesDB.update("State", values, selection, selectionArgs);
			break;
		case STATE_ID:
			count = statesDB.update("State", values,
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
