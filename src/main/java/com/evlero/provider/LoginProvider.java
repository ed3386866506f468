/*
 * Serves the LoginAccount table of EDirectoryOpenHelper's database under CONTENT_URI. Queries pass
 * the caller's projection, selection and order straight to SQLite, while insert and delete notify
 * observers so that cursors from query can refresh. update always throws, so an account is
 * replaced by a delete followed by an insert.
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
 * The LoginAccount table, which holds the one logged-in directory account or none.
 */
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

	public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/login");

	private SQLiteDatabase loginDB;

	@Override
	public boolean onCreate() {
		loginDB = new EDirectoryOpenHelper(getContext()).getWritableDatabase();
		return loginDB != null;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/com.evlero.login";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = loginDB.query("LoginAccount", projection, selection, selectionArgs, null, null, sortOrder);
		// Registers the caller's URI, so a notifyChange on it or on a URI beneath it, such as
		// insert's row URI, reaches this cursor.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insert returns -1 on failure, which becomes a null URI; the uri argument plays no part
		// in choosing the table.
		long rowId = loginDB.insert("LoginAccount", "", values);
		if (rowId < 0)
			return null;
		Uri newUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(newUri, null);
		return newUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes every row; the count returned is the number of rows removed.
		int count = loginDB.delete("LoginAccount", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The account is replaced, not updated");
	}
}
