/*
 * Shows the comments of one news item in a pull-to-refresh list with a load-more footer, and opens
 * a reply sheet when a comment is tapped. lazyLoad starts a presenter and asks for page 0. The
 * presenter answers through getNormalCommentsData, which adds the page and advances refreshSeq,
 * and through setHasMoreData, which decides whether the footer stays. Pull-to-refresh resets the
 * paging state, and reaching the bottom asks for the next page only while hasMore holds.
 * isRefreshing decides whether an arriving page replaces the list or extends it.
 */
package com.galvovex.product.newsdetail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.CommentBaseFragment;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.view.CommentView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.adapter.LiveCommentAdapter;
import com.galvovex.product.newsdetail.adapter.LiveCommentAdapter.CommentClickListener;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.util.ProcessUtil;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.ListViewOfNews.OnRefreshListener;
import com.galvovex.product.widget.ListViewOfNews.OnGetBottomListener;
import com.galvovex.product.widget.LoadMoreFooter;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LiveCommentListFragment extends CommentBaseFragment implements CommentView, CommentClickListener,
        OnRefreshListener, OnGetBottomListener {
    @Bind(R.id.comment_list)
    ListViewOfNews lvCommentList;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar; // 进度条
    @Bind(R.id.tv_no_data)
    TextView nodataTextView;
    private LiveCommentAdapter adapter;
    private int newsId; // 新闻id
    private Boolean isInput; // 是否有输入
    private String userId = "0";
    private int refreshSeq;// 下一次请求的评论页，每收到一页加一
    private int source = 0;// 渠道ID 查询评论列表
    /**
     * offset reaches only the hot-comments URL in loadDataIfNeeded; page requests use refreshSeq
     * instead.
     */
    private int offset;
    private boolean canReply;
    private boolean isPdf;
    private int type;
    private String title;
    private String imageUrl;
    private String lastCommentId = "0";
    private CommentPresenter presenter = new CommentPresenter(this); // onDetach needs one even if the tab was never shown
    private ArrayList<Comment> comments = new ArrayList<>();
    private boolean logEnabled = false;
    private boolean dataLoaded = false;
    // 上拉数据
    private boolean hasMore = false;
    private boolean isRefreshing = true;
    private boolean loadingMore = false;
    private boolean showLoadingBar = false;
    private LoadMoreFooter footerView = null;
    private Account account;
    private int commentType = 3;
    private int pageSize = 20;

    @Override
    public void onProgress() {
        // The full-screen bar appears only once lazyLoad has set showLoadingBar. The footer
        // switches to the loading text only while more pages exist, but its spinner shows on every
        // request, so footerView must already exist from initViewsAndEvents.
        if (showLoadingBar)
            contentInitProgressbar.setVisibility(View.VISIBLE);
        if (hasMore) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        }
        footerView.setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete2() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    protected void init(Bundle bundle) {
        newsId = bundle.getInt("newsid");
        canReply = bundle.getBoolean("canReply", true);
        isPdf = bundle.getBoolean("isPdf", false);
        source = bundle.getInt("source", 0);
        // A PDF item always uses source 3, whatever source the bundle gave.
        if (isPdf)
            source = 3;
        type = bundle.getInt("type");
        isInput = bundle.getBoolean("isInput", false);
        imageUrl = bundle.getString("imageUrl");
        title = bundle.getString("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_comment_list;
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void lazyLoad() {
        isRefreshing = true;
        // A fresh presenter is made here, so requests depend on lazyLoad having run first.
        presenter = new CommentPresenter(this);
        presenter.start();
        showLoadingBar = true;
        refreshSeq = 0;
        requestPage();
    }

    @Override
    protected void initViewsAndEvents() {
        account = getAccount();
        if (account != null) {
            // Without an account userId stays "0"; with one, getMember() must be non-null.
            userId = "" + account.getMember().getUid();
        }
        footerView = new LoadMoreFooter(context);
        footerView.setTextView(context.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        adapter = new LiveCommentAdapter(context, comments, this);
        lvCommentList.setAdapter(adapter);
        lvCommentList.setonRefreshListener(this);
        lvCommentList.setOnGetBottomListener(this);
        // The submit presenter goes into the base-class field, separate from the CommentPresenter
        // that loads the list.
        commentPresenter = new CommentSubmitPresenter(this, application);
    }

    @Override
    public void getNormalCommentsData(ArrayList<Comment> commentArrayList) {
        lvCommentList.onRefreshComplete();
        onComplete2();
        if (commentArrayList != null && commentArrayList.size() > 0) {
            // Example: pull-to-refresh sets isRefreshing and sets refreshSeq to 0, so the first
            // page replaces the list and refreshSeq becomes 1. After onGetBottom clears
            // isRefreshing, page 1 is appended and refreshSeq becomes 2.
            if (isRefreshing) {
                comments.clear();
            }
            comments.addAll(commentArrayList);
            // refreshSeq advances only on a non-empty page, so after an empty reply the same page
            // is asked for again.
            refreshSeq++;
            nodataTextView.setVisibility(View.GONE);
            dataLoaded = true;
            // Logging runs only when logEnabled is true.
            if (dataLoaded && logEnabled) {
                ProcessUtil.log(simpleClassName, simpleClassName + "AAA-getNomalCommentsData-0-" + comments.size());
                ProcessUtil.log(simpleClassName, simpleClassName + "AAA-getNomalCommentsData-1-" + comments.size());
            }
            if (loadingMore) {
                loadingMore = false;
            }
        } else {
            // An empty or null page shows the no-data text but leaves any comments already in the
            // list.
            contentInitProgressbar.setVisibility(View.GONE);
            nodataTextView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setHasMoreData(boolean hasMore, String lastID) {
        // hasMore gates onGetBottom, and the footer follows it at once.
        this.hasMore = hasMore;
        this.lastCommentId = lastID;
        updateFooter(hasMore);
    }

    @Override
    public void onRefresh() {
        // Resets every paging field, then sends two requests: loadDataIfNeeded for the hot-comment
        // URL with offset 0, and requestPage for page 0 of the flat list.
        isRefreshing = true;
        loadingMore = false;
        offset = 0;
        refreshSeq = 0;
        lastCommentId = "0";
        loadDataIfNeeded();
        requestPage();
    }


    @Override
    public void getHotCommentsData(ArrayList<Comment> readCommentArray) {

    }

    @Override
    public void onSuccess(String reslute) {

    }

    @Override
    public void onError2(String error) {

    }

    @Override
    public void getReplyCommentsData(ArrayList<Comment> appendCommentArray) {

    }

    @Override
    public void onGetBottom() {
        // The flags change even when hasMore is false, though then no request is sent. offset
        // grows by the current list size, so with 20 comments it goes from 0 to 20.
        isRefreshing = false;
        loadingMore = true;
        if (hasMore) {
            offset += comments.size();
            requestPage();
        }
    }

    private void updateFooter(boolean hasMore) {
        if (hasMore) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            // Checking for exactly one footer keeps repeated setHasMoreData(true) calls from
            // adding the same footer twice.
            if (lvCommentList.getFooterViewsCount() != 1)
                lvCommentList.addFooterView(footerView);
        } else {
            lvCommentList.removeFooterView(footerView);
        }
    }

    @Override
    public void onCommentClick(Object o) {
        Comment item = (Comment) o;
        // The commenter's name passes through maskPhoneNumber before it appears in the reply hint.
        // The comment id, the news id as channel and root id "0" set the reply target, then the
        // base class's dialog is prepared for a reply and shown.
        String author = PhoneValidator.maskPhoneNumber(item.getUserName());
        String replyHint = "回复 " + author;
        int id = item.getId();
        String channelId = newsId + "";
        String rootId = "0";
        setCommentTarget(id, channelId, rootId, replyHint);
        setupDialog(true);
        bottomSheet.show();
    }

    @Override
    public void onCancel() {

    }

    private void loadDataIfNeeded() {
        presenter.loadComments(CommentPresenter.getHotCommentsUrl(newsId, type, userId, offset, commentType, source));
    }

    private void requestPage() {
        // Each page request carries refreshSeq as the page index, so refreshSeq must stay in step
        // with the pages received.
        presenter.loadMoreComments(presenter.getFlatViewUrl(newsId, type, source, refreshSeq));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaches the presenter from this fragment and drops it; a later lazyLoad creates a fresh
        // one.
        presenter.detach();
        presenter = null;
    }
}
