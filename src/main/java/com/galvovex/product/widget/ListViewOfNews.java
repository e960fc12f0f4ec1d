/*
 * A ListView with a pull-to-refresh header and a load-more trigger. The header sits above the rows
 * and is hidden by a top padding of minus its height. While the list is at the top, touch moves
 * shrink that negative padding, and a release past the threshold shows the refreshing state and
 * calls onRefresh. onRefreshComplete hides the header again and records the time per column, shown
 * under the pull hint next time. The list's own scroll listener checks for the last row and
 * forwards events to any outside listener.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The news list: pulling the top down past the header's height and letting go starts a refresh
 * (OnRefreshListener.onRefresh, until onRefreshComplete); scrolling to the last row asks for more
 * (OnGetBottomListener.onGetBottom).
 */
public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnGetBottomListener {
        void onGetBottom();
    }

    /**
     * Static, so every list instance shares it: lists showing the same column id show the same
     * last-refresh time.
     */
    private static final Map<Integer, Long> refreshTimes = new HashMap<Integer, Long>();

    private final LinearLayout header;
    private final TextView headerText;
    private final int headerHeight;
    private OnRefreshListener refreshListener;
    private OnGetBottomListener bottomListener;
    private boolean refreshing;
    /**
     * -1 means no pull is being tracked.
     */
    private float downY = -1;
    private int columnId = -1;
    private OnScrollListener scrollListener;

    public ListViewOfNews(Context context) {
        this(context, null);
    }

    public ListViewOfNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50dp in pixels; the halved pull distance must exceed this to trigger a refresh.
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setHeight(headerHeight);
        header = new LinearLayout(context);
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        header.setPadding(0, -headerHeight, 0, 0);
        addHeaderView(header, null, false);
        // The list listens to itself through super, because the override below only stores an
        // outside listener.
        super.setOnScrollListener(this);
    }

    /** Another scroll listener, told after the list's own bottom check. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnGetBottomListener(OnGetBottomListener listener) {
        this.bottomListener = listener;
    }

    /** Remembers the column whose last refresh time the header shows. */
    public void setDateByColumnId(int columnId) {
        this.columnId = columnId;
    }

    /** Shows the refreshing header without calling the listener. */
    public void showRefreshing() {
        refreshing = true;
        headerText.setText("正在刷新...");
        header.setPadding(0, 0, 0, 0);
    }

    /** Ends a refresh or load: hides the header and stores the refresh time. */
    public void onRefreshComplete() {
        // Only a refresh started by a pull or by showRefreshing stores a time; ending a load alone
        // does not.
        if (refreshing) {
            refreshTimes.put(columnId, System.currentTimeMillis());
        }
        refreshing = false;
        header.setPadding(0, -headerHeight, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshListener != null && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Tracking starts only when position 0, the header, is visible; otherwise the
                    // pull is ignored.
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Lets a pull begin mid-gesture once scrolling reaches the top.
                    if (downY < 0 && getFirstVisiblePosition() == 0) {
                        downY = ev.getY();
                    }
                    if (downY >= 0) {
                        // Finger travel is halved: with headerHeight 100px, a 300px drag gives a
                        // pull of 150, which passes 100 and shows the release prompt.
                        int pull = (int) ((ev.getY() - downY) / 2);
                        if (pull > 0) {
                            // The padding is pull minus headerHeight: a pull of 0 keeps the header
                            // hidden, and a full headerHeight shows it entirely.
                            header.setPadding(0, pull - headerHeight, 0, 0);
                            headerText.setText(pull > headerHeight ? "松开刷新" : "下拉刷新" + lastTime());
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Uses the same halved distance as during the move, so the prompt shown
                    // matches what the release does.
                    if (downY >= 0 && (ev.getY() - downY) / 2 > headerHeight) {
                        showRefreshing();
                        refreshListener.onRefresh();
                    } else if (!refreshing) {
                        header.setPadding(0, -headerHeight, 0, 0);
                    }
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        // Always passes the event on so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    private String lastTime() {
        Long time = refreshTimes.get(columnId);
        if (time == null) {
            return "";
        }
        return "\n最后更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getAdapter() returns the adapter wrapped with the header, so its count includes the
        // header row; the check fires only when scrolling stops at the end.
        if (scrollState == SCROLL_STATE_IDLE && bottomListener != null && !refreshing
                && getAdapter() != null && getLastVisiblePosition() >= getAdapter().getCount() - 1) {
            bottomListener.onGetBottom();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
