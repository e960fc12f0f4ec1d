/*
 * A header carousel for a news column: a looping pager shows one page per article map, each with
 * an image, title, time, read count and an optional tag. A "current/total" counter follows the
 * selected page. Tapping a page opens an activity chosen by the selected item's articleType. When
 * the column's style index is 205, the pager gets one extra last page with a change-city button.
 * With no items in that style, only a static header with that button is shown. setHeaderInfo
 * supplies the items, onPageSelected keeps currentPos for the click listener, and onMeasure
 * derives the height from the width and ratio.
 */
package com.galvovex.product.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.SwitchLocationActivity;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.util.ProcessUtil;
import com.galvovex.product.util.ReadRecordUtil;
import com.galvovex.product.view.DynamicHeightImageView;
import com.galvovex.product.widget.RollViewPager.LoopPagerAdapter;
import com.galvovex.product.widget.RollViewPager.RollPagerView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewHeaderView extends LinearLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Set only when a pager layout is inflated; it stays null in style 205 with itemCount 0, which
	 * is why setRatio checks it.
	 */
	public RollPagerView rollPager;
	LayoutInflater inflater;
	private DynamicHeightImageView vignetteView;
	private TypefaceTextView firstNumText;
	private TypefaceTextView secondNumText;

	private HeaderPagerAdapter pagerAdapter;
	/**
	 * Width over height for onMeasure; the float literal widens to about 1.78, so a 1080 px width
	 * gives (int)(1080 / 1.78) = 606 px.
	 */
	private double ratio = 1.78f;
	private View rootView;

	private NewHeaderView self = null;
	private Context context = null;
	public Activity activity = null;
	/**
	 * Used for the "/n" counter and as the divisor in onPageSelected, so it must be non-zero
	 * whenever a page is selected, or the modulo throws ArithmeticException.
	 */
	private int itemCount = 0;
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private int columnId = 0;
	private String nodeName = "";
	private String columnIdText = "";
	private ArrayList<View> views = null;

	/**
	 * Index into items of the selected page; the click listener reads this rather than the tapped
	 * view's own position.
	 */
	private int currentPos = 0;
	private int lastPosition = 0;

	private Column column;

	private LinearLayout locHeaderLayout;
	private LinearLayout locPagerBgLayout;

	/**
	 * Every page view gets its own instance, but all of them open the item at currentPos, so a tap
	 * always acts on the currently selected page.
	 */
	private class ItemClickListener implements OnClickListener {
		public ItemClickListener() {
		}

		@Override
		public void onClick(View v) {
			// Before any page is selected, currentPos is 0, so the first item is opened.
			HashMap<String, String> item = items.get(currentPos);
			ReadRecordUtil.saveReadRecord(item);
			ProcessUtil.log("NewHeaderViewForNew", "NewHeaderViewForNewonClick: " + item.toString());
			String articleType = MapUtils.getString(item, "articleType");

			// articleType "1" opens the image viewer, "3" the special page, "6" the living page
			// and "8" a web link. Any other type opens the article screen only if contentUrl
			// contains getArticleContent; otherwise it falls back to the web link.
			if (articleType.equalsIgnoreCase("1")) {
				openImage(item);
			} else if (articleType.equalsIgnoreCase("3")) {
				openSpecial(item);
			} else if (articleType.equalsIgnoreCase("6")) {
				openLiving(item);
			} else if (articleType.equalsIgnoreCase("8")) {
				openLinkWeb(item);
			} else {
				if (MapUtils.getString(item, "contentUrl")
						.contains("getArticleContent")) {
					openNewsDetail(item);
				} else {
					openLinkWeb(item);
				}
			}
		}
	}

	/**
	 * The column is read by onPageSelected, getCount, createItemView and the open methods, so it
	 * is needed for the view's whole life. Its style index chooses between the location layout
	 * (205) and the normal one.
	 */
	public NewHeaderView(Context context, int columnId, String nodeName,
                         String columnIdText, int itemCount, Column column) {
		super(context);
		this.columnId = columnId;
		this.nodeName = nodeName;
		this.columnIdText = "" + column.getColumnId();
		this.itemCount = itemCount;
		this.column = column;
		if (this.column != null
				&& this.column.getColumnStyleIndex() == 205) {
			initLocView(context);
		} else {
			initView(context);
		}
	}

	/**
	 * Inflating with this view as root attaches the layout's children directly to this
	 * LinearLayout. The counter starts at "1" before any page event fires.
	 */
	private void initView(Context context) {
		self = this;
		this.context = context;
		activity = (Activity) this.context;
		inflater = LayoutInflater.from(this.context);
		rootView = inflater.inflate(R.layout.new_headerview, self);

		rollPager = (RollPagerView) rootView.findViewById(R.id.viewpager);

		// The adapter starts with the same empty list object as the outer field; setHeaderInfo
		// later replaces both references together.
		pagerAdapter = new HeaderPagerAdapter(rollPager, items);

		rollPager.setAdapter(pagerAdapter);

		// Registers on the inner ViewPager so that each page change updates the counter and
		// currentPos.
		rollPager.getViewPager().addOnPageChangeListener(this);

		vignetteView = (DynamicHeightImageView) rootView
				.findViewById(R.id.vignetting);
		// Passes the reciprocal of the pager's ratio, so a pager ratio of 2.0 gives the vignette
		// 0.5.
		vignetteView.setHeightRatio(1 / rollPager.getRatio());

		firstNumText = (TypefaceTextView) rootView
				.findViewById(R.id.header_chosetag_firstnum);
		secondNumText = (TypefaceTextView) rootView
				.findViewById(R.id.header_chosetag_secondtnum);

		firstNumText.setText("1");
		secondNumText.setText("/" + itemCount);

	}


	/**
	 * Stores the ratio for onMeasure and forwards it to the pager and vignette only when they were
	 * created.
	 */
	public void setRatio(double ratio)
	{
		this.ratio = ratio;
		if (rollPager!=null) {
			rollPager.setRatio(ratio);
		}
		if (vignetteView!=null) {
			vignetteView.setHeightRatio(1/ratio);
		}
	}

	/**
	 * vignetteView is null in style 205 with itemCount 0, so this may only be called when a pager
	 * layout was inflated.
	 */
	public void setVignetResource(int res)
	{
		vignetteView.setBackgroundResource(res);
	}

	/**
	 * The same list reference goes to the adapter, whose setItems calls notifyDataSetChanged, so
	 * the outer list and the adapter's list stay identical. items must not be null, because
	 * toString is called on it first.
	 */
	public void setHeaderInfo(ArrayList<HashMap<String, String>> items) {
		Log.i("NewHeaderViewForNew", "NewHeaderViewForNew-initHeaderInfo-" + items.toString());
		this.items = items;
		if (pagerAdapter != null) {
			pagerAdapter.setItems(items);
		}
	}

	@Override
	public void onPageSelected(int pos) {
		// The looping pager can report positions beyond the item count; with itemCount 5 and pos
		// 7, p is 2 and the counter shows "3".
		int p = pos % itemCount;
		currentPos = p;
		if (firstNumText != null) {
			firstNumText.setText(String.valueOf(p + 1));
		}
		lastPosition = p;
		// In style 205 the position equal to itemCount is the extra location page, so the counter
		// is hidden there. With itemCount 3, pos 3 gives p 0 and hides both texts.
		if (column.getColumnStyleIndex() == 205
				&& pos == itemCount) {
			firstNumText.setVisibility(View.GONE);
			secondNumText.setVisibility(View.GONE);
		} else {
			firstNumText.setVisibility(View.VISIBLE);
			secondNumText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		String str_specW = MeasureSpec.toString(widthMeasureSpec);
		String str_specH = MeasureSpec.toString(heightMeasureSpec);

		int w = MeasureSpec.getSize(widthMeasureSpec);
		// height follows the width at the fixed aspect ratio
		int h = (int) (w / ratio);

		int h_mode = MeasureSpec.getMode(heightMeasureSpec);
		String mode_w = MeasureSpec.toString(MeasureSpec
				.getMode(widthMeasureSpec));
		String mode_h = MeasureSpec.toString(h);

		// The height spec is ignored: the view always takes the full width and the derived height.
		setMeasuredDimension(w, h);

		// Children are measured EXACTLY at that same box, so the pager fills the whole header. For
		// example, a 720 px width gives 404 px.
		final int childWidthSpec = MeasureSpec.makeMeasureSpec(w,
				MeasureSpec.EXACTLY);
		final int childHeightSpec = MeasureSpec.makeMeasureSpec(h,
				MeasureSpec.EXACTLY);

		measureChildren(childWidthSpec, childHeightSpec);

	}

	/**
	 * Its own items field shadows the outer one; the click listener reads the outer list, so both
	 * must be changed together through setHeaderInfo.
	 */
	private class HeaderPagerAdapter extends LoopPagerAdapter {

		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

		public HeaderPagerAdapter(RollPagerView viewPager,
                                  ArrayList<HashMap<String, String>> items) {
			super(viewPager);
			this.items = items;
		}

		public void setItems(ArrayList<HashMap<String, String>> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		/**
		 * A null list yields no pages. Style 205 adds the location page without looping. A single
		 * item returns 1 instead of the looping count from LoopPagerAdapter.
		 */
		@Override
		public int getCount() {
			if (items == null) {
				return 0;
			}
			if (column.getColumnStyleIndex() == 205) {
				return items.size() + 1;
			} else {
				if (items.size() == 1) {
					return items.size();
				}
				return super.getCount();
			}
		}

		/**
		 * position is used directly as an index into items. In style 205, the index one past the
		 * last item builds the location page instead.
		 */
		@Override
		public View createItemView(ViewGroup container, int position) {
			View view = null;
			if (column.getColumnStyleIndex() == 205
					&& position == items.size()) {
				view = LayoutInflater.from(context).inflate(
						R.layout.news_loc_header_view, container, false);
				((ImageView) view.findViewById(R.id.news_loc_header_changecity))
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The tap does nothing unless the application holds a
								// locParentColumn; its column id is passed as theParentColumnId.
								if (ReaderApplication.getInstance().locParentColumn != null) {
									Intent intent = new Intent(activity,
											SwitchLocationActivity.class);
									Bundle bundle = new Bundle();
									bundle.putInt("theParentColumnId",
											ReaderApplication.getInstance().locParentColumn
													.getColumnId());
									intent.putExtras(bundle);
									activity.startActivity(intent);
								}
							}
						});
			} else {
				view = LayoutInflater.from(context).inflate(
						R.layout.top_new_viewpager_item, container, false);
				ViewHolder holder = new ViewHolder(view);
				view.setTag(holder);

				HashMap<String, String> item = items.get(position);
				// The first non-blank value in the order picBig, picMiddle, picSmall is used.
				String picURL = MapUtils.getString(item, "picBig");
				if (StringUtils.isBlank(picURL)) {
					picURL = MapUtils.getString(item, "picMiddle");
				}
				if (StringUtils.isBlank(picURL)) {
					picURL = MapUtils.getString(item, "picSmall");
				}
				String time = DateFormatUtil.formatPublishTime(MapUtils.getString(item, "publishtime"));

				// Integer.parseInt throws NumberFormatException if isRel is present but not
				// numeric.
				int isRel = 0;
				if (!StringUtils.isBlank(MapUtils.getString(item, "isRel"))) {
					isRel = Integer.parseInt(MapUtils.getString(item, "isRel"));
				}
				String tag = null;
				// isRel 0 shows mark. isRel 1 shows the part of colName after its last "~", so
				// "A~B~C" becomes "C", and a name without "~" is kept whole because lastIndexOf
				// returns -1. Any other value leaves tag null, which hides the tag.
				if (isRel == 0) {
					tag = MapUtils.getString(item, "mark");
				} else if (isRel == 1) {
					tag = MapUtils.getString(item, "colName");
					tag = tag.substring(tag.lastIndexOf("~") + 1);
				}

				if (StringUtils.isBlank(tag)) {
					// INVISIBLE rather than GONE keeps the tag's space, so the layout does not
					// shift between pages.
					holder.tagView.setVisibility(View.INVISIBLE);
				} else {
					holder.tagView.setVisibility(View.VISIBLE);
					holder.tagView.setText(tag);
				}

				// The image loads when both connState and isWifi are true, or when connState is
				// false. When connState is true but isWifi is false, only the placeholder is
				// shown.
				if (ReaderApplication.getInstance().appConfig.connState) {
					if (ReaderApplication.getInstance().appConfig.isWifi) {
						Glide.with(context).load(picURL).centerCrop().placeholder(R.drawable.list_image_default_big).crossFade().into(holder.imageView);
					} else {
						holder.imageView
								.setImageResource(R.drawable.list_image_default_big);
					}
				} else {
					Glide.with(context).load(picURL).centerCrop().placeholder(R.drawable.list_image_default_big).crossFade().into(holder.imageView);
				}

				holder.titleView.setText(item.get("title"));
				holder.timeView.setText(time);
				holder.readCountView.setText(item.get("countClick") + "人阅读");

				view.setOnClickListener(new ItemClickListener());
			}
			return view;
		}

		/**
		 * Returns the number of distinct pages, counting the location page in style 205. Unlike
		 * getCount, it has no null guard and no single-item case.
		 */
		@Override
		public int getItemCount() {
			if (column.getColumnStyleIndex() == 205) {
				return items.size() + 1;
			} else {
				return items.size();
			}
		}
	}

	/**
	 * Holds the five subviews found once per inflated page; tagView and the text views are cast to
	 * the layout's custom TextView subclasses.
	 */
	static class ViewHolder {
		TextView titleView;
		ImageView imageView;
		TextView tagView;
		TextView readCountView;
		TextView timeView;

		ViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.title);
			imageView = (ImageView) view.findViewById(R.id.img_top_news_image);
			tagView = (TypefaceTextViewInCircle) view.findViewById(R.id.header_tag);
			readCountView = (TypefaceTextView) view.findViewById(R.id.read_count);
			timeView = (TypefaceTextView) view.findViewById(R.id.time);
		}
	}

	/**
	 * 打开文章详细界面
	 */
	private void openNewsDetail(HashMap<String, String> itemInfo) {
		// fileId is sent as news_id, and columnId is the value given to the constructor.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("countPraise", MapUtils.getInt(itemInfo, "countPraise"));
		bundle.putInt("news_id", MapUtils.getInt(itemInfo, "fileId"));
		bundle.putInt("column_id", columnId);
		bundle.putString("theTitle", MapUtils.getString(itemInfo, "title"));
		bundle.putString("articleType", MapUtils.getString(itemInfo, "articleType"));
		intent.putExtras(bundle);
		intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Like openNewsDetail, but without the title or articleType, and it targets the image viewer.
	 */
	private void openImage(HashMap<String, String> itemInfo) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("news_id", MapUtils.getInt(itemInfo, "fileId"));
		bundle.putInt("column_id", columnId);
		bundle.putInt("countPraise", MapUtils.getInt(itemInfo, "countPraise"));
		intent.putExtras(bundle);
		intent.setClass(activity, ImageViewActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * For a vote URL whose voteType is "0", a logged-out user gets a toast and the login screen,
	 * and the method returns without opening the page. A logged-in user with a member adds uid to
	 * the extras.
	 */
	private void openLinkWeb(HashMap<String, String> itemInfo) {
		String contentUrl = MapUtils.getString(itemInfo, "contentUrl");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("URL", contentUrl);
		if (contentUrl.contains("vote.html?")) {
			String vTypeValue = LinkWebViewActivity.voteType(contentUrl);
			Log.i("NewHeaderViewForNew",
					"NewHeaderViewForNew--vType--" + vTypeValue);
			if (vTypeValue != null && vTypeValue.equals("0")) {
				if (!ReaderApplication.isLoggedIn) {
					Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT)
							.show();
					activity.startActivity(new Intent(activity,
							NewLoginActivity.class));
					return;
				} else {
					Account account = ReaderApplication.getInstance().getAccount();
					if (account != null && account.getMember() != null) {
						bundle.putString("uid", account.getMember().getUserid());
					}
				}
			}
		}

		// The share URL is the same contentUrl that is loaded, and the image sent is picSmall
		// only.
		bundle.putString("shareUrl",
				MapUtils.getString(itemInfo, "contentUrl"));
		bundle.putInt("fileId", MapUtils.getInt(itemInfo, "fileId"));

		bundle.putString("title", MapUtils.getString(itemInfo, "title"));
		bundle.putString("imageUrl", MapUtils.getString(itemInfo, "picSmall"));
		bundle.putString("title", MapUtils.getString(itemInfo, "title"));
		bundle.putString("fullNodeName", column.getFullNodeName());
		bundle.putString("isHasShare", "true");
		intent.putExtras(bundle);
		intent.setClass(activity, LinkWebViewActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * The special page is addressed by linkID, while fileId is sent separately as newsid.
	 */
	private void openSpecial(HashMap<String, String> specialColunmInfo) {
		String specialNodeId = MapUtils.getString(specialColunmInfo,
				"linkID");
		Intent intent = new Intent(activity, XHSpecialActivity.class);
		Bundle bundle = new Bundle();

		bundle.putString("specialnodeid", specialNodeId);
		String title = MapUtils.getString(specialColunmInfo,
				"title");
		bundle.putString("title", title);
		bundle.putString("imageUrl", getImageUrl(specialColunmInfo));
		bundle.putString("fullNodeName", column.getFullNodeName());
		bundle.putInt("newsid",
				MapUtils.getInt(specialColunmInfo, "fileId"));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Uses the reverse of the pager's order: picSmall first, then picMiddle, then picBig.
	 */
	String getImageUrl(HashMap<String, String> map) {
		String imgUrl = MapUtils.getString(map, "picSmall");
		if (StringUtils.isBlank(imgUrl)) {
			imgUrl = MapUtils.getString(map, "picMiddle");
		}
		if (StringUtils.isBlank(imgUrl)) {
			imgUrl = MapUtils.getString(map, "picBig");
		}
		return imgUrl;
	}

	private void openLiving(HashMap<String, String> itemInfo) {
		SeeLiving seeLiving = new SeeLiving();
		seeLiving.countPraise = MapUtils.getInt(itemInfo, "countPraise");
		// The living entry's fileId comes from linkID, not from fileId.
		seeLiving.fileId = MapUtils.getString(itemInfo, "linkID");
		seeLiving.title = MapUtils.getString(itemInfo, "title");
		seeLiving.publishtime = MapUtils.getString(itemInfo, "publishtime");
		seeLiving.url = MapUtils.getString(itemInfo, "url");
		seeLiving.multimediaLink = MapUtils.getString(itemInfo, "multimediaLink");
		Intent intent = new Intent(activity, LivingListItemDetailActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		// Integer.valueOf throws NumberFormatException when fileId is blank or not numeric, so the
		// activity would not start.
		bundle.putInt("newsid",
				Integer.valueOf(MapUtils.getString(itemInfo, "fileId")));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * With itemCount 0 only the static change-city header is shown, and rollPager, pagerAdapter,
	 * vignetteView and both counter texts stay null. Otherwise the pager is wired exactly as in
	 * initView, but inside the location layout.
	 */
	private void initLocView(Context context) {
		self = this;
		this.context = context;
		activity = (Activity) this.context;
		inflater = LayoutInflater.from(this.context);
		rootView = inflater.inflate(R.layout.new_loc_headerview, self);

		locHeaderLayout = (LinearLayout) rootView.findViewById(R.id.news_loc_header);
		locPagerBgLayout = (LinearLayout) rootView.findViewById(R.id.news_loc_viewpager_bg);
		if (itemCount == 0) {
			locHeaderLayout.setVisibility(View.VISIBLE);
			locPagerBgLayout.setVisibility(View.GONE);
			((ImageView) rootView.findViewById(R.id.news_loc_header_changecity))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (ReaderApplication.getInstance().locParentColumn != null) {
								Intent intent = new Intent(activity,
										SwitchLocationActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("theParentColumnId",
										ReaderApplication.getInstance().locParentColumn
												.getColumnId());
								intent.putExtras(bundle);
								activity.startActivity(intent);
							}
						}
					});
		} else {
			locHeaderLayout.setVisibility(View.GONE);
			locPagerBgLayout.setVisibility(View.VISIBLE);
			rollPager = (RollPagerView) rootView.findViewById(R.id.viewpager);
			pagerAdapter = new HeaderPagerAdapter(rollPager, items);
			rollPager.setAdapter(pagerAdapter);
			rollPager.getViewPager().addOnPageChangeListener(this);
			vignetteView = (DynamicHeightImageView) rootView.findViewById(R.id.vignetting);
			vignetteView.setHeightRatio(1 / rollPager.getRatio());
			firstNumText = (TypefaceTextView) rootView.findViewById(R.id.header_chosetag_firstnum);
			secondNumText = (TypefaceTextView) rootView.findViewById(R.id.header_chosetag_secondtnum);
			firstNumText.setText("1");
			secondNumText.setText("/" + itemCount);
		}
	}
}
