/*
 * Maps a column's numeric style index to three things: the icon shown for it, the screen launched
 * when it is opened, and the Fragment that renders it. findColumnByStyle picks a column from a
 * list by style. getColumnIcon, openColumn and createColumnFragment each switch on
 * getColumnStyleIndex(), and createColumnFragment also attaches its result to a transaction when
 * one is given. openColumn gates some styles on the static ReaderApplication.isLoggedIn flag and,
 * for several of them, packs a "columns" list of synthetic child columns whose style indices
 * (1000002–1000004, 2000001, 2000002, 206) are also cases in createColumnFragment. No state is
 * kept between calls, and every method is static.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.ui.AskGovListFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.ui.SideNewsActivityFragment;
import com.galvovex.product.digital.epaper.ui.EpapaerActivity;
import com.galvovex.product.digital.epaper.ui.EpaperFragment;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.discovery.ui.NewsDiscoveryFragment;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.HomeBaoliaoFragment;
import com.galvovex.product.home.ui.HomeServiceFragment;
import com.galvovex.product.home.ui.newsFragments.InteractionListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsSubscribeFragment;
import com.galvovex.product.home.ui.newsFragments.NewsVideoColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.product.home.ui.newsFragments.NewsWebViewFragment;
import com.galvovex.product.home.ui.newsFragments.TabViewPagerFargment;
import com.galvovex.product.home.ui.newsFragments.WelfareWebViewFragment;
import com.galvovex.product.memberCenter.ui.AboutActivity;
import com.galvovex.product.memberCenter.ui.FeedBackActivity;
import com.galvovex.product.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.memberCenter.ui.fragments.MemberCenterFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyActivityFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyAskGovFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyCollectionFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyCommentListFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyFocusFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyReadRecordListFragment;
import com.galvovex.product.memberCenter.ui.fragments.OfflineDownloadFragment;
import com.galvovex.product.memberCenter.ui.fragments.ReplyToMeListFragment;
import com.galvovex.product.memberCenter.ui.fragments.SysMsgListFragment;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.politicalSituation.fragment.PoliticalSituationFragment;
import com.galvovex.product.question.ui.QuestionColumnListFragment;
import com.galvovex.product.question.ui.QuestionMyAskFragment;
import com.galvovex.product.question.ui.QuestionMyFollowFragment;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that deals every aspect of volume column
 */
public class ColumnHelper {

    /**
     * Traverse the column array, looking for the specified style type and returns the first column with specified style type
     * @return the first column with specified style type. Null if none is found
     */
    public static Column findColumnByStyle(List<Column> columns, int columnStyle) {
        // Linear scan in list order, so when several columns share a style the earliest one wins;
        // a null list throws NullPointerException from the for-each, while an empty list falls
        // through to null.
        for (Column column : columns)
            if (columnStyle == column.getColumnStyleIndex())
                return column;
        // Callers must handle this null, since no column matched the requested style.
        return null;
    }

    /**
     * 获得栏目图标
     */
    public static Drawable getColumnIcon(Context context, Column column, boolean isSelected) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable img;
        // Styles 101, 103, 107 and 218 have a selected and an unselected icon; 313, 304, 301, 302
        // and 303 return one icon regardless of isSelected; any other style gets the news icon
        // pair. Example: style 107 with isSelected true yields ico_column_wenba_selected.
        switch (column.getColumnStyleIndex()) {
            case 101:// 电子报
                if (isSelected)
                    img = context.getResources().getDrawable(R.drawable.ico_column_epaper_selected);
                else
                    img = context.getResources().getDrawable(R.drawable.ico_column_epaper);
                break;
            case 103:
                if (isSelected)
                    img = context.getResources().getDrawable(R.drawable.ico_column_service_selected);
                else
                    img = context.getResources().getDrawable(R.drawable.ico_column_service);
                break;
            case 107: // 栏目-问吧
                if (isSelected)
                    img = context.getResources().getDrawable(R.drawable.ico_column_wenba_selected);
                else
                    img = context.getResources().getDrawable(R.drawable.ico_column_wenba);
                break;
            case 218:
                if (isSelected)
                    img = context.getResources().getDrawable(R.drawable.ico_column_membercenter_selected);
                else
                    img = context.getResources().getDrawable(R.drawable.ico_column_membercenter);
                break;
            case 313: // 栏目-搜索
                img = context.getResources().getDrawable(R.drawable.mainview_search);
                break;
            case 304:// 最近阅读
                img = context.getResources().getDrawable(R.drawable.ico_column_read);
                break;
            case 301:
                img = context.getResources().getDrawable(R.drawable.ico_column_message);
                break;
            case 302:
                img = context.getResources().getDrawable(R.drawable.ico_column_collect);
                break;
            case 303:
                img = context.getResources().getDrawable(R.drawable.ico_column_comment);
                break;
            default:
                // The default covers every style not listed above, so a newly added style still
                // gets the news icon rather than failing.
                if (isSelected)
                    img = context.getResources().getDrawable(R.drawable.ico_column_news_selected);
                else {
                    img = context.getResources().getDrawable(R.drawable.ico_column_news);

                }
                break;
        }

