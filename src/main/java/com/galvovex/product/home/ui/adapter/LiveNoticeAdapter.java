/*
 * Shows live notices as rows with a title, a formatted start time and a label chosen from the
 * notice type. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveNoticeAdapter extends BaseAdapter {
	Context context;
	private List<LiveNotivceModel> models = new ArrayList<LiveNotivceModel>();
	private LayoutInflater inflater;

	public LiveNoticeAdapter(Context context, List<LiveNotivceModel> models) {
		this.context = context;
		// The caller's list replaces the empty default and is indexed directly; it must not be
		// null, since getCount calls size on it.
		this.models = models;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled view without a tag is treated like a missing one and inflated afresh, so the
		// cast below always finds a ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.adapter_live_notice_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LiveNotivceModel model = models.get(position);
		holder.mTitle.setText(model.getTitle());
		holder.mTime.setText(DateFormatUtil.formatPublishTime(model.getStartTime()));

		String text;
		// Type 1 gets the video live label; 0 and every other value fall back to the
		// image-and-text label.
		switch (model.getType()) {
			case 0:
				text = "图文直播";
				break;
			case 1:
				text = "视频直播";
				break;
			default:
				text = "图文直播";
		}
		holder.mStatus.setText(text);

		return convertView;
	}


	public class ViewHolder {
		@Bind(R.id.status)
		TextView mStatus;
		@Bind(R.id.title)
		TextView mTitle;
		@Bind(R.id.time)
		TextView mTime;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
