package com.galvovex.product.newsdetail;

import static com.galvovex.product.welcome.ui.StartFlow.rowsOf;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galvovex.product.R;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.presenter2.DetailLivingPresenter;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live detail as a list tap opens it: the feed shows the live's posts and picks up a new one at the next poll. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailTest {
    @Rule
    public final StartFlow.Server server = new StartFlow.Server();

    @Test
    public void liveFeedShowsPostsAndPicksUpANewPostAfterThePoll() throws Exception {
        int articleId = server.data().addArticle(1, NewsData.LIVE, "直播稿").id;
        // as NewsListAdapter.openLive builds it: the live id is the row's linkID
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.fileId = "1";
        seeLiving.title = "示例直播";
        Bundle extras = new Bundle();
        extras.putSerializable("seeLiving", seeLiving);
        extras.putString("sourceType", "1");
        extras.putInt("newsid", articleId);
        extras.putString("fullNodeName", "新闻");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingListItemDetailActivity.class).putExtras(extras);
        LivingListItemDetailActivity activity = Robolectric.buildActivity(LivingListItemDetailActivity.class, intent).setup().get();

        final ListView feed = (ListView) activity.findViewById(R.id.see_detail_living_list);
        waitFor(() -> posts(feed) == 3);
        assertEquals("直播消息3", ((LivingResponse.MainEntity) rowsOf(feed).getItem(0)).getContent());

        server.data().addLivePost(1, "主持人", "新到的直播消息");
        DetailLivingPresenter.refreshTask.run(); // the 10 s poll, run now
        final View newData = activity.findViewById(R.id.newdata_btn);
        waitFor(() -> newData.getVisibility() == View.VISIBLE);
        newData.performClick();
        waitFor(() -> posts(feed) == 4);
        assertEquals("新到的直播消息", ((LivingResponse.MainEntity) rowsOf(feed).getItem(0)).getContent());
        activity.finish();
    }

    private static int posts(ListView list) {
        return list.getAdapter() == null ? 0 : rowsOf(list).getCount();
    }
}
