/*
 * Keeps a per-article read flag in the private "browseRecord" preferences file, keyed by file id.
 * markRead sets the flag and isRead reports it; nothing here clears or expires a flag.
 */
package com.galvovex.product.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which articles were opened, so lists can show them as read.
 */
public class BrowseTracker {

    private static final String PREFS = "browseRecord";

    /** Read marks are always kept. */
    public static boolean isEnabled(Context context) {
        return true;
    }

    public static void markRead(Activity activity, Context context, int fileId) {
        // The key is "read_" plus the id, so file 42 is stored as read_42. commit writes
        // synchronously before this method returns.
        prefs(context).edit().putBoolean("read_" + fileId, true).commit();
    }

    public static boolean isRead(Activity activity, Context context, int fileId) {
        return prefs(context).getBoolean("read_" + fileId, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
