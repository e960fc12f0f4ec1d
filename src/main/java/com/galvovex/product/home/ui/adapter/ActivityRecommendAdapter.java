/*
 * Feeds a ListView with one row per ActivityBean, reusing the news list item layouts. getView
 * inflates either the image-left or the image-right layout according to the app config and keeps
 * the bound views in a QuestionViewHolder stored as the row's tag. It then fills in the title,
 * image, status tag and start time, and wires a click that opens the activity detail. The
 * constructor's list is held directly, so later changes to it show after notifyDataSetChanged.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.campaign.adapter.ActivityAdapter;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.widget.TagTextView;

import java.util.List;

public class ActivityRecommendAdapter extends BaseAdapter {
	private ReaderApplication application;
	private Activity activity;
	List<ActivityBean> activities;

	public ActivityRecommendAdapter(Activity activity, List<ActivityBean> activities) {
		// The activity's Application must be a ReaderApplication or this cast throws; its
		// appConfig drives both layout choice and image loading in getView.
		this.application = (ReaderApplication) activity.getApplication();
		this.activity = activity;
		this.activities = activities;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		return activities == null ? 0 : activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/** 一般情况下，Adapter的全部UI为一种类型，此时convertView可以起到缓存作用 **/
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/** 根据多数据源，判断当前的INDEX所属的TYPE **/
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Every row is type 0, so one of the two branches below always sets holder.
		QuestionViewHolder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			if (type == 0) {
				// imageIsLeft picks the layout only when a row is first inflated; recycled rows
				// keep whichever layout they were built with.
				if (application.appConfig.imageIsLeft) {
					view = LayoutInflater.from(activity).inflate(R.layout.newslistview_item, parent, false);
				} else {
					view = LayoutInflater.from(activity).inflate(R.layout.newslistview_image_right_item, parent, false);
				}
				holder = new QuestionViewHolder(view);
				view.setTag(holder);
			}
		} else {
			if (type == 0) {
				holder = (QuestionViewHolder) convertView.getTag();
			}
		}
		if (type == 0) {
			final ActivityBean bean = activities.get(position);
			String defaultImg = bean.getAttachments();
			holder.titile.setText(bean.getTitle());

			// With connState set, the remote image loads only on Wi-Fi and other connections get
			// the default drawable; with connState unset, the image always loads, with disk
			// caching of both source and resized data.
			if (application.appConfig.connState) {
				if (application.appConfig.isWifi) {
					Glide.with(activity).load(defaultImg).centerCrop().crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_big)
									.into(holder.image);
				} else {
					holder.image.setImageResource(R.drawable.list_image_default_big);
				}
			} else {
				Glide.with(activity).load(defaultImg).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.list_image_default_big).into(holder.image);
			}

			// A new listener is set on each bind, so the click captures the bean at this position,
			// not the one a recycled view last showed.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityAdapter.openActivityDetail(activity, bean, null);
				}
			});
			if(bean.getStatusIndex() == 0) {
				holder.tag.setVisibility(View.VISIBLE);
				holder.tag.setText("未开始");
				holder.tag.setType(103);
			}
			else if(1 == bean.getStatusIndex()) {
				holder.tag.setVisibility(View.VISIBLE);
				holder.tag.setText("进行中");
				holder.tag.setType(102);
			}
			else {
				holder.tag.setVisibility(View.VISIBLE);
				holder.tag.setText("已结束");
				holder.tag.setType(103);
			}
			holder.tag.setVisibility(View.GONE);
			holder.countJoin.setText("" + bean.getParticipatorNum() + "人参加");
			holder.countJoin.setVisibility(View.GONE);
			// Keeps characters 5 through 15 of the start time (eleven in all) and appends the
			// start suffix; a string shorter than 16 characters throws
			// StringIndexOutOfBoundsException.
			holder.startTime.setText(bean.getStartTime().substring(5, 16) + "开始");
			holder.detail3.setVisibility(View.GONE);
			holder.detail0.setVisibility(View.GONE);
		}
		return view;
	}

	class QuestionViewHolder {
		@Bind(R.id.tv_newsitem_tag)
		TagTextView tag;
		@Bind(R.id.news_item_title)
		TextView titile;
		@Bind(R.id.news_item_image)
		ImageView image;
		@Bind(R.id.detail0)
		TextView detail0;
		@Bind(R.id.detail1)
		TextView startTime;
		@Bind(R.id.detail2)
		TextView countJoin;
		@Bind(R.id.detail3)
		TextView detail3;
		QuestionViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
