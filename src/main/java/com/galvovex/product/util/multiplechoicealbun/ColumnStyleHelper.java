/*
 * Reads and edits the cached red-dot answer kept under "reddot". shouldShowRedDot decides from it
 * whether a column's button gets a dot. applyStyle zeroes one column's count, writes the answer
 * back and posts SiteConfig.RetryEvent so listeners redraw their dots. A missing, empty or
 * unparsable cache always means no dot.
 */
package com.galvovex.product.util.multiplechoicealbun;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.service.SiteConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Red dots of column buttons, from the redDot answer RedDotPresenter caches under "reddot":
 * {"columns":{style:count,...}}. A column shows a dot when its style has news; the member center
 * (218), which holds those entries, when any of them has. Opening a column clears its dot
 * (applyStyle).
 */
public class ColumnStyleHelper {

    public static boolean shouldShowRedDot(Column column, ReaderApplication app) {
        if (column == null) {
            return false;
        }
        String body = CacheManager.getInstance(ReaderApplication.applicationContext).getAsString("reddot");
        if (body == null || body.length() == 0) {
            return false;
        }
        try {
            JSONObject columns = new JSONObject(body).optJSONObject("columns");
            if (columns == null) {
                return false;
            }
            // For the member-center style, any entry above zero gives a dot, so {"a":0,"b":2}
            // shows one; every other column checks only its own style key.
            if (column.getColumnStyleIndex() == Column.TYPE_CHANNEL_MEMBER) {
                Iterator<String> keys = columns.keys();
                while (keys.hasNext()) {
                    if (columns.optInt(keys.next()) > 0) {
                        return true;
                    }
                }
                return false;
            }
            // optInt gives 0 for a missing or non-numeric key, so a style absent from the answer
            // gets no dot.
            return columns.optInt(column.getColumnStyle()) > 0;
        } catch (Exception e) {
            // Malformed JSON ends here and counts as no dot.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The column is being opened: its news count is set to 0 in the cached answer and the dots are
     * refreshed (SiteConfig.RetryEvent).
     */
    public static void applyStyle(ReaderApplication app, Column column) {
        CacheManager cache = CacheManager.getInstance(ReaderApplication.applicationContext);
        String body = cache.getAsString("reddot");
        if (column == null || body == null || body.length() == 0) {
            return;
        }
        try {
            JSONObject answer = new JSONObject(body);
            JSONObject columns = answer.optJSONObject("columns");
            // Only a style already present is rewritten. Otherwise the cache stays as it was and
            // no event is posted, so opening a column that has no entry causes no refresh.
            if (columns != null && columns.has(column.getColumnStyle())) {
                columns.put(column.getColumnStyle(), 0);
                cache.put("reddot", answer.toString());
                EventBus.getDefault().post(new SiteConfig.RetryEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
