/*
 * Tracks which stories the user has praised as rows in the local praise store, queried and
 * inserted through the application's ContentResolver. hasNews is the shared count query that
 * favourites also use.
 */
package com.galvovex.product.newsdetail.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.provider.PriseProvider;

/**
 * 已点赞稿件：记在本地赞库（PriseProvider 的 PRISED_NEWSID）。
 */
public class PraiseStateCache {
    private static PraiseStateCache instance;

    public static synchronized PraiseStateCache getInstance() {
        if (instance == null) {
            instance = new PraiseStateCache();
        }
        return instance;
    }

    public boolean isPraised(String newsId) {
        return hasNews(PriseProvider.contentUri, "PRISED_NEWSID", newsId);
    }

    /** Whether the local library at uri holds a row with this news id in its column (also CollectStateCache's test). */
    static boolean hasNews(Uri uri, String column, String newsId) {
        // The id is bound as a selection argument, so it needs no quoting; only the row count is
        // read.
        Cursor cursor = ReaderApplication.applicationContext.getContentResolver().query(uri,
                null, column + " = ?", new String[]{newsId}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public boolean contains(String newsId) {
        return isPraised(newsId);
    }

    /** 记下点赞，返回该稿件现为已赞 */
    public boolean add(String newsId) {
        // Skips the insert when a row already exists, so praising the same story again adds no
        // duplicate.
        if (!isPraised(newsId)) {
            ContentValues values = new ContentValues();
            values.put("PRISED_NEWSID", newsId);
            ReaderApplication.applicationContext.getContentResolver().insert(PriseProvider.contentUri, values);
        }
        // Queries again instead of assuming success, so false means the provider did not keep the
        // row.
        return isPraised(newsId);
    }
}
