/*
 * Defines the app's local SQLite schema and lets the platform's SQLiteOpenHelper build or rebuild
 * it on demand. The first time the database file is opened, onCreate runs the six CREATE TABLE
 * statements and seeds a single Setting row. When DATABASE_VERSION is higher than the version
 * stored in the file, onUpgrade drops every table and runs onCreate again. The public table-name
 * constants let other classes address these tables by name.
 */
package com.evlero.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EDirectoryOpenHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "clothingrushcomau.db";
	/**
	 * Raising this number makes the platform call onUpgrade on the next open, which wipes all
	 * tables, so stored logins and settings are lost.
	 */
	private static final int DATABASE_VERSION = 1;
	
	public static final String COUNTRY_TABLE_NAME = "Country";
	private static final String COUNTRY_TABLE_CREATE =
		"CREATE TABLE " + COUNTRY_TABLE_NAME + " ( " +
		"id INTEGER, " +
		"name VARCHAR(50))";
	private static final String COUNTRY_TABLE_DROP = "DROP TABLE " + COUNTRY_TABLE_NAME;
	
	public static final String STATE_TABLE_NAME = "State";
	private static final String STATE_TABLE_CREATE =
		"CREATE TABLE " + STATE_TABLE_NAME + " ( " +
		"id INTEGER, " +
		"name VARCHAR(50), " +
		"abbreviation VARCHAR(20), " +
		"country_id INTEGER)";
	private static final String STATE_TABLE_DROP = "DROP TABLE " + STATE_TABLE_NAME;
	
	public static final String CITY_TABLE_NAME = "City";
	private static final String CITY_TABLE_CREATE =
		"CREATE TABLE " + CITY_TABLE_NAME + " ( " +
		"id INTEGER, " +
		"name VARCHAR(50), " +
		"state_id INTEGER);";
	private static final String CITY_TABLE_DROP = "DROP TABLE " + CITY_TABLE_NAME;
	
	public static final String LOGIN_TABLE_NAME = "LoginAccount";
	private static final String LOGIN_TABLE_CREATE =
		"CREATE TABLE " + LOGIN_TABLE_NAME + " (" +
		"id INTEGER PRIMARY KEY, " +
		"userName TEXT, " +
		"name TEXT, " +
		"firstName TEXT, " +
		"lastName TEXT, " +
		"email TEXT, " +
		"location TEXT, " +
		"ip TEXT)";
	private static final String LOGIN_TABLE_DROP = "DROP TABLE " + LOGIN_TABLE_NAME;
	
	public static final String LOGIN_FACEBOOK_TABLE_NAME = "LoginFacebook";
	private static final String LOGIN_FACEBOOK_TABLE_CREATE =
		"CREATE TABLE " + LOGIN_FACEBOOK_TABLE_NAME + " (" +
		"id INTEGER PRIMARY KEY, " +
		"facebookId TEXT, " +
		"userName TEXT, " +
		"name TEXT, " +
		"location TEXT, " +
		"accessToken TEXT, " +
		"expirationDate INTEGER)";
	private static final String LOGIN_FACEBOOK_TABLE_DROP = "DROP TABLE " + LOGIN_FACEBOOK_TABLE_NAME;
	
	public static final String SETTING_TABLE_NAME = "Setting";
	private static final String SETTING_TABLE_CREATE =
		"CREATE TABLE " + SETTING_TABLE_NAME + " ( " +
		"id INTEGER, " +
		"nearBy VARCHAR(20), " +
		"distance INTEGER, " +
		"city_id INTEGER, " +
		"zipCode VARCHAR(20));";
	private static final String SETTING_TABLE_DROP = "DROP TABLE " + SETTING_TABLE_NAME;
	
	/**
	 * Seed row for Setting: id 1, nearBy 'nearme', distance 20, a null city_id and an empty
	 * zipCode, so the table is not empty after creation.
	 */
	private static final String DEFAULT_SETTING = "INSERT INTO " + SETTING_TABLE_NAME +
		" (id, nearBy, distance, city_id, zipCode) VALUES (" +
		1 + "," +
		"'" + "nearme" + "' , " +
		20 + ", " +
		"null, " +
		"'');";
	
	public EDirectoryOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(COUNTRY_TABLE_CREATE);
		db.execSQL(STATE_TABLE_CREATE);
		db.execSQL(CITY_TABLE_CREATE);
		db.execSQL(LOGIN_TABLE_CREATE);
		db.execSQL(LOGIN_FACEBOOK_TABLE_CREATE);
		db.execSQL(SETTING_TABLE_CREATE);
		// Must come after SETTING_TABLE_CREATE, since the insert needs the Setting table to exist.
		db.execSQL(DEFAULT_SETTING);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(COUNTRY_TABLE_DROP);
		db.execSQL(STATE_TABLE_DROP);
		db.execSQL(CITY_TABLE_DROP);
		db.execSQL(LOGIN_TABLE_DROP);
		db.execSQL(LOGIN_FACEBOOK_TABLE_DROP);
		db.execSQL(SETTING_TABLE_DROP);
		// Rebuilding through onCreate also re-inserts the default setting, so after an upgrade the
		// Setting table again holds just the seed row.
		this.onCreate(db);
		
	}

}
