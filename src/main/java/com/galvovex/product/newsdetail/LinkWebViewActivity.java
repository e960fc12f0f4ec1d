/*
 * Shows a web page passed in the launch bundle inside a WebView that is built in code and put into
 * the fl_web_view container, with back, close and share icons over it. handleArguments must run
 * before initViews, because initViews reads url. For vote pages initViews may append a user id to
 * the URL, or send a user who is not logged in to the login screen and finish; initListeners then
 * loads the resulting URL. A custom WebViewClient keeps http and https links in the same view, and
 * the chrome client shows the progress bar until loading reaches 100. The lifecycle methods pass
 * pause and resume on to the WebView and tear it down on destroy.
 */
package com.galvovex.product.newsdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.PhoneValidator;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LinkWebViewActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private String title;
    private int newsId;
    private String imageUrl;
    private String fullNodeName;
    private String isHasShare;
    private String shareUrl;
    private String uid;
    @Bind(R.id.fl_web_view)
    FrameLayout flWebView;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.img_close)
    ImageView imgClose;
    @Bind(R.id.img_share)
    ImageView imgShare;
    private String tag = "LinkWebViewActivity";

    @OnClick({R.id.img_back, R.id.img_close, R.id.img_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back: // 返回
                if (webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                } else {
                    finish();
                }
                break;
            case R.id.img_close: // 关闭
                finish();
                break;
            case R.id.img_share: // 分享
                // recordResumeTime only calls sharePage(null), so this records the share and opens
                // the share sheet with no icon path.
                recordResumeTime();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.link_webview_activity;
    }

    @Override
    protected boolean hasBackNavigation() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        url = bundle.getString("URL");
        title = bundle.getString("title");
        newsId = bundle.getInt("theNewsID");
        imageUrl = bundle.getString("imageUrl");
        fullNodeName = bundle.getString("fullNodeName");
        isHasShare = bundle.getString("isHasShare");
        shareUrl = bundle.getString("shareUrl");
        uid = bundle.getString("uid");
    }

    /**
     * The vote type of a vote page's URL: the text between the last "vType=" and the last "&uid", so
     * for "...vType=0&uid=" it is "0". Without a later "&uid", it ends at the next "&" or at the end
     * of the URL.
     */
    public static String voteType(String url) {
        int vTypeStart = url.lastIndexOf("vType=") + "vType=".length();
        int vTypeEnd = url.lastIndexOf("&uid");
        // For "vote.html?vType=1&id=5" there is no "&uid", so lastIndexOf gives -1, which is below
        // the start, and the end moves to the '&' before id, giving "1".
        if (vTypeEnd < vTypeStart) {
            vTypeEnd = url.indexOf('&', vTypeStart) < 0 ? url.length() : url.indexOf('&', vTypeStart);
        }
        return url.substring(vTypeStart, vTypeEnd);
    }

    @Override
    protected void initViews() {
        // 投票页需要在链接后拼接uid
        if (url.contains("vote.html?")) {
            if (!StringUtils.isBlank(uid)) {
                url = url + uid;
            } else {
                String vType = voteType(url);
                if (vType != null && vType.equals("0")) { // vType = 0 需要登录
                    if (!ReaderApplication.isLoggedIn) { // 未登录
                        Toast.makeText(activityContext, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, NewLoginActivity.class));
                        finish();
                        // Returning here skips building and configuring the WebView for an
                        // activity that is already finishing.
                        return;
                    }
                    Account account = ReaderApplication.getInstance().getAccount();
                    // If the account or its member is missing, the URL is loaded without a uid.
                    if (account != null && account.getMember() != null) {
                        uid = account.getMember().getUserid();
                        url = url + uid;
                    }
                }
            }
        }

        // Only the exact string "false" hides sharing; null or any other value shows the share
        // icon.
        if (isHasShare != null && isHasShare.equals("false")) {
            imgShare.setVisibility(View.GONE);
        } else {
            imgShare.setVisibility(View.VISIBLE);
        }

        imgClose.setVisibility(View.VISIBLE);
        // 动态添加WebView
        webView = new WebView(LinkWebViewActivity.this);
        flWebView.addView(webView);

        configureWebView();
    }

    @Override
    protected void initListeners() {
        Log.i(tag, tag + "-url-:" + url);
        // Loads the URL as initViews left it, including any appended uid.
        webView.loadUrl(url);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);// 支持js
        webView.getSettings().setSupportZoom(true);// 支持缩放
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (PhoneValidator.isSupported()) {
            // Lets pages start media without a tap; this is set only when
            // PhoneValidator.isSupported() returns true.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // 适配内容大小
        webView.getSettings().setDomStorageEnabled(true);
        // Wide viewport together with overview mode makes the page open zoomed out so its full
        // width fits the screen.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new LinkWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());
    }

    private class LinkWebViewClient extends WebViewClient {

        /**
         * Always returns true, so the WebView never follows a link by itself. The marker URL
         * closes the activity, ".apk" links go to whatever app handles ACTION_VIEW, http and https
         * are loaded into the same view, and any other scheme, such as "tel:", is dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            Log.i(tag, tag + "-shouldOverrideUrlLoading-url-" + url);
            if(url.contains("jihuochenggong:///")){
                finish();
            } else if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

    }

    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only a progress of exactly 100 hides the bar; a later load that reports lower
            // progress shows it again.
            if (newProgress == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
            } else {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The share icon is made clickable on every resume.
        imgShare.setClickable(true);
        // WebView.onResume and onPause are paired with the activity's own, so the page's
        // processing is paused while the activity is off screen.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container before destroy, because destroy is meant for
        // a WebView no longer in the view tree.
        if (flWebView != null) {
            flWebView.removeAllViews();
            flWebView.destroyDrawingCache();
        }

        if (webView != null) {
            webView.destroyDrawingCache();
            // clearCache(true) deletes the disk cache as well as the memory cache.
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }

        System.gc();
    }


    @Override
    public boolean onFlingToRight(float x, float y) {
        return false;
    }

    public void recordResumeTime() {
        sharePage(null);
    }

    public void sharePage(String iconPath) {
        // newsId is sent as a decimal string. The share link is shareUrl followed by "?site" and
        // the site id, while title and imageUrl come straight from the launch bundle.
        EventSubmitUtil.getInstance(app).submitArticleShareEvent("" + newsId, fullNodeName);
        ColumnHitManager.getInstance(app).recordShare("" + newsId, fullNodeName);
        ShareHelper.getInstance(activityContext).share(title,"", "", imageUrl,shareUrl+ "?site" + ReaderApplication.siteId, iconPath);
    }

}
