/*
 * Shows a list of questions from QuestionListPresenter and opens the tapped one in
 * QuestionDetailActivity. lazyLoad builds the presenter with listedUserId() and starts it. The
 * presenter then calls onItemsLoaded for the first page, refreshItems for each further page, and
 * showLoadMore to say whether another page exists. Scrolling to the end asks for page pageNo + 1
 * with listType(), and subclasses change what is listed by overriding those two methods. The ask
 * button sends signed-in readers to AskGovSubmitActivity with the column, and everyone else to
 * NewLoginActivity.
 */
package com.galvovex.product.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.ui.AskGovSubmitActivity;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.beans.MyQuestion;
import com.galvovex.product.memberCenter.presenter.QuestionListPresenter;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.memberCenter.view.QuestionListView;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.util.ToastUtil;

import java.util.ArrayList;

/**
 * 问吧（栏目样式107）：读者的提问及回答，可以提问（先登录）；点一条看详情。
 * The my-ask and my-follow tabs are this list for the signed-in member.
 */
public class QuestionColumnListFragment extends BaseFragment implements QuestionListView {
    protected Column column;
    protected boolean isMyFollow;
    protected boolean showTitle;
    protected QuestionListPresenter presenter;
    private ListView listView;
    /**
     * The backing list for every row. Row positions in listView match its indexes because
     * showQuestions rebuilds the adapter from it in order.
     */
    private final ArrayList<MyQuestion> questions = new ArrayList<MyQuestion>();
    /**
     * Set only by showLoadMore, so no page request can start before the presenter exists and has
     * answered.
     */
    private boolean hasMore;
    /**
     * The last page number asked for; a new first page resets it to 0.
     */
    private int pageNo;

    @Override
    protected int getLayoutId() {
        return R.layout.question_column_list;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        if (arguments != null) {
            column = (Column) arguments.getSerializable("column");
            isMyFollow = arguments.getBoolean("isMyFollow");
            showTitle = arguments.getBoolean("showTitle");
        }
    }

    /** The member whose questions are listed; empty lists everybody's answered ones. */
    protected String listedUserId() {
        return "";
    }

    /** 0 asked, 1 followed. */
    protected int listType() {
        return isMyFollow ? 1 : 0;
    }

    @Override
    protected void initViewsAndEvents() {
        View root = getView();
        TextView title = (TextView) root.findViewById(R.id.question_title);
        title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        title.setText(column == null ? "" : column.getColumnName());
        listView = (ListView) root.findViewById(R.id.question_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the tapped MyQuestion into the Serializable bean that
                // QuestionDetailActivity.start carries in its Intent.
                MyQuestion question = questions.get(position);
                QuestionListBean bean = new QuestionListBean();
                bean.setFileId(question.getFileId());
                bean.setTitle(question.getTitle());
                QuestionDetailActivity.start(context, bean);
            }
        });
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                // Fires once the last row is visible, e.g. first 15, visible 5, total 20. The
                // total > 0 check keeps an empty list from asking.
                if (hasMore && total > 0 && first + visible >= total) {
                    // Cleared before asking because onScroll keeps firing during the same scroll;
                    // this way only one request goes out until showLoadMore sets the flag again.
                    hasMore = false;
                    presenter.loadNextPage(listType(), ++pageNo);
                }
            }
        });
        View askButton = root.findViewById(R.id.question_ask);
        // Only a column of style 107 offers asking; tabs with no column hide the button.
        askButton.setVisibility(column != null && column.getColumnStyleIndex() == 107 ? View.VISIBLE : View.GONE);
        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // isLoggedIn is read at tap time, so signing in elsewhere takes effect without
                // rebuilding the view.
                if (ReaderApplication.isLoggedIn) {
                    intent.setClass(context, AskGovSubmitActivity.class);
                    intent.putExtra("column", column);
                } else {
                    intent.setClass(context, NewLoginActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The presenter is created here, so nothing is requested until lazyLoad runs.
        // listedUserId() is read once, at this point.
        presenter = new QuestionListPresenter(context, application, this, listedUserId());
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter is still null when the view is destroyed before lazyLoad has run.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onProgress() {
        getView().findViewById(R.id.question_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete2() {
        getView().findViewById(R.id.question_progress).setVisibility(View.GONE);
    }

    @Override
    public void onError2(String error) {
        ToastUtil.showShortToast(context, "加载失败");
    }

    @Override
    public void showLoadState(boolean refreshing, boolean loadingMore) {
    }

    @Override
    public void showLoadMore(boolean hasMore, int count) {
        this.hasMore = hasMore;
    }

    @Override
    public void onItemsLoaded(ArrayList<MyQuestion> items) {
        // A first page replaces every row and restarts paging from 0.
        questions.clear();
        questions.addAll(items);
        pageNo = 0;
        showQuestions();
    }

    @Override
    public void refreshItems(ArrayList<MyQuestion> items) {
        // A further page is appended. showQuestions sets a new adapter, which puts the list back
        // at the top. So the first visible row and its pixel offset are saved before the rebuild
        // and restored after it.
        questions.addAll(items);
        int first = listView.getFirstVisiblePosition();
        View top = listView.getChildAt(0);
        int offset = top == null ? 0 : top.getTop();
        showQuestions();
        listView.setSelectionFromTop(first, offset);
    }

    private void showQuestions() {
        ArrayList<String> rows = new ArrayList<String>();
        for (MyQuestion question : questions) {
            // Each row is the title followed by getIsAnswered() in full-width parentheses.
            rows.add(question.getTitle() + "（" + question.getIsAnswered() + "）");
        }
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
    }
}
