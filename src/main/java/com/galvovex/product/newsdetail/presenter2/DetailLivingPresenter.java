/*
 * Drives a live detail screen. loadLiving fetches a page of live data for display, while start
 * sets up a poll that repeats every ten seconds and also requests counts. Both page and poll
 * responses read the live status, and any status other than 1 cancels the poll. Per-stream states
 * from a currentStatus object are copied into the matching video entries before the response is
 * posted on the EventBus. The timer and task are static, so all instances share them, and
 * cancelRefresh must null them before a later start can schedule a new poll.
 */
package com.galvovex.product.newsdetail.presenter2;

import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.bean.LiveDetailMessage;
import com.galvovex.product.newsdetail.bean.CountsBean;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.product.newsdetail.net.ArticleRepository;
import com.galvovex.product.newsdetail.net.RequestManager;
import com.galvovex.product.newsdetail.view.LivingView;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播新闻详情
 */

public class DetailLivingPresenter implements BasePresenter {

	/** 轮询查询时间 */
	private final int pollInterval = 10 * 1000;
	/**
	 * Holds the last status read from a page or poll response; it is -1 until a response arrives.
	 */
	private int liveStatus = -1;
	private LivingView view;

	/**
	 * index and id go into every request URL built by buildUrl.
	 */
	private final String index;
	private final String id;
	private final int articleId;

	/**
	 * @param index 索引
	 * @param id 直播id
	 */
	public DetailLivingPresenter(LivingView view, String index, String id, int articleId) {
		this.view = view;
		this.index = index;
		this.id = id;
		this.articleId = articleId;
	}

	@Override
	public void start() {

		Log.i("DetailLivingPresenterIml", "initialized()");
		// A task and timer are created only while refreshTimer is null. After a non-1 status
		// cancels the timer, the field is still set, so start will not restart polling until
		// cancelRefresh clears it.
		if (refreshTimer == null) {
			refreshTask = new TimerTask() {

				@Override
				public void run() {
					Log.i("DetailLivingPresenterIml", "查询是否有新消息");
					// Each poll asks for 20 items from position 0, with zero coordinates and
					// lastFileId 0.
					RequestManager.getInstance().request(buildUrl(index, id, 0, 20, 0.0, 0.0,0), refreshCallback);
				}
			};
		}

		if (refreshTimer == null) {
			refreshTimer = new Timer();
			// The first poll runs after 10000 ms and then repeats every 10000 ms on the timer's
			// background thread.
			refreshTimer.schedule(refreshTask, pollInterval, pollInterval);
		}

		ArticleRepository.getInstance().loadCounts(articleId, 0, countsCallback);
	}

	/**
	 * 加载数据
	 * @param start 开始
	 * @param count 数量
	 * @param latitude 纬度
	 * @param longitude 经度
	 */
	public void loadLiving(final int start, final int count, final double latitude, final double longitude, int lastFileId) {

		RequestManager.getInstance().request(buildUrl(index, id, start, count, latitude, longitude,lastFileId), detailCallback);
	}

	/**
	 * For example, index a, id 7, start 0, count 20, lastFileId 0 and both coordinates 0.0 give
	 * the global address followed by
	 * liveView?index=a&id=7&start=0&count=20&lastFileId=0&la=0.0&lo=0.0. Values are appended as
	 * they are.
	 */
	private String buildUrl(final String index, final String id, final int start, final int count, final double latitude, final double longitude,final int lastFileId) {

		final StringBuffer params = new StringBuffer();
		params.append("index=").append(index)//
				.append("&id=").append(id)//
				.append("&start=").append(start)//
				.append("&count=").append(count)//
				.append("&lastFileId=").append(lastFileId)//
				.append("&la=").append(latitude)//
				.append("&lo=").append(longitude);
		String url = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "liveView?" + params.toString();
		return url;

	}

