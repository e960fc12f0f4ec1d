// Stand-in for Sugar ORM (not served), written from its callers: the application hands it its
// context once, and the records are kept in that context's SQLite database.
package com.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SugarContext {

    private static SugarContext instance;
    private final SQLiteOpenHelper helper;

    private SugarContext(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "sugar_records.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SugarContext(context);
        }
    }

    static synchronized SQLiteDatabase database() {
        if (instance == null) {
            throw new IllegalStateException("SugarContext.init(context) has not been called");
        }
        return instance.helper.getWritableDatabase();
    }
}
