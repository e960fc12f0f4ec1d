package com.galvovex.product.newsdetail;

import static com.galvovex.product.welcome.ui.StartFlow.cacheConfig;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.welcome.request.WelcomeRepository;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The article detail as a list tap opens it, against the stand-in news server. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    @Rule
    public final StartFlow.Server server = new StartFlow.Server();
    private int articleId;

    @Before
    public void setUp() throws Exception {
        articleId = server.data().addArticle(11, NewsData.NEWS, "详情测试").id;
        WelcomeRepository.getInstance().cache.remove("newsTemplateDown_siteID_" + ReaderApplication.siteId);
        // the config the splash screen caches: it names the template to download
        cacheConfig(server.baseUrl());
    }

    @Test
    public void titleAndBodyReachThePage() throws Exception {
        NewsDetailService.NewsDetailActivity activity = open(articleId);
        waitForPage(activity);
        File dir = new File(activity.getFilesDir(), "FounderReader/localClientTemplate");
        assertTrue(new File(dir, "content_template.html").exists()); // the template was downloaded and unzipped
        String json = new String(Files.readAllBytes(new File(dir, "articleJson.js").toPath()), StandardCharsets.UTF_8);
        assertTrue(json.startsWith("var articleJson ="));
        assertTrue(json.contains("详情测试") && json.contains("详情测试的正文"));
    }

    @Test
    public void praiseThenPraiseAgain() throws Exception {
        NewsDetailService.NewsDetailActivity activity = open(articleId);
        waitForPage(activity);
        activity.findViewById(R.id.img_detail_praise).performClick();
        waitFor(() -> server.data().praiseCount(articleId) == 1);
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_detail_praise_num)).getText().toString());
        activity.findViewById(R.id.img_detail_praise).performClick();
        Thread.sleep(300);
        idle();
        assertEquals(1, server.data().praiseCount(articleId));
    }

    @Test
    public void collectThenUncollect() throws Exception {
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login_siteID_" + ReaderApplication.siteId,
                "{\"member\":{\"uid\":\"501\",\"username\":\"reader\"}}");
        ReaderApplication.isLoggedIn = true;
        NewsDetailService.NewsDetailActivity activity = open(articleId);
        waitForPage(activity);
        final View collect = activity.findViewById(R.id.img_btn_detail_collect);
        final View uncollect = activity.findViewById(R.id.img_btn_detail_collect_cancle);
        collect.performClick();
        waitFor(() -> server.data().hasFavourite("501", articleId) && uncollect.getVisibility() == View.VISIBLE);
        uncollect.performClick();
        waitFor(() -> !server.data().hasFavourite("501", articleId) && collect.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetries() throws Exception {
        int unread = server.data().addArticle(11, NewsData.NEWS, "未读文章").id;
        server.stop();
        NewsDetailService.NewsDetailActivity activity = open(unread);
        final View error = activity.findViewById(R.id.layout_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        server.restart();
        server.data().addArticle(11, NewsData.NEWS, "详情测试");
        assertEquals(unread, server.data().addArticle(11, NewsData.NEWS, "未读文章").id);
        Thread.sleep(500); // a tap within 500 ms of the last one, of any screen, is dropped (ClickThrottle)
        error.performClick();
        waitForPage(activity);
        assertEquals(View.GONE, error.getVisibility());
    }

    /** As NewsListAdapter opens an article. */
    private NewsDetailService.NewsDetailActivity open(int id) {
        Bundle extras = new Bundle();
        extras.putInt("news_id", id);
        extras.putInt("column_id", 11);
        extras.putInt("countPraise", 0);
        extras.putString("theTitle", "详情测试");
        extras.putString("fullNodeName", "新闻");
        extras.putString("articleType", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailService.NewsDetailActivity.class).putExtras(extras);
        return Robolectric.buildActivity(NewsDetailService.NewsDetailActivity.class, intent).setup().get();
    }

    /** Waits until the template page is loaded into the WebView. */
    private void waitForPage(NewsDetailService.NewsDetailActivity activity) throws Exception {
        final WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.layout_newdetail)).getChildAt(0);
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("localClientTemplate/content_template.html"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
