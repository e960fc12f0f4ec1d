/*
 * Maps its own argument key onto the key NewsWebViewFragment reads.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.os.Bundle;

/**
 * Web page column (style 224); it is given its address under "url".
 */
public class WelfareWebViewFragment extends NewsWebViewFragment {

    @Override
    protected void handleArguments(Bundle extras) {
        // Copies the lower-case url value to URL before super reads it; if url is absent, null is
        // stored.
        extras.putString("URL", extras.getString("url"));
        super.handleArguments(extras);
    }
}
