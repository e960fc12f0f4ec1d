/*
 * Loads a detail record through the repository's loadQaDetail, writes the raw text to a local
 * file, parses it and hands the result to the detail view. It reuses the parent presenter's
 * fields: the column id becomes newsId, and detailCall holds the pending request. The callback
 * moves the view through its loading, error-flag and refresh states, and checks for a null view
 * before each step.
 */
package com.galvovex.product.newsdetail.presenter2;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.net.ArticleRepository;
import com.galvovex.product.newsdetail.presenter.NewsDetailPresenter;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class ColumnContentPresenter extends NewsDetailPresenter {

	Column column;

	/**
	 * Passes the column's columnId to the parent as the news id, so loadDetail requests by column
	 * id. The third parent argument is fixed to false.
	 */
	public ColumnContentPresenter(Column columns, int attachmentId) {
		super(columns.columnId, attachmentId, false);
		this.column  = columns;
	}


	@Override
	public void loadDetail() {
		detailCall = ArticleRepository.getInstance().loadQaDetail(ReaderApplication.getInstance().serverUrl, attachmentId, newsId, new ResultCallback<String>() {
			@Override
			public void onStart() {
				if (detailView != null) {
					detailView.setLoading(true);
					detailView.onError3(false, null);
				}
			}
			
			/** 加载数据 */
			@Override
			public void onSuccess(String response) {
				if (detailView != null) {
					detailView.onError3(false, null);

					// Empty text and the literal string null both count as no data and go to
					// onFail. onFail raises the error flag and stops both loading and refreshing.
					if (response != null && !"".equals(response) && !"null".equalsIgnoreCase(response)) {
						try {
							String data = new String(response.getBytes(), "UTF-8").trim();

							// The file name is built from buildAttId plus _articleJson.js, and the
							// file is stored under a folder named after attachmentId, so each
							// attachment gets its own directory.
							String fileId = buildAttId(attachmentId, newsId);
							String path = "FounderReader" + File.separator + attachmentId;
							String filename = fileId + "_articleJson.js";
							ArticleRepository.getInstance().saveArticleTemplate(data, ReaderApplication.getInstance(), filename, path);

							//新闻详情数据
							NewsDetailResponse newsDetailResponse = NewsDetailResponse.objectFromData(response);
							detailView.onSuccess(newsDetailResponse);

						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}

					} else {
						onFail("no value return ");
					}
				}
			}

			@Override
			public void onFail(String message) {
				if (detailView != null) {
					detailView.setLoading(false);
					detailView.onError3(true, null);
					detailView.setRefreshing(false);
				}
			}
		});
	}


}
