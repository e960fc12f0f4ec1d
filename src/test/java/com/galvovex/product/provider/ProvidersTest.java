/*
 * Exercises the collect, praise and news-read content providers through the application's
 * ContentResolver, so every request is routed by URI and not by calling a provider object. Each
 * test inserts ContentValues and queries the rows back by row URI or by a selection with bound
 * arguments, then checks values and counts. The collect test also deletes its row by id. The
 * news-read test shows that an insert on a row URI is refused with IllegalArgumentException.
 */
package com.galvovex.product.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three content providers, reached as the app reaches them: through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    /**
     * Taken from the running Robolectric application for each test instance, so all three tests go
     * through the same URI routing the app uses.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void collectInsertFillsDefaultsAndRowCanBeReadAndDeletedById() {
        ContentValues values = new ContentValues();
        values.put("COLLECT_TITLE", "Harbour opens");
        values.put("COLLECT_NEWSID", 42);
        // Only the title and news id are supplied. The returned row URI is reused below to query
        // and to delete exactly this row.
        Uri row = resolver.insert(CollectProvider.contentUri, values);
        assertNotNull(row);

        Cursor c = resolver.query(row, null, null, null, null);
        assertNotNull(c);
        assertTrue(c.moveToFirst());
        assertEquals("Harbour opens", c.getString(c.getColumnIndex("COLLECT_TITLE")));
        assertEquals(42, c.getInt(c.getColumnIndex("COLLECT_NEWSID")));
        // The provider fills in the columns that were left out: COLLECT_URL comes back as empty
        // text and COLLECT_TIME as a positive value.
        assertEquals("", c.getString(c.getColumnIndex("COLLECT_URL")));
        assertTrue(c.getLong(c.getColumnIndex("COLLECT_TIME")) > 0);
        c.close();

        // Deleting by row URI must report exactly one removed row. A query over the whole table
        // must then return nothing.
        assertEquals(1, resolver.delete(row, null, null));
        Cursor after = resolver.query(CollectProvider.contentUri, null, null, null, null);
        assertEquals(0, after.getCount());
        after.close();
    }

    @Test
    public void praisedNewsIsStoredAndFound() {
        ContentValues values = new ContentValues();
        values.put("PRISED_NEWSID", 7);
        resolver.insert(PriseProvider.contentUri, values);
        // The selection binds "7" as text against the stored number. A count of exactly 1 shows
        // the insert stored one row.
        Cursor c = resolver.query(PriseProvider.contentUri, null, "PRISED_NEWSID=?", new String[]{"7"}, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void readNewsIsStoredAndAnUnknownUriIsRefused() {
        ContentValues values = new ContentValues();
        values.put("NEWS_READ_ID", 9);
        values.put("NEWS_READ_TIME", 1000L);
        assertNotNull(resolver.insert(NewsReadProvider.contentUri, values));
        Cursor c = resolver.query(NewsReadProvider.contentUri, null, "NEWS_READ_ID=?", new String[]{"9"}, null);
        assertEquals(1, c.getCount());
        c.close();
        try {
            // Id 1 is appended to make a row URI, and the insert on it must throw
            // IllegalArgumentException. If the call returns, the next line fails the test; the
            // empty catch accepts the expected exception.
            resolver.insert(ContentUris.withAppendedId(NewsReadProvider.contentUri, 1), values);
            throw new AssertionError("insert on a row uri must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
