/*
 * Lists Column entries as rows with a name, an optional icon, an optional red dot and, for one
 * column style, an on/off switch. getView recycles rows through ViewHolder and highlights the row
 * at selectedPosition in the theme colour. It also applies the current theme to every row it
 * returns. Rows with style index 315 use their own layout and view type, so ListView never
 * recycles them as ordinary rows. Subclasses can swap the ordinary layout through getItemLayoutId
 * and the remote icon through loadIcon.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.util.ColumnHelper;
import com.galvovex.product.util.ThemeApplier;
import com.galvovex.product.util.multiplechoicealbun.ColumnStyleHelper;
import com.galvovex.product.widget.ShSwitchView;

import java.io.Serializable;
import java.util.List;

public class ColumnItemAdapter extends BaseAdapter {
	List<Column> columns;
	protected Context context;
	/**
	 * -1 means no row is highlighted; the setter below does not redraw, so the highlight moves
	 * only on the next getView pass.
	 */
	private int selectedPosition = -1;
	private final ReaderApplication application;
	private final boolean showIcons;

	public ColumnItemAdapter(Context context, List<Column> list, boolean showIcons) {
		this.context = context;
		this.columns = list;
		this.showIcons = showIcons;
		// The context must be an Activity whose Application is a ReaderApplication, otherwise this
		// line throws ClassCastException.
		application = (ReaderApplication) ((Activity) context).getApplication();
	}

	public ColumnItemAdapter(Context context, List<Column> list) {
		this(context, list, true);
	}

	@Override
	public int getItemViewType(int position) {
		Column column = columns.get(position);
		boolean isNightMode = column.getColumnStyleIndex() == 315;
		int type = isNightMode ? 1 : 0;
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns the boxed Integer 0 instead of a Column.
		return columns == null ? 0 : (Serializable) columns.get(position);
	}

	@Override
	public int getCount() {
		return columns == null ? 0 : columns.size();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	protected int getItemLayoutId() {
		return R.layout.main_botton_column_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean flagSelected = false;
		if (position == selectedPosition) {
			flagSelected = true;
		}

		Column column = columns.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			// 判断条目的类型
			int type = getItemViewType(position);
			if (type == 1) {
				// 夜间模式条目
				convertView = LayoutInflater.from(context).inflate(R.layout.member_column_list_item_membercenter_night,
								parent, false);
			} else {
				// 普通的栏目条目
				convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
			}
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// redDoc and switchView are null in layouts that lack those ids, so each is touched only
		// when present.
		if (holder.redDoc != null) {
			if (hasRedDoc(column)) {
				holder.redDoc.setVisibility(View.VISIBLE);
			} else {
				holder.redDoc.setVisibility(View.GONE);
			}
		}

		// The switch shows the stored nightState flag, which defaults to false, and a fresh
		// listener is attached on each bind. Flipping it passes the context, which must be a
		// BaseActivity, to SettingActivity.setNightMode.
		if (holder.switchView != null && column.getColumnStyleIndex() == 315) {
			SharedPreferences sp = context.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
			boolean isNightMode = sp.getBoolean("nightState", false);
			holder.switchView.setOn(isNightMode);
			holder.switchView.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
				@Override
				public void onSwitchStateChange(boolean isOn) {
					SettingActivity.setNightMode((BaseActivity) context, isOn);
				}
			});
		}

		holder.leftItem.setText(column.getColumnName());
		if (flagSelected) {
			holder.leftItem.setTextColor(context.getResources().getColor(R.color.theme_color));
		} else {
			holder.leftItem.setTextColor(context.getResources().getColor(R.color.gray));
		}
		if (showIcons) {
			// The local icon is set first so the row shows something at once; loadIcon then
			// replaces it with a remote image when the column has a non-blank URL.
			holder.leftMyCommentIcon.setImageDrawable(ColumnHelper.getColumnIcon(context, column, flagSelected));
			loadIcon(holder.leftMyCommentIcon, column, flagSelected);
		}
		else {
			holder.leftMyCommentIcon.setVisibility(View.GONE);
		}

		ThemeApplier.applyTheme(context, convertView, ReaderApplication.getInstance().getThemeMode());

		return convertView;
	}

	protected void loadIcon(ImageView iconView, Column column, boolean alternative) {
		String url;
		// A selected row (alternative true) uses the pad icon URL and an unselected one uses the
		// phone icon URL; a blank URL leaves the current drawable in place.
		if (alternative) {
			url = column.getPadIcon();
		} else {
			url = column.getPhoneIcon();
		}
		if (!StringUtils.isBlank(url)) {
			Glide.with(context).load(url).centerCrop().into(iconView);
		}
	}

	private boolean hasRedDoc(Column column) {
		boolean flag = ColumnStyleHelper.shouldShowRedDot(column, (ReaderApplication) context.getApplicationContext());
		return flag;
	}

	static class ViewHolder {
		@Bind(R.id.left_item)
		TextView leftItem;
		@Bind(R.id.left_my_comment_icon)
		ImageView leftMyCommentIcon;
		@Bind(R.id.left_item_reddoc)
		View redDoc;
		@Bind(R.id.wiperswitch)
		ShSwitchView switchView;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
