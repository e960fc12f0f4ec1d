/*
 * Serves a SQLite table "collectlib" through the content provider interface, with a writable
 * database opened once in onCreate. UriMatcher code 1 is the whole table and code 2 is a single
 * row by numeric id. Delete and update narrow code 2 by _id, and query does the same, while
 * delete, update and getType reject URIs the matcher does not know. Insert accepts only the table
 * URI, fills in any absent column with a default, and returns the new row's URI. Each write
 * notifies observers, and query cursors watch their URI so they learn of those changes.
 */
package com.galvovex.product.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class CollectProvider extends ContentProvider {
	
	private SQLiteDatabase database;//数据库
	private ProviderDbHelper dbHelper;//创建、版本更新工具类	
	public static final Uri contentUri= Uri.parse("content://com.ali.product.provider.collectprovider/collectlib");
	private static final UriMatcher uriMatcher;
	static{
		uriMatcher=new UriMatcher(UriMatcher.NO_MATCH);
		// "#" matches only a run of digits, so code 2 guarantees a numeric id segment.
		uriMatcher.addURI("com.ali.product.provider.collectprovider","collectlib", 1);
		uriMatcher.addURI("com.ali.product.provider.collectprovider","collectlib/#", 2);
	}
	
	@Override
	public boolean onCreate() {
		dbHelper=new ProviderDbHelper(getContext());
		database=dbHelper.getWritableDatabase();
		// onCreate returns false only if the helper gives back no database.
		return database==null ? false: true;
	}
	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		int count=0;
		switch(uriMatcher.match(uri)){
			case 1:
				count=database.delete("collectlib", where, selectionArgs);
				break;
			case 2:
				// Segment 0 is the table name and segment 1 is the id. For .../collectlib/7 with
				// where "a=1", the clause becomes "_id=7 AND (a=1)". The parentheses keep an OR in
				// the caller's clause from widening past the id.
				String segment=uri.getPathSegments().get(1);
				count=database.delete("collectlib", "_id="+segment+(!TextUtils.isEmpty(where) ? " AND ("+where+")" : "")
						,selectionArgs);
				break;
		default:throw new IllegalArgumentException("Unsupported URI: "+uri);						
		}
		// Observers are notified even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}	
	@Override
	public String getType(Uri uri) {
		switch(uriMatcher.match(uri)){
		case 1:
			return "vnd.android.cursor.dir/vnd.founder.collect";
		case 2:
			return "vnd.android.cursor.item/vnd.founder.collect";
		default: throw new IllegalArgumentException("Unsupported URI: "+uri);			
		}
	}	
	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		if (uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
		
		ContentValues values;
        if (contentValues != null) {
            // Defaults go into a copy, so the caller's ContentValues is left unchanged.
            values = new ContentValues(contentValues);
        } else {
            values = new ContentValues();
        }		
		
		Long now = Long.valueOf(System.currentTimeMillis());
		if (values.containsKey("COLLECT_TITLE") == false) {
            values.put("COLLECT_TITLE", "");
        }
		if (values.containsKey("COLLECT_ABSTRACT") == false) {
            values.put("COLLECT_ABSTRACT", "");
        }
		if (values.containsKey("COLLECT_ICON") == false) {
            values.put("COLLECT_ICON", "");
        }
		if (values.containsKey("COLLECT_MIDDLE") == false) {
            values.put("COLLECT_MIDDLE", "");
        }
		if (values.containsKey("COLLECT_URL") == false) {
            values.put("COLLECT_URL", "");
        }
		
        if (values.containsKey("COLLECT_TIME") == false) {
            // A missing time defaults to the insert moment, in epoch milliseconds.
            values.put("COLLECT_TIME",now);
        }        
		if (values.containsKey("COLLECT_NEWSID") == false) {
            values.put("COLLECT_NEWSID", 0);
        }
		if (values.containsKey("COLLECT_SHARE_URL") == false) {
            values.put("COLLECT_SHARE_URL", "");
        }
		if (values.containsKey("COLLECT_ATTID") == false) {
            values.put("COLLECT_ATTID", 0);
        }
				
		Uri collectUri=null;
		long rowId=database.insert("collectlib", null, values);
		// SQLiteDatabase.insert returns -1 on failure. In that case the method returns null and
		// sends no notification.
		if (rowId > 0) {
            collectUri = ContentUris.withAppendedId(contentUri, rowId);
            getContext().getContentResolver().notifyChange(collectUri, null);
        }		
		return collectUri;
	}	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqLiteQueryBuilder=new SQLiteQueryBuilder();
		sqLiteQueryBuilder.setTables("collectlib");
		// There is no default branch, so a URI the matcher does not know reads the whole table
		// unfiltered.
		switch(uriMatcher.match(uri)){
		case 1:
			break;
		case 2:
			sqLiteQueryBuilder.appendWhere("_id="+ uri.getPathSegments().get(1));//uri.getPathSegments()得到的是一个列表
			break;
		}
		// Without a sort order, rows come back ascending by _id.
		if(TextUtils.isEmpty(sortOrder)){
			sortOrder="_id";
		}
		Cursor cursor=sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
		// The cursor is registered for this URI and its descendants, so a row-URI notification
		// from insert also reaches a cursor on the table URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
	}	
	@Override
	public int update(Uri uri, ContentValues contentValues, String selection,
			String[] selectionArgs) {
		int count=0;
		switch(uriMatcher.match(uri)){
			case 1:
				count=database.update("collectlib", contentValues, selection, selectionArgs);
				break;
			case 2:				
				String segment=uri.getPathSegments().get(1);
				// Same id-plus-parenthesised-selection composition as in delete.
				count=database.update("collectlib",contentValues, "_id="+segment+(!TextUtils.isEmpty(selection) ? " AND ("+selection+")" : "")
						,selectionArgs);
				break;
		default:throw new IllegalArgumentException("Unsupported URI: "+uri);						
		}
		getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}
	
	
}
