/*
 * Reads, stores and removes the logged-in account through LoginProvider's content URI. getAccount
 * turns the first row into an Account, and save clears the table and inserts one row from the
 * account's fields. delete empties the table.
 */
package com.evlero.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.evlero.model.Account;
import com.evlero.provider.LoginProvider;

/**
 * Keeps the directory account in the LoginAccount table, one row at most. The row id is the
 * site's member id.
 */
public class LoginLogic {

	private ContentResolver contentResolver;

	public LoginLogic(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	/**
	 * Null when nobody is logged in.
	 */
	public Account getAccount() {
		Account account = null;
		// No selection or sort: all rows are asked for and only the first is read.
		Cursor c = contentResolver.query(LoginProvider.CONTENT_URI, null, null, null, null);

		if (c.moveToFirst()) {
			account = new Account();
			account.setId(c.getInt(c.getColumnIndex(LoginProvider._ID)));
			account.setUserName(c.getString(c.getColumnIndex(LoginProvider.USER_NAME)));
			account.setName(c.getString(c.getColumnIndex(LoginProvider.NAME)));
			account.setFirstName(c.getString(c.getColumnIndex(LoginProvider.FIRST_NAME)));
			account.setLastName(c.getString(c.getColumnIndex(LoginProvider.LAST_NAME)));
			account.setEmail(c.getString(c.getColumnIndex(LoginProvider.EMAIL)));
			account.setLocation(c.getString(c.getColumnIndex(LoginProvider.LOCATION)));
			account.setIp(c.getString(c.getColumnIndex(LoginProvider.IP)));
		}
		// Closed whether or not a row was found.
		c.close();

		return account;
	}

	/**
	 * Replaces any stored account.
	 */
	public void save(Account account) {
		// Deleting before inserting is what holds the one-row rule; saving an account with the
		// same id simply replaces the old row.
		delete();

		ContentValues values = new ContentValues();
		values.put(LoginProvider._ID, account.getId());
		values.put(LoginProvider.USER_NAME, account.getUserName());
		values.put(LoginProvider.NAME, account.getName());
		values.put(LoginProvider.FIRST_NAME, account.getFirstName());
		values.put(LoginProvider.LAST_NAME, account.getLastName());
		values.put(LoginProvider.EMAIL, account.getEmail());
		values.put(LoginProvider.LOCATION, account.getLocation());
		values.put(LoginProvider.IP, account.getIp());

		contentResolver.insert(LoginProvider.CONTENT_URI, values);
	}

	public void delete() {
		// A null selection removes every row, not only the current account's.
		contentResolver.delete(LoginProvider.CONTENT_URI, null, null);
	}
}
