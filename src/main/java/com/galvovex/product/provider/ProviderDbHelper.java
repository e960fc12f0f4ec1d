/*
 * Opens "provider.db" at schema version 1 and, on first open, creates three tables: collectlib,
 * newsreadlib and priselib. Each table has an autoincrement _id. The other columns hold a
 * collected article's fields, a read news id with its time, and a praised news id.
 */
package com.galvovex.product.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind CollectProvider, NewsReadProvider and PriseProvider: one table each.
 */
public class ProviderDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "provider.db";
	/**
	 * SQLiteOpenHelper compares this number with the one stored in the file. A higher value makes
	 * it call onUpgrade, which leaves the tables as they are.
	 */
	private static final int DB_VERSION = 1;

	public ProviderDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS keeps each statement from failing when its table is already there.
		db.execSQL("CREATE TABLE IF NOT EXISTS collectlib (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " COLLECT_TITLE TEXT, COLLECT_ABSTRACT TEXT, COLLECT_ICON TEXT, COLLECT_MIDDLE TEXT,"
				+ " COLLECT_URL TEXT, COLLECT_TIME INTEGER, COLLECT_NEWSID INTEGER,"
				+ " COLLECT_SHARE_URL TEXT, COLLECT_ATTID INTEGER, COLLECT_COLUMNID TEXT,"
				+ " COLLECT_ACTIVETIME TEXT, COLLECT_DATATYPE TEXT, COLLECT_EXTPROPERTY TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS newsreadlib (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " NEWS_READ_ID INTEGER, NEWS_READ_TIME INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS priselib (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " PRISED_NEWSID INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
