/*
 * Static helpers over the shared CacheManager that store article lists per sub-column and per
 * site, so a different ReaderApplication.siteId reads and writes a separate entry.
 */
package com.galvovex.product.cache;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the article lists of a special topic's sub-columns in the cache, by column id and site.
 */
public class ColumnNewsCache {

    private static String key(int columnId) {
        // For columnId 12 and siteId 3 the key is special_column_news_12_siteID_3.
        return "special_column_news_" + columnId + "_siteID_" + ReaderApplication.siteId;
    }

    public static void saveColumnNews(Context context, ArrayList<HashMap<String, String>> news, int columnId) {
        // A null list leaves any earlier entry in place, while an empty list overwrites it.
        if (news != null) {
            CacheManager.getInstance(context).put(key(columnId), news);
        }
    }

    /**
     * The cached list, or an empty one.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<HashMap<String, String>> getColumnNews(Context context, int columnId) {
        Object news = CacheManager.getInstance(context).getAsObject(key(columnId));
        // A missing entry yields a new empty list, never null.
        return news == null ? new ArrayList<HashMap<String, String>>() : (ArrayList<HashMap<String, String>>) news;
    }

    /**
     * Notes when the special topic was last shown.
     */
    public static void updateSpecialColumn(Context context, int specialNodeId) {
        // Stores the time as the decimal text of System.currentTimeMillis, under a key built the
        // same way as the news key.
        CacheManager.getInstance(context).put("special_column_shown_" + specialNodeId + "_siteID_" + ReaderApplication.siteId,
                String.valueOf(System.currentTimeMillis()));
    }
}
