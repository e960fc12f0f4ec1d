/*
 * Shows a column's web page in a WebView. handleArguments reads the column, an optional parent
 * column id and the URL; initViewsAndEvents attaches a page client and a progress client and adds
 * the WebView to the frame; lazyLoad loads the URL. Links followed inside the page load in the
 * same WebView, and the progress bar shows while a page loads and hides once progress reaches 100.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.WebViewBaseFragment;
import com.galvovex.product.bean.Column;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsWebViewFragment extends WebViewBaseFragment {

    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.fl_news_webview)
    FrameLayout flNewsWebview;

    private Column column = null;
    protected int parentColumnId = 0;
    private String columnName = "";

    private String url;


    @Override
    protected void handleArguments(Bundle extras) {
        // extras must not be null and must hold a column, since its name is read below.
        column = (Column) extras.getSerializable("column");
        // Uses 0 when the key is missing.
        parentColumnId =  extras.containsKey("theParentColumnID")? extras.getInt("theParentColumnID"):0;
        url = extras.getString("URL");
        columnName = column.getColumnName();
    }


    public void showProgress() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {
        // Loads the URL taken from the "URL" argument in handleArguments.
        webView.loadUrl(url);
    }


    public void showToast(String msg) {

    }

    @Override
    protected void onVisible() {

    }


    public void showError(String errorMsg) {


    }

    @Override
    protected void onInvisible() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.news_webview_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // The frame holds the WebView, so the layout's own views need not include one.
        flNewsWebview.addView(webView);

    }

    public void onReload() {

    }

    //加载中进度条展现
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebChromeClient reports progress from 0 to 100; only 100 hides the bar.
            if (newProgress == 100) {
                if (proNewslist != null) {
                    proNewslist.setVisibility(View.GONE);
                }
            } else {
                if (proNewslist != null) {
                    proNewslist.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            Log.i(simpleClassName, simpleClassName + "-shouldOverrideUrlLoading-url-" + url);
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only shows the bar; hiding is left to onProgressChanged when progress reaches 100.
            proNewslist.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

    }
}
