/*
 * Shows one e-paper issue as a ViewPager, with one scrolling page per printed page. Loading starts
 * from onResume, or from setParentFragment when the fragment is already visible. loadLayout
 * resolves the issue key, fetching the paper list first when there is no key, and writes the
 * chosen id into the static EpaperFragment.paperId. showLayout then installs a fresh adapter over
 * the response and passes the page names to the parent fragment, which shows its content again.
 * Page changes flow back to the parent as 1-based numbers, while updatePage and jumpToPage take
 * 0-based indexes; tapping an article title opens the detail screen.
 */
package com.galvovex.product.digital.epaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.digital.api.DigitalApiClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.product.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.newsdetail.NewsDetailService;

/**
 * 版面：一期电子报按版翻页，每版是版面图和该版的稿件标题，点标题打开稿件。
 */
public class PaperLayoutFragment extends Fragment {
    /** paperId:yyyyMMdd of the issue shown; empty means the latest issue of the first paper. */
    public String layoutIdAndDate;
    /**
     * Optional, and every use is null-checked, so the pager works without a parent but then
     * reports no page changes.
     */
    private EpaperFragment parentFragment;
    private ViewPager pager;
    /**
     * The issue that the current adapter reads. It is replaced just before each new adapter is
     * set.
     */
    private EPaperLayoutResponse layoutResponse;

    /**
     * Generation counter of load calls. For example, load 1 starts, then load 2 starts, then load
     * 1's answer arrives, finds 1 != 2 and is dropped.
     */
    private int loadCount;

