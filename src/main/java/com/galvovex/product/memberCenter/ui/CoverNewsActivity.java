/*
 * Shows a cover screen from the cached app config: a network image, a web page, or the bundled
 * splash image. initViews puts a WebView created in code into a frame; initListeners then reads
 * the config string cached under the app id. With no usable config the splash is shown; otherwise
 * pageType 0 picks the largest picture URL available and pageType 1 loads an http page. Back
 * finishes, and onDestroy detaches and destroys the WebView.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.view.VideoView;
import com.galvovex.product.welcome.beans.ConfigResponse;

/**
 * Description:闪屏页，支持图片、Web界面两种可配置项
 */

public class CoverNewsActivity extends BaseActivity {

    @Bind(R.id.covernews_back)
    ImageView back;
    @Bind(R.id.covernews_image)
    ImageView imageView;
    @Bind(R.id.covernews_video)
    VideoView videoView;
    @Bind(R.id.covernews_webview)
    FrameLayout webViewFrameLayout;

    private WebView webView;

    @OnClick({R.id.covernews_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.covernews_back:
                finish();
                break;
        }
    }

    @Override
    protected void handleArguments(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.covernews_activity;
    }

    @Override
    protected void initViews() {
        // Built here rather than taken from the layout, so onDestroy must remove it from the frame
        // and destroy it.
        webView = new WebView(this);
        webViewFrameLayout.addView(webView);
    }

    @Override
    protected boolean hasBackNavigation() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected void initListeners() {
        recordResumeTime();
    }

    private void recordResumeTime() {
        ConfigResponse configResponse = null;
        String configStr = cache.getAsString("cache_config_appID_" + app.appId);
        // A null, empty or literal "null" string counts as no config;
        // "null".equalsIgnoreCase(null) is false, so checking null second is fine.
        if (!"null".equalsIgnoreCase(configStr) && configStr != null && configStr.length() > 0) {
            configResponse = ConfigResponse.objectFromData(configStr);
        }

        if (configResponse == null) {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.splash);
        } else {
            showCover(configResponse);
        }
    }

    private void showCover(ConfigResponse configResponse) {
        // 0 shows an image and 1 a web page; any other value leaves the views as laid out.
        int pageType = configResponse.getPageType();
        switch (pageType) {
            case 0:
                // Falls back from big to middle to small; a blank big URL with a set middle URL
                // loads the middle one.
                String picUrl;
                picUrl = configResponse.getPicUrlBig();
                if (StringUtils.isBlank(picUrl)) {
                    picUrl = configResponse.getPicUrlMiddle();
                }
                if (StringUtils.isBlank(picUrl)) {
                    picUrl = configResponse.getPicSmall();
                }

                // With all three blank the splash is set without changing visibility.
                if (StringUtils.isBlank(picUrl)) {
                    imageView.setImageResource(R.drawable.splash);
                } else {
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    //使用glide加载网络图片并缓存
                    Glide.with(getApplicationContext()).
                            load(picUrl)
                            .crossFade(300).placeholder(R.drawable.splash)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }
                break;
            case 1:
                String pageUrl = configResponse.getPageUrl();
                // Only URLs starting with "http" are loaded, which includes https; anything else
                // leaves the screen unchanged.
                if (!StringUtils.isBlank(pageUrl) && pageUrl.startsWith("http")) {
                    imageView.setVisibility(View.GONE);
                    webViewFrameLayout.setVisibility(View.VISIBLE);
                    setupWebViewClient(webView);
                    webView.loadUrl(pageUrl);
                }
                break;
            default:
                break;

        }
    }

    protected void setupWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows opens in this same WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.destroyDrawingCache();
        }
        // Detaches the WebView from the view tree before it is destroyed below.
        if (webViewFrameLayout != null) {
            webViewFrameLayout.removeAllViews();
        }

        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
