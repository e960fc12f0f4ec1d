/*
 * Answers and records whether a story is in the local favourites store, keyed by news id. Reads
 * reuse PraiseStateCache's row-count query, and writes go straight through the application's
 * ContentResolver.
 */
package com.galvovex.product.newsdetail.net;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.provider.CollectProvider;

/**
 * 本地收藏库（CollectProvider 的 COLLECT_NEWSID）里是否有该稿件。
 */
public class CollectStateCache {
    private static CollectStateCache instance;

    /**
     * Created lazily on the first call. The method is synchronized so that concurrent first calls
     * still yield a single instance.
     */
    public static synchronized CollectStateCache getInstance() {
        if (instance == null) {
            instance = new CollectStateCache();
        }
        return instance;
    }

    public boolean isCollected(String newsId) {
        // True when at least one row has this id; a null cursor counts as not collected.
        return PraiseStateCache.hasNews(CollectProvider.contentUri, "COLLECT_NEWSID", newsId);
    }

    /** Records a collect the server accepted, or deletes it on a cancel. */
    public void setCollected(String newsId, boolean collected) {
        ContentResolver resolver = ReaderApplication.applicationContext.getContentResolver();
        if (collected) {
            ContentValues values = new ContentValues();
            values.put("COLLECT_NEWSID", newsId);
            resolver.insert(CollectProvider.contentUri, values);
        } else {
            // Removes every row matching the id, so repeated inserts are all deleted at once.
            resolver.delete(CollectProvider.contentUri, "COLLECT_NEWSID = ?", new String[]{newsId});
        }
    }
}
