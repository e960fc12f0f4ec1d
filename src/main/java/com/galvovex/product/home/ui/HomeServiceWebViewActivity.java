/*
 * Shows a service web page in the shared WebView of WebViewBaseActivity, added full size to the
 * container. The page is loaded in initListeners, which runs after initViews has placed the view.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galvovex.product.R;
import com.galvovex.product.base.WebViewBaseActivity;

/**
 * A service web page: loads "url" under the title "title".
 */
public class HomeServiceWebViewActivity extends WebViewBaseActivity {

    private String url;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.web_page_activity;
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected void handleArguments(Bundle extras) {
        // The extras are read without a null check, so the screen must be started with them; a
        // missing key gives null.
        url = extras.getString("url");
        title = extras.getString("title");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // the title bar was made before the extras were read
        if (toolbar != null) {
            // The title was null when the bar was made, since the extras had not yet been read.
            getSupportActionBar().setTitle(getTitleText());
        }
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        ((FrameLayout) findViewById(R.id.container)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initListeners() {
        // Loads only after initViews has added the WebView to the container.
        webView.loadUrl(url);
    }
}
