/*
 * Forwards follow, follow-status, detail-text and comment-list requests to the repositories and
 * reports the results to two views that are set from outside. statusView receives follow state and
 * listView receives content and lists. Their callbacks use these fields without null checks, so
 * each setter must be called before the matching request. Each callback here reports to its view
 * even on failure, with false, an empty map, an empty string or a list that may be empty. Both
 * plain true/false bodies and JSON objects are flattened into maps of strings.
 */
package com.galvovex.product.newsdetail.presenter2;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.newsdetail.callback.DetailDataCallback;
import com.galvovex.product.newsdetail.callback.ListDataCallback;
import com.galvovex.product.newsdetail.net.ArticleRepository;
import com.galvovex.product.newsdetail.net.CommentRepository;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专家委员下
 */
public class CommentPresenter implements BasePresenter {

	/**
	 * Receives follow-related events from submitAction, requestStatus and requestCounts.
	 */
	private DetailDataCallback statusView;
	/**
	 * Receives detail text and comment lists from loadContentText, loadCommentList and
	 * loadCommentPage.
	 */
	private ListDataCallback listView;

	public void setStatusView(DetailDataCallback statusView) {
		this.statusView = statusView;
	}

	public void setListView(ListDataCallback listView) {

		this.listView = listView;
	}

	public CommentPresenter() {

	}

	@Override
	public void start() {
	}

	/**
	 * 点击关注/取消关注的专家
	 */
	public void submitAction(String url, HashMap<String, String> params) {

		ArticleRepository.getInstance().queryAttention(url,params, new ResultCallback<String>() {
			
			@Override
			public void onSuccess(String response) {
				// Only the exact body true counts as followed. Any other body, including blank
				// text or JSON, reports false, and so does a failure.
				if (!StringUtils.isBlank(response) && "true".equals(response)) { // 关注
					statusView.onStateChanged(true);
				} else { // 取消
					statusView.onStateChanged(false);
				}
			}
			
			@Override
			public void onFail(String message) {
				statusView.onStateChanged(false);
			}
			
			@Override
			public void onStart() {
				statusView.onLoadStart();
			}
		});

	}

