/*
 * Gives minimal provider access to the "priselib" table. query and insert pass their arguments
 * straight to the database with no URI matching and no change notification. delete and update do
 * nothing and return 0, and getType returns null.
 */
package com.galvovex.product.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class PriseProvider extends ContentProvider{
	
	private SQLiteDatabase database;//数据库
	private ProviderDbHelper dbHelper;//创建、版本更新工具类	
	public static final Uri contentUri= Uri.parse("content://com.ali.product.provider.priseprovider/priselib");
	
	@Override
	public boolean onCreate() {
		dbHelper=new ProviderDbHelper(getContext());
		database=dbHelper.getWritableDatabase();
		return database==null ? false: true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
        // The uri argument is not examined, so every URI reads the whole table, narrowed only by
        // selection.
        Cursor cursor= database.query("priselib", projection, selection, selectionArgs, null, null, sortOrder);
        return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The insert result is discarded, and the URI passed in is returned in place of a row URI.
		database.insert("priselib", null, values);
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
