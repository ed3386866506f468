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

public class LoginProvider extends ContentProvider {
	public static final String PROVIDER_NAME = "com.evlero.provider.Login";
	public static final String _ID = "id";
	public static final String USER_NAME = "userName";
	public static final String NAME = "name";
	public static final String FIRST_NAME = "firstName";
	public static final String LAST_NAME = "lastName";
	public static final String EMAIL = "email";
	public static final String LOCATION = "location";
	public static final String IP = "ip";

	private static final int LOGINS = 1;
	private static final int LOGIN_ID = 2;

	public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/login");

	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "login", LOGINS);
		uriMatcher.addURI(PROVIDER_NAME, "login/#", LOGIN_ID);
	}

	private SQLiteDatabase loginDB;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;

		switch (uriMatcher.match(uri)) {
		case LOGINS:
			count = loginDB.delete("LoginAccount", selection, selectionArgs);
			break;
		case LOGIN_ID:
			String id = uri.getPathSegments().get(1);
			count = loginDB.delete("LoginAccount", _ID + " = " + id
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
		case LOGINS:
			// get all logins
			type = "vnd.android.cursor.dir/com.evlero.login ";
			break;
		case LOGIN_ID:
			// Get a particular login
			type = "vnd.android.cursor.item/com.evlero.login ";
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
		rowId = loginDB.insert("LoginAccount", "", values);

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
		loginDB = dbHelper.getWritableDatabase();

		return (loginDB == null ? false : true);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		Cursor cursor = null;
		sqlBuilder.setTables("LoginAccount");

		if (uriMatcher.match(uri) == LOGIN_ID) {
			sqlBuilder.appendWhere(_ID + " = " + uri.getPathSegments().get(1));
		}

		if (TextUtils.isEmpty(sortOrder)) {
			// No sorting - let's use id
			sortOrder = _ID;
		}

		cursor = sqlBuilder.query(loginDB, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;

		switch (uriMatcher.match(uri)) {
		case LOGINS:
			count = loginDB.update("LoginAccount", values, selection, selectionArgs);
			break;
		case LOGIN_ID:
			count = loginDB.update("LoginAccount", values,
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