	/**
	 * 查询是否已经关注了该专家
	 */
	public void requestStatus(String url, HashMap<String, String> params) {

		ArticleRepository.getInstance().queryMyAuthor(url, params, new ResultCallback<String>() {
			// A new map is created for each request. onFail delivers it empty, and onSuccess
			// delivers whatever was put into it.
			HashMap<String, String> map = new HashMap<String, String>();
			
			@Override
			public void onSuccess(String response) {
				if (!StringUtils.isBlank(response)) {
					// The bodies true and false become a single success entry. Any other text is
					// read as a JSON object, and each value is stored as a string; for example,
					// {"count":3} gives count -> 3. If parsing fails, the map stays empty but is
					// still delivered.
					if (response.equals("true")) {
						map.put("success", "true");
					} else if (response.equals("false")) {
						map.put("success", "false");
					} else {
						JSONObject jobj;
						try {
							jobj = new JSONObject(response);
							Iterator it = jobj.keys();
							while (it.hasNext()) {
								String key = it.next().toString();
								map.put(key, jobj.get(key).toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
				// Reached for blank responses too, so the view always gets a map, possibly empty.
				statusView.onDataLoaded(map);
			}
			
			@Override
			public void onFail(String message) {
				statusView.onDataLoaded(map);
			}
			
			@Override
			public void onStart() {
				statusView.onAddFollowStart();
			}
		});

	}

	/**
	 * 关注/取消关注 相同的api
	 */
	public void requestCounts(String url, HashMap<String, String> params) {

		// Uses the same parsing as requestStatus, but results go to onDataUpdated and the start
		// hook is onCancelFollowStart.
		ArticleRepository.getInstance().cancelMyAuthor(url, params, new ResultCallback<String>() {
			HashMap<String, String> map = new HashMap<String, String>();
			
			@Override
			public void onSuccess(String response) {
				if (!StringUtils.isBlank(response)) {
					if (response.equals("true")) {
						map.put("success", "true");
					} else if (response.equals("false")) {
						map.put("success", "false");
					} else {
						JSONObject jobj;
						try {
							jobj = new JSONObject(response);
							Iterator it = jobj.keys();
							while (it.hasNext()) {
								String key = it.next().toString();
								map.put(key, jobj.get(key).toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				statusView.onDataUpdated(map);
			}
			
			@Override
			public void onFail(String message) {
				statusView.onDataUpdated(map);
			}
			
			@Override
			public void onStart() {
				statusView.onCancelFollowStart();
			}
		});

	}

	/**
	 * 获取专家详情
	 */
	public void loadContentText(String url, String articleId) {

		CommentRepository.getInstance().loadContent(url, articleId,new ResultCallback<String>() {
			
			@Override
			public void onSuccess(String response) {
				// A blank or failed load delivers an empty string rather than null.
				if (!StringUtils.isBlank(response)) {
					listView.onContentLoaded(response);
				}else {
					listView.onContentLoaded("");
				}
			}
			
			@Override
			public void onFail(String message) {
				listView.onContentLoaded("");
			}
			
			@Override
			public void onStart() {
				
			}
		});

	}

	/**
	 * 加载评论列表
	 */
	public void loadCommentList(String url, String articleId, int currentPage) {

		CommentRepository.getInstance().loadCommentList(url, articleId,currentPage,new ResultCallback<String>() {
			// Rows accumulate here. If parsing fails part-way, the rows already added are still
			// delivered.
			ArrayList<HashMap<String, String>> columns = new ArrayList<HashMap<String, String>>();

			@Override
			public void onSuccess(String response) {
				// Both the blank check and the JSON parse use the normalized text.
				response = StringUtils2.normalize(response);
				if (!StringUtils.isBlank(response)) {
					try {
						JSONArray jarray = new JSONArray(response);
						for (int i = 0; i < jarray.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							// Each array element must be a JSON object. Any other element makes
							// the cast throw, which ends the loop and delivers the rows collected
							// so far.
							JSONObject obj = (JSONObject) jarray.get(i);
							Iterator it = obj.keys();
							while (it.hasNext()) {
								String key = it.next().toString();
								map.put(key, obj.get(key).toString());
							}
							columns.add(map);
						}
						// Delivered once after all rows.
						listView.onListLoaded(columns);
					} catch (Exception e) {
						e.printStackTrace();
						listView.onListLoaded(columns);
					}
				}else {
					listView.onListLoaded(columns);
				}
			}
			
			@Override
			public void onFail(String message) {
				listView.onListLoaded(columns);
			}
			
			@Override
			public void onStart() {
				listView.onListStart();
			}
		});

	}

	/**
	 * 加载评论列表
	 */
	public void loadCommentPage(String url, String articleId, int currentPage, int pageSize) {

		// Uses the same parsing as loadCommentList with an explicit page size. Its onStart sends
		// nothing, so the view gets only the result.
		CommentRepository.getInstance().loadCommentPage(url, articleId, currentPage, pageSize,new ResultCallback<String>() {
			ArrayList<HashMap<String, String>> columns = new ArrayList<HashMap<String, String>>();

			@Override
			public void onSuccess(String response) {
				response = StringUtils2.normalize(response);
				if (!StringUtils.isBlank(response)) {
					try {
						JSONArray jarray = new JSONArray(response);
						for (int i = 0; i < jarray.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject obj = (JSONObject) jarray.get(i);
							Iterator it = obj.keys();
							while (it.hasNext()) {
								String key = it.next().toString();
								map.put(key, obj.get(key).toString());
							}
							columns.add(map);
						}
						listView.onListLoaded(columns);
					} catch (Exception e) {
						e.printStackTrace();
						listView.onListLoaded(columns);
					}
				}else {
					listView.onListLoaded(columns);
				}
			}

			@Override
			public void onFail(String message) {
				listView.onListLoaded(columns);
			}
			
			@Override
			public void onStart() {
			}
		});

	}

}
