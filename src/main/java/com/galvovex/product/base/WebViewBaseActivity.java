/*
 * Creates a WebView in code when the activity's views are initialized and configures it for
 * script-driven pages fitted to the screen. This class does not add it to any layout.
 */
package com.galvovex.product.base;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galvovex.product.util.PhoneValidator;

public abstract class WebViewBaseActivity extends BaseActivity {
    public WebView webView;

    @Override
    protected void initViews() {
        webView = new WebView(this);

        initWebSettings();
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Autoplay without a tap is enabled only when PhoneValidator.isSupported() returns true.
        if (PhoneValidator.isSupported()) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Wide viewport plus overview mode lays a page out at its declared width, then zooms out
        // so it fits the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }
}