    /**
     * Hands the page over to the e-paper page; when it is already showing, the issue named next
     * (layoutIdAndDate is set right after this call) is loaded.
     */
    public void setParentFragment(EpaperFragment parentFragment) {
        this.parentFragment = parentFragment;
        // Only a resumed fragment with a view reloads here; otherwise the next onResume loads.
        // Posting makes load run on a later turn of the message loop, so it reads the key that the
        // caller assigns after this call returns.
        if (isResumed() && pager != null) {
            pager.post(new Runnable() {
                @Override
                public void run() {
                    load();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager is the whole view and is built in code, with no layout file inflated.
        pager = new ViewPager(getActivity());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (parentFragment != null) {
                    // The parent counts pages from 1, so position 0 is reported as page 1.
                    parentFragment.selectPage(position + 1);
                }
            }
        });
        return pager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from an article also refetches the issue.
        load();
    }

    /** Loads the issue layoutIdAndDate names; only the answer to the latest load is shown. */
    private void load() {
        // Incremented before it is captured, so this call's number stays the newest until another
        // load starts.
        final int count = ++loadCount;
        loadLayout(layoutIdAndDate, new ResultCallback<EPaperLayoutResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(EPaperLayoutResponse result) {
                if (count == loadCount) {
                    showLayout(result);
                }
            }

            @Override
            public void onFail(String error) {
                // The toast is skipped once the fragment has no activity.
                if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity(), "期次不存在");
                }
            }
        });
    }

    private void showLayout(EPaperLayoutResponse response) {
        // A response that arrives after the view is destroyed or the fragment is detached is
        // ignored.
        if (pager == null || getActivity() == null) {
            return;
        }
        layoutResponse = response;
        // Setting a new adapter, rather than notifying a change, rebuilds every page and puts the
        // pager back on its first page.
        pager.setAdapter(new LayoutAdapter());
        if (parentFragment != null) {
            // The page names are passed first; restoreView then makes visible again the content
            // that releaseView hid.
            parentFragment.populatePageNames(response);
            parentFragment.restoreView();
        }
    }

    /** Shows the page at index (0-based) without animation. */
    public void updatePage(int index) {
        // Out-of-range indexes are ignored: with 8 pages, 0 to 7 move the pager while 8 or -1 do
        // nothing. A call made before any issue is shown is ignored the same way.
        if (pager != null && pager.getAdapter() != null && index >= 0 && index < pager.getAdapter().getCount()) {
            pager.setCurrentItem(index, false);
        }
    }

    /** Turns to the page at index (0-based). */
    public void jumpToPage(int index) {
        if (pager != null && pager.getAdapter() != null && index >= 0 && index < pager.getAdapter().getCount()) {
            // Same checks as updatePage, but the pager scrolls smoothly to the page.
            pager.setCurrentItem(index, true);
        }
    }

    /**
     * Loads the pages of the issue keyed paperId:yyyyMMdd; with no key, the latest issue of the
     * first paper, whose id then becomes EpaperFragment.paperId.
     */
    static void loadLayout(String layoutIdAndDate, final ResultCallback<EPaperLayoutResponse> callback) {
        if (layoutIdAndDate != null && layoutIdAndDate.contains(":")) {
            // Splits paperId from the date at the colon. A key such as 5:yyyyMMdd loads paper 5's
            // issue of that date without fetching the paper list.
            String[] parts = layoutIdAndDate.split(":");
            // Written before the request, so the static id names the requested paper even if the
            // request then fails.
            EpaperFragment.paperId = parts[0];
            DigitalApiClient.getInstance().loadPaperLayout(parts[0], parts[1], callback);
            return;
        }
        DigitalApiClient.getInstance().getEPaper(new ResultCallback<EPaperResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(EPaperResponse result) {
                // An empty or missing paper list ends in onFail, which this fragment shows as a
                // toast.
                if (result.papers == null || result.papers.isEmpty()) {
                    callback.onFail("no paper");
                    return;
                }
                EPaperResponse.Paper paper = result.papers.get(0);
                EpaperFragment.paperId = "" + paper.id;
                // The first paper's own date picks its issue. The caller's callback gets the
                // answer to this second request, so it sees a single success or failure on either
                // path.
                DigitalApiClient.getInstance().loadPaperLayout("" + paper.id, paper.date, callback);
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    /** Opens an e-paper article in the article detail. */
    static void openArticle(Activity activity, EPaperLayoutResponse.Article article) {
        // The detail screen is started from the given activity with the article's fileId as
        // news_id, column_id -1, the title, a fixed node name and isPdf set to true.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", article.fileId);
        bundle.putInt("column_id", -1);
        bundle.putString("theTitle", article.title);
        bundle.putString("fullNodeName", "电子报");
        bundle.putBoolean("isPdf", true);
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    private class LayoutAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // No response, or a response with no pages, gives an empty pager.
            return layoutResponse == null || layoutResponse.layouts == null ? 0 : layoutResponse.layouts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is built in code: the page name, the page picture, and one clickable title
            // per article, stacked vertically inside a ScrollView.
            EPaperLayoutResponse.Layout layout = layoutResponse.layouts.get(position);
            ScrollView scroll = new ScrollView(container.getContext());
            LinearLayout page = new LinearLayout(container.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(page);
            TextView name = new TextView(container.getContext());
            name.setText(layout.name);
            page.addView(name);
            ImageView image = new ImageView(container.getContext());
            image.setAdjustViewBounds(true);
            page.addView(image);
            // Glide is tied to this fragment's lifecycle, so its requests stop with the fragment.
            // The default picture shows until the image arrives.
            Glide.with(PaperLayoutFragment.this).load(layout.picUrl).placeholder(R.drawable.list_image_default_big).into(image);
            if (layout.articles != null) {
                for (final EPaperLayoutResponse.Article article : layout.articles) {
                    TextView title = new TextView(container.getContext());
                    title.setText(article.title);
                    // Padding is given in pixels, not dp.
                    title.setPadding(0, 16, 0, 16);
                    title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openArticle(getActivity(), article);
                        }
                    });
                    page.addView(title);
                }
            }
            container.addView(scroll);
            return scroll;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, so only the pages the pager currently
            // keeps stay attached.
            container.removeView((View) object);
        }
    }
}
