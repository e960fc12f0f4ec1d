/*
 * Loads a video article and its top comments for a NewsDetailView. loadData starts two requests
 * back to back: the article detail, handled by videoCallback, and a hot-comments list whose URL
 * comes from CommentPresenter and which loadComments handles. The detail callback extracts the
 * first video URL, keeps only related items with articleType 2, and shows the parsed detail; any
 * exception there is only logged. Both requests call onComplete2 when they succeed or fail.
 */
package com.galvovex.product.newsdetail.presenter2;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.newsdetail.net.ArticleRepository;
import com.galvovex.product.newsdetail.presenter.VideoPresenterContract;
import com.galvovex.product.newsdetail.view.NewsDetailView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 视频详情
 */
public class VideoPresenter implements VideoPresenterContract {

	/**
	 * Passed to loadNewsDetail together with the article id.
	 */
	private final int type;
	private final String logTag = "VideoPresenterImpl";
	private int articleId;
	private ReaderApplication app;
	private Call newsCall;
	private Call commentCall;

	NewsDetailView view;

	public VideoPresenter(NewsDetailView view, int articleId, ReaderApplication app, int type) {
		this.view = view;
		this.articleId = articleId;
		this.app = app;
		this.type = type;
	}

	/**
	 * 加载数据
	 **/
	private ResultCallback<String> videoCallback = new ResultCallback<String>() {

		@Override
		public void onStart() {

			view.onProgress();

		}

		@Override
		public void onSuccess(String response) {
			try {
				// url stays null unless the path videos[0].videoarray[0].videoUrl exists, and
				// showMessage then receives null.
				String url = null;
				JSONObject jsonObject = JSON.parseObject(response);

				if (jsonObject.containsKey("videos")) {
					JSONArray videos = jsonObject.getJSONArray("videos");
					if (videos.size() > 0) {
						JSONObject jsVideo = videos.getJSONObject(0);

						if (jsVideo.containsKey("videoarray")) {
							JSONArray videoarray = jsVideo.getJSONArray("videoarray");
							if (videoarray.size() > 0) {
								JSONObject jsVideoArray = videoarray.getJSONObject(0);
								if (jsVideoArray.containsKey("videoUrl")) {
									url = jsVideoArray.getString("videoUrl");
								}
							}
						}
					}
				}

				// related is read back as a JSON string and parsed again with Gson into a list of
				// VideoRecommendBean.
				if (jsonObject.containsKey("related")) {
					Type listType = new TypeToken<ArrayList<VideoRecommendBean>>() {
					}.getType();
					String related = jsonObject.getString("related");
					List<VideoRecommendBean> videoRecommendBeanList = new Gson().fromJson(related, listType);
					List<VideoRecommendBean> actualVideoList = filterVideos(videoRecommendBeanList);
					view.showRecommendVideos(actualVideoList);
				}

				buildDummyComments();

				view.onComplete2();

				view.showMessage(url);


				// The whole response is parsed again into NewsDetailResponse. An exception in any
				// earlier step skips this, so the detail is not shown.
				NewsDetailResponse newsDetailResponse = NewsDetailResponse.objectFromData(response);
				view.showNewsDetail(newsDetailResponse);

			} catch (Exception e1) {

				if (!TextUtils.isEmpty(e1.getMessage())) {
					Log.e(logTag, e1.getMessage());
				}
			}
		}

		@Override
		public void onFail(String message) {
			view.onComplete2();
			view.onError2(message);
		}
	};

	/**
	 * Keeps only items whose articleType is 2, in their original order; for example, types 1, 2,
	 * 2, 3 yield the two type-2 items. A null source would throw in the loop.
	 */
	private List<VideoRecommendBean> filterVideos(List<VideoRecommendBean> source) {
		List<VideoRecommendBean> exceptedVideoList = new ArrayList<>();

		for (VideoRecommendBean videoRecommendBean : source) {
			if (videoRecommendBean.articleType == 2) {
				exceptedVideoList.add(videoRecommendBean);
			}
		}

		return exceptedVideoList;
	}

	/**
	 * Returns seven references to one Comment with id 1, so a change to one entry shows in all of
	 * them.
	 */
	private List<Comment> buildDummyComments() {
		Comment commentBean = new Comment();
		ArrayList<Comment> mList = new ArrayList<>();
		commentBean.id = 1;
		commentBean.setContent("我是评论内容！！");
		mList.add(commentBean);
		mList.add(commentBean);
		mList.add(commentBean);
		mList.add(commentBean);
		mList.add(commentBean);
		mList.add(commentBean);
		mList.add(commentBean);
		return mList;
	}

	@Override
	public void loadData() {
		newsCall = ArticleRepository.getInstance().loadNewsDetail(ReaderApplication.getInstance().serverUrl, type, articleId, videoCallback);

		// When no user is logged in, the request uses uid 0.
		String uid = ReaderApplication.isLoggedIn ? app.getAccount().getMember().getUid() : "0";
		// CommentPresenter builds the URL from the article id and uid plus fixed numeric
		// arguments.
		String url = CommentPresenter.getHotCommentsUrl(articleId, 0, uid,0, 3, 0);
		loadComments(url);
	}

	/**
	 * 加载评论数据
	 */
	public void loadComments(String url) {
		commentCall = NetworkClient.getInstance().getRequest(url, new ResultCallback<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String response) {
				if (view != null) {

					// Comments are parsed by CommentPresenter and shown before onComplete2 is
					// signalled.
					ArrayList<Comment> commentList = CommentPresenter.parseComments(response);
					view.showComments(commentList);

					view.onComplete2();
				}
			}

			@Override
			public void onFail(String message) {
				view.onComplete2();
				view.onError2(message);
			}
		});
	}
}
