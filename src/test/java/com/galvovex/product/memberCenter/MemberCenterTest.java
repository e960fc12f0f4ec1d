package com.galvovex.product.memberCenter;

import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.newsdetail.net.ArticleRepository;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.stub.NewsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Member center: its page, settings (cache, night mode), the "my" lists and offline download. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest extends MemberTestBase {

    /** A news column of the stand-in server. */
    static final int COLUMN = 11;

    @Test
    public void collectedArticleIsInMyCollections() throws Exception {
        NewLoginActivity login = register("13900006666", "secret6");
        logIn(login, "13900006666", "secret6");
        waitFor(login::isFinishing);
        NewsData.Article article = server.data().columnArticles(COLUMN).get(0);
        Intent read = new Intent(app, NewsDetailService.NewsDetailActivity.class);
        read.putExtra("news_id", article.id);
        read.putExtra("column_id", COLUMN);
        read.putExtra("theTitle", article.title);
        Activity detail = open(NewsDetailService.NewsDetailActivity.class, read);
        click(detail, R.id.img_btn_detail_collect);
        waitFor(() -> server.data().hasFavourite(app.getAccount().getMember().getUid(), article.id));

        Intent mine = new Intent(app, MyMemberCenterActivity.class).putExtra("mctype", 4);
        final Activity screen = open(MyMemberCenterActivity.class, mine);
        final ListView list = (ListView) screen.findViewById(R.id.newslist_fragment);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(article.title, rowText(list, 0, R.id.my_collect_item_title));
    }

    @Test
    public void readArticlesAreInReadHistoryNewestFirst() throws Exception {
        Column headline = new Column();
        headline.setColumnId(COLUMN);
        headline.setColumnStyle("201");
        headline.setColumnName("要闻");
        Intent intent = new Intent(app, ColumnFragmentActivity.class);
        intent.putExtra("column", headline);
        final Activity news = open(ColumnFragmentActivity.class, intent);
        final ListView list = (ListView) news.findViewById(R.id.newslist_fragment);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 6);
        List<String> read = new ArrayList<>();
        for (int i = list.getHeaderViewsCount() + 1; read.size() < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.news_item_title);
            if (title != null) {
                row.performClick();
                read.add(title.getText().toString());
                Thread.sleep(5);
            }
        }

        final Activity history = openColumn(1000004, "阅读历史");
        final ListView records = (ListView) history.findViewById(R.id.newslist_fragment);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() >= records.getHeaderViewsCount() + 2);
        assertEquals(read.get(1), rowText(records, 0, R.id.news_item_title));
        assertEquals(read.get(0), rowText(records, 1, R.id.news_item_title));
    }

    @Test
    public void clearingTheCacheShrinksTheShownSize() throws Exception {
        FileOutputStream out = new FileOutputStream(new File(Glide.getPhotoCacheDir(app), "picture.0"));
        out.write(new byte[200 * 1024]);
        out.close();
        SettingActivity setting = open(SettingActivity.class, null);
        final TextView size = (TextView) setting.findViewById(R.id.mysetting_clear_tv);
        assertEquals("200.00KB", size.getText().toString());

        click(setting, R.id.btn_setting_clean);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "0B".equals(size.getText().toString()));
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void nightModeSwitchedOnSurvivesARestart() throws Exception {
        try {
            SettingActivity setting = open(SettingActivity.class, null);
            click(setting, R.id.night_wiperswitch);
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

            app.isNightMode = false;
            app.onCreate();
            assertTrue(app.isNightMode);
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void downloadedColumnIsReadableWithTheServerDown() throws Exception {
        Column headline = new Column();
        headline.setColumnId(COLUMN);
        headline.setColumnStyle("201");
        headline.setColumnName("要闻");
        // the article screen's repository is made once per process; this test has a new cache folder
        Field repository = ArticleRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
        ReaderApplication.subscribedColumns.clear();
        ReaderApplication.subscribedColumns.add(headline);
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, R.id.btn_setting_offline);
        final Activity offline = open(ColumnFragmentActivity.class, shadowOf(setting).getNextStartedActivity());
        waitFor(() -> ShadowToast.showedToast("下载完成"));

        server.stop();
        try {
            final ListView columns = (ListView) offline.findViewById(R.id.offline_list);
            waitFor(() -> columns.getAdapter() != null && columns.getAdapter().getCount() == 1);
            ListView articles = (ListView) columns.getAdapter().getView(0, null, columns).findViewById(R.id.offline_column_articles);
            HashMap<String, String> article = (HashMap<String, String>) articles.getAdapter().getItem(0);
            articles.getAdapter().getView(0, null, articles).performClick();
            Intent read = shadowOf(offline).getNextStartedActivity();
            assertEquals(Integer.parseInt(article.get("fileId")), read.getIntExtra("news_id", 0));

            // the article screen's loader, with the server down, answers from the offline copy
            final String[] body = new String[1];
            ArticleRepository.getInstance().loadNewsDetail(app.serverUrl, read.getIntExtra("column_id", 0),
                    read.getIntExtra("news_id", 0), new ResultCallback<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String result) {
                            body[0] = result;
                        }

                        @Override
                        public void onFail(String error) {
                            body[0] = "";
                        }
                    });
            waitFor(() -> body[0] != null);
            assertTrue(body[0].contains(article.get("title")));
        } finally {
            server.restart();
        }
    }
}