	ResultCallback<String> detailCallback = new ResultCallback<String>() {

		@Override
		public void onStart() {

			view.onProgress();

		}

		@Override
		public void onSuccess(String response) {

			Log.i("DetailLivingPl", "-DetailLivingPl-onSuccess-" + response);

			// An empty body or the text null shows a message instead of data. onComplete2 is
			// called in both branches.
			if (response != null && !response.equals("") && !response.equals("null")) {
				LivingResponse livingResponse = LivingResponse.objectFromData(response);

				if(livingResponse != null) {
					liveStatus = livingResponse.getMain().getStatus();

					// Status 1 keeps the poll running. Any other status cancels both the task and
					// the timer but leaves the static fields set.
					if (liveStatus != 1) {
						if(refreshTask != null) {
							refreshTask.cancel();
						}
						if (refreshTimer != null) {
							refreshTimer.cancel();
						}
					}
				}

				if (livingResponse != null && livingResponse.getMain().getConfig().getVideos() != null) {
					List<LivingResponse.VideoEntity> videosEntityList = livingResponse.getMain().getConfig().getVideos();
					if (videosEntityList.size() > 0) {
						for (int i=0;i<videosEntityList.size();i++) {
							try {
								// The raw response is parsed again for each video so that
								// currentStatus can be read by that video's stream id. A stream id
								// missing from currentStatus throws JSONException, which skips
								// only that video.
								JSONObject response_detail = new JSONObject(response);
								if (response_detail.has("currentStatus")) {
									JSONObject currentStatus = response_detail.getJSONObject("currentStatus");
									String currentStatus_data = currentStatus.getString(videosEntityList.get(i).getStreamId());
									LivingResponse.VideoEntity videoEntity = (LivingResponse.VideoEntity) livingResponse.getMain()
											.getConfig().getVideos().get(i);
									videoEntity.setCurrentStatus(currentStatus_data);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}

				if (livingResponse != null)
					EventBus.getDefault().post(new LiveDetailMessage(livingResponse));
				// Called even when parsing returned null, in which case the view receives null.
				view.showLivingData(livingResponse);

			} else {
				view.onSuccess("没有请求到数据");
			}

			view.onComplete2();
		}

		@Override
		public void onFail(String message) {
			view.onError2("请求错误");
			view.onComplete2();
		}
	};

	ResultCallback<String> refreshCallback = new ResultCallback<String>() {

		@Override
		public void onSuccess(String response) {
			if (response != null && !response.equals("")) {

				LivingResponse livingResponse = LivingResponse.objectFromData(response);
				if(livingResponse != null) {
					liveStatus = livingResponse.getMain().getStatus();
					if (liveStatus != 1) {
						if(refreshTask != null) {
							refreshTask.cancel();
						}
						if (refreshTimer != null) {
							refreshTimer.cancel();
						}
					}
					if (livingResponse.getMain().getConfig().getVideos() != null) {
						List<LivingResponse.VideoEntity> videosEntityList = livingResponse.getMain().getConfig().getVideos();
						if (videosEntityList.size() > 0) {
							for (int i=0;i<videosEntityList.size();i++) {
								try {
									JSONObject response_detail = new JSONObject(response);
									if (response_detail.has("currentStatus")) {
										JSONObject currentStatus = response_detail.getJSONObject("currentStatus");
										String currentStatus_data = currentStatus.getString(videosEntityList.get(i).getStreamId());
										LivingResponse.VideoEntity videoEntity = (LivingResponse.VideoEntity) livingResponse.getMain()
												.getConfig().getVideos().get(i);
										videoEntity.setCurrentStatus(currentStatus_data);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// Posted for every parsed poll response, so subscribers see status and stream
					// changes even when no new item has arrived.
					EventBus.getDefault().post(new LiveDetailMessage(livingResponse));
					if (livingResponse.getList() != null) {

						if (livingResponse.getList().size() > 0) {

							// The first list item's fileId is compared with the fragment's
							// newestItemId. A difference triggers loadDataIfNeeded, unless
							// newestItemId is 0.
							int serverFileId = livingResponse.getList().get(0).getFileId();
							int newestFileId = DetailLivingFragment.newestItemId;
							if (serverFileId != newestFileId && newestFileId != 0) {
								view.loadDataIfNeeded();

							}
						}
					}
				}
			}
		}

		public void onStart() {

		}

		@Override
		public void onFail(String message) {

		}
	};

	ResultCallback<String> countsCallback = new ResultCallback<String>() {

		public void onStart() {

		}

		@Override
		public void onSuccess(String response) {
			if (response != null && !response.equals("")) {

				// The counts are parsed with Gson and broadcast as a CountsMessage; a failed
				// request does nothing.
				CountsBean countsBean = GsonUtil.fromJson(response, CountsBean.class);
				EventBus.getDefault().post(new EventMessage.CountsMessage(countsBean));

			}
		}

		@Override
		public void onFail(String message) {

		}
	};

	/**
	 * 定时器
	 */
	public static Timer refreshTimer;
	/**
	 * Because both fields are static, one poll is shared across instances, and start in a second
	 * instance will not schedule another while refreshTimer is set.
	 */
	public static TimerTask refreshTask;

	/**
	 * 关闭定时器
	 */
	public void cancelRefresh()
	{
		// Cancels and nulls both fields, which lets the next start build and schedule a new poll.
		if (refreshTimer != null)
		{
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null)
		{
			refreshTask.cancel();
			refreshTask = null;
		}

	}

}
