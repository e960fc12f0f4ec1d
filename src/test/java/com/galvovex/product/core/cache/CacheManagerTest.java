/*
 * Stores one entry with a save time of 1 and one without, then checks that after a pause only the
 * timed entry reads back as null.
 */
package com.galvovex.product.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cached article lists and details are kept for a save time (a week for details); once it has
 * passed the entry reads back as missing, so the list is fetched again.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void entryExpiresAfterItsSaveTime() throws Exception {
        CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        // The third argument is the save time; the 1100 ms sleep below is meant to outlast it.
        cache.put("news_detail_1_2_siteID_1", "{\"title\":\"a\"}", 1);
        cache.put("cache_config_appID_1", "{}");
        assertEquals("{\"title\":\"a\"}", cache.getAsString("news_detail_1_2_siteID_1"));

        Thread.sleep(1100);

        assertNull(cache.getAsString("news_detail_1_2_siteID_1"));
        // The entry stored without a save time is still returned after the pause.
        assertEquals("{}", cache.getAsString("cache_config_appID_1"));
    }
}
