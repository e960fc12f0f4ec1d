/*
 * Reports user actions as reward events to a server and shows any points earned. submitTask
 * resolves a member id, builds form parameters with a signature and hands them to executeSubmit.
 * executeSubmit runs a SubmitTask on a background thread, which posts the form and parses the JSON
 * reply into a list of string maps. On the UI thread, one toast is shown per item that carries a
 * score. The static client is shared by all instances, while context and lastResultCode are
 * per-instance fields that the background work reads and writes.
 */
package com.galvovex.product.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.TimeoutHttpClient;
import com.galvovex.product.memberCenter.beans.Account;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSubmitUtil {

	/**
	 * Created on the first request in requestAndParse and reused by every later one, across all
	 * instances.
	 */
	private static TimeoutHttpClient client;

	/**
	 * Replaced on each submitTask call, so toasts use whichever context submitted most recently.
	 */
	private Context context;

	private double reservedAmount = 0.0;
	private double reservedTotal = 0.0;

	/**
	 * Raw response body of the latest post, written on the background thread.
	 */
	private String lastResultCode = "";

	private String eventLabel;

	/**
	 * getEventLabel maps each constant to the server-side event label.
	 */
	public static enum TaskType {
		APP_START, BROWSE_NEWS_TIME,
		BROWSE_NEWS_CONTENT,
		COMMETN, // 评论
		SHARE, // 分享新闻
		QUICK, // 定制
		REGIST, // 安装注册
		EPAPER // 点开数字报按钮
	}

	public void submitTask(final Context context, TaskType type) {
		submitTask(context, type, null);
	}

	public void submitTask(final Context context, TaskType type,
			final String memberId) {
		Log.i("TaskSubmitUtil", "submitTask:" + type.name());
		this.context = context;
		ReaderApplication me = (ReaderApplication) this.context
				.getApplicationContext();
		// A logged-in account's user id overrides the memberId argument, which is used only when
		// no account exists.
		String mid = memberId;
		Account account = me.getAccount();
		if (account != null) {
			mid = account.getMember().getUserid();
		}
		// With no id, nothing is sent and only a log line is written.
		if (!StringUtils.isBlank(mid)) {

			String eventType = getEventLabel(type);

			try {
				URLEncoder.encode("示例客户端", "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String url = me.baseUrl + "amuc/api/event/event1";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// The same millisecond timestamp goes into both the form and the signed map, so the
			// two agree.
			String time = "" + System.currentTimeMillis();
			params.add(new BasicNameValuePair("source", "示例来源"));
			params.add(new BasicNameValuePair("eType", eventType));
			params.add(new BasicNameValuePair("member", mid));
			params.add(new BasicNameValuePair("time", time));
			params.add(new BasicNameValuePair("siteID", ""
					+ ReaderApplication.siteId));

			// TreeMap sorts the keys, so toString gives "{eType=…, member=…, time=…}" in a fixed
			// order whatever the insertion order. The source and siteID fields are not signed.
			TreeMap<String, String> sortParmas = new TreeMap<String, String>();
			sortParmas.put("eType", eventType);
			sortParmas.put("member", mid);
			sortParmas.put("time", time);

			String sign = PhoneValidator.sign(sortParmas.toString());
			params.add(new BasicNameValuePair("sign", sign));

			executeSubmit(url, params);
		} else {
			Log.i("TaskSubmitUtil", "submitTask: UserId is empty, NOT login");
		}
	}

	/**
	 * 获取某个事件类型对应的文案
	 */
	private String getEventLabel(TaskType type) {
		long curTime = new Date().getTime();
		String currentDate = DateFormatUtil.format(curTime, "yyyy/MM/dd HH:mm:ss");

		// The default branch yields null, and that null would then be sent as eType.
		switch (type) {
		case REGIST:
			eventLabel = "安装注册";
			break;
		case APP_START:
			eventLabel = "启动";
			break;
		case BROWSE_NEWS_TIME:
			eventLabel = "使用";
			break;
		case COMMETN:
			eventLabel = "提交评论";
			break;
		case EPAPER:
			eventLabel = "点开数字报按钮";
			break;
		case QUICK:
			eventLabel = "定制";
			break;
		case SHARE:
			eventLabel = "分享成功";
			break;
		case BROWSE_NEWS_CONTENT:
			eventLabel = "点击新闻";
			break;

		default:
			eventLabel = null;
			break;
		}
		return eventLabel;
	}

	/**
	 * Applies the same score filtering and toast text as showResults, reading a list of maps from
	 * msg.obj.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Log.i("TaskSubmitUtil", "Handler===reCode===" + lastResultCode);
			if (msg != null) {
				ArrayList<HashMap<String, String>> datas = (ArrayList<HashMap<String, String>>) msg.obj;
				if (datas != null && datas.size() > 0) {

					int length = datas.size();

					String code = "";
					String reason = "";
					for (int i = 0; i < length; i++) {
						HashMap<String, String> item = datas.get(i);
						if (item != null && item.size() > 0) {
							code = item.get("score");
							reason = item.get("srname");
							Log.i("TaskSubmitUtil", "code===" + code
									+ ",srname===" + reason);
							if ((!StringUtils.isBlank(code))
									&& (!code.equals("null")) && !code.equals("-1")) {
								Toast.makeText(
										context,
										(reason + "成功!" + "奖励" + code + "积分"),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		}
	};

	/**
	 * An inner class, so it can reach the outer context and lastResultCode.
	 */
	class SubmitTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		private ArrayList<NameValuePair> params;
		private String url;

		SubmitTask(ArrayList<NameValuePair> params, String url) {
			this.params = params;
			this.url = url;
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			// The varargs parameter shadows the field, but requestAndParse reads this.params, the
			// list given to the constructor.
			return requestAndParse(params);
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> datas) {
			showResults(datas);
		}

		protected ArrayList<HashMap<String, String>> requestAndParse(Void... params) {
			// 使用共享的Client
			if (client == null) {
				client = new TimeoutHttpClient();
			}
			Log.i("TaskSubmitUtil", "TaskSubmitTask===SubmitData===" + url
					+ ", para -" + this.params.toString());
			// The body returned by post is kept as a string and parsed below.
			lastResultCode = client.post(url, this.params);

			Log.i("TaskSubmitUtil", "TaskSubmitTask===resultCode==="
					+ lastResultCode);

			ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
			try {
				// A blank body or the literal text "null" yields an empty list.
				if (!StringUtils.isBlank(lastResultCode) && !lastResultCode.equals("null")) {
					JSONObject jsonObj = new JSONObject(lastResultCode);

					HashMap<String, String> resultDatas = new HashMap<String, String>();

					// Every top-level value is stored as a string, so the nested "result" array
					// becomes JSON text that is parsed again below.
					Iterator it = jsonObj.keys();
					String key = "";
					while (it.hasNext()) {
						key = it.next().toString();
						resultDatas.put(key, jsonObj.get(key).toString());
					}
					if (resultDatas != null && resultDatas.size() > 0) {
						String resultData = resultDatas.get("result");
						if (resultData != null) {

							JSONArray ja = new JSONArray(resultData);
							if (ja != null && ja.length() > 0) {
								int length = ja.length();

								for (int i = 0; i < length; i++) {
									// Each array element is parsed again as an object. An element
									// that is not an object throws, and the catch then returns
									// only the items added before it.
									JSONObject jsonItem = new JSONObject(ja.get(i).toString());
									HashMap<String, String> item = new HashMap<String, String>();

									Iterator itIt = jsonItem.keys();
									while (itIt.hasNext()) {
										key = itIt.next().toString();
										item.put(key, jsonItem.get(key)
												.toString());
									}
									if (item != null && item.size() > 0) {
										result.add(item);
									}
								}
							}

						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void showResults(ArrayList<HashMap<String, String>> datas) {
			// Runs on the UI thread through onPostExecute.
			if (datas != null && datas.size() > 0) {

				int length = datas.size();

				String code = "";
				String reason = "";
				for (int i = 0; i < length; i++) {
					HashMap<String, String> item = datas.get(i);
					if (item != null && item.size() > 0) {
						code = item.get("score");
						reason = item.get("srname");
						Log.i("TaskSubmitUtil", "code===" + code
								+ ",srname===" + reason);
						// Skips scores that are blank, "null" or "-1". For example, score "5" with
						// srname "启动" shows "启动成功!奖励5积分".
						if ((!StringUtils.isBlank(code))
								&& (!code.equals("null")) && !code.equals("-1")) {
							Toast.makeText(context,
									(reason + "成功!" + "奖励" + code + "积分"),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void executeSubmit(String url, ArrayList<NameValuePair> params) {
		SubmitTask tasksSubmitTask = new SubmitTask(params, url);
		// On newer versions the task runs explicitly on the shared thread pool, so several
		// submissions can run at the same time.
		if (Build.VERSION.SDK_INT <= 12) {
			tasksSubmitTask.execute();
		} else {
			tasksSubmitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
