/*
 * Serves a SQLite table "newsreadlib" through the content provider interface, using the same
 * table-or-row URI matching as the other providers. For a row URI, query adds the id as a bound
 * argument rather than splicing it into the SQL text. Delete and update splice it in and notify
 * observers. Insert takes only the table URI, defaults NEWS_READ_ID to 0 and NEWS_READ_TIME to
 * now, and returns the new row URI only on success.
 */
package com.galvovex.product.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public class NewsReadProvider extends ContentProvider{
	
	private SQLiteDatabase database;//数据库
	private ProviderDbHelper dbHelper;//创建、版本更新工具类	
	public static final Uri contentUri= Uri.parse("content://com.ali.product.provider.newsreadprovider/newsreadlib");
	private static final UriMatcher uriMatcher;
	static{
		uriMatcher=new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.ali.product.provider.newsreadprovider","newsreadlib", 1);
		uriMatcher.addURI("com.ali.product.provider.newsreadprovider","newsreadlib/#", 2);
	}
	
	@Override
	public boolean onCreate() {
		dbHelper=new ProviderDbHelper(getContext());
		database=dbHelper.getWritableDatabase();
		// Returns false only when no writable database could be opened.
		return database==null ? false: true;
	}
	

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
        // No notification uri is set, and a uri the matcher does not know queries the whole table.
        if (uriMatcher.match(uri) == 2) {
            // For .../newsreadlib/5 with selection "NEWS_READ_ID=?" and args ["9"], this gives
            // "(_id=?) AND (NEWS_READ_ID=?)" with args ["5","9"]. The id goes first so it binds to
            // the first "?".
            selection = DatabaseUtils.concatenateWhere("_id=?", selection);
            selectionArgs = DatabaseUtils.appendSelectionArgs(new String[]{uri.getPathSegments().get(1)}, selectionArgs);
        }
        // A null sort order is passed through, which leaves the row order to SQLite.
        Cursor cursor= database.query("newsreadlib", projection, selection, selectionArgs, null, null, sortOrder);
		
		return cursor;
	}	
	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		int count=0;
		switch(uriMatcher.match(uri)){
			case 1:
				count=database.delete("newsreadlib", where, selectionArgs);
				break;
			case 2:
				String segment=uri.getPathSegments().get(1);
				// Gives "_id=<id>", plus " AND (where)" when a where clause is present. The id is
				// digits only, because "#" matched it.
				count=database.delete("newsreadlib", "_id="+segment+(!TextUtils.isEmpty(where) ? " AND ("+where+")" : "")
						,selectionArgs);
				break;
		default:throw new IllegalArgumentException("Unsupported URI: "+uri);						
		}
		// Observers of the given URI are notified regardless of the count.
		getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}
	@Override
	public String getType(Uri uri) {
		switch(uriMatcher.match(uri)){
		case 1:
			return "vnd.android.cursor.dir/vnd.founder.newsreadlib";
		case 2:
			return "vnd.android.cursor.item/vnd.founder.newsreadlib";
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
            // Defaults are added to a copy, not to the caller's values.
            values = new ContentValues(contentValues);
        } else {
            values = new ContentValues();
        }		
		
        if (values.containsKey("NEWS_READ_ID") == false) {
            values.put("NEWS_READ_ID", 0);
        }
		
		Long now = Long.valueOf(System.currentTimeMillis());
        if (values.containsKey("NEWS_READ_TIME") == false) {
            values.put("NEWS_READ_TIME",now);
        }        
		
		Uri userUri=null;
		long rowId=database.insert("newsreadlib", null, values);
		// A failed insert returns -1, so the method returns null and sends no notification.
		if (rowId > 0) {
            userUri = ContentUris.withAppendedId(contentUri, rowId);
            getContext().getContentResolver().notifyChange(userUri, null);
        }		
		
		return userUri;
	}
	@Override
	public int update(Uri uri, ContentValues contentValues, String selection,
			String[] selectionArgs) {
		int count=0;
		switch(uriMatcher.match(uri)){
			case 1:
				count=database.update("newsreadlib", contentValues, selection, selectionArgs);
				break;
			case 2:				
				String segment=uri.getPathSegments().get(1);//得到路径信息，即记录的id
				// The caller's selection is ANDed in parentheses after the id condition, as in
				// delete.
				count=database.update("newsreadlib",contentValues, "_id="+segment+(!TextUtils.isEmpty(selection) ? " AND ("+selection+")" : "")
						,selectionArgs);
				break;
		default:throw new IllegalArgumentException("Unsupported URI: "+uri);						
		}
		getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}
}
