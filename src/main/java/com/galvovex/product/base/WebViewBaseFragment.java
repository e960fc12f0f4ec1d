/*
 * Builds the fragment's WebView with the same settings as WebViewBaseActivity and ties the
 * WebView's pause and resume to the fragment's.
 */
package com.galvovex.product.base;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galvovex.product.util.PhoneValidator;

public abstract class WebViewBaseFragment extends BaseFragment {
    public WebView webView;

    @Override
    protected void initViewsAndEvents() {
        // Created from the fragment's context; onResume and onPause dereference webView, so this
        // must run before the fragment first resumes.
        webView = new WebView(context);

        initWebSettings();
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (PhoneValidator.isSupported()) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // WebView.onResume undoes the pause from onPause, letting paused work such as animations
        // continue.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // WebView.onPause pauses what it can, such as animations, but does not stop JavaScript.
        webView.onPause();
    }
}
