/*
 * Lists a system default entry plus every file in the fonts asset folder and marks the name saved
 * in preferences as in use. A tap saves the choice, applies it to the app and posts an
 * AdapterRefreshEvent carrying the name. The types list is shared by the build loop, the adapter
 * and the click handler.
 */
package com.galvovex.product.memberCenter.ui;

import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.sugar.FontType;
import com.galvovex.product.memberCenter.adapter.FontTypeAdapter;
import com.galvovex.product.memberCenter.service.AdapterRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 正文字体：列出可用字体，选中后记入 changeFontMsg/fontName 并通知各页面刷新（AdapterRefreshEvent type 2）。
 */
public class FontTypeActivity extends BaseActivity {
    /**
     * Backs the adapter directly; the click handler edits statuses in place and then calls
     * notifyDataSetChanged.
     */
    private final List<FontType> types = new ArrayList<>();
    private FontTypeAdapter adapter;
    private SharedPreferences fontPrefs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_font_type;
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "正文字体";
    }

    @Override
    protected void initViews() {
        fontPrefs = getSharedPreferences("changeFontMsg", 0);
        // With nothing saved yet, the default entry is the one marked in use.
        String current = fontPrefs.getString("fontName", "系统默认");
        types.add(new FontType("系统默认", "", "系统默认".equals(current) ? FontTypeAdapter.STATUS_IN_USE : FontTypeAdapter.STATUS_USE));
        try {
            for (String file : getAssets().list("fonts")) {
                InputStream font = getAssets().open("fonts/" + file);
                // The display name is the file name with ".ttf" removed, and this same name is
                // saved and compared, e.g. "Kai.ttf" becomes "Kai".
                String name = file.replace(".ttf", "");
                // The size label is the stream's available byte count divided by 1024 with integer
                // division, so 5000 bytes shows as "4KB".
                types.add(new FontType(name, font.available() / 1024 + "KB", name.equals(current) ? FontTypeAdapter.STATUS_IN_USE : FontTypeAdapter.STATUS_USE));
                font.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.font_type_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FontTypeAdapter(this, types);
        adapter.setOnItemClickListener(new FontTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Exactly one row ends up in use, the tapped one; every other row is reset.
                for (int i = 0; i < types.size(); i++) {
                    types.get(i).status = i == position ? FontTypeAdapter.STATUS_IN_USE : FontTypeAdapter.STATUS_USE;
                }
                FontTypeAdapter.selectedPosition = position;
                String name = types.get(position).getName();
                fontPrefs.edit().putString("fontName", name).apply();
                app.setFont(name);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new AdapterRefreshEvent(2, name));
            }
        });
        list.setAdapter(adapter);
    }
}
