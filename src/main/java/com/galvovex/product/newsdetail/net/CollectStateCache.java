package com.galvovex.product.newsdetail.net;

import android.database.Cursor;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.provider.CollectProvider;

/**
 * 本地收藏库（CollectProvider 的 COLLECT_NEWSID）里是否有该稿件。
 */
public class CollectStateCache {
    private static CollectStateCache instance;

    public static synchronized CollectStateCache getInstance() {
        if (instance == null) {
            instance = new CollectStateCache();
        }
        return instance;
    }

    public boolean isCollected(String newsId) {
        Cursor cursor = ReaderApplication.applicationContext.getContentResolver().query(CollectProvider.contentUri,
                null, "COLLECT_NEWSID = ?", new String[]{newsId}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
