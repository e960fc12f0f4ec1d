/*
 * Reuses the service news list screen with the same extras, but loads the column's own articles,
 * both at first and on refresh.
 */
package com.galvovex.product.home.ui;

/**
 * One column's news list, opened from a special topic's "more" or a column search: the service
 * news list screen with the same extras ("thisAttID" as a string, "columnName"), showing the
 * column's own articles rather than those of its sub-columns.
 */
public class HomeColumnNewsListActivity extends HomeServiceNewsListActivity {

    @Override
    protected void initListeners() {
        initFlag = true;
        // The same call serves the first load and every refresh.
        presenter.loadArticles(columnId, 0, 0);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        presenter.loadArticles(columnId, 0, 0);
    }
}
