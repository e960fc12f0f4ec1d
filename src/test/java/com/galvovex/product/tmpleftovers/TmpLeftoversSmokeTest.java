package com.galvovex.product.tmpleftovers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.memberCenter.ui.fragments.MyCollectFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyCollectFragmentV2;
import com.galvovex.product.provider.CollectProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TmpLeftoversSmokeTest {
    public static class Host extends AppCompatActivity {
        @Override protected void onCreate(android.os.Bundle b) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(b);
            android.widget.FrameLayout f = new android.widget.FrameLayout(this);
            f.setId(R.id.container);
            setContentView(f);
        }
    }

    private Host host(Fragment f) {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        h.getSupportFragmentManager().beginTransaction().add(R.id.container, f).commitNow();
        f.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();
        return h;
    }

    @Test
    public void collectListShowsSavedAndLongPressDialog() {
        ContentValues v = new ContentValues();
        v.put("COLLECT_TITLE", "Harbour opens");
        v.put("COLLECT_NEWSID", 5);
        v.put("COLLECT_ATTID", 1);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(CollectProvider.contentUri, v);
        MyCollectFragment f = new MyCollectFragment();
        host(f);
        ListView lv = (ListView) f.getView().findViewById(R.id.lv_my_collect);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void collectV2Inflates() {
        MyCollectFragmentV2 f = new MyCollectFragmentV2();
        host(f);
        f.onProgress();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.pro_newslist).getVisibility());
    }
}
