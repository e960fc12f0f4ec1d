/*
 * Loads and shows the comments for one article as a single list, with hot comments on top and
 * normal comments after them. Each refresh sends two requests through CommentPresenter, one for
 * hot comments and one for a page of normal comments. Each callback sets its own loaded flag, and
 * only the callback that finds both flags set merges the lists and hands them to CommentAdapter.
 * Scrolling to the bottom requests the next normal page and appends it without touching the hot
 * part. Replying opens the inherited bottom-sheet input aimed at the chosen comment.
 */
package com.galvovex.product.comment.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.CommentBaseFragment;
import com.galvovex.product.comment.adapter.CommentAdapter;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.view.CommentView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.util.ProcessUtil;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.LoadMoreFooter;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CommentListFragment extends CommentBaseFragment
		implements CommentAdapter.ReplyListener, CommentView, ListViewOfNews.OnRefreshListener,
		ListViewOfNews.OnGetBottomListener {
	/**
	 * Stays "0" when no account is found; it goes into the hot comments request and the adapter.
	 */
	private String userId = "0";
	private int source = 0; // PDF 时为 3
	private String lastCommentId = "0";

	private int newsId2;
	private boolean canReply;
	private boolean isPdf;
	private int type;
	private Boolean isInput;
	private String imageUrl;
	private String title;
	private int offset;

	@Bind(R.id.comment_list)
	ListViewOfNews lvCommentList;
	private CommentAdapter commentAdapter;
	@Bind(R.id.content_init_progressbar)
	MaterialProgressBar contentInitProgressbar;
	@Bind(R.id.tv_no_data)
	TextView nodataTextView;
	private CommentPresenter commentPresenter2 = null;

	private ArrayList<Comment> commentData = new ArrayList<Comment>();
	private ArrayList<Comment> hotComments = new ArrayList<Comment>();
	private ArrayList<Comment> normalComments = new ArrayList<Comment>();

	/**
	 * Set by the two data callbacks and cleared by mergeComments and showComments, so a merge
	 * happens once per pair of answers.
	 */
	private boolean hotLoaded = false;
	private boolean normalLoaded = false;

	private boolean hasMore = false;
	/**
	 * While true, the next callbacks clear the stored lists before adding, so a refresh replaces
	 * data; showComments resets it after a merge.
	 */
	private boolean refreshing = true;
	private boolean loadingMore = false;
	private boolean showProgress = false;

	private LoadMoreFooter moreFooter = null;

	private int hotCount = 0;
	private int normalCount = 0;

	/**
	 * Index of the next normal page to request. It is reset to 0 on refresh or on an empty answer,
	 * and raised by one for each non-empty answer. Example: page 0 returns items, so pageNumber
	 * becomes 1 and the next bottom scroll asks for page 1.
	 */
	private int pageNumber = 0;

	private Account account3;

	@Override
	protected void init(Bundle bundle) {
		newsId2 = bundle.getInt("newsid");
		canReply = bundle.getBoolean("canReply", true);
		isPdf = bundle.getBoolean("isPdf", false);
		source = bundle.getInt("source", 0);
		// isPdf overrides any source passed in the bundle.
		if (isPdf) {
			source = 3;
		}

		type = bundle.getInt("type");
		isInput = bundle.getBoolean("isInput", false);
		imageUrl = bundle.getString("imageUrl");
		title = bundle.getString("title");

	}

	@Override
	protected void lazyLoad() {

		refreshing = true;

		commentPresenter2 = new CommentPresenter(this);
		commentPresenter2.start();

		// Makes the first completed merge swap the progress bar for the list, once.
		showProgress = true;

		// The merge waits for both answers, whichever order they arrive in.
		loadNormalComments();
		loadDataIfNeeded();

	}

	@Override
	protected void initViewsAndEvents() {

		account3 = getAccount();
		if (account3 != null) {
			userId = "" + account3.getMember().getUserid();
		}

		moreFooter = new LoadMoreFooter(context);
		moreFooter.setTextView(context.getString(R.string.newslist_more_text));
		moreFooter.setGravity(Gravity.CENTER);
		moreFooter.setBackgroundResource(R.drawable.list_footer_view_bg);

		// The adapter starts with this commentData instance; later merges replace the field with
		// new lists and pass those on through updateComments.
		commentAdapter = new CommentAdapter(context, commentData, hotCount, normalCount, userId, this, imageUrl, title);
		lvCommentList.setAdapter(commentAdapter);
		lvCommentList.setonRefreshListener(this);
		lvCommentList.setOnGetBottomListener(this);

		commentPresenter = new CommentSubmitPresenter(this, application);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.comment_list;
	}

	@Override
	public void getHotCommentsData(ArrayList<Comment> result) {

		hotLoaded = true;
		if (refreshing) {
			hotComments.clear();
			commentData.clear();
		}

		if (result != null) {
			hotComments.addAll(result);
		}
		hotCount = hotComments.size();

		// Only the second of the two answers arrives here with both flags set; the first one just
		// stores its list.
		if (normalLoaded && hotLoaded) {
			ProcessUtil.log(simpleClassName, simpleClassName + "AAA-getHotCommentsData-0-" + commentData.size());
			commentData = mergeComments(hotComments, normalComments);
			ProcessUtil.log(simpleClassName, simpleClassName + "AAA-getHotCommentsData-1-" + commentData.size());
			showComments(commentData);

			if (commentData != null && commentData.size() > 0) {
				commentAdapter.notifyDataSetChanged();
			} else { // 如果真的没有评论信息给提示
				lvCommentList.setVisibility(View.GONE);
				contentInitProgressbar.setVisibility(View.GONE);
				nodataTextView.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void getNormalCommentsData(ArrayList<Comment> result) {

		normalLoaded = true;
		lvCommentList.onRefreshComplete();

		if (refreshing) {
			pageNumber = 0;
			normalComments.clear();
			commentData.clear();
		}

		if (result != null && result.size() > 0) {
			pageNumber++;
			normalComments.addAll(result);
			// On a load-more answer, hotLoaded is normally false and no merge follows, so the new
			// page is appended straight to the shown list.
			if (loadingMore) {
				loadingMore = false;
				commentData.addAll(result);
				commentAdapter.updateComments(commentData, hotComments.size());
			}
		} else {
			// An empty page resets paging to 0 and reveals the no-data text.
			pageNumber = 0;
			contentInitProgressbar.setVisibility(View.GONE);
			nodataTextView.setVisibility(View.VISIBLE);
		}

		if (normalLoaded && hotLoaded) {
			ProcessUtil.log(simpleClassName, simpleClassName + "AAA-getNomalCommentsData-0-" + commentData.size());
			commentData = mergeComments(hotComments, normalComments);
			ProcessUtil.log(simpleClassName, simpleClassName + "AAA-getNomalCommentsData-1-" + commentData.size());
			showComments(commentData);
			if (commentData != null && commentData.size() > 0) {
				commentAdapter.notifyDataSetChanged();
			} else { // 如果真的没有评论信息给提示
				lvCommentList.setVisibility(View.GONE);
				contentInitProgressbar.setVisibility(View.GONE);
				nodataTextView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Marks the first hotCount hot comments and returns a new list with them placed before all
	 * normal comments. It also clears both loaded flags and, on the first load or a refresh,
	 * settles what the list shows. Example: 3 hot and 10 normal comments give 13 entries, with the
	 * hot ones at positions 0 to 2.
	 */
	private ArrayList<Comment> mergeComments(ArrayList<Comment> hotComments, ArrayList<Comment> normalComments) {

		normalLoaded = false;
		hotLoaded = false;

		if (showProgress) {
			lvCommentList.setVisibility(View.VISIBLE);
			contentInitProgressbar.setVisibility(View.GONE);
			nodataTextView.setVisibility(View.GONE);
			showProgress = false;
		}

		if (refreshing) {
			lvCommentList.onRefreshComplete();
		}

		ArrayList<Comment> data = new ArrayList<Comment>();
		for (int i = 0; i < hotCount; i++) {
			hotComments.get(i).setIsHotComment(true);
			data.add(hotComments.get(i));
		}

		data.addAll(normalComments);

		return data;
	}

	@Override
	public void setHasMoreData(boolean hasMore, String lastId) {

		this.hasMore = hasMore;
		this.lastCommentId = lastId;

		updateFooter(hasMore);

	}

	@Override
	public void getReplyCommentsData(ArrayList<Comment> result) {

	}

	/**
	 * Clears refreshing, so later callbacks append instead of replacing, then passes the list and
	 * its hot count to the adapter.
	 */
	private void showComments(ArrayList<Comment> curCommentData) {

		normalLoaded = false;
		hotLoaded = false;
		refreshing = false;

		ProcessUtil.log(simpleClassName, simpleClassName + ":mCommentData:" + curCommentData.size());
		commentAdapter.updateComments(curCommentData, hotComments.size());

	}

	@Override
	public void onProgress() {

		if (showProgress) {
			contentInitProgressbar.setVisibility(View.VISIBLE);
		}

		if (hasMore) {
			moreFooter.setTextView(context.getString(R.string.newslist_more_loading_text));
		}
		moreFooter.setProgressVisibility(View.VISIBLE);

	}

	@Override
	public void onComplete2() {
		contentInitProgressbar.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		// Puts paging and flags back to the first-load state before sending both requests again.
		refreshing = true;
		loadingMore = false;
		normalLoaded = false;
		hotLoaded = false;
		offset = 0;
		pageNumber = 0;
		lastCommentId = "0";
		loadDataIfNeeded();
		loadNormalComments();
	}

	@Override
	public void onGetBottom() {
		refreshing = false;
		loadingMore = true;
		if (hasMore) {
			// offset grows by the number of normal comments held; only the hot comments request
			// reads it.
			offset += normalComments.size();
			loadNormalComments();
		}
	}

	private void updateFooter(boolean hasMore) {

		if (hasMore) {
			moreFooter.setTextView(context.getString(R.string.newslist_more_loading_text));
			// Adds the footer only when the list does not already have exactly one, so repeated
			// has-more answers do not stack footers.
			if (lvCommentList.getFooterViewsCount() != 1) {
				lvCommentList.addFooterView(moreFooter);
			}
		} else {
			lvCommentList.removeFooterView(moreFooter);
		}

	}

	private void loadDataIfNeeded() {
		commentPresenter2.loadComments(CommentPresenter.getHotCommentsUrl(newsId2, type, userId, offset, 3, source));
	}

	private void loadNormalComments() {
		commentPresenter2.loadMoreComments(commentPresenter2.getCommentViewUrl(newsId2, type, source, pageNumber));
	}

	@Override
	protected void onVisible() {

	}

	@Override
	protected void onInvisible() {

	}

	@Override
	public void onReply(Object data) {
		Comment comment = (Comment) data;
		// The hint shows the replied-to user's name, masked by PhoneValidator.
		String commentHit = "回复 " + PhoneValidator.maskPhoneNumber(comment.getUserName());
		setCommentTarget(comment.getId(), newsId2 + "", "0", commentHit);

		setupDialog(true);

		bottomSheet.show();

	}

	@Override
	public void onDetach() {

		super.onDetach();

		// Detaches the presenter and drops it, so no loader remains after the fragment leaves its
		// activity.
		commentPresenter2.detach();
		commentPresenter2 = null;

	}

	@Override
	public void onSuccess(String data) {

	}

	@Override
	public void onError2(String data) {

	}

	@Override
	public void onCancel() {

	}

}
