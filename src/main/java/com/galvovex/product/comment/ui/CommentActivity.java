/*
 * Hosts the comment list screen. It keeps the launch extras, places a CommentListFragment built
 * from them in its container, and opens the comment input dialog from a button or, when the extras
 * ask for it, at start. Whether a visitor without an account may comment comes from the app's
 * discuss config, which is read in initViews, so initViews has to run before initListeners for
 * that setting to apply. The activity stays registered with EventBus for its whole life and
 * finishes when a ReplyAdapter event is posted.
 */
package com.galvovex.product.comment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.adapter.ReplyAdapter;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentActivity extends CommentBaseActivity {
	/**
	 * Stays false until initViews copies the config flag; when true, the input dialog opens
	 * without checking for an account.
	 */
	private boolean showAnonymous = false;
	private Bundle launchArgs;
	private Bundle initialState;

	@Bind(R.id.comment_back)
	LinearLayout mBack;
	@Bind(R.id.img_btn_comment)
	View imgBtnComment;
	@Bind(R.id.comment_list_back)
	View back;
	@Bind(R.id.content_init_progressbar)
	MaterialProgressBar contentInitProgressbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy; this registration is what lets finishSelf
		// receive events.
		EventBus.getDefault().register(this);
	}

	@OnClick({R.id.comment_list_back,R.id.img_btn_comment, R.id.comment_back})
	public void onClick(View view) {
		switch (view.getId()) {
		// Both back views simply close the screen.
		case R.id.comment_back:
			finish();
			break;
		case R.id.comment_list_back:
			finish();
			break;
		case R.id.img_btn_comment:
			// The account is read again on each tap rather than kept from start-up, so the check
			// below uses the current result of getAccount.
			account = getAccount();

			if (showAnonymous) { // 不登录也能评论 showAnonymous
				initCommentView(false);
				commentDialog.show();
			} else {
				if (account != null) {
					initCommentView(false);
					commentDialog.show();
				} else {
					ToastUtil.showShortToast(activityContext, "请先登录");
					startActivity(new Intent(activityContext, NewLoginActivity.class));
				}
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onProgress() {

		contentInitProgressbar.setVisibility(View.VISIBLE);

	}

	@Override
	public void onSuccess(String data) {

	}

	@Override
	public void onComplete2() {

		contentInitProgressbar.setVisibility(View.GONE);
	}

	@Override
	public void onCancel() {

	}

	@Override
	protected int getLayoutId() {

		return R.layout.comment_activity;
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
	public void onError2(String data) {

	}

	@Override
	protected void loadContent(Bundle extras) {

		// Both fields hold the same Bundle: initialState becomes the fragment's arguments, and
		// launchArgs is read for the isInput flag.
		initialState = extras;

		launchArgs = extras;

	}

	@Override
	protected void initViews() {

		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.comment_fragment_container);
		// A fragment already in the container, as after the activity is recreated, is reused so
		// that a second list is not stacked on top.
		if (fragment == null) {
			fragment = new CommentListFragment();
			fragment.setArguments(initialState);
			fm.beginTransaction().add(R.id.comment_fragment_container, fragment).commit();
		}

		commentPresenter = new CommentSubmitPresenter(this, app);

		if (app.configResponse != null) {
			ConfigResponse.Discuss discuss = app.configResponse.getDiscuss();
			if (discuss != null) {
				showAnonymous = discuss.isShowAnonymous();
			}
		}

	}

	@Override
	protected void initListeners() {

		// launchArgs must already be set by loadContent; a missing isInput key counts as false,
		// and then no dialog opens.
		Boolean isInput = launchArgs.getBoolean("isInput", false);

		if (isInput) {
			if (showAnonymous) {
				initCommentView(false);
				commentDialog.show();
			} else {
				if (account != null) {
					initCommentView(false);
					commentDialog.show();
				} else {
					ToastUtil.showShortToast(activityContext, "请先登录");
					startActivity(new Intent(activityContext, NewLoginActivity.class));
				}
			}
		}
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
