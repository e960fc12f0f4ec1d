/*
 * Shows the replies under one parent comment as a paged list and lets the user post a reply.
 * loadContent keeps the extras; initListeners reads them, builds the ReplyAdapter and both
 * presenters, and asks for page 0. Each answer is appended to the kept list. Stopping the scroll
 * at the last row requests the next page while more are reported. Like CommentActivity, it
 * finishes when a ReplyAdapter event arrives on EventBus.
 */
package com.galvovex.product.comment.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.adapter.ReplyAdapter;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.view.CommentView;
import com.galvovex.product.widget.LoadMoreFooter;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentReplyListActivity extends CommentBaseActivity implements CommentView {
	Bundle arguments2;

	private ReplyAdapter replyAdapter;
	private ArrayList<Comment> replies = new ArrayList<Comment>();
	/**
	 * Starts at 0 and only grows; each load-more raises it before the request.
	 */
	private int page;
	private CommentPresenter commentPresenter3;
	private String theNewsId;
	private String imageUrl;
	private String title;
	private Comment parentComment;
	/**
	 * Starts true, so a bottom scroll can request more before the first setHasMoreData answer.
	 */
	private boolean hasMore = true;
	private String lastReplyId;
	private LoadMoreFooter moreFooter;

	@Bind(R.id.comment_back)
	View backBtn;
	@Bind(R.id.content_init_progressbar)
	MaterialProgressBar contentInitProgressbar;
	@Bind(R.id.reply_list)
	ListView replyList;
	@Bind(R.id.comment_layout)
	RelativeLayout comment_layout;

	private boolean isPdf;
	private int source; // PDF 时为 3
	private int newsType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initViews() {

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		comment_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initCommentView(true);
				commentDialog.show();

			}
		});

		moreFooter = new LoadMoreFooter(this);
		moreFooter.setTextView("查看更多");
		moreFooter.setGravity(Gravity.CENTER);
		moreFooter.setBackgroundResource(R.drawable.list_footer_view_bg);
		// The footer is added hidden, but getCount still includes it, so the bottom check below
		// compares against the footer's position.
		moreFooter.setVisibility(View.GONE);
		replyList.addFooterView(moreFooter);

		replyList.setHeaderDividersEnabled(false);
		replyList.setDivider(null);
		replyList.setDividerHeight(0);

		replyList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断是否滚动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// Example: 10 replies plus the footer give a getCount of 11, so stopping
						// with position 10 visible loads the next page.
						if (hasMore) {
							loadMoreReplies();
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}

	@Override
	protected void initListeners() {
		// parentId, newsId and commentType are base-class fields, set from the extras before the
		// submit presenter is created.
		parentId = arguments2.getInt("parentId");
		isPdf = arguments2.getBoolean("isPdf", false);
		source = arguments2.getInt("source");
		theNewsId = arguments2.getString("theNewsID");
		newsId = theNewsId;
		newsType = arguments2.getInt("type");
		commentType = "" + newsType;
		if (isPdf) {
			source = 3;
		}

		imageUrl = arguments2.getString("imageUrl");
		title = arguments2.getString("title");
		// The parent comment arrives serialized in the extras and is handed to the adapter.
		parentComment = (Comment) arguments2.getSerializable("parentComment");

		replyAdapter = new ReplyAdapter(this, replies, parentComment, imageUrl, title);

		replyList.setAdapter(replyAdapter);

		commentPresenter3 = new CommentPresenter(this);
		commentPresenter3.start();

		commentPresenter = new CommentSubmitPresenter(this, app);

		// Requests page 0, since page has not been raised yet.
		loadReplies();

	}

	private void loadReplies() {
		commentPresenter3.loadReplies(commentPresenter3.getReplyUrl(parentId, page, source));
	}

	private void loadMoreReplies() {
		// The page is raised before the request, so two quick bottom scrolls ask for two different
		// pages.
		page++;
		loadReplies();
	}

	@Override
	protected int getLayoutId() {

		return R.layout.comment_reply_list_activity;
	}

	@Override
	protected boolean hasBackNavigation() {

		return false;
	}

	@Override
	protected String getTitleText() {

		return null;
	}

	@Override
	protected boolean isImmersiveMode() {
		return false;
	}

	@Override
	public void onSuccess(String data) {

	}

	@Override
	public void onError2(String data) {

	}

	@Override
	protected void loadContent(Bundle extras) {
		// Only stores the extras; initListeners must run after this, or arguments2 is still null.
		arguments2 = extras;
	}

	@Override
	public void onProgress() {
		contentInitProgressbar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onComplete2() {
		contentInitProgressbar.setVisibility(View.GONE);
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void getReplyCommentsData(ArrayList<Comment> replies) {
		if (replies != null) {
			// Replies are appended, never replaced, and a null answer leaves the list as it is.
			this.replies.addAll(replies);
			replyAdapter.setComments(this.replies);
			replyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setHasMoreData(boolean hasMore, String lastId) {
		// Stores the has-more flag that gates the scroll listener; lastReplyId is kept, but paging
		// uses page.
		this.hasMore = hasMore;
		this.lastReplyId = lastId;
	}

	@Override
	public void getHotCommentsData(ArrayList<Comment> data) {

	}

	@Override
	public void getNormalCommentsData(ArrayList<Comment> data) {

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void finishSelf(ReplyAdapter adapter) {
		finish();
	}
}
