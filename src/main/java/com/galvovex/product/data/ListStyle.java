/*
 * Holds list-item display settings. The field initializers give defaults, and the constructor
 * overwrites most of them from the app's resources. It also reads connState from the
 * "checkStateMsg" preferences and derives displayOrder from four of the metadata flags. The fields
 * are public and mutable, so callers read and change them directly.
 */
package com.galvovex.product.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.galvovex.product.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 列表项样式,通过赋值可改变列表项样式
 */
public class ListStyle {
	// top标签样式
	public boolean isCard = true;
	public int cardBgColor = Color.parseColor("#ffffff");
	public int cardMargin = 4;
	public int contentMargin = 4;
	public int imageTitleMargin = 4;
	public int groupImageMargin = 2;
	// 字体大小等
	public int titleSize = 16;
	public int titleColor = Color.parseColor("#414347");
	public int titleIsReadColor = Color.parseColor("#a7a7a7");
	// 右侧图片样式
	public boolean imageIsLeft;
	// 显示控制
	public int publicTime = 1;
	public int commentNum = 2;
	public int readNum = 3;
	public int tagFlag = 4;
	public int sourceFlag = 5;

	// 轮播项
	public boolean isAutoScroll = true;
	public int timerInterval = 5;
	public boolean showHelper = false;
	public int helpAnimation;
	public int startAnimation;

	// 非轮播项
	public float smallImageRatio = 1.3f; // 小图
	public float bigImageRatio = 1.78f; // 大图
	public float adImageRatio = 4.0f; // 广告图

	// 其他选项
	public boolean isVerticalScroll = false;
	public int homeStyle = 0;
	public String topTitle = "";
	public boolean extraFlag = false;
	public boolean connState = false;
	// whether the current connection is Wi-Fi (kept up to date by ReaderApplication)
	public boolean isWifi = false;
	public String[] thirdLoginOptions;

	/**
	 * Item codes in display order: 0 publish time, 1 comment count, 2 read count, 3 source.
	 */
	public List<Integer> displayOrder;
	
	public ListStyle(Context context) {
		// top标签样式
		this.cardBgColor = context.getResources().getColor(R.color.cardBgColor);
		this.cardMargin = context.getResources().getDimensionPixelSize(R.dimen.cardMargin);
		this.contentMargin = context.getResources().getDimensionPixelSize(R.dimen.contentMargin);
		this.imageTitleMargin = context.getResources().getDimensionPixelSize(R.dimen.imageTitleMargin);
		this.groupImageMargin = context.getResources().getDimensionPixelSize(R.dimen.groupImageMargin);
		// 字体大小等
		this.titleSize = context.getResources().getDimensionPixelSize(R.dimen.titleSize);
		this.titleColor = context.getResources().getColor(R.color.titleColor);
		this.titleIsReadColor = context.getResources().getColor(R.color.titleIsReadColor);
		// 显示控制
		this.publicTime = context.getResources().getInteger(R.integer.publicTime);
		this.commentNum = context.getResources().getInteger(R.integer.commentNum);
		this.readNum = context.getResources().getInteger(R.integer.readNum);
		this.tagFlag = context.getResources().getInteger(R.integer.tag);
		this.sourceFlag = context.getResources().getInteger(R.integer.source);
		this.isCard = context.getResources().getBoolean(R.bool.isCard);
		this.imageIsLeft = context.getResources().getBoolean(R.bool.imageIsLeft);

		// 轮播项
		this.isAutoScroll = context.getResources().getBoolean(R.bool.isAutoScroll);
		this.timerInterval = context.getResources().getInteger(R.integer.timerInterval);
		this.showHelper = context.getResources().getBoolean(R.bool.showHelper);
		this.helpAnimation = context.getResources().getInteger(R.integer.helpAnimation);

		// 非轮播项
		this.homeStyle = context.getResources().getInteger(R.integer.homeStyle);
		this.topTitle = context.getResources().getString(R.string.topTitle);
		 // If a ratio string is missing or not a float, the default from the field initializer is
		 // kept: 1.3, 1.78 or 4.0.
		 try {
			 this.smallImageRatio =
			 Float.valueOf(context.getResources().getString(R.string.newsSmallImageRatio));
			 } catch (Exception e) {
			 e.printStackTrace();
			 }
			 try {
			 this.bigImageRatio =
			 Float.valueOf(context.getResources().getString(R.string.newsBigImageRatio));
			 } catch (Exception e) {
			 e.printStackTrace();
			 }
			 try {
			 this.adImageRatio =
			 Float.valueOf(context.getResources().getString(R.string.newsAdImageRatio));
			 } catch (Exception e) {
			 e.printStackTrace();
			 }
			 this.isVerticalScroll = context.getResources().getBoolean(R.bool.isVerticalScroll);
			 this.startAnimation = context.getResources().getInteger(R.integer.startAnimation);

		// 动态显示控制配置
		buildDisplayOrder();

		// 三方平台设置
		this.thirdLoginOptions = context.getResources().getStringArray(R.array.thirdLogin);

		SharedPreferences sharedPre = context.getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE);
		// connState is false when nothing has been stored under that key.
		this.connState = sharedPre.getBoolean("connState", false);
		
	}

	public void setCardBgColor(int cardBgColor) {
		this.cardBgColor = cardBgColor;
	}
	
	// 对显示项排序
		private void buildDisplayOrder() {
			
			// Sorts the four rank values, then maps each one back to an item code by comparing it
			// with the flags. Example: publicTime 2, commentNum 0, readNum 1 and sourceFlag 3 sort
			// to 0,1,2,3 and give [2,0,3]. The comment count is dropped because its rank is 0.
			ArrayList<Integer> list = new ArrayList<Integer>();
			
			list.add(publicTime);
			list.add(commentNum);
			list.add(readNum);
			list.add(sourceFlag);
			Collections.sort(list);
			
			displayOrder = new ArrayList<Integer>();
			
			for (int l : list) {
				// The if-else chain matches the first flag with an equal value, in the order
				// publicTime, commentNum, readNum, sourceFlag. So publicTime 1 and readNum 1 both
				// produce code 0, giving [0,0].
				if(l == publicTime) {
					if(l > 0) {
						displayOrder.add(0);
					}
				}else if(l == commentNum) {
					if(l > 0) {
						displayOrder.add(1);
					}
				}else if(l == readNum) {
					if(l > 0) {
						displayOrder.add(2);
					}
				}else if(l == sourceFlag) {
					if(l > 0) {
						displayOrder.add(3);
					}
				}
				
			}
			
		}
}
