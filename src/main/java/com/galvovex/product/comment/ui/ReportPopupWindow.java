/*
 * Shows a full-screen popup of report reasons for one comment. When a reason is tapped, it sends
 * the report in the background and closes. Four buttons map by position to the entries of reasons,
 * and a fifth button only closes the popup.
 */
package com.galvovex.product.comment.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ToastUtil;

public class ReportPopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Indices 0 to 3 match the first four buttons in onClick.
	 */
	private String[] reasons = { "营销诈骗", "淫秽色情", "地域攻击", "其他理由" };
	private ReaderApplication application;
	private Account account;
	/**
	 * Defaults sent when no account is logged in.
	 */
	private String userId = "0";
	private String userName = "";
	private int targetId;

	public ReportPopupWindow(final Context mContext, View parent, int id) {
		application = ReaderApplication.getInstance();
		account = application.getAccount();
		if (null != account) {
			userId = account.getMember().getUserid();
			userName = account.getMember().getUsername();
		}
		targetId = id;
		View view = View.inflate(mContext, R.layout.jubao_popupwindow, null);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		// The popup is shown here, before the buttons are wired, so it appears as soon as it is
		// constructed.
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		this.update();

		Button bt1 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_1);
		Button bt2 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_2);
		Button bt3 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_3);
		Button bt4 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_4);
		Button bt5 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_5);

		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		bt5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int index;
		switch (v.getId()) {
		// Example: the second button gives index 1, so reasons[1] is sent.
		case R.id.see_select_images_popupwindow_btn_1:
			index = 0;
			submitReport(index);
			break;
		case R.id.see_select_images_popupwindow_btn_2:
			index = 1;
			submitReport(index);
			break;
		case R.id.see_select_images_popupwindow_btn_3:
			index = 2;
			submitReport(index);
			break;
		case R.id.see_select_images_popupwindow_btn_4:
			index = 3;
			submitReport(index);
			break;
		case R.id.see_select_images_popupwindow_btn_5:
			dismiss();
			break;
		default:
			break;
		}
	}

	private void submitReport(final int index) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Runs on AsyncTask's thread pool, so the report call stays off the main thread.
				Object data = ApiClient.reportComment(application.serverUrl, userId, userName, targetId, reasons[index]);
				Log.d("AAAA", "AAAA====" + data.toString());
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		// Dismissal and the toast happen right away on the calling thread, without waiting for the
		// request to finish.
		dismiss();

		ToastUtil.showShortToast(application.getApplicationContext(), "举报成功");
	}
}
