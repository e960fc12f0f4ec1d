/*
 * Opens the gallery screen with the extras a list tap gives and checks it against the stub server:
 * the pager's pages, title and image counter, a saved image matching the served bytes byte for
 * byte, and a collect state that the device keeps between openings. The collect test holds the
 * server's data lock while opening a second gallery, so that screen can only show what is stored
 * locally.
 */
package com.galvovex.product.newsdetail;

import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.newsdetail.bean.DetailResponse;
import com.galvovex.product.newsdetail.fragments.ImageViewerFragment;
import com.galvovex.product.newsdetail.net.ImageSaveTask;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The image gallery as a list tap opens it: the server's images page by page, and saving one. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Rule
    public final StartFlow.Server server = new StartFlow.Server();

    @Test
    public void galleryShowsTheServersImagesAndSavesOne() throws Exception {
        int id = server.data().addArticle(11, NewsData.GALLERY, "测试图集").id;
        ImageViewActivity activity = open(id);

        final ViewPager pager = (ViewPager) activity.findViewById(R.id.image_viewpager);
        waitFor(() -> pager.getAdapter() != null);
        // A gallery with three images gets four pages because a recommended page follows them,
        // while the counter below shows only the three images.
        assertEquals(4, pager.getAdapter().getCount()); // three images and the recommended page
        assertEquals("测试图集", ((TextView) activity.findViewById(R.id.tv_img_detail_title)).getText().toString());
        assertEquals("/3", ((TextView) activity.findViewById(R.id.imageview_chose_secondtnum)).getText().toString());
        String first = server.baseUrl() + "img/a" + id + "_0.png";
        boolean shown = false;
        // The first image is found among the ImageViewerFragments by the entity in their imgEntity
        // argument; the |= keeps the flag true once any fragment matches.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageViewerFragment) {
                DetailResponse.ImagesEntity.ImagearrayEntity e =
                        (DetailResponse.ImagesEntity.ImagearrayEntity) f.getArguments().getSerializable("imgEntity");
                shown |= first.equals(e.getImageUrl());
            }
        }
        assertTrue(shown);

        activity.findViewById(R.id.save_img_btn).performClick();
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // The file is expected under ImageSaveTask's save dir, named as the last segment of the
        // image's URL.
        File saved = new File(ImageSaveTask.getSaveDir(activity), "a" + id + "_0.png");
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // The same URL is fetched again so the saved file can be compared with exactly what the
        // server serves.
        try (InputStream in = new URL(first).openStream()) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the copy loop.
            for (int n; (n = in.read(buf)) > 0; ) served.write(buf, 0, n);
        }
        assertArrayEquals(served.toByteArray(), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aCollectedGalleryOpensCollectedUntilTheCollectIsCancelled() throws Exception {
        final int id = server.data().addArticle(11, NewsData.GALLERY, "收藏图集").id;
        // Signs in as uid 601, the member whose favourites are checked below.
        StartFlow.signIn("601", "读者丙");
        ImageViewActivity gallery = open(id);
        final View collect = gallery.findViewById(R.id.img_btn_detail_collect);
        final View cancel = gallery.findViewById(R.id.img_btn_detail_collect_cancle);
        collect.performClick();
        waitFor(() -> server.data().hasFavourite("601", id) && cancel.getVisibility() == View.VISIBLE);
        // while the test holds the server's data its answers wait: a gallery shows what the device keeps
        synchronized (server.data()) {
            // The second gallery is created while the lock is held, so its cancel button must be
            // visible from device-side state alone; it is never destroyed.
            assertEquals(View.VISIBLE, open(id).findViewById(R.id.img_btn_detail_collect_cancle).getVisibility());
        }
        cancel.performClick();
        waitFor(() -> !server.data().hasFavourite("601", id) && collect.getVisibility() == View.VISIBLE);
        synchronized (server.data()) {
            // After the cancel, a fresh gallery must show the plain collect button again, again
            // without a server answer.
            assertEquals(View.VISIBLE, open(id).findViewById(R.id.img_btn_detail_collect).getVisibility());
        }
    }

    /** The gallery with the extras NewsListAdapter.openGallery puts. */
    private static ImageViewActivity open(int id) {
        Bundle extras = new Bundle();
        extras.putInt("news_id", id);
        extras.putInt("column_id", 11);
        extras.putInt("countPraise", 0);
        extras.putString("fullNodeName", "新闻");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class).putExtras(extras);
        // setup() takes the gallery through create, start and resume before it is returned.
        return Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
    }
}
