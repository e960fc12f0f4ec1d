/*
 * Turns column taps, article opens and article shares into EventSubmitUtil events through one
 * shared instance.
 */
package com.galvovex.product.util;

import com.galvovex.product.ReaderApplication;

/**
 * Counts column and article hits and shares through the analytics events.
 */
public class ColumnHitManager {

    private static ColumnHitManager instance;
    private final EventSubmitUtil events;

    private ColumnHitManager(ReaderApplication application) {
        events = EventSubmitUtil.getInstance(application);
    }

    public static synchronized ColumnHitManager getInstance(ReaderApplication application) {
        // The application passed on the first call is used from then on; later arguments are
        // ignored.
        if (instance == null) {
            instance = new ColumnHitManager(application);
        }
        return instance;
    }

    /** A tap on a column. */
    public void recordHit(int columnId) {
        // The column id is sent as its decimal text, e.g. 12 as "12".
        events.submitColumnClickEvent("" + columnId);
    }

    /** An opened article of a column. */
    public void recordHit(String fileId, String fullNodeName) {
        events.submitArticleClickEvent(fileId, fullNodeName, false);
    }

    /** A shared article of a column. */
    public void recordShare(String fileId, String fullNodeName) {
        events.submitArticleShareEvent(fileId, fullNodeName);
    }
}
