package com.galvovex.product.discovery.ui;

import com.galvovex.product.home.ui.HomeColumnNewsListActivity;

/**
 * A self-media column (style 216): its news list, from the same extras the column news list reads
 * ("thisAttID" as a string, "columnName").
 */
public class NewsDiscoveryDetailActivity extends HomeColumnNewsListActivity {
}