        // A fresh Drawable is loaded from resources on each call; nothing is cached.
        return img;
    }

    /**
     * 打开栏目对应的页面
     */
    public static void openColumn(Context mContext, Column column, ReaderApplication mReaderApplication) {
        // A null column or context returns silently without starting anything, so callers get no
        // signal that nothing opened.
        if (column == null
                || mContext == null
                )
            return;

        // Extras are collected in the bundle during the switch and merged into the intent only
        // once at the end; a few cases call intent.putExtra directly instead, and both survive the
        // final putExtras.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //判断栏目的类型
        switch (column.getColumnStyleIndex()) {
            case 201:
                // Here "thisAttID" is stored as an int, while the 216 case stores it as a String,
                // so the receiver must read it with the getter matching the case that launched it.
                bundle.putInt("thisAttID", column.getColumnId());
                bundle.putString("columnName", "" + column.getColumnName());
                bundle.putSerializable("column", column);
                intent.setClass(mContext, ColumnFragmentActivity.class);
                break;
            case 216:
                bundle.putString("thisAttID", "" + column.getColumnId());
                bundle.putSerializable("column", column);
                // Reads the columnId field directly; it is the same id that getColumnId() returns
                // two lines up.
                bundle.putInt("theParentColumnID", column.columnId);
                bundle.putString("columnName", column.getColumnName());
                bundle.putBoolean("isFromSubscribe", true);
                intent.setClass(mContext, NewsDiscoveryDetailActivity.class);
                Toast.makeText(mContext, "自媒体", Toast.LENGTH_SHORT).show();
                break;
            case 106:
            case 206:// 外部链接
                // Both external-link styles pass only the column's link URL; no column object is
                // put in the bundle for them.
                intent.setClass(mContext, LinkWebViewActivity.class);
                intent.putExtra("URL", column.getLinkUrl());
                break;
            case 222:
                // Unlike the default case, no "column" extra is added, so ColumnFragmentActivity
                // receives an empty bundle for style 222.
                intent.setClass(mContext, ColumnFragmentActivity.class);
                break;
            case 102:// ePaper
                intent.setClass(mContext, EpapaerActivity.class);
                break;
            case 308://离线下载
                intent.setClass(mContext, ColumnFragmentActivity.class);
                // The incoming column is replaced by a new one built here, so only the name and
                // the style "308" reach the activity; the caller's id and link are dropped.
                column = new Column();
                column.setColumnName("离线下载");
                column.setColumnStyle("308");
                bundle.putSerializable("column", column);
                break;
            case 301:
                // Logged-out users are sent to the login screen with an empty bundle instead of
                // the requested page.
                if (!ReaderApplication.isLoggedIn) {//未授权
                    intent.setClass(mContext, NewLoginActivity.class);
                } else {//已授权
                    // Builds two synthetic tabs, "评论我的" (style 1000003) and "通知" (style 1000002),
                    // in that order; createColumnFragment maps these styles to
                    // ReplyToMeListFragment and SysMsgListFragment.
                    ArrayList<Column> columns = new ArrayList<>();
                    Column replyColumn = new Column();
                    replyColumn.setColumnStyle(1000003);
                    replyColumn.setColumnName("评论我的");
                    columns.add(replyColumn);

                    Column noticeColumn = new Column();
                    noticeColumn.setColumnStyle(1000002);
                    noticeColumn.setColumnName("通知");
                    columns.add(noticeColumn);

                    bundle.putSerializable("column", column);
                    bundle.putSerializable("columns", columns);

                    intent.setClass(mContext, ColumnFragmentActivity.class);

                }
                break;
            case 303:
                // Same login gate as 301, but only the column itself is passed, with no tab list.
                if (ReaderApplication.isLoggedIn) {//已授权
                    bundle.putSerializable("column", column);
                    intent.setClass(mContext, ColumnFragmentActivity.class);

                } else {//未授权
                    intent.setClass(mContext, NewLoginActivity.class);
                }
                break;
            case 304://最近阅读
                // Not login-gated. The tab list pairs a reading-history tab (style 1000004) with a
                // style-206 tab carrying a fixed URL, which createColumnFragment turns into a
                // NewsWebViewFragment loading that link.
                ArrayList<Column> readColumns = new ArrayList<>();
                Column recentReadColumn = new Column();
                recentReadColumn.setColumnStyle(1000004);
                recentReadColumn.setColumnName("最近阅读");
                readColumns.add(recentReadColumn);

                Column achievementColumn = new Column();
                achievementColumn.setColumnStyle(206);
                achievementColumn.setColumnName("阅读成就");
                achievementColumn.setLinkUrl("http://www.baidu.com/");
                readColumns.add(achievementColumn);

                bundle.putSerializable("column", column);
                bundle.putSerializable("columns", readColumns);

                intent.setClass(mContext, ColumnFragmentActivity.class);
                break;
            case 302:
                if (ReaderApplication.isLoggedIn) {//已授权
                    // Opens the member center directly with "mctype" set to 4, instead of going
                    // through ColumnFragmentActivity.
                    intent.setClass(mContext, MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 4);

                } else {//未授权
                    intent.setClass(mContext, NewLoginActivity.class);
                }
                break;
            case 309:
            case 311:
            case 314:
                // The three personal-affairs styles share one path: login gate, then the column
                // itself; createColumnFragment maps them to MyFocusFragment, MyAskGovFragment and
                // MyActivityFragment.
                if (!ReaderApplication.isLoggedIn) {//未授权
                    intent.setClass(mContext, NewLoginActivity.class);
                } else {
                    bundle.putSerializable("column", column);
                    intent.setClass(mContext, ColumnFragmentActivity.class);
                }
                break;
            case 305://扫一扫
                intent.setClass(mContext, MipcaActivityCapture.class);
                break;
            case 306://设置
                intent.setClass(mContext, SettingActivity.class);
                break;
            case 307://意见反馈
                intent.setClass(mContext, FeedBackActivity.class);

                break;
            case 313://搜索
                // The search screen receives "columnId" as the String "0" through a direct intent
                // extra, not through the bundle.
                intent.putExtra("columnId", "0");
                intent.setClass(mContext, SearchNewsActivity.class);
                break;
            case 316://关于
                intent.setClass(mContext, AboutActivity.class);
                break;
            case 310:
                if (!ReaderApplication.isLoggedIn) {//未授权
                    intent.setClass(mContext, NewLoginActivity.class);
                } else {
                    // Two synthetic tabs, "关注" (style 2000001) and "提问" (style 2000002), which
                    // createColumnFragment maps to QuestionMyFollowFragment and
                    // QuestionMyAskFragment.
                    ArrayList<Column> askColumns = new ArrayList<>();
                    Column followColumn = new Column();
                    followColumn.setColumnStyle(2000001);
                    followColumn.setColumnName("关注");
                    askColumns.add(followColumn);

                    Column askColumn = new Column();
                    askColumn.setColumnStyle(2000002);
                    askColumn.setColumnName("提问");
                    askColumns.add(askColumn);

                    bundle.putSerializable("column", column);
                    bundle.putSerializable("columns", askColumns);

                    intent.setClass(mContext, ColumnFragmentActivity.class);

                }
                break;
            default:
                // Every unlisted style, including 101 and 103, opens ColumnFragmentActivity with
                // the column as its only extra.
                bundle.putSerializable("column", column);
                intent.setClass(mContext, ColumnFragmentActivity.class);
                break;
        }

        intent.putExtras(bundle);
        // No FLAG_ACTIVITY_NEW_TASK is added, so mContext should be an Activity context for this
        // launch to work.
        mContext.startActivity(intent);
    }


    /**
     * 创建某档期栏目的Fragment
     *
     * @param transaction 为null时仅创建栏目Fragment不加入Activity
     */
    public static Fragment createColumnFragment(Column column, FragmentTransaction transaction) {
        // Every case below assigns a fragment, including the default, so setArguments further down
        // always receives a non-null target.
        Fragment fragment = null;
        Bundle bundle = new Bundle();

        // These four common arguments are put before the switch, so individual cases can override
        // them; style 1000004 replaces theParentColumnName. A null column throws here.
        bundle.putInt("thisAttID", column.getColumnId());
        bundle.putString("theParentColumnName", column.getColumnName());
        bundle.putInt("theParentColumnID", column.getColumnId());
        bundle.putSerializable("column", column);

        //判断栏目的类型
        switch (column.getColumnStyleIndex()) {
            //头条新闻
            case 106: {
                fragment = new NewsWebViewFragment();
                // Style 106 loads a fixed URL rather than the column's own link, unlike style 206
                // below.
                bundle.putString("URL", "http://m.toutiao.com/?W2atIF=1");
                break;
            }
            case 201:
            case 205:
                fragment = new NewsColumnListFragment();
                break;
            case 225:
                fragment = new NewsColumnListFragment();
                // The title bar flag is set only when the fragment is added to an Activity through
                // a transaction; embedded fragments (transaction null) rely on the fragment's own
                // default.
                if (transaction != null)
                    bundle.putBoolean("showTitleBar", true);
                break;
            case 215:
                fragment = new NewsSubscribeFragment();
                break;
            case 102:
                fragment = new EpaperFragment();
                break;
            case 206: //外部链接

                fragment = new NewsWebViewFragment();

                bundle.putString("URL", column.getLinkUrl());
                break;
            case 222:
                fragment = new AskGovListFragment();
                // The title bar flag is set whether or not a transaction is given, and it uses the
                // key "isShowTitleBar", unlike the "showTitleBar" and "showTitle" keys used by
                // other cases.
                bundle.putBoolean("isShowTitleBar", true);
                break;

            case 108:
                fragment = new PoliticalSituationFragment();
                break;
            case 5003://爆料
                fragment = new HomeBaoliaoFragment();
                if (transaction != null)
                    bundle.putBoolean("showTitle", true);
                break;
            case 5001://栏目-互动
            case 5002://栏目-讨论
                InteractionListFragment interactionListFragment = new InteractionListFragment();
                fragment = interactionListFragment;
                break;
            case 103://栏目-服务
                fragment = new HomeServiceFragment();
                break;
            case 1000004://最近阅读
                // Mutates the caller's column object as well as the bundle entry, so the renamed
                // title is visible to anyone else holding the same Column instance.
                column.setColumnName("阅读历史");
                bundle.putString("theParentColumnName", "阅读历史");
                fragment = new MyReadRecordListFragment();
                break;
            case 1000002://系统消息
                fragment = new SysMsgListFragment();
                break;
            case 1000003://评论我的
                fragment = new ReplyToMeListFragment();
                break;
            case 309://我的政务——我的关注回复
                MyFocusFragment myFocusFragment = new MyFocusFragment();
                fragment = myFocusFragment;
                break;
            case 311://我的政务——我的问政
                MyAskGovFragment myAskGovFragment = new MyAskGovFragment();
                fragment = myAskGovFragment;
                break;
            case 314://我的政务——我的活动
                MyActivityFragment myActivityFragment = new MyActivityFragment();
                fragment = myActivityFragment;
                break;
            case 107://关注提问
                QuestionColumnListFragment questionColumnListFragment = new QuestionColumnListFragment();
                fragment = questionColumnListFragment;
                // Marks this as the general question list rather than the user's own follows; the
                // follow list has its own style, 2000001.
                bundle.putBoolean("isMyFollow"/*是否是我的关注*/, false);
                //加入Activity时显示标题栏
                if (transaction != null)
                    bundle.putBoolean("showTitle", true);
                break;
            case 2000001: // 我的政务-我的关注
                QuestionMyFollowFragment questionMyFollowFragment = new QuestionMyFollowFragment();
                fragment = questionMyFollowFragment;
                break;
            case 2000002: // 我的政务-我的提问
                QuestionMyAskFragment questionMyAskFragment = new QuestionMyAskFragment();
                fragment = questionMyAskFragment;
                break;
            case 224://WebView类型栏目
                WelfareWebViewFragment webViewFragment = new WelfareWebViewFragment();
                // This fragment reads its address under the lower-case key "url", while
                // NewsWebViewFragment uses "URL".
                bundle.putString("url", column.getLinkUrl());
                fragment = webViewFragment;
                break;
            case 308://离线下载
                fragment = new OfflineDownloadFragment();
                break;
            case 204: //发现
                fragment = new NewsDiscoveryFragment();
                break;
            case 203:// 视频直播list
                fragment = new NewsVideoColumnListFragment();
                break;
            case 218:// 我的账户
                fragment = new MemberCenterFragment();
                break;
            case 302: //我的收藏
                fragment = new MyCollectionFragment();
                break;
            case 303: //我的评论
                fragment = new MyCommentListFragment();
                break;
            case 221: //旁报内容
                fragment = new SideNewsActivityFragment();
                break;
            case 301:
            case 310:
            case 1000001:
                // Styles 301 and 310 are the same parents for which openColumn builds a "columns"
                // tab list, so TabViewPagerFargment here presumably reads that list from its
                // arguments.
                fragment = new TabViewPagerFargment();
                break;

            default:
                // The fallback depends on the transaction: a top-level column added to an Activity
                // gets a pager, while an embedded one gets a plain list.
                if (transaction != null)
                    fragment = new NewsViewPagerFragment();
                else
                    fragment = new NewsColumnListFragment();
                break;

        }

        // Arguments must be set before the fragment is attached, which is why this comes ahead of
        // transaction.add.
        fragment.setArguments(bundle);

        // Adding requires the hosting layout to contain R.id.container. The tag is the column id
        // as a string, so the fragment can later be found with findFragmentByTag; the caller still
        // has to commit the transaction.
        if (transaction != null)
            transaction.add(R.id.container, fragment, "" + column.getColumnId());

        // The fragment is returned in both modes, so with a null transaction the caller decides
        // where to place it.
        return fragment;
    }

}
