/*
 * Robolectric tests that open the article detail activity with the extras a list tap passes. Each
 * test waits until the downloaded template page is loaded into the screen's WebView, then drives
 * its buttons, menus and template link schemes against the rule's server. The asserts check both
 * the server's recorded state and the screen. setUp seeds the article, drops the cached record of
 * a template download and caches the start config that names the template, so every test downloads
 * and unzips the template again. open and waitForPage are the shared entry, while tapInMoreMenu
 * and idle run queued main-looper work so clicks take effect before the asserts.
 */
package com.galvovex.product.newsdetail;

import static com.galvovex.product.welcome.ui.StartFlow.cacheConfig;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.data.DateUtil;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.net.ImageViewEvent;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.welcome.request.WelcomeRepository;
import com.galvovex.product.welcome.ui.StartFlow;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** The article detail as a list tap opens it, against the stand-in news server. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    /**
     * The rule runs the server around each test; its data() holds the articles, praises,
     * favourites, follows and comments that the asserts read back.
     */
    @Rule
    public final StartFlow.Server server = new StartFlow.Server();
    /**
     * Id the server gave the article seeded in setUp; most tests open this article.
     */
    private int articleId;

    @Before
    public void setUp() throws Exception {
        // The title matches the "theTitle" extra that open() passes, so the title asserts hold
        // whichever source the screen reads.
        articleId = server.data().addArticle(11, NewsData.NEWS, "详情测试").id;
        // Without this key the screen treats the template as not yet downloaded, so each test goes
        // through download and unzip instead of reusing files an earlier test left on disk.
        WelcomeRepository.getInstance().cache.remove("newsTemplateDown_siteID_" + ReaderApplication.siteId);
        // the config the splash screen caches: it names the template to download
        cacheConfig(server.baseUrl());
    }

    @Test
    public void titleAndBodyReachThePage() throws Exception {
        NewsDetailService.NewsDetailActivity activity = open(articleId);
        waitForPage(activity);
        // The template is unpacked under the app's files dir, and the article is written next to
        // it as a script that assigns a JS variable, which the page reads.
        File dir = new File(activity.getFilesDir(), "FounderReader/localClientTemplate");
        assertTrue(new File(dir, "content_template.html").exists()); // the template was downloaded and unzipped
        String json = new String(Files.readAllBytes(new File(dir, "articleJson.js").toPath()), StandardCharsets.UTF_8);
        assertTrue(json.startsWith("var articleJson ="));
        assertTrue(json.contains("详情测试") && json.contains("详情测试的正文"));
    }

    @Test
    public void aConfigWithoutATemplateStillOpensTheArticle() throws Exception {
        waitForPage(open(articleId)); // the template is downloaded and recorded
        String key = "cache_config_appID_" + ReaderApplication.appId;
        // The cached config is a JSON string keyed by app id; rewriting it without its template
        // entry makes the second open rely on the template already on disk.
        org.json.JSONObject config = new org.json.JSONObject(WelcomeRepository.getInstance().cache.getAsString(key));
        config.remove("template"); // the site's next config names no template
        WelcomeRepository.getInstance().cache.put(key, config.toString());
        // The test passes only if the page still reaches the loaded template without a template
        // named in the config.
        waitForPage(open(articleId));
    }

    @Test
    public void aTemplateEntryWithAChineseNameIsUnzippedUnderThatName() throws Exception {
        // An in-memory zip with one entry whose directory and file names are both non-ASCII, to
        // check that unzipping keeps those names as written.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("模板/新闻.html"));
            zip.write("<html></html>".getBytes(StandardCharsets.UTF_8));
        }
        // Writes the zip under the file name that unzipTemplate reads from, in place of a
        // downloaded template.
        DateUtil.writeToFile("localTemplate.zip", new ByteArrayInputStream(bytes.toByteArray()));
        // The entry must land at its own relative path under the template dir, which the next
        // assert checks.
        assertEquals(0, DateUtil.unzipTemplate(ReaderApplication.getInstance(), DateUtil.getTemplateDir(), 0, null));
        assertTrue(new File(DateUtil.getTemplateDir(), "模板/新闻.html").exists());
    }

    @Test
    public void praiseThenPraiseAgain() throws Exception {
        NewsDetailService.NewsDetailActivity activity = open(articleId);
        waitForPage(activity);
        // The first tap sends the praise; the test waits for the server count, the success toast
        // and the counter label before tapping again.
        activity.findViewById(R.id.img_detail_praise).performClick();
        waitFor(() -> server.data().praiseCount(articleId) == 1);
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_detail_praise_num)).getText().toString());
        // A second tap on the same article must not reach the server: after a 300 ms pause and a
        // looper run the count is still 1.
        activity.findViewById(R.id.img_detail_praise).performClick();
        Thread.sleep(300);
        idle();
        assertEquals(1, server.data().praiseCount(articleId));
    }

    @Test
    public void collectThenUncollect() throws Exception {
        // Signs in by caching a login record for uid 501 and setting the app's flag, so favourites
        // are stored under uid 501.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login_siteID_" + ReaderApplication.siteId,
                "{\"member\":{\"uid\":\"501\",\"username\":\"reader\"}}");
        ReaderApplication.isLoggedIn = true;
        NewsDetailService.NewsDetailActivity activity = open(articleId);
        waitForPage(activity);
        // Collect and uncollect are two views that swap visibility; each wait checks the server's
        // favourite and that the opposite button is now shown.
        final View collect = activity.findViewById(R.id.img_btn_detail_collect);
        final View uncollect = activity.findViewById(R.id.img_btn_detail_collect_cancle);
        collect.performClick();
        waitFor(() -> server.data().hasFavourite("501", articleId) && uncollect.getVisibility() == View.VISIBLE);
        uncollect.performClick();
        waitFor(() -> !server.data().hasFavourite("501", articleId) && collect.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetries() throws Exception {
        // A second article, opened while the server is down, so its load fails and the error
        // layout becomes visible.
        int unread = server.data().addArticle(11, NewsData.NEWS, "未读文章").id;
        server.stop();
        NewsDetailService.NewsDetailActivity activity = open(unread);
        final View error = activity.findViewById(R.id.layout_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        server.restart();
        // Re-adding the setUp article and then this one must give this one its old id, which the
        // assert checks, so the retry asks for the same id the failed load used.
        server.data().addArticle(11, NewsData.NEWS, "详情测试");
        assertEquals(unread, server.data().addArticle(11, NewsData.NEWS, "未读文章").id);
        Thread.sleep(500); // a tap within 500 ms of the last one, of any screen, is dropped (ClickThrottle)
        // Tapping the error layout retries the load; the page must then load and the error layout
        // be gone.
        error.performClick();
        waitForPage(activity);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void shareToWechatCopyTheLinkAndShareThroughTheSystem() throws Exception {
        NewsDetailService.NewsDetailActivity activity = open(articleId);
        waitForPage(activity);
        // The Wechat item must record a ShareSDK request for Wechat carrying the article's title
        // and a URL that contains its id.
        tapInMoreMenu(activity, R.id.popwindow_wechat);
        List<Platform.ShareParams> asked = ShareSDK.getRequests();
        Platform.ShareParams share = asked.get(asked.size() - 1);
        assertEquals(Wechat.NAME, share.platform);
        assertEquals("详情测试", share.title);
        assertTrue(share.url.contains("/" + articleId));
        // Copy link must put that same URL on the clipboard as its first item.
        tapInMoreMenu(activity, R.id.popwindow_copy_url);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(share.url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The system share starts a chooser; the wrapped send intent's text is the title, a
        // newline, then the URL.
        tapInMoreMenu(activity, R.id.popwindow_more_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("详情测试\n" + share.url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aChosenFontSizeIsSavedAndAppliedToThePage() throws Exception {
        NewsDetailService.NewsDetailActivity activity = open(articleId);
        WebView web = waitForPage(activity);
        tapInMoreMenu(activity, R.id.popwindow_fontsize);
        // The font-size dialog's custom_view holds the size choices; the test taps its third
        // child.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.custom_view)).getChildAt(2).performClick(); // "大"
        idle();
        // The choice is saved as "5" under a site-keyed cache entry and pushed into the page as a
        // javascript: URL that calls changeFontSize.
        assertEquals("5", CacheManager.getInstance(activity).getAsString("detailFontSize_siteID_" + ReaderApplication.siteId));
        assertEquals("javascript:changeFontSize('5')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void followThenUnfollowTheAuthor() throws Exception {
        // The same signed-in state as the collect test, so the follow is made as uid 501.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login_siteID_" + ReaderApplication.siteId,
                "{\"member\":{\"uid\":\"501\",\"username\":\"reader\"}}");
        ReaderApplication.isLoggedIn = true;
        NewsDetailService.NewsDetailActivity activity = open(articleId);
        final WebView web = waitForPage(activity);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the page has loaded: the screen asks isAttention
        // The test waits for the page to be told the author is not followed, with 0, before it
        // taps follow.
        waitFor(() -> "javascript:changeFollowImg(0)".equals(shadowOf(web).getLastLoadedUrl()));
        WebViewClient page = shadowOf(web).getWebViewClient();
        page.shouldOverrideUrlLoading(web, "relatedauthor://"); // the template's follow link
        waitFor(() -> server.data().followsOf("501").contains(7) && "添加关注成功".equals(ShadowToast.getTextOfLatestToast()));
        page.shouldOverrideUrlLoading(web, "relatedauthor://");
        waitFor(() -> server.data().followsOf("501").isEmpty() && "取消成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLoginMadeFromTheOpenArticleSignsItsCommentAndFollow() throws Exception {
        NewsDetailService.NewsDetailActivity activity = open(articleId);
        final WebView web = waitForPage(activity);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // With no login, collect opens the login screen, which openStarted builds from the started
        // intent.
        activity.findViewById(R.id.img_btn_detail_collect).performClick(); // signed out: the login screen
        NewLoginActivity login = StartFlow.openStarted(activity, NewLoginActivity.class);
        ((TextView) login.findViewById(R.id.edt_login_phone)).setText("13800000000");
        ((TextView) login.findViewById(R.id.edt_login_password)).setText("demo");
        // Submits the login; the test waits until the login activity is finishing.
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        // The article stays open across the login; its comment and follow must both be made as
        // user "1", the member this login yields, not as the earlier uid 501.
        activity.findViewById(R.id.img_btn_comment_publish).performClick();
        idle();
        ((EditText) activity.commentDialog.findViewById(R.id.comment_init_edit)).setText("登录后评论");
        activity.commentDialog.findViewById(R.id.comment_btn_right).performClick();
        waitFor(() -> server.data().commentsOf(articleId).size() == 1);
        assertEquals("1", server.data().commentsOf(articleId).get(0).userId);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "relatedauthor://");
        waitFor(() -> server.data().followsOf("1").contains(7));
        assertEquals("13800000000", server.data().followerName("1")); // the member's name as the login gave it
    }

    @Test
    public void pageLinksOpenTheRelatedArticleTheGalleryAndTheAd() throws Exception {
        // A gallery article is opened so that the image link's news id differs from articleId.
        int gallery = server.data().addArticle(11, NewsData.GALLERY, "图集测试").id;
        NewsDetailService.NewsDetailActivity activity = open(gallery);
        WebView web = waitForPage(activity);
        WebViewClient page = shadowOf(web).getWebViewClient();
        // the links as the template writes them
        page.shouldOverrideUrlLoading(web, "relatedarticle:///" + articleId + "///");
        Intent related = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), related.getComponent().getClassName());
        assertEquals(articleId, related.getIntExtra("news_id", 0));
        // For the image named a<gallery>_1.png, the viewer must start and receive the gallery's id
        // and position 1.
        page.shouldOverrideUrlLoading(web, "image://" + server.baseUrl() + "img/a" + gallery + "_1.png");
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        // removeStickyEvent returns the event and clears it, so it does not carry over into later
        // tests.
        ImageViewEvent shown = EventBus.getDefault().removeStickyEvent(ImageViewEvent.class); // as the gallery takes it
        assertEquals(gallery, shown.newsId);
        assertEquals(1, shown.position);
        page.shouldOverrideUrlLoading(web, "adv:///" + server.baseUrl() + "web/ad3.html");
        assertEquals(server.baseUrl() + "web/ad3.html", shadowOf(activity).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void aRelatedLinkOpensItsPage() throws Exception {
        List<NewsData.Article> listed = server.data().columnArticles(11);
        // Starting at 1 keeps at - 1 a valid index; the article just before the first LINK entry
        // is opened.
        int at = 1;
        while (listed.get(at).type != NewsData.LINK) {
            at++;
        }
        NewsData.Article link = listed.get(at); // listed right after the article opened
        NewsDetailService.NewsDetailActivity activity = open(listed.get(at - 1).id);
        WebView web = waitForPage(activity);
        // A related link to a LINK article must open LinkWebViewActivity with the link's URL
        // resolved against the server base.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "relatedarticle:///" + link.id + "///");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + link.url, page.getStringExtra("URL"));
    }

    /** Opens the "more" menu from the title bar and taps one of its items. */
    private static void tapInMoreMenu(NewsDetailService.NewsDetailActivity activity, int item) {
        activity.findViewById(R.id.lldetail_more).performClick();
        // The menu is a PopupWindow; Robolectric's application shadow returns the latest one
        // shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
        // Runs the work the item's click posted, so its effect is visible to the caller's asserts.
        idle();
    }

    /** As NewsListAdapter opens an article. */
    private NewsDetailService.NewsDetailActivity open(int id) {
        Bundle extras = new Bundle();
        extras.putInt("news_id", id);
        extras.putInt("column_id", 11);
        extras.putInt("countPraise", 0);
        extras.putString("theTitle", "详情测试");
        extras.putString("fullNodeName", "新闻");
        // The extras use the keys and values a list tap passes; column 11 matches the column the
        // tests add articles to.
        extras.putString("articleType", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailService.NewsDetailActivity.class).putExtras(extras);
        // setup() takes the activity through create, start and resume and makes it visible, which
        // starts the article load.
        return Robolectric.buildActivity(NewsDetailService.NewsDetailActivity.class, intent).setup().get();
    }

    /** Waits until the template page is loaded into the WebView. */
    private WebView waitForPage(NewsDetailService.NewsDetailActivity activity) throws Exception {
        // The WebView is the first child of layout_newdetail.
        final WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.layout_newdetail)).getChildAt(0);
        // String.valueOf turns a null, before any load, into "null" so endsWith cannot throw while
        // waitFor polls for the template file URL.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("localClientTemplate/content_template.html"));
        return web;
    }

    private static void idle() {
        // Runs every task queued on the main looper, which Robolectric keeps paused until told to
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
