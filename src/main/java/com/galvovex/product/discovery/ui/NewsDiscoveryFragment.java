package com.galvovex.product.discovery.ui;

import com.galvovex.product.home.ui.HomeServiceFragment;

/**
 * The discovery column (style 204): its sub-columns in groups, each opened by ColumnHelper, as on
 * the service page.
 */
public class NewsDiscoveryFragment extends HomeServiceFragment {
}
