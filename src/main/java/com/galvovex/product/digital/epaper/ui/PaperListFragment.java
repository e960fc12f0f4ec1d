/*
 * Shows one e-paper issue as a single flat list of articles, grouped by page, and keeps the list
 * on the current page's first article. Each resume reloads the issue named by layoutIdAndDate
 * through PaperLayoutFragment.loadLayout. showList then rebuilds two parallel structures and
 * scrolls: in articles, row i is articles[i], and pageStarts holds the row where each page begins.
 * setCurrentPage can come before or after the data arrives, because both it and showList call
 * scrollToPage, so the page set last wins.
 */
package com.galvovex.product.digital.epaper.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.product.util.ToastUtil;

import java.util.ArrayList;

/**
 * 目录：一期电子报所有稿件的列表（按版排列），停在当前版的第一篇。
 */
public class PaperListFragment extends Fragment {
    /** paperId:yyyyMMdd of the issue listed; empty means the latest issue. */
    public String layoutIdAndDate;
    /**
     * True from onResume until onPause.
     */
    public boolean isShowing;
    private int currentPage;
    private ListView listView;
    private final ArrayList<EPaperLayoutResponse.Article> articles = new ArrayList<EPaperLayoutResponse.Article>();
    /**
     * Holds the row index of each page's first article, with one entry per layout even when the
     * layout has no articles; for pages of 3, 0 and 2 articles it holds 0, 3, 3.
     */
    private final ArrayList<Integer> pageStarts = new ArrayList<Integer>();

    /** Page index (0-based) to show the articles of. */
    public void setCurrentPage(int page) {
        currentPage = page;
        scrollToPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is a row index, and it equals the index in articles because both lists
                // are filled in the same loop.
                PaperLayoutFragment.openArticle(getActivity(), articles.get(position));
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
        PaperLayoutFragment.loadLayout(layoutIdAndDate, new ResultCallback<EPaperLayoutResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(EPaperLayoutResponse result) {
                showList(result);
            }

            @Override
            public void onFail(String error) {
                // The answer can arrive after the fragment has left its activity, and the toast is
                // skipped in that case.
                if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity(), "期次不存在");
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowing = false;
    }

    private void showList(EPaperLayoutResponse response) {
        if (listView == null || getActivity() == null) {
            return;
        }
        articles.clear();
        pageStarts.clear();
        ArrayList<String> rows = new ArrayList<String>();
        if (response.layouts != null) {
            for (EPaperLayoutResponse.Layout layout : response.layouts) {
                // Added before the null check, so a page without articles still takes a slot and
                // page indices stay aligned with layouts.
                pageStarts.add(articles.size());
                if (layout.articles != null) {
                    for (EPaperLayoutResponse.Article article : layout.articles) {
                        articles.add(article);
                        rows.add(layout.name + "  " + article.title);
                    }
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        scrollToPage();
    }

    private void scrollToPage() {
        // Out-of-range pages are ignored, and so is any page set before the data has loaded.
        if (listView != null && currentPage >= 0 && currentPage < pageStarts.size()) {
            listView.setSelection(pageStarts.get(currentPage));
        }
    }
}
