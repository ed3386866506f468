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

public class SettingsProvider extends ContentProvider {
	public static final String PROVIDER_NAME = "com.evlero.provider.Settings";
	public static final String _ID = "id";
	public static final String NEAR_BY = "nearBy";
	public static final String DISTANCE = "distance";
	public static final String CITY_ID = "city_id";
	public static final String ZIP_CODE = "zipCode";

	private static final int SETTINGS = 1;
	private static final int SETTING_ID = 2;

	public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/settings");

	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "settings", SETTINGS);
		uriMatcher.addURI(PROVIDER_NAME, "settings/#", SETTING_ID);
	}

	private SQLiteDatabase settingsDB;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;

		switch (uriMatcher.match(uri)) {
		case SETTINGS:
			count = settingsDB.delete("Setting", selection, selectionArgs);
			break;
		case SETTING_ID:
			String id = uri.getPathSegments().get(1);
			count = settingsDB.delete("Setting", _ID + " = " + id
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
		case SETTINGS:
			// get all settings
			type = "vnd.android.cursor.dir/com.evlero.settings ";
			break;
		case SETTING_ID:
			// Get a particular setting
			type = "vnd.android.cursor.item/com.evlero.settings ";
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
		rowId = settingsDB.insert("Setting", "", values);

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
		settingsDB = dbHelper.getWritableDatabase();

		return (settingsDB == null ? false : true);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		Cursor cursor = null;
		sqlBuilder.setTables("Setting");

		if (uriMatcher.match(uri) == SETTING_ID) {
			sqlBuilder.appendWhere(_ID + " = " + uri.getPathSegments().get(1));
		}

		if (TextUtils.isEmpty(sortOrder)) {
			// No sorting - let's use id
			sortOrder = _ID;
		}

		cursor = sqlBuilder.query(settingsDB, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;

		switch (uriMatcher.match(uri)) {
		case SETTINGS:
			count = settingsDB.update("Setting", values, selection, selectionArgs);
			break;
		case SETTING_ID:
			count = settingsDB.update("Setting", values,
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
