/*
 * Binds up to five article rows, each a string map, to a list, choosing one of nineteen view types
 * from the column style id, the top-article count and each entry's articleType and bigPic. The
 * constructor calls rebuildPositions, which splits data indexes into top entries, shown together
 * in a row-0 header, and the rest, one per row. getCount, getItemViewType and getDataPosition must
 * agree on how rows map to entries. getView calls getItemViewType first, since that call also
 * stores bigPicType. It then reuses or inflates a holder, binds text and Glide images, and for
 * most types sets a click listener.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.bean.Weather;
import com.galvovex.product.data.BrowseTracker;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.digital.access.DigitalParser;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.view.DynamicHeightImageView;
import com.galvovex.product.view.SelfadaptionImageView;
import com.galvovex.product.view.StyleAItemView;
import com.galvovex.product.view.StyleBItemView;
import com.galvovex.product.widget.NewHeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ArrayAdapter for its list plumbing, but getCount, getItem, getItemViewType and getView
 * are all overridden, so row count, row type and row views come only from the code below.
 */
public class SpecialNewsAdapter extends ArrayAdapter {
    private static final String TAG = "SpecialNewsAdapter";
    /**
     * Passed, together with weather below, into the StyleAItemView that getView builds as row 0
     * when the column style is 205; no other row reads either field.
     */
    private boolean weatherEnabled;
    private Weather weather;
    /**
     * Holds the pad icon view that getView creates for row 0 of style 216. The create step stores
     * it here and the bind step loads the column's pad icon into it, because that view gets no
     * holder tag to carry it between the two switch statements.
     */
    private DynamicHeightImageView padIconView;
    /**
     * Activity used for startActivity, getApplication and Glide requests. The constructor stores
     * the passed activity's parent when it has one, so detail screens are started from the outer
     * activity.
     */
    Activity activity;
    /**
     * The activity exactly as passed to the constructor, even when the field above holds its
     * parent; used to inflate layouts, read resources and strings, and show toasts.
     */
    Context context;
    /**
     * Equals the 19 that getViewTypeCount returns. ListView requires every value from
     * getItemViewType to be below this count, so the type ids stay within 0 to 18.
     */
    final int viewTypeCount = 19;
    /**
     * Row type ids. getItemViewType returns them and getView switches on them twice, once to find
     * or inflate a holder and once to bind data. The articleType mapping is: 7 and 72 give 2, 8
     * gives 3, 4 gives 4, 1 gives 5, 3 gives 6, 68 gives 7, 70 gives 8, 71 gives 9, 6 gives 10,
     * anything else 1; 0 is the row-0 header and 14 the pad icon row.
     */
    final int TYPE_INDEX_0 = 0;
    final int TYPE_INDEX_1 = 1;
    final int TYPE_INDEX_2 = 2;
    final int TYPE_INDEX_3 = 3;
    final int TYPE_INDEX_4 = 4;
    final int TYPE_INDEX_5 = 5;
    final int TYPE_INDEX_6 = 6;
    final int TYPE_INDEX_7 = 7;
    final int TYPE_INDEX_8 = 8;
    final int TYPE_INDEX_9 = 9;
    final int TYPE_INDEX_10 = 10;
    final int TYPE_INDEX_11 = 11;
    final int TYPE_INDEX_12 = 12;
    final int TYPE_INDEX_13 = 13;
    final int TYPE_INDEX_14 = 14;
    /**
     * 15 to 18 are the big-picture forms chosen when an entry's bigPic is 1: 15 replaces 1, 16
     * replaces 10, 17 replaces 5 and 18 replaces 4.
     */
    final int TYPE_INDEX_15 = 15;
    final int TYPE_INDEX_18 = 18;
    final int TYPE_INDEX_16 = 16;
    final int TYPE_INDEX_17 = 17;
    /**
     * Last type computed by getItemViewType. Because it is a field, an index past the end of
     * dataList gets the previous row's type back; an index below zero returns 1 without writing
     * it.
     */
    public int currentViewType;
    private LayoutInflater inflater = null;
    /**
     * Rebuilt each time row 0 is bound as a header; imageUrls is sized to topArticleNum, and both
     * are handed to a StyleAItemView's setImageData.
     */
    public List<ImageView> imageViews;
    public String[] imageUrls;
    /**
     * Value of the isNewHeaderView string resource. Only the exact text "yes" makes row 0 a
     * NewHeaderView for columns whose style is neither 205 nor 212.
     */
    private String newHeaderFlag;
    /**
     * The same list object given to the ArrayAdapter superclass. Rows read their maps from it
     * through the indexes in topPositions and nonTopPositions, which rebuildPositions computes
     * once; after the list changes size, rebuildPositions has to run again or those indexes point
     * at the wrong entries.
     */
    private ArrayList<HashMap<String, String>> dataList = null;
    /**
     * Maps of the top articles, refilled in topPositions order each time row 0 is bound and passed
     * to NewHeaderView.setHeaderInfo.
     */
    private ArrayList<HashMap<String, String>> headerItems = null;
    private ArrayList<HashMap<String, String>> tempList;
    /**
     * Server base address from ReaderApplication.baseUrl. Image names that do not contain "http"
     * are treated as relative and get this prefix, so a name "pic/a.jpg" becomes the base followed
     * by "pic/a.jpg".
     */
    private String imageBaseUrl = null;
    /**
     * Parent column id and name from the constructor; they go into every detail Bundle and into
     * the header and style views built for row 0.
     */
    private int parentColumnId = 0;
    private String parentColumnName = "";
    /**
     * Column object from the constructor, possibly null. Its style text decides which row-0 view
     * is built, its full node name feeds fullNodeName, and its pad icon fills the style-216 row.
     */
    private Column currentColumn;
    /**
     * How many leading dataList entries are pulled out of the list into the header row. The
     * constructor forces 0 for styles 216, 205 and 212, and rebuildPositions caps it at the list
     * size, so 5 with 3 entries becomes 3.
     */
    private int topArticleNum;
    private int columnId;
    /**
     * Built in the constructor as "&size=" plus the NewsListTopImageSize string, then
     * "&resolution=" plus the screen width from the application.
     */
    private String sizeParam = "&size=";
    /**
     * Becomes "&columnId=" followed by the column id, e.g. "&columnId=12" for id 12; handed to the
     * row-0 views and stored under columnId in detail Bundles.
     */
    private String columnParam = "&columnId=";
    private ReaderApplication app = null;
    private SharedPreferences preferences;
    /**
     * Static, so all adapter instances share one value. Every read sits inside the no-image
     * branch: there, true shows a placeholder and false loads the picture as usual.
     */
    public static boolean isMobileNetwork;
    /**
     * Static typeface choice: 0 applies Typeface.DEFAULT, 1 applies the application's custom
     * typeface. The constructor resets it to -1, so the typeface branches in getView run only
     * after other code sets it.
     */
    public static int fontStyle;
    /**
     * Static switch read before each image load. While false, images always load; while true,
     * loading depends on isMobileNetwork.
     */
    public static boolean isNoImageMode;//是否是无图模式
    private int lastPosition = 0;
    /**
     * Data indexes not claimed by the header, in list order. getDataPosition looks rows up here
     * for styles other than 216, 205 and 212.
     */
    private List nonTopPositions = new ArrayList();
    /**
     * The first topArticleNum data indexes, which row 0 shows in its header.
     */
    private List<Integer> topPositions = new ArrayList();
    private boolean isHideSubtitle = false;
    /**
     * When true, news rows of types 1, 4, 15 and 18 skip image loading and instead get a white or
     * fix_item background by the parity of their data index.
     */
    private boolean isNightMode = false;
    /**
     * Column path recorded with every hit through ColumnHitManager and passed to detail screens;
     * taken from currentColumn, or the parent column name when no column is given.
     */
    private String fullNodeName;
    /**
     * Data index, as text, of the first ended activity row seen; empty until then. Only that row,
     * or the first ended row while this is still empty, enters the end-line block in the activity
     * bind.
     */
    private String lastPositionKey = "";
    /**
     * When this list is non-empty, most types inflate search_listview_item, which provides only a
     * title and a time view, instead of their full layout.
     */
    private List<String> searchKeywords = null;
    private ArrayList<Column> columnList = new ArrayList<>();
    /**
     * Read by the activity and type 12 binds, which hide the image view, and in the activity case
     * several text views too, while it is true.
     */
    private boolean hideImages = false;
    /**
     * relType and tagText live across rows. A row whose isRel is blank reuses the relType from the
     * last row that had one, and tagText keeps its last value until the next bind sets it.
     */
    private int relType = 0;
    private String tagText = "";
    private boolean isPendingRefresh = false;
    /**
     * Written by getItemViewType from the entry's bigPic and read by getView a few steps later, so
     * getView must call getItemViewType for the same position before binding. A blank bigPic
     * leaves whatever the previous call stored.
     */
    private int bigPicType = 0;//是否是大图模式
    /**
     * Address of the most recent type 12 image load; read when a type 12 row is clicked.
     */
    private String lastImageUrl;
    /**
     * Set by openNewsDetail from the clicked entry's extproperty; when true the whole dataList is
     * sent to the detail screen.
     */
    private boolean isScore;
    /**
     * Layout family: 216 adds a pad icon row, 205 and 212 put a style view at row 0, and any other
     * value uses topArticleNum and the shared header.
     */
    private int styleId;
    /**
     * linkID of the last special topic opened, sent to the special topic screen as specialnodeid.
     */
    private String linkId;
    final String imagePageName = "NewsImagePage";
    /**
     * Text forms of 205 and 212, compared against String.valueOf(styleId); the result matches
     * comparing the ints directly.
     */
    final String columnStyle205 = String.valueOf(205);
    final String columnStyle212 = String.valueOf(212);

    /**
     * Indexes dataList with the raw position, without the header offset or top-article mapping
     * used by getView. With 2 top articles and 6 entries, row 3 displays entry 4 while getItem(3)
     * returns entry 3.
     */
    @Override
    public Object getItem(int position) {
        return getItemMap(position);
    }

    /**
     * Builds the adapter around the given list. Order matters here: dataList and topArticleNum are
     * set before rebuildPositions, which reads both, and app is fetched before imageBaseUrl and
     * the screen width are read from it.
     */
    public SpecialNewsAdapter(Activity activity, ArrayList<HashMap<String, String>> data, int thisParentColumnId, String thisParentColumnName, int topArticleNum, int columnID, int styleId, Column currentColumn) {
        // Layout resource 0 goes to the superclass because getView inflates or builds every row
        // view itself; the superclass receives the same list object that dataList holds.
        super(activity, 0, data);
        this.styleId = styleId;
        if (imagePageName.equals(styleId)) {
            topArticleNum = 0;
        }
        // An activity nested inside another has a parent; that parent is stored so later
        // startActivity, getApplication and Glide calls go through it.
        if (activity.getParent() == null) {
            this.activity = activity;
        } else {
            this.activity = activity.getParent();
        }

        this.context = activity;
        inflater = LayoutInflater.from(context);

        // Kept by reference, so changes the caller makes to the list show up in later rows once
        // the positions are rebuilt.
        dataList = data;
        // These three styles draw row 0 themselves, so the topArticleNum argument is replaced by 0
        // and no entries are pulled into a header.
        if (216 == styleId || 205 == styleId || 212 == styleId) {
            this.topArticleNum = 0;
        } else {
            this.topArticleNum = topArticleNum;
        }
        Log.i(TAG, "AAA-this.topArticleNum:" + this.topArticleNum);
        // The hosting application must be a ReaderApplication; any other class makes this cast
        // throw ClassCastException. Its baseUrl and screenWidth are read right below.
        app = (ReaderApplication) this.activity.getApplication();
        imageBaseUrl = app.baseUrl;

        this.parentColumnId = thisParentColumnId;
        this.parentColumnName = thisParentColumnName;
        this.columnId = columnID;
        // Appends the id once; for columnID 12 the field reads "&columnId=12".
        columnParam = columnParam + columnID;

        int ScreenWidth = app.screenWidth;
        sizeParam = sizeParam + context.getString(R.string.NewsListTopImageSize) + "&resolution=" + ScreenWidth;
        newHeaderFlag = context.getString(R.string.isNewHeaderView);
        isMobileNetwork = checkNetworkType(context);
        isMobileNetwork = true;
        Log.i(TAG, "is2Gor3G===" + isMobileNetwork);
        // Runs after dataList and topArticleNum are assigned, since it reads both and may lower
        // topArticleNum to the list size.
        rebuildPositions();

        preferences = activity.getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
        // Resets the shared static font choice for all instances whenever an adapter is built.
        fontStyle = -1;
        this.currentColumn = currentColumn;
        Log.i(TAG, "currentColumn===" + this.currentColumn);
        // A null column falls back to the parent column name, so fullNodeName is set in either
        // case.
        if (currentColumn != null) {
            this.fullNodeName = currentColumn.getFullNodeName();
        } else {
            this.fullNodeName = parentColumnName;
        }
        // Starts as an empty list so an unbound header has a non-null list; each header bind
        // replaces it.
        headerItems = new ArrayList<>();
    }

    /**
     * Shorthand that passes topArticleNum 0 and styleId 0, so no header is built and every entry
     * gets its own row through nonTopPositions.
     */
    public SpecialNewsAdapter(Activity activity, ArrayList<HashMap<String, String>> data, int thisParentColumnId, String thisParentColumnName, int columnID, Column column) {
        this(activity, data, thisParentColumnId, thisParentColumnName, 0, columnID, 0, column);
    }

    /**
     * 生成排除列表
     */
    public void rebuildPositions() {
        // Splits dataList indexes into the header's top positions and the listed ones. Both lists
        // are cleared first, so calling this again after the list changes replaces the split
        // instead of appending to it.
        topPositions.clear();
        nonTopPositions.clear();

        // Takes leading indexes until topArticleNum are collected or the list ends: 6 entries with
        // topArticleNum 2 give [0, 1]; with topArticleNum 0 the first check breaks at once.
        for (int i = 0; i < dataList.size(); i++) {
            if (topPositions.size() == topArticleNum) {
                break;
            }

            topPositions.add(new Integer(i));
        }

        // Caps the count at what was actually collected, so 5 requested from 3 entries leaves
        // topArticleNum at 3 and getCount and the header loop agree with the list.
        topArticleNum = topPositions.size();
        // Copies the top indexes into a set for constant-time membership tests in the loop below.
        Set topArticlePositions = new HashSet();
        for (Integer p : topPositions) {
            topArticlePositions.add(new Integer(p));
        }

        // Walks every entry with its own counter and keeps each index outside the top set; in the
        // 6-entry example nonTopPositions ends as [2, 3, 4, 5].
        int i = 0;
        for (Object item : dataList) {
            if (!topArticlePositions.contains(i)) {
                nonTopPositions.add(new Integer(i));
            }

            ++i;
        }

    }

    /**
     * Returns the data index of the index-th header article, or -1 once index reaches the end of
     * topPositions. The header bind only asks for 0 to topArticleNum - 1, which rebuildPositions
     * keeps within range.
     */
    public int getTopPosition(int index) {
        return topPositions.size() <= index ? -1 : ((Integer) topPositions.get(index)).intValue();
    }

    /**
     * Maps a row number, already reduced by any header row, to a dataList index; getItemViewType
     * and every bind case in getView rely on this mapping.
     */
    public int getDataPosition(int position) {
        // Style 216 returns the row unchanged; the callers take off the extra one for the pad icon
        // row.
        if (216 == this.styleId) {
            return position;
        } else if (columnStyle205.equals(String.valueOf(this.styleId)) || columnStyle212.equals(String.valueOf(this.styleId))) {
            // For 205 and 212 with no top articles, row 0 is the style view, so row 1 maps to
            // entry 0 and row 3 to entry 2.
            if (topArticleNum == 0) {
                return position - 1;
            } else {
                return position;
            }
        } else if (position >= nonTopPositions.size()) {
            // Past the end of the non-top list the method returns -1 rather than throwing.
            return -1;
        } else {
            // Other styles look the row up in nonTopPositions: with [2, 3, 4, 5], row 2 gives
            // entry 4.
            return (Integer) nonTopPositions.get(position);
        }
    }

    /**
     * Must stay equal to viewTypeCount and above the largest type id, 18, or ListView rejects the
     * type when recycling views.
     */
    public int getViewTypeCount() {
        return 19;
    }

    /**
     * Chooses a row type and, as a side effect, updates currentViewType and bigPicType, which
     * getView reads right after calling this. Row 0 is decided by style or header; other rows map
     * to an entry and take its articleType.
     */
    @Override
    public int getItemViewType(int position) {
        int nCnt = this.topArticleNum;
        int topArticleNum = this.topArticleNum;

        // Style 216 always shows the pad icon in row 0, whatever topArticleNum is.
        if (216 == styleId && position == 0) {
            currentViewType = TYPE_INDEX_14;
        } else if (columnStyle205.equals(String.valueOf(styleId)) && position == 0) {
            // Styles 205 and 212 use type 0 for row 0; getView then builds their style view
            // instead of the shared header.
            currentViewType = TYPE_INDEX_0;
        } else if (columnStyle212.equals(String.valueOf(styleId)) && position == 0) {
            currentViewType = TYPE_INDEX_0;
        } else {
            // Other styles put the header in row 0 only when top articles exist; with none, row 0
            // is an ordinary entry.
            if (this.topArticleNum != 0 && position == 0) {
                currentViewType = TYPE_INDEX_0;
            } else {
                // Removes the header row from the count: with top articles, row 3 becomes 2 before
                // getDataPosition; without, rows pass through as they are.
                nCnt = this.topArticleNum > 0 ? 1 : 0;

                int currentID = getDataPosition(position - nCnt);
                // Tests the column's style text rather than styleId. For a 216 column, row 1 first
                // maps to 1 and then steps back to entry 0, matching the position - 1 that getView
                // uses for styleId 216.
                if (currentColumn != null && currentColumn.getColumnStyle().equalsIgnoreCase("216")) {
                    currentID--;
                }
                Log.i(TAG, "position===" + position + ",nCnt===" + nCnt + ",currentID===" + currentID);
                // -1 from getDataPosition returns type 1 at once and leaves currentViewType
                // unchanged.
                if (currentID < 0) {
                    return 1;
                } else if (currentID < dataList.size()) {
                    HashMap<String, String> map = dataList.get(currentID);
                    String headerType = MapUtils.getString(map, "articleType");
                    Log.i(TAG, "SpecialNewsAdapter-headerType===" + headerType);
                    // Integer.parseInt throws NumberFormatException for a non-numeric bigPic; a
                    // blank value skips parsing and keeps the previous row's bigPicType, which
                    // getView also reads.
                    if (!StringUtils.isBlank(MapUtils.getString(map, "bigPic"))) {
                        bigPicType = Integer.parseInt(MapUtils.getString(map, "bigPic"));
                    }

                    // articleType is compared as a string, so "07" or a null articleType falls
                    // through to type 1.
                    if ("7".equals(headerType)) {
                        currentViewType = TYPE_INDEX_2;//活动
                    } else if ("8".equals(headerType)) {
                        currentViewType = TYPE_INDEX_3;
                    } else if ("4".equals(headerType)) {
                        currentViewType = TYPE_INDEX_4;
                    } else if ("1".equals(headerType)) {
                        currentViewType = TYPE_INDEX_5;
                    } else if ("3".equals(headerType)) {
                        currentViewType = TYPE_INDEX_6;
                    } else if ("68".equals(headerType)) {
                        currentViewType = TYPE_INDEX_7;//投票
                    } else if ("70".equals(headerType)) {
                        currentViewType = TYPE_INDEX_8;
                    } else if ("71".equals(headerType)) {
                        currentViewType = TYPE_INDEX_9;
                    } else if ("72".equals(headerType)) {
                        currentViewType = TYPE_INDEX_2;
                    } else if ("6".equals(headerType))//直播
                    {
                        currentViewType = TYPE_INDEX_10;
                    } else {
                        currentViewType = TYPE_INDEX_1;
                    }
                    //这里再筛选一下 如果是需要大图模式的就不一样了
                    if (currentViewType == TYPE_INDEX_4 && bigPicType == 1) {
                        // With bigPic 1, four types switch to their big-picture layouts: 4 becomes
                        // 18, 1 becomes 15, 10 becomes 16 and 5 becomes 17; every other type keeps
                        // its layout.
                        currentViewType = TYPE_INDEX_18;
                    }
                    if (currentViewType == TYPE_INDEX_1 && bigPicType == 1) {
                        currentViewType = TYPE_INDEX_15;
                    }
                    if (currentViewType == TYPE_INDEX_10 && bigPicType == 1) {
                        currentViewType = TYPE_INDEX_16;
                    }
                    if (currentViewType == TYPE_INDEX_5 && bigPicType == 1) {
                        currentViewType = TYPE_INDEX_17;
                    }
                }
            }
        }
        return currentViewType;
    }

    /**
     * Tag for row-0 header views; getView reads it back when a recycled header row arrives.
     */
    private static final class HeaderHolder {
        NewHeaderView headerView = null;
    }

    /**
     * Holder for type 9. The search layout fills only titleView and timeView; the full layout adds
     * the discount and position views that the bind shows or hides.
     */
    private static final class ViewSpotHolder {
        TextView readCountView = null;
        TextView titleView = null;
        TextView abstractView = null;
        ImageView imageView = null;
        TextView timeView = null;
        TextView tagView = null;
        TextView discountView = null;
        TextView positionView = null;
    }

    /**
     * Tags for the style views built for 205 and 212 columns, so a recycled row 0 can be
     * recognised and cast back.
     */
    private static final class StyleBHolder {
        StyleBItemView itemView = null;
    }

    private static final class StyleAHolder {
        StyleAItemView itemView = null;
    }

    /**
     * Tag class read for type 11; it holds no views.
     */
    private static final class EmptyHolder {
    }

    /**
     * Holder shared by types 1, 4, 6, 10, 15, 16 and 18. In the search layout only titleView and
     * timeView are found, so every other field stays null for those rows.
     */
    private static final class NewsItemHolder {
        View stationView;
        TextView readCountView = null;
        TextView commentCountView = null;
        TextView titleView = null;
        TextView abstractView = null;
        ImageView imageView = null;
        TextView timeView = null;
        TextView tagView = null;
    }

    /**
     * Holder for types 5 and 17. Its three image views receive up to three pictures in order, and
     * stationLayout is shown or hidden together with tagView.
     */
    private static final class ImageListHolder {
        public TextView commentCountView;
        TextView titleView = null;
        TextView timeView = null;
        TextView tagView = null;
        TextView readCountView = null;
        ImageView imageView1 = null;
        ImageView imageView2 = null;
        ImageView imageView3 = null;
        LinearLayout stationLayout = null;
    }

    /**
     * Holder for type 13; imageView1 receives the entry's single large picture.
     */
    static class GridItemHolder {
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView titleView;
        TextView countPicView;
        TextView readCountView;
        TextView commentCountView;
        TextView timeView;
        TextView tagView;
        RelativeLayout gridLayout;
        View stationView;
    }

    /**
     * Holder for type 7; getView fills titleView, abstractView and imageView.
     */
    private static final class BallotHolder {
        TextView titleView = null;
        TextView abstractView = null;
        ImageView imageView = null;
        TextView extraView = null;
    }

    /**
     * Holder type named for type 12 rows.
     */
    private static final class ImageTitleHolder {
        ImageView imageView;
        TextView titleView;
        TextView abstractView;
    }

    /**
     * Holder for type 2. The full layout supplies the image, title, time, status and two end-line
     * views; the search layout supplies only title and time.
     */
    private static final class ActivityHolder {
        ImageView imageView = null;
        TextView titleView = null;
        TextView timeView = null;
        TextView statusView = null;
        TextView endLineView = null;
        TextView endAssistView = null;
        TextView countView = null;
    }

    /**
     * Holder for type 3; imageView is a SelfadaptionImageView so the bind can call setRatio on it.
     */
    private static final class StoreAdHolder {
        TextView titleView = null;
        TextView tagView = null;
        TextView readCountView = null;
        SelfadaptionImageView imageView = null;
    }

    /**
     * Holder for type 8; scoreView and countView show inteScore and inteCount parsed from the
     * entry's extproperty.
     */
    private static final class ButtonItemHolder {
        Button button;
        ImageView imageView;
        TextView titleView;
        TextView scoreView;
        TextView countView;
    }


    /**
     * Builds or refreshes the view for one row in three steps: compute the type, obtain a holder
     * from the recycled view or inflate a new layout, then bind the entry's text, images, click
     * listener and read colour. Most bind cases use the data index position - 1 for style 216 and
     * getDataPosition(position - nCnt) otherwise.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 1 when row 0 is a header, else 0; subtracted from the position before getDataPosition in
        // every bind case.
        int nCnt = this.topArticleNum > 0 ? 1 : 0;
        // Called first because it also stores bigPicType for this entry, which the image code
        // below reads.
        int viewType = getItemViewType(position);
        NewsItemHolder newsItemHolder = null;
        ImageListHolder imageListHolder = null;
        GridItemHolder gridItemHolder = null;
        StoreAdHolder storeAdHolder = null;
        ActivityHolder activityHolder = null;
        BallotHolder ballotHolder = null;
        ButtonItemHolder buttonItemHolder = null;
        ViewSpotHolder viewSpotHolder = null;
        HeaderHolder headerHolder = null;
        StyleAHolder styleAHolder = null;
        StyleBHolder styleBHolder = null;
        // Starts as the recycled view and is replaced whenever a new view is built; this is the
        // view returned.
        View convertViews = convertView;
        // A recycled view is reused only when it carries a tag. The search layouts for types 2, 5,
        // 9, 13 and 17 set a null tag and the pad icon view gets none, so those rows are built
        // again on every call.
        if (convertView != null && convertView.getTag() != null) {
            switch (viewType) {
                //banner图
                case TYPE_INDEX_0:
                    // ListView passes back only a view of the same type, so the cast is chosen by
                    // the same column style test used when the view was built.
                    if (currentColumn != null
                            && currentColumn.getColumnStyle().equalsIgnoreCase("205")) {
                        StyleAHolder styleAHolders = (StyleAHolder) convertView.getTag();
                        styleAHolder = styleAHolders;
                    } else if (currentColumn != null
                            && currentColumn.getColumnStyle().equalsIgnoreCase("212")) {
                        StyleBHolder styleBHolders = (StyleBHolder) convertView.getTag();
                        styleBHolder = styleBHolders;
                    } else if (newHeaderFlag != null && newHeaderFlag.equals("yes")) {
                        HeaderHolder headerHolders = (HeaderHolder) convertView.getTag();
                        headerHolder = headerHolders;
                    }
                    break;
                case TYPE_INDEX_1:
                case TYPE_INDEX_4:
                case TYPE_INDEX_15:
                case TYPE_INDEX_16:
                case TYPE_INDEX_18:
                    newsItemHolder = (NewsItemHolder) convertView.getTag();
                    break;
                case TYPE_INDEX_5:
                case TYPE_INDEX_17:
                    imageListHolder = (ImageListHolder) convertView.getTag();
                    break;
                case TYPE_INDEX_6:
                    newsItemHolder = (NewsItemHolder) convertView.getTag();
                    break;
                case TYPE_INDEX_10:
                    newsItemHolder = (NewsItemHolder) convertView.getTag();
                    break;
                case TYPE_INDEX_13:
                    gridItemHolder = (GridItemHolder) convertView.getTag();
                    break;
                case TYPE_INDEX_2:
                    activityHolder = (ActivityHolder) convertView.getTag();
                    break;
                case TYPE_INDEX_3:
                    storeAdHolder = (StoreAdHolder) convertView.getTag();
                    break;
                case TYPE_INDEX_7:
                    ballotHolder = (BallotHolder) convertView.getTag();
                    break;
                case TYPE_INDEX_8:
                    buttonItemHolder = (ButtonItemHolder) convertView.getTag();
                    break;
                case TYPE_INDEX_9:
                    viewSpotHolder = (ViewSpotHolder) convertView.getTag();
                    break;
                case TYPE_INDEX_11:
                    EmptyHolder emptyHolder = (EmptyHolder) convertView.getTag();
                    break;
            }
        } else {
            switch (viewType) {
                //banner图
                case TYPE_INDEX_0:
                    if (currentColumn != null
                            && currentColumn.getColumnStyle().equalsIgnoreCase("205")) {
                        // 205 columns get a StyleAItemView carrying the column, ids and weather
                        // data; its holder tag lets a recycled row 0 be recognised.
                        convertViews = new StyleAItemView(context,
                                parentColumnId, parentColumnName, columnParam, currentColumn, app,
                                weatherEnabled, weather);
                        styleAHolder = new StyleAHolder();
                        styleAHolder.itemView = (StyleAItemView) convertViews;
                        convertViews.setTag(styleAHolder);
                    } else if (currentColumn != null
                            && currentColumn.getColumnStyle().equalsIgnoreCase("212")) {
                        // 212 columns get a StyleBItemView, built with a null second argument and
                        // the column ids.
                        convertViews = new StyleBItemView(
                                context, null, parentColumnId, parentColumnName, columnParam);
                        styleBHolder = new StyleBHolder();
                        styleBHolder.itemView = (StyleBItemView) convertViews;
                        convertViews.setTag(styleBHolder);
                    } else if (newHeaderFlag != null && newHeaderFlag.equals("yes")) {
                        // Other columns, when the isNewHeaderView resource says "yes", get a
                        // NewHeaderView given topArticleNum and the column.
                        convertViews = new NewHeaderView(context, parentColumnId,
                                parentColumnName, columnParam, topArticleNum, currentColumn);
                        headerHolder = new HeaderHolder();
                        headerHolder.headerView = (NewHeaderView) convertViews;
                        headerHolder.headerView.setRatio(1.3333d);
                        convertViews.setTag(headerHolder);
                    }
                    break;
                //新闻类
                case TYPE_INDEX_1:
                case TYPE_INDEX_4:
                    // With search keywords present, news rows use the compact search layout with
                    // only title and time.
                    if (searchKeywords != null && searchKeywords.size() > 0) {
                        convertViews = inflater.inflate(R.layout.search_listview_item, parent, false);
                        newsItemHolder = new NewsItemHolder();
                        newsItemHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        newsItemHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        convertViews.setTag(newsItemHolder);
                    } else {
                        // The full news layout; its station view is looked up under new_station.
                        convertViews = inflater.inflate(R.layout.specialnewslistview_item, parent, false);
                        newsItemHolder = new NewsItemHolder();
                        newsItemHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        newsItemHolder.abstractView = (TextView) convertViews.findViewById(R.id.news_item_abstract);
                        newsItemHolder.imageView = (ImageView) convertViews.findViewById(R.id.news_item_image);
                        newsItemHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        newsItemHolder.tagView = (TextView) convertViews.findViewById(R.id.tv_newsitem_tag);
                        newsItemHolder.readCountView = (TextView) convertViews.findViewById(R.id.readCount_tv);
                        newsItemHolder.commentCountView = (TextView) convertViews.findViewById(R.id.commentCount_tv);
                        newsItemHolder.stationView = convertViews.findViewById(R.id.new_station);
                        convertViews.setTag(newsItemHolder);
                    }
                    break;

                case TYPE_INDEX_6:
                    if (searchKeywords != null && searchKeywords.size() > 0) {
                        convertViews = inflater.inflate(R.layout.search_listview_item, parent, false);
                        newsItemHolder = new NewsItemHolder();
                        newsItemHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        newsItemHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        convertViews.setTag(newsItemHolder);
                    } else {
                        convertViews = inflater.inflate(R.layout.specialnewslistview_item,
                                parent, false);
                        newsItemHolder = new NewsItemHolder();
                        newsItemHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        newsItemHolder.abstractView = (TextView) convertViews.findViewById(R.id.news_item_abstract);
                        newsItemHolder.imageView = (ImageView) convertViews.findViewById(R.id.news_item_image);
                        newsItemHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        newsItemHolder.tagView = (TextView) convertViews.findViewById(R.id.tv_newsitem_tag);
                        // Type 6 looks up its station view under the id station, where types 1, 4
                        // and 10 use new_station.
                        newsItemHolder.stationView = convertViews.findViewById(R.id.station);
                        newsItemHolder.readCountView = (TextView) convertViews.findViewById(R.id.readCount_tv);
                        convertViews.setTag(newsItemHolder);
                    }
                    break;
                //直播类
                case TYPE_INDEX_10:
                    if (searchKeywords != null && searchKeywords.size() > 0) {
                        convertViews = inflater.inflate(R.layout.search_listview_item, parent, false);
                        newsItemHolder = new NewsItemHolder();
                        newsItemHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        newsItemHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        convertViews.setTag(newsItemHolder);
                    } else {
                        convertViews = inflater.inflate(R.layout.specialnewslistview_item, parent, false);
                        newsItemHolder = new NewsItemHolder();
                        newsItemHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        newsItemHolder.abstractView = (TextView) convertViews.findViewById(R.id.news_item_abstract);
                        newsItemHolder.imageView = (ImageView) convertViews.findViewById(R.id.news_item_image);
                        newsItemHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        newsItemHolder.tagView = (TextView) convertViews.findViewById(R.id.tv_newsitem_tag);
                        newsItemHolder.readCountView = (TextView) convertViews.findViewById(R.id.readCount_tv);
                        newsItemHolder.commentCountView = (TextView) convertViews.findViewById(R.id.commentCount_tv);
                        newsItemHolder.stationView = convertViews.findViewById(R.id.new_station);
                        convertViews.setTag(newsItemHolder);
                    }
                    break;
                //图集类
                case TYPE_INDEX_13:
                    if (searchKeywords != null && searchKeywords.size() > 0) {
                        convertViews = inflater.inflate(R.layout.search_listview_item, parent, false);
                        gridItemHolder = new GridItemHolder();
                        gridItemHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        gridItemHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        convertViews.setTag(null);
                    } else {
                        gridItemHolder = new GridItemHolder();
                        convertViews = inflater.inflate(
                                R.layout.gjdw_imagelist_big1, null);
                        gridItemHolder.imageView1 = (ImageView) convertViews
                                .findViewById(R.id.iamgelist_iv1);
                        gridItemHolder.commentCountView = (TextView) convertViews
                                .findViewById(R.id.commentCount_tv);
                        gridItemHolder.imageView2 = (ImageView) convertViews
                                .findViewById(R.id.iamgelist_iv2);
                        gridItemHolder.imageView3 = (ImageView) convertViews
                                .findViewById(R.id.iamgelist_iv3);
                        gridItemHolder.gridLayout = (RelativeLayout) convertViews
                                .findViewById(R.id.grid_linearlayout);
                        gridItemHolder.titleView = (TextView) convertViews
                                .findViewById(R.id.image_item_textview);
                        // 图集数量
                        gridItemHolder.countPicView = (TextView) convertViews
                                .findViewById(R.id.count_pic_tv);
                        // 时间
                        gridItemHolder.timeView = (TextView) convertViews
                                .findViewById(R.id.time);
                        // 阅读量
                        gridItemHolder.readCountView = (TextView) convertViews
                                .findViewById(R.id.readCount_tv);
                        gridItemHolder.tagView = (TextView) convertViews
                                .findViewById(R.id.tv_newsitem_tag);
                        gridItemHolder.stationView = convertViews
                                .findViewById(R.id.new_station);
                        convertViews.setTag(gridItemHolder);
                    }

                    break;
                //活动类
                case TYPE_INDEX_2:
                    if (searchKeywords != null && searchKeywords.size() > 0) {
                        convertViews = inflater.inflate(R.layout.search_listview_item, parent, false);
                        activityHolder = new ActivityHolder();
                        activityHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        activityHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        convertViews.setTag(null);
                    } else {
                        convertViews = inflater.inflate(R.layout.activitylist_item, parent, false);
                        activityHolder = new ActivityHolder();
                        activityHolder.imageView = (ImageView) convertViews.findViewById(R.id.imageView_top);
                        activityHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        activityHolder.timeView = (TextView) convertViews.findViewById(R.id.activity_start_end_time);
                        activityHolder.endLineView = (TextView) convertViews.findViewById(R.id.end_line);
                        activityHolder.endAssistView = (TextView) convertViews.findViewById(R.id.end_assist);
                        activityHolder.statusView = (TextView) convertViews.findViewById(R.id.activity_status);
                        convertViews.setTag(activityHolder);
                    }
                    break;
                case TYPE_INDEX_3:
                    // Type 3 has no search variant; the store ad layout is always used and always
                    // tagged.
                    convertViews = inflater.inflate(R.layout.store_ad_item, parent, false);
                    storeAdHolder = new StoreAdHolder();
                    storeAdHolder.titleView = (TextView) convertViews.findViewById(R.id.imagelist_tv);
                    storeAdHolder.readCountView = (TextView) convertViews.findViewById(R.id.readCount_tv);
                    storeAdHolder.imageView = (SelfadaptionImageView) convertViews.findViewById(R.id.iamgelist_iv1);
                    storeAdHolder.tagView = (TextView) convertViews.findViewById(R.id.tv_newsitem_tag);
                    convertViews.setTag(storeAdHolder);
                    break;
                //组图
                case TYPE_INDEX_5:
                    if (searchKeywords != null && searchKeywords.size() > 0) {
                        convertViews = inflater.inflate(R.layout.search_listview_item, parent, false);
                        imageListHolder = new ImageListHolder();
                        imageListHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        imageListHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        convertViews.setTag(null);
                    } else {
                        convertViews = inflater.inflate(R.layout.specialimagelistview_item, parent, false);
                        imageListHolder = new ImageListHolder();
                        imageListHolder.titleView = (TextView) convertViews.findViewById(R.id.imagelist_tv);
                        imageListHolder.imageView1 = (ImageView) convertViews.findViewById(R.id.iamgelist_iv1);
                        imageListHolder.imageView2 = (ImageView) convertViews.findViewById(R.id.iamgelist_iv2);
                        imageListHolder.imageView3 = (ImageView) convertViews.findViewById(R.id.iamgelist_iv3);
                        imageListHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        imageListHolder.tagView = (TextView) convertViews.findViewById(R.id.tv_newsitem_tag);
                        imageListHolder.readCountView = (TextView) convertViews.findViewById(R.id.readCount_tv);
                        imageListHolder.commentCountView = (TextView) convertViews.findViewById(R.id.commentCount_tv);
                        imageListHolder.stationLayout = (LinearLayout) convertViews.findViewById(R.id.image_station);
                        convertViews.setTag(imageListHolder);
                    }
                    break;
                //投票类
                case TYPE_INDEX_7:
                    // Types 7 and 8 also have no search variant and are always tagged.
                    convertViews = inflater.inflate(R.layout.ballotlistview_item, parent, false);
                    ballotHolder = new BallotHolder();
                    ballotHolder.imageView = (ImageView) convertViews
                            .findViewById(R.id.ballot_imageView_top);
                    ballotHolder.titleView = (TextView) convertViews
                            .findViewById(R.id.ballot_item_title);
                    ballotHolder.abstractView = (TextView) convertViews
                            .findViewById(R.id.ballot_item_abstract);
                    convertViews.setTag(ballotHolder);
                    break;
                case TYPE_INDEX_8:
                    convertViews = inflater.inflate(R.layout.buttonlistview_item, parent, false);
                    buttonItemHolder = new ButtonItemHolder();
                    buttonItemHolder.button = (Button) convertViews.findViewById(R.id.button_item_button);
                    buttonItemHolder.imageView = (ImageView) convertViews.findViewById(R.id.button_item_image);
                    buttonItemHolder.titleView = (TextView) convertViews.findViewById(R.id.button_item_title);
                    buttonItemHolder.scoreView = (TextView) convertViews.findViewById(R.id.button_item_score);
                    buttonItemHolder.countView = (TextView) convertViews.findViewById(R.id.button_item_count);
                    convertViews.setTag(buttonItemHolder);
                    break;
                case TYPE_INDEX_9:
                    if (searchKeywords != null && searchKeywords.size() > 0) {
                        convertViews = inflater.inflate(R.layout.search_listview_item, parent, false);
                        viewSpotHolder = new ViewSpotHolder();
                        viewSpotHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        viewSpotHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        convertViews.setTag(null);
                    } else {
                        convertViews = inflater.inflate(R.layout.newslistview_item_viewspot, parent, false);
                        viewSpotHolder = new ViewSpotHolder();
                        viewSpotHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        viewSpotHolder.abstractView = (TextView) convertViews.findViewById(R.id.news_item_abstract);
                        viewSpotHolder.imageView = (ImageView) convertViews.findViewById(R.id.news_item_image);
                        viewSpotHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        viewSpotHolder.tagView = (TextView) convertViews.findViewById(R.id.tv_newsitem_tag);
                        viewSpotHolder.readCountView = (TextView) convertViews.findViewById(R.id.readCount_tv);
                        viewSpotHolder.discountView = (TextView) convertViews.findViewById(R.id.tv_newsitem_discount);
                        viewSpotHolder.positionView = (TextView) convertViews.findViewById(R.id.tv_newsitem_position);
                        convertViews.setTag(viewSpotHolder);
                    }
                    break;
                case TYPE_INDEX_14://增加padicon适配
                    // The pad icon view is made in code, not inflated; its height follows its
                    // width by the set ratio and the picture is cropped to fill. It is kept in
                    // padIconView for the bind step.
                    padIconView = new DynamicHeightImageView(context);
                    padIconView.setHeightRatio(0.4531);
                    padIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    convertViews = padIconView;
                    break;
                case TYPE_INDEX_15:
                case TYPE_INDEX_16:
                case TYPE_INDEX_18:
                    if (searchKeywords != null && searchKeywords.size() > 0) {
                        convertViews = inflater.inflate(R.layout.search_listview_item, parent, false);
                        newsItemHolder = new NewsItemHolder();
                        newsItemHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        newsItemHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        convertViews.setTag(newsItemHolder);
                    } else {
                        // Big-picture news, live and ad rows share one large layout and the
                        // NewsItemHolder fields of the small forms.
                        convertViews = inflater.inflate(R.layout.xinhua_newlist_big, parent, false);
                        newsItemHolder = new NewsItemHolder();
                        newsItemHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        newsItemHolder.abstractView = (TextView) convertViews.findViewById(R.id.news_item_abstract);
                        newsItemHolder.imageView = (ImageView) convertViews.findViewById(R.id.news_item_image);
                        newsItemHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        newsItemHolder.tagView = (TextView) convertViews.findViewById(R.id.tv_newsitem_tag);
                        newsItemHolder.readCountView = (TextView) convertViews.findViewById(R.id.readCount_tv);
                        newsItemHolder.commentCountView = (TextView) convertViews.findViewById(R.id.commentCount_tv);
                        newsItemHolder.stationView = convertViews.findViewById(R.id.new_station);
                        convertViews.setTag(newsItemHolder);
                    }
                    break;
                case TYPE_INDEX_17:
                    if (searchKeywords != null && searchKeywords.size() > 0) {
                        convertViews = inflater.inflate(R.layout.search_listview_item, parent, false);
                        imageListHolder = new ImageListHolder();
                        imageListHolder.titleView = (TextView) convertViews.findViewById(R.id.news_item_title);
                        imageListHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        convertViews.setTag(null);
                    } else {
                        // Big-picture image sets use their own layout but the same ImageListHolder
                        // fields as type 5.
                        convertViews = inflater.inflate(R.layout.xinhua_imagelist_big, parent, false);
                        imageListHolder = new ImageListHolder();
                        imageListHolder.titleView = (TextView) convertViews.findViewById(R.id.imagelist_tv);
                        imageListHolder.imageView1 = (ImageView) convertViews.findViewById(R.id.iamgelist_iv1);
                        imageListHolder.imageView2 = (ImageView) convertViews.findViewById(R.id.iamgelist_iv2);
                        imageListHolder.imageView3 = (ImageView) convertViews.findViewById(R.id.iamgelist_iv3);
                        imageListHolder.timeView = (TextView) convertViews.findViewById(R.id.time);
                        imageListHolder.tagView = (TextView) convertViews.findViewById(R.id.tv_newsitem_tag);
                        imageListHolder.readCountView = (TextView) convertViews.findViewById(R.id.readCount_tv);
                        imageListHolder.commentCountView = (TextView) convertViews.findViewById(R.id.commentCount_tv);
                        imageListHolder.stationLayout = (LinearLayout) convertViews.findViewById(R.id.image_station);
                        convertViews.setTag(imageListHolder);
                    }
                    break;
            }
        }

        // Binds data into the holder found or built above, keyed by the same viewType.
        switch (viewType) {
            case TYPE_INDEX_0: {//数据源顶部轮播图
                // 205 and 212 columns leave their style view as built and bind nothing more in row
                // 0.
                if (currentColumn != null
                        && (currentColumn.getColumnStyle().equalsIgnoreCase("205")
                        || currentColumn.getColumnStyle().equalsIgnoreCase("212"))) {
                    break;
                }
                // imageViews, imageUrls, tempList and headerItems are replaced with fresh objects
                // on every header bind, so references handed out earlier keep the old ones.
                imageViews = new ArrayList<ImageView>();
                int i;
                this.imageUrls = new String[topArticleNum];
                tempList = new ArrayList<>();
                headerItems = new ArrayList<>();
                // Collects the header entries in topPositions order: with topPositions [0, 1],
                // headerItems holds entries 0 and 1.
                for (i = 0; i < topArticleNum; i++) {
                    int currentID = getTopPosition(i);
                    HashMap<String, String> map = dataList.get(currentID);
                    headerItems.add(map);
                }
                if (currentColumn != null && currentColumn.getColumnStyle().equalsIgnoreCase("205")) {
                    styleAHolder.itemView.setImageData(imageViews, imageUrls);
                } else {
                    // The header receives the collected maps only when the isNewHeaderView
                    // resource is "yes".
                    if (newHeaderFlag != null && newHeaderFlag.equals("yes")) {
                        headerHolder.headerView.setHeaderInfo(headerItems);
                    }
                }
                break;
            }
            case TYPE_INDEX_1:
            case TYPE_INDEX_15:
            case TYPE_INDEX_4:
            case TYPE_INDEX_18: {
                int currentID;
                // Style 216 shifts by one for the pad icon row; other styles drop the header row
                // and map through getDataPosition, so with 2 top articles row 1 reads entry 2.
                if (216 == styleId) {
                    currentID = position - 1;
                } else {
                    currentID = getDataPosition(position - nCnt);
                }
                Log.i("AAA", "AAA-city-currentID:" + currentID);
                Log.i("AAA", "AAA-city-dataListsize:" + dataList.size());
                // getCount keeps rows inside this mapping: 6 entries with 2 top articles give 5
                // rows, and rows 1 to 4 read entries 2 to 5. A -1 index here would make
                // dataList.get throw IndexOutOfBoundsException.
                final HashMap<String, String> map = dataList.get(currentID);

                String title = MapUtils.getString(map, "title");
                String publicTime = MapUtils.getString(map, "publishtime");
                // DateFormatUtil turns the raw publishtime into its display form before it is set.
                publicTime = DateFormatUtil.formatPublishTime(publicTime);
                if (newsItemHolder.timeView != null) {
                    newsItemHolder.timeView.setText(publicTime);
                }
                String readCount = MapUtils.getString(map, "countClick");
                String commentCount = MapUtils.getString(map, "commentCount");
                applyTextStyle(newsItemHolder, true, true, true);
                if (newsItemHolder.readCountView != null) {
                    // Shows the click count followed by the text 人阅读; the comment count is set as
                    // the bare number.
                    newsItemHolder.readCountView.setText(readCount + "人阅读");
                }
                if (newsItemHolder.commentCountView != null) {
                    newsItemHolder.commentCountView.setText(commentCount);
                }
                newsItemHolder.titleView.setText(title);
                if (newsItemHolder.tagView != null) {
                    // isRel selects the tag source: 0 uses tag, 1 uses the last part of colName,
                    // and any other value keeps the previous tagText. Integer.parseInt throws for
                    // a non-numeric isRel.
                    if (!StringUtils.isBlank(MapUtils.getString(map, "isRel"))) {
                        relType = Integer.parseInt(MapUtils.getString(map, "isRel"));
                    }
                    if (relType == 0) {
                        tagText = MapUtils.getString(map, "tag");
                    } else if (relType == 1) {
                        tagText = MapUtils.getString(map, "colName");
                        // Keeps the text after the last "~", so "A~B~C" gives "C"; without "~",
                        // lastIndexOf returns -1 and substring(0) keeps the whole name.
                        int index = tagText.lastIndexOf("~");
                        tagText = tagText.substring(index + 1);
                    }
                    Log.i("SpecialNewsAdapter", "tag===" + tagText);
                    tagText = "";
                    if (!StringUtils.isBlank(tagText)) {
                        newsItemHolder.tagView.setText(tagText);
                        newsItemHolder.tagView.setVisibility(View.VISIBLE);
                        newsItemHolder.stationView.setVisibility(View.VISIBLE);
                    } else {
                        newsItemHolder.tagView.setVisibility(View.GONE);
                        newsItemHolder.stationView.setVisibility(View.GONE);
                    }
                }
                // 是否存在图片，只有实际加载时才把地址传给详情页
                String imageUrl = "";
                // In night mode no image is loaded; the row background alternates by data index,
                // so entry 4 is white and entry 5 uses fix_item, and imageUrl stays empty for the
                // detail page.
                if (isNightMode) {
                    switch (currentID % 2) {
                        case 0:
                            convertViews.setBackgroundColor(context.getResources().getColor(
                                    R.color.white));
                            break;
                        case 1:
                            convertViews.setBackgroundColor(context.getResources().getColor(
                                    R.color.fix_item));
                            break;
                    }

                } else {
                    // Small layouts prefer picSmall, then picMiddle, then picBig, with the nflogo
                    // placeholder and centre crop.
                    if (bigPicType == 0)//1为大图模式
                    {
                        String imageName = MapUtils.getString(map, "picSmall");
                        if (StringUtils.isBlank(imageName)) {
                            imageName = MapUtils.getString(map, "picMiddle");
                        }
                        if (StringUtils.isBlank(imageName)) {
                            imageName = MapUtils.getString(map, "picBig");
                        }
                        // The search layout has no image view, so those rows skip image handling
                        // entirely.
                        if (!StringUtils.isBlank(imageName) && newsItemHolder.imageView != null) {
                            imageUrl = imageName;
                            imageUrl = imageUrl + "";
                            newsItemHolder.imageView.setVisibility(View.VISIBLE);
                            if (isNoImageMode == false)//如果不是无图模式
                            {
                                // Any name without "http" in it is treated as relative and
                                // prefixed with imageBaseUrl.
                                if (imageUrl.indexOf("http") < 0)//图片不是http开头
                                {
                                    imageUrl = imageBaseUrl + imageUrl;

                                }
                                // The placeholder is set before the request so a recycled view
                                // does not keep showing the previous entry's picture while Glide
                                // loads.
                                newsItemHolder.imageView.setImageResource(R.drawable.nflogo);
                                if (!StringUtils.isBlank(imageUrl)) {
                                    Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
                                    Glide.with(activity)
                                            .load(imageUrl)
                                            .centerCrop()
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(newsItemHolder.imageView);
                                }
                            } else {
                                // No-image mode on a mobile network shows only the placeholder and
                                // clears imageUrl, so the detail page is not handed an address
                                // that was never loaded.
                                if (isMobileNetwork)//如果是移动网络
                                {
                                    newsItemHolder.imageView.setImageResource(R.drawable.nflogo);
                                    imageUrl = "";
                                } else {
                                    if (imageUrl.indexOf("http") < 0)//图片不是http开头
                                    {
                                        imageUrl = imageBaseUrl + imageUrl;
                                    }
                                    newsItemHolder.imageView.setImageResource(R.drawable.nflogo);
                                    if (!StringUtils.isBlank(imageUrl)) {
                                        Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
                                        Glide.with(activity)
                                                .load(imageUrl)
                                                .centerCrop()
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.nflogo)
                                                .into(newsItemHolder.imageView);
                                    }
                                }
                            }
                        } else {
                            // Entries with no picture name hide the image view and reset it to the
                            // placeholder for later reuse.
                            if (newsItemHolder.imageView != null) {
                                newsItemHolder.imageView.setVisibility(View.GONE);
                                newsItemHolder.imageView.setImageResource(R.drawable.nflogo);
                            }
                        }

                    } else {
                        // Big-picture rows prefer picMiddle, then picBig, then picSmall, use the
                        // large default image and skip centre crop.
                        String imageName = MapUtils.getString(map, "picMiddle");
                        if (StringUtils.isBlank(imageName)) {
                            imageName = MapUtils.getString(map, "picBig");
                        }
                        if (StringUtils.isBlank(imageName)) {
                            imageName = MapUtils.getString(map, "picSmall");
                        }
                        if (!StringUtils.isBlank(imageName) && newsItemHolder.imageView != null) {
                            imageUrl = imageName;
                            imageUrl = imageUrl + "";
                            newsItemHolder.imageView.setVisibility(View.VISIBLE);
                            if (isNoImageMode == false)//如果不是无图模式
                            {
                                if (imageUrl.indexOf("http") < 0)//图片不是http开头
                                {
                                    imageUrl = imageBaseUrl + imageUrl;
                                }
                                newsItemHolder.imageView.setImageResource(R.drawable.list_image_default_big);
                                if (!StringUtils.isBlank(imageUrl)) {
                                    Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
                                    Glide.with(activity)
                                            .load(imageUrl)
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.list_image_default_big)
                                            .into(newsItemHolder.imageView);
                                }
                            } else {
                                if (isMobileNetwork)//如果是移动网络
                                {
                                    newsItemHolder.imageView.setImageResource(R.drawable.list_image_default_big);
                                    imageUrl = "";
                                } else {
                                    if (imageUrl.indexOf("http") < 0)//图片不是http开头
                                    {
                                        imageUrl = imageBaseUrl + imageUrl;
                                    }
                                    newsItemHolder.imageView.setImageResource(R.drawable.list_image_default_big);
                                    if (!StringUtils.isBlank(imageUrl)) {
                                        Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
                                        Glide.with(activity)
                                                .load(imageUrl)
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.list_image_default_big)
                                                .into(newsItemHolder.imageView);
                                    }
                                }
                            }
                        } else {
                            if (newsItemHolder.imageView != null) {
                                newsItemHolder.imageView.setVisibility(View.VISIBLE);
                            }
                        }


                    }
                }

                /**
                 * 设置标题的字体
                 */
                if (fontStyle == 0) {
                    // fontStyle 0 resets title, abstract and, outside night mode, time to
                    // Typeface.DEFAULT; the constructor's -1 skips both this branch and the one
                    // below.
                    newsItemHolder.titleView.setTypeface(Typeface.DEFAULT);
                    newsItemHolder.abstractView.setTypeface(Typeface.DEFAULT);
                    if (!isNightMode) {
                        newsItemHolder.timeView.setTypeface(Typeface.DEFAULT);
                    }
                } else if (fontStyle == 1) {
                    // The custom typeface is applied only when subtitles are shown and night mode
                    // is off.
                    if (!isHideSubtitle && !isNightMode) {
                        newsItemHolder.titleView.setTypeface(app.getCustomTypeface());
                        newsItemHolder.abstractView.setTypeface(app.getCustomTypeface());
                        newsItemHolder.timeView.setTypeface(app.getCustomTypeface());
                    }
                }
                // Captured for the listener so the title turns grey on click; openNewsDetail and
                // openAdItem both do this.
                TextView titleView = newsItemHolder == null ? null : newsItemHolder.titleView;
                TextView abstractView = newsItemHolder == null ? null : newsItemHolder.abstractView;
                // Copies the final address for the listener: empty when no image was loaded, so
                // the detail page gets an address only for a loaded picture.
                final String imageUrlRef = imageUrl;
                convertViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(TAG, "SpecialNewsAdapter4-type-" + getItemViewType(position));
                        // viewType is the type computed for this bind, not re-read on click: 4 and
                        // 18 open as ad items, while 1 and 15 open the news detail with the row's
                        // data index.
                        if (4 != viewType && 18 != viewType) {
                            openNewsDetail(titleView, abstractView, map, currentID, imageUrlRef);
                        } else {
                            openAdItem(titleView, abstractView, map, currentID);
                        }
                    }
                });
                // With browse tracking on, an entry already read by fileId gets grey #a7a7a7 text
                // and an unread one the normal colours; an unread abstract turns #3D7FBE in night
                // mode.
                if (BrowseTracker.isEnabled(context)) {
                    if (BrowseTracker.isRead(activity, context, MapUtils.getInt(map, "fileId"))) {
                        if (newsItemHolder.titleView != null) {
                            newsItemHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (newsItemHolder.abstractView != null) {
                            newsItemHolder.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (newsItemHolder.titleView != null) {
                            newsItemHolder.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                        if (isNightMode) {
                            if (newsItemHolder.abstractView != null) {
                                newsItemHolder.abstractView.setTextColor(Color.parseColor("#3D7FBE"));
                            }
                        } else {
                            if (newsItemHolder.abstractView != null) {
                                newsItemHolder.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                            }
                        }
                    }
                }
                break;
            }
            //活动类
            case TYPE_INDEX_2: {
                // Same data index rule as the news rows.
                int currendID;
                if (216 == styleId) {
                    currendID = position - 1;
                } else {
                    currendID = getDataPosition(position - nCnt);
                }
                HashMap<String, String> activityMap = dataList.get(currendID);
                String activityTitle = MapUtils.getString(activityMap, "title");
                activityHolder.titleView.setText(activityTitle);

                String activityImageUrl = "";

                // hideImages hides the image, status, count, title and time views together.
                if (hideImages) {
                    activityHolder.imageView.setVisibility(View.GONE);
                    activityHolder.statusView.setVisibility(View.GONE);
                    activityHolder.countView.setVisibility(View.GONE);
                    activityHolder.titleView.setVisibility(View.GONE);
                    activityHolder.timeView.setVisibility(View.GONE);
                } else {
                    // Activity images prefer picSmall, then picMiddle, then picBig.
                    String imageName = MapUtils.getString(activityMap, "picSmall");
                    if (StringUtils.isBlank(imageName)) {
                        imageName = MapUtils.getString(activityMap, "picMiddle");
                    }
                    if (StringUtils.isBlank(imageName)) {
                        imageName = MapUtils.getString(activityMap, "picBig");
                    }
                    if (!StringUtils.isBlank(imageName)) {
                        activityImageUrl = imageName;
                        activityImageUrl = activityImageUrl + "";

                        activityHolder.imageView.setVisibility(View.VISIBLE);
                        if (isNoImageMode == false)//如果不是无图模式
                        {
                            if (activityImageUrl.indexOf("http") < 0)//图片不是http开头
                            {
                                activityImageUrl = imageBaseUrl + activityImageUrl;
                            }
                            if (!StringUtils.isBlank(activityImageUrl)) {

                                Glide.with(activity)
                                        .load(activityImageUrl)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(activityHolder.imageView);
                            }
                        } else {
                            // In no-image mode on a mobile network the image view shows
                            // default_grid as its background and the address passed to the detail
                            // page is cleared.
                            if (isMobileNetwork)//如果是移动网络
                            {
                                activityHolder.imageView
                                        .setBackgroundResource(R.drawable.default_grid);
                                activityImageUrl = "";
                            } else {
                                if (activityImageUrl.indexOf("http") < 0)//图片不是http开头
                                {
                                    activityImageUrl = imageBaseUrl + activityImageUrl;
                                }
                                if (!StringUtils.isBlank(activityImageUrl)) {

                                    Glide.with(activity)
                                            .load(activityImageUrl)
                                            .centerCrop()
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(activityHolder.imageView);
                                }
                            }
                        }
                    } else {
                        activityHolder.imageView.setVisibility(View.GONE);
                    }
                }

                // Activity details come from extproperty; an empty string hides the time view and
                // skips the status handling.
                String extProperty = MapUtils.getString(activityMap, "extproperty");
                if (extProperty.length() > 0) {
                    // Drops the first and last characters before parsing, so a value "[{...}]"
                    // leaves the JSON object text "{...}".
                    String properties = extProperty.substring(1, extProperty.length() - 1);//去掉前后的括号
                    JSONObject jsonObject = null;

                    String nowCount = "";
                    String inteCount = "";//需要积分数量
                    String startTime = null;//开始时间
                    String endTime = null;//结束时间
                    // A parse failure only prints the trace; jsonObject stays null, the next block
                    // then throws inside its own try, and the four strings keep their defaults:
                    // nowCount and inteCount empty, startTime and endTime null.
                    try {
                        jsonObject = new JSONObject(properties);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Keys are read in order, so a missing key stops the reads there and leaves
                    // the later fields at their defaults.
                    try {
                        endTime = jsonObject.getString("endTime");
                        startTime = jsonObject.getString("stratTime");
                        inteCount = jsonObject.getString("inteCount");
                        nowCount = jsonObject.getString("nowCount");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (activityHolder.countView != null) {
                        activityHolder.countView.setText(nowCount + "/" + inteCount);
                    }
                    activityHolder.timeView.setVisibility(View.VISIBLE);
                    // The time line shows only the start time after the 活动时间 label; a null start
                    // time prints as the text null.
                    activityHolder.timeView.setText("活动时间:" + startTime);
                    activityHolder.timeView.setTextColor(activity.getResources().getColor(R.color.activity_start_end_time));
                    // Compares the parsed end time with now: later means running (进行中) with the
                    // status colour, otherwise ended (已结束) in grey. A null endTime, or one not in
                    // the yyyy-MM-dd HH:mm pattern, throws inside this try and the empty catch
                    // leaves the status view as the previous bind set it.
                    Date date = new Date();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        String status = "";
                        if (df.parse(endTime).after(date)) {
                            status = "进行中";
                            activityHolder.statusView.setBackgroundColor(activity.getResources().getColor(R.color.activity_status_background));
                        } else {
                            status = "已结束";
                            activityHolder.statusView.setBackgroundColor(Color.GRAY);
                            // Records the first ended entry's data index as text; later ended rows
                            // with a different index skip this block.
                            String tCurrent = currendID + "";
                            if ("".equals(lastPositionKey) || tCurrent.equals(lastPositionKey)) {
                                activityHolder.endLineView.setVisibility(View.VISIBLE);
                                activityHolder.endAssistView.setVisibility(View.VISIBLE);
                                lastPositionKey = tCurrent;
                            }

                        }
                        activityHolder.statusView.setText(status);


                    } catch (Exception e) {
                    }
                    activityHolder.endLineView.setVisibility(View.GONE);
                    activityHolder.endAssistView.setVisibility(View.GONE);
                } else {
                    activityHolder.timeView.setVisibility(View.GONE);
                }

                if (fontStyle == 0) {
                    activityHolder.titleView.setTypeface(Typeface.DEFAULT);
                    activityHolder.timeView.setTypeface(Typeface.DEFAULT);
                    activityHolder.statusView.setTypeface(Typeface.DEFAULT);
                    activityHolder.endLineView.setTypeface(Typeface.DEFAULT);
                } else if (fontStyle == 1) {
                    // Creates a typeface from the bundled asset file on each bind; other row types
                    // use app.getCustomTypeface() instead.
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(),
                            "fonts/FZLTZHUNH_GB18030_YS.ttf");
                    activityHolder.titleView.setTypeface(typeface);
                    activityHolder.timeView.setTypeface(typeface);
                    activityHolder.statusView.setTypeface(typeface);
                    activityHolder.endLineView.setTypeface(typeface);
                }
                final String imageRef = activityImageUrl;
                String contentUrl = MapUtils.getString(activityMap, "contentUrl");
                final TextView activityTitleView = activityHolder == null ? null : activityHolder.titleView;
                // contentUrl decides the screen: addresses containing getArticleContent open the
                // news detail, any other address opens as an ad link.
                if (contentUrl.contains("getArticleContent")) {
                    convertViews.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openNewsDetail(activityTitleView, null, activityMap, currendID, imageRef);

                        }
                    });
                } else {
                    convertViews.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openAdItem(activityTitleView, null, activityMap, currendID);

                        }
                    });
                }
                // Read entries grey both title and time; unread ones restore the normal title and
                // time colours.
                if (BrowseTracker.isEnabled(context)) {
                    if (BrowseTracker.isRead(activity, context, MapUtils.getInt(activityMap, "fileId"))) {
                        if (activityHolder.titleView != null) {
                            activityHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (activityHolder.timeView != null) {
                            activityHolder.timeView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (activityHolder.titleView != null) {
                            activityHolder.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                        if (activityHolder.timeView != null) {
                            activityHolder.timeView.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }
                }
                break;
            }
            case TYPE_INDEX_3: {
                // Same data index rule as the news rows; the result goes to openAdItem on click.
                int currentIds = 0;
                if (216 == styleId) {
                    currentIds = position - 1;
                } else {
                    currentIds = getDataPosition(position - nCnt);
                }
                HashMap<String, String> storeMap = dataList.get(currentIds);
                String storeTitle = MapUtils.getString(storeMap, "title");
                storeAdHolder.titleView.setText(storeTitle);
                String countClick = MapUtils.getString(storeMap, "countClick");
                storeAdHolder.readCountView.setText(countClick + "人阅读");
                if (storeAdHolder.tagView != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(storeMap, "isRel"))) {
                        relType = Integer.parseInt(MapUtils.getString(storeMap, "isRel"));
                    }
                    if (relType == 0) {
                        tagText = MapUtils.getString(storeMap, "tag");
                    } else if (relType == 1) {
                        tagText = MapUtils.getString(storeMap, "colName");
                        int index = tagText.lastIndexOf("~");
                        tagText = tagText.substring(index + 1);
                    }
                    tagText = "";
                    if (!StringUtils.isBlank(tagText)) {
                        storeAdHolder.tagView.setText(tagText);
                        storeAdHolder.tagView.setVisibility(View.VISIBLE);

                    } else {
                        storeAdHolder.tagView.setVisibility(View.GONE);

                    }
                }
                String storeImageUrl = "";

                // Store pictures prefer picMiddle, then picSmall, then picBig.
                String distriImage = MapUtils.getString(storeMap, "picMiddle");
                if (StringUtils.isBlank(distriImage)) {
                    distriImage = MapUtils.getString(storeMap, "picSmall");
                }
                if (StringUtils.isBlank(distriImage)) {
                    distriImage = MapUtils.getString(storeMap, "picBig");
                }

                // 宽高比 3:1
                storeAdHolder.imageView.setRatio(3f);

                if (!StringUtils.isBlank(distriImage)) {
                    storeImageUrl = distriImage;
                    storeImageUrl = storeImageUrl + "";
                    storeAdHolder.imageView.setVisibility(View.VISIBLE);
                    if (isNoImageMode == false)//如果不是无图模式
                    {
                        if (storeImageUrl.indexOf("http") < 0)//图片不是http开头
                        {
                            storeImageUrl = imageBaseUrl + storeImageUrl;
                        }
                        storeAdHolder.imageView.setImageResource(R.drawable.list_image_default_logo);
                        if (!StringUtils.isBlank(storeImageUrl)) {
                            Glide.with(activity)
                                    .load(storeImageUrl)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(storeAdHolder.imageView);
                        }
                    } else {
                        // In no-image mode on a mobile network only the default logo is shown and
                        // no request is made.
                        if (isMobileNetwork)//如果是移动网络
                        {
                            storeAdHolder.imageView
                                    .setImageResource(R.drawable.list_image_default_logo);
                        } else {
                            if (storeImageUrl.indexOf("http") < 0)//图片不是http开头
                            {
                                storeImageUrl = imageBaseUrl + storeImageUrl;
                            }
                            if (!StringUtils.isBlank(storeImageUrl)) {
                                Log.d("lcy", "NewsAdapter imageUrl == " + storeImageUrl);
                                Glide.with(activity)
                                        .load(storeImageUrl)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(storeAdHolder.imageView);
                            }
                        }
                    }
                } else {
                    // Without a picture the default logo is set as the background, leaving any
                    // image resource already on the view.
                    storeAdHolder.imageView
                            .setBackgroundResource(R.drawable.list_image_default_logo);
                }

                // Final copy of the data index for the listener.
                final int currentID_report = currentIds;
                convertViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAdItem(null, null, storeMap, currentID_report);
                    }
                });
                if (BrowseTracker.isEnabled(context)) {
                    if (BrowseTracker.isRead(activity, context, MapUtils.getInt(storeMap, "fileId"))) {
                        if (storeAdHolder.titleView != null) {
                            storeAdHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (storeAdHolder.titleView != null) {
                            storeAdHolder.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                    }
                }
                break;
            }
            case TYPE_INDEX_5:
            case TYPE_INDEX_17: {
                // Same data index rule as the news rows.
                int currentPositionIds;
                if (216 == styleId) {
                    currentPositionIds = position - 1;
                } else {
                    currentPositionIds = getDataPosition(position - nCnt);
                }
                HashMap<String, String> imgMap = dataList.get(currentPositionIds); //数据源
                String imgTitle = MapUtils.getString(imgMap, "title");
                imageListHolder.titleView.setText(imgTitle);

                String imgReleaseTime = MapUtils.getString(imgMap, "publishtime");
                imgReleaseTime = DateFormatUtil.formatPublishTime(imgReleaseTime);
                imageListHolder.timeView.setText(imgReleaseTime);
                // Same isRel rule as the news rows: 0 uses tag, 1 the colName text after the last
                // "~".
                if (!StringUtils.isBlank(MapUtils.getString(imgMap, "isRel"))) {
                    relType = Integer.parseInt(MapUtils.getString(imgMap, "isRel"));
                }
                if (relType == 0) {
                    tagText = MapUtils.getString(imgMap, "tag");
                } else if (relType == 1) {
                    tagText = MapUtils.getString(imgMap, "colName");
                    int index = tagText.lastIndexOf("~");
                    tagText = tagText.substring(index + 1);
                }
                tagText = "";
                if (!StringUtils.isBlank(tagText)) {
                    imageListHolder.tagView.setText(tagText);
                    imageListHolder.tagView.setVisibility(View.VISIBLE);
                    imageListHolder.stationLayout.setVisibility(View.VISIBLE);
                } else {
                    imageListHolder.tagView.setVisibility(View.GONE);
                    imageListHolder.stationLayout.setVisibility(View.GONE);
                }

                String imgReadCount = MapUtils.getString(imgMap, "countClick");
                if (imageListHolder.readCountView != null) {
                    imageListHolder.readCountView.setText(imgReadCount + "人阅读");
                }
                String imgCommentCount = MapUtils.getString(imgMap, "commentCount");
                if (imageListHolder.commentCountView != null) {
                    imageListHolder.commentCountView.setText(imgCommentCount);
                }
                String imageUrl1 = "";
                String imageUrl2 = "";
                String imageUrl3 = "";
                // images collects the picture addresses to show and imageView2s the three target
                // views; they are paired by index.
                ArrayList<String> images = new ArrayList<String>();
                ArrayList<ImageView> imageView2s = new ArrayList<ImageView>();
                imageView2s.add(imageListHolder.imageView1);
                imageView2s.add(imageListHolder.imageView2);
                imageView2s.add(imageListHolder.imageView3);

                if (bigPicType == 0)//非大图模式，显示三张图
                {
                    // Non-blank pic0, pic1 and pic2 each get ".2" appended and, unlike the other
                    // images, are loaded as given with no imageBaseUrl prefix.
                    imageUrl1 = MapUtils.getString(imgMap, "pic0");
                    if (!StringUtils.isBlank(imageUrl1)) {
                        imageUrl1 = imageUrl1 + ".2";
                        images.add(imageUrl1);
                    }

                    imageUrl2 = MapUtils.getString(imgMap, "pic1");
                    if (!StringUtils.isBlank(imageUrl2)) {
                        imageUrl2 = imageUrl2 + ".2";
                        images.add(imageUrl2);
                    }


                    imageUrl3 = MapUtils.getString(imgMap, "pic2");
                    if (!StringUtils.isBlank(imageUrl3)) {
                        imageUrl3 = imageUrl3 + ".2";
                        images.add(imageUrl3);
                    }

                    // Only as many views as there are names are filled: with pic0 and pic2 set,
                    // images has two entries that go to imageView1 and imageView2, and imageView3
                    // keeps whatever it showed before.
                    if (images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            imageView2s.get(i).setImageResource(R.drawable.nflogo);
                            if (isNoImageMode == false)//如果不是无图模式
                            {
                                String imgUrl1 = images.get(i);
                                if (!imgUrl1.equals("")) {
                                    Glide.with(activity)
                                            .load(imgUrl1)
                                            .centerCrop()
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(imageView2s.get(i));
                                } else {
                                    imageView2s.get(i).setImageResource(R.drawable.nflogo);
                                }
                            } else {
                                if (isMobileNetwork)//如果是移动网络
                                {
                                    imageView2s.get(i).setImageResource(R.drawable.nflogo);
                                } else {
                                    String imgUrl1 = images.get(i);
                                    if (!imgUrl1.equals("")) {
                                        Glide.with(activity)
                                                .load(imgUrl1)
                                                .centerCrop()
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.nflogo)
                                                .into(imageView2s.get(i));
                                    } else {
                                        imageView2s.get(i).setImageResource(R.drawable.nflogo);
                                    }
                                }
                            }

                        }
                    }
                } else {
                    // Big-picture image sets show a single picture, chosen from picMiddle, then
                    // picBig, then picSmall, in imageView1.
                    String imageName = MapUtils.getString(imgMap, "picMiddle");
                    if (StringUtils.isBlank(imageName)) {
                        imageName = MapUtils.getString(imgMap, "picBig");
                    }
                    if (StringUtils.isBlank(imageName)) {
                        imageName = MapUtils.getString(imgMap, "picSmall");
                    }
                    imageUrl1 = imageName;

                    // The chosen name is added even when blank; a blank entry then shows the large
                    // default image instead of starting a request.
                    images.add(imageUrl1);


                    if (images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            imageView2s.get(i).setImageResource(R.drawable.list_image_default_big);
                            if (isNoImageMode == false)//如果不是无图模式
                            {
                                String imgUrl1 = images.get(i);
                                if (!imgUrl1.equals("")) {
                                    Glide.with(activity)
                                            .load(imgUrl1)
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.list_image_default_big)
                                            .into(imageView2s.get(i));
                                } else {
                                    imageView2s.get(i)
                                            .setImageResource(R.drawable.list_image_default_big);
                                }
                            } else {
                                if (isMobileNetwork)//如果是移动网络
                                {
                                    imageView2s.get(i)
                                            .setImageResource(R.drawable.list_image_default_big);
                                } else {
                                    String imgUrl1 = images.get(i);
                                    if (!imgUrl1.equals("")) {
                                        Glide.with(activity)
                                                .load(imgUrl1)
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.list_image_default_big)
                                                .into(imageView2s.get(i));
                                    } else {
                                        imageView2s.get(i)
                                                .setImageResource(R.drawable.list_image_default_big);
                                    }
                                }
                            }
                        }
                    }
                }


                if (fontStyle == 0) {
                    imageListHolder.titleView.setTypeface(Typeface.DEFAULT);
                } else if (fontStyle == 1) {
                    imageListHolder.titleView.setTypeface(app.getCustomTypeface());
                }
                final int currentID_imageList = currentPositionIds;
                final TextView imageViewTitle = imageListHolder.titleView;
                convertViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openImageView(imageViewTitle, null, imgMap, currentID_imageList);

                    }
                });
                if (BrowseTracker.isEnabled(context)) {
                    if (BrowseTracker.isRead(activity, context, MapUtils.getInt(imgMap, "fileId"))) {
                        if (imageListHolder.titleView != null) {
                            imageListHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (imageListHolder.titleView != null) {
                            imageListHolder.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                    }
                }
                break;
            }
            case TYPE_INDEX_6: {
                // Same data index rule as the news rows.
                int specialId;
                if (216 == styleId) {
                    specialId = position - 1;
                } else {
                    specialId = getDataPosition(position - nCnt);
                }
                HashMap<String, String> specialMap = dataList.get(specialId);
                newsItemHolder.titleView.setText(MapUtils.getString(specialMap, "title"));
                // Special topic rows hide the time line.
                newsItemHolder.timeView.setVisibility(View.GONE);

                // Pictures prefer picMiddle, then picBig, then picSmall.
                String specialImage = MapUtils.getString(specialMap, "picMiddle");
                if (StringUtils.isBlank(specialImage)) {
                    specialImage = MapUtils.getString(specialMap, "picBig");
                }
                if (StringUtils.isBlank(specialImage)) {
                    specialImage = MapUtils.getString(specialMap, "picSmall");
                }
                Log.i(TAG, "SpecialNewsAdapter-TYPE_7-imageName-" + specialImage);
                if (!StringUtils.isBlank(specialImage)) {
                    newsItemHolder.imageView.setVisibility(View.VISIBLE);
                    if (isNoImageMode == false)//如果不是无图模式
                    {
                        if (specialImage.indexOf("http") < 0)//图片不是http开头
                        {
                            specialImage = imageBaseUrl + specialImage;
                        }
                        if (!StringUtils.isBlank(specialImage)) {
                            Glide.with(activity)
                                    .load(specialImage)
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.list_image_default_big)
                                    .into(newsItemHolder.imageView);
                        }
                    } else {
                        if (isMobileNetwork)//如果是移动网络
                        {
                            newsItemHolder.imageView.setImageResource(R.drawable.list_image_default_big);
                        } else {
                            // Here, in no-image mode with isMobileNetwork false, a name without
                            // "http" is cleared rather than prefixed, so only absolute addresses
                            // load.
                            if (specialImage.indexOf("http") < 0) {
                                specialImage = "";
                            }
                            if (!StringUtils.isBlank(specialImage)) {
                                Glide.with(activity)
                                        .load(specialImage)
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(newsItemHolder.imageView);
                            }
                        }
                    }
                } else {
                    // Without a picture the image view stays visible with the large default image.
                    newsItemHolder.imageView.setVisibility(View.VISIBLE);
                    newsItemHolder.imageView.setImageResource(R.drawable.list_image_default_big);
                }

                // The abstract falls back to the title when attAbstract is blank.
                String specialContent = MapUtils.getString(specialMap, "attAbstract");
                if (!StringUtils.isBlank(specialContent)) {
                    newsItemHolder.abstractView.setText(specialContent);
                } else {
                    newsItemHolder.abstractView.setText(MapUtils.getString(specialMap, "title"));
                }

                String specialReadCount = MapUtils.getString(specialMap, "countClick");
                applyTextStyle(newsItemHolder, true, true, true);
                if (newsItemHolder.readCountView != null) {
                    newsItemHolder.readCountView.setText(specialReadCount + "人阅读");
                }
                if (newsItemHolder.tagView != null && newsItemHolder.stationView != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(specialMap, "isRel"))) {
                        relType = Integer.parseInt(MapUtils.getString(specialMap, "isRel"));
                    }
                    if (relType == 0) {
                        tagText = MapUtils.getString(specialMap, "tag");
                    } else if (relType == 1) {
                        tagText = MapUtils.getString(specialMap, "colName");
                        int index = tagText.lastIndexOf("~");
                        tagText = tagText.substring(index + 1);
                    }
                    if (!StringUtils.isBlank(tagText)) {
                        newsItemHolder.tagView.setText(tagText);
                        newsItemHolder.tagView.setVisibility(View.VISIBLE);
                        newsItemHolder.stationView.setVisibility(View.VISIBLE);
                    } else {
                        newsItemHolder.tagView.setText("专题");
                        newsItemHolder.tagView.setVisibility(View.VISIBLE);
                        newsItemHolder.stationView.setVisibility(View.VISIBLE);
                    }
                    newsItemHolder.tagView.setText("");
                    newsItemHolder.tagView.setVisibility(View.GONE);
                    newsItemHolder.stationView.setVisibility(View.GONE);
                }

                if (fontStyle == 0) {
                    newsItemHolder.titleView.setTypeface(Typeface.DEFAULT);
                    newsItemHolder.abstractView.setTypeface(Typeface.DEFAULT);
                } else if (fontStyle == 1) {
                    newsItemHolder.titleView.setTypeface(app.getCustomTypeface());
                    newsItemHolder.abstractView.setTypeface(app.getCustomTypeface());
                }
                MapUtils.getString(specialMap, "contentUrl");
                // Clicks open the special topic screen for this entry's map.
                convertViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openSpecialTopic(specialMap);
                    }
                });

                if (BrowseTracker.isEnabled(context)) {
                    if (BrowseTracker.isRead(activity, context, MapUtils.getInt(specialMap, "fileId"))) {
                        if (newsItemHolder.titleView != null) {
                            newsItemHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (newsItemHolder.abstractView != null) {
                            newsItemHolder.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (newsItemHolder.titleView != null) {
                            newsItemHolder.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                        if (newsItemHolder.abstractView != null) {
                            newsItemHolder.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }
                }
                break;
            }
            case TYPE_INDEX_10:
            case TYPE_INDEX_16: {
                // Same data index rule as the news rows.
                int currendId;
                if (216 == styleId) {
                    currendId = position - 1;
                } else {
                    currendId = getDataPosition(position - nCnt);
                }
                HashMap<String, String> videoMap = dataList.get(currendId); //数据源
                String videoTitle = MapUtils.getString(videoMap, "title");
                newsItemHolder.titleView.setText(videoTitle);

                // Small live rows prefer picSmall, then picMiddle, then picBig; big ones prefer
                // picMiddle first.
                if (bigPicType == 0) {
                    String imgUrl = MapUtils.getString(videoMap, "picSmall");
                    if (StringUtils.isBlank(imgUrl)) {
                        imgUrl = MapUtils.getString(videoMap, "picMiddle");
                    }
                    if (StringUtils.isBlank(imgUrl)) {
                        imgUrl = MapUtils.getString(videoMap, "picBig");
                    }

                    if (!StringUtils.isBlank(imgUrl)) {
                        newsItemHolder.imageView.setVisibility(View.VISIBLE);
                        if (isNoImageMode == false)//如果不是无图模式
                        {
                            if (imgUrl.indexOf("http") < 0) {
                                imgUrl = imageBaseUrl + imgUrl;
                            }
                            newsItemHolder.imageView.setImageResource(R.drawable.nflogo);
                            if (!StringUtils.isBlank(imgUrl)) {
                                Log.i(TAG, "TYPE_11===imageUrl===" + imgUrl);
                                Glide.with(activity)
                                        .load(imgUrl)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(newsItemHolder.imageView);
                            } else {
                                newsItemHolder.imageView.setVisibility(View.GONE);
                                newsItemHolder.imageView.setImageResource(R.drawable.nflogo);
                            }

                        } else {
                            if (isMobileNetwork)//如果是移动网络
                            {
                                newsItemHolder.imageView
                                        .setImageResource(R.drawable.nflogo);
                            } else {
                                if (imgUrl.indexOf("http") < 0) {
                                    imgUrl = imageBaseUrl + imgUrl;
                                }
                                if (!StringUtils.isBlank(imgUrl)) {
                                    Glide.with(activity)
                                            .load(imgUrl)
                                            .centerCrop()
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(newsItemHolder.imageView);
                                }
                            }
                        }
                    } else {
                        // No picture hides the image view and resets it to the placeholder.
                        newsItemHolder.imageView.setVisibility(View.GONE);
                        newsItemHolder.imageView.setImageResource(R.drawable.nflogo);
                    }
                } else {
                    String imageName = MapUtils.getString(videoMap, "picMiddle");
                    if (StringUtils.isBlank(imageName)) {
                        imageName = MapUtils.getString(videoMap, "picBig");
                    }
                    if (StringUtils.isBlank(imageName)) {
                        imageName = MapUtils.getString(videoMap, "picSmall");
                    }
                    if (!StringUtils.isBlank(imageName)) {
                        newsItemHolder.imageView.setVisibility(View.VISIBLE);
                        if (isNoImageMode == false)//如果不是无图模式
                        {
                            if (imageName.indexOf("http") < 0)//图片不是http开头
                            {
                                imageName = imageBaseUrl + imageName;

                            }
                            newsItemHolder.imageView.setImageResource(R.drawable.list_image_default_big);
                            if (!StringUtils.isBlank(imageName)) {
                                Log.i(TAG, "TYPE_11===imageUrl===" + imageName);
                                Glide.with(activity)
                                        .load(imageName)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(newsItemHolder.imageView);
                            }
                        } else {
                            if (isMobileNetwork)//如果是移动网络
                            {
                                newsItemHolder.imageView.setImageResource(R.drawable.list_image_default_big);
                            } else {
                                if (imageName.indexOf("http") < 0)//图片不是http开头
                                {
                                    imageName = imageBaseUrl + imageName;
                                }
                                if (!StringUtils.isBlank(imageName)) {
                                    Glide.with(activity)
                                            .load(imageName)
                                            .centerCrop()
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.list_image_default_big)
                                            .into(newsItemHolder.imageView);
                                }
                            }
                        }
                    } else {
                        newsItemHolder.imageView.setVisibility(View.VISIBLE);

                    }
                }
                // As for special topics, the abstract falls back to the title.
                String videoContent = MapUtils.getString(videoMap, "attAbstract");
                if (!StringUtils.isBlank(videoContent)) {
                    newsItemHolder.abstractView.setText(videoContent);
                } else {
                    newsItemHolder.abstractView.setText(MapUtils.getString(videoMap, "title"));
                }

                String videoReleaseTime = MapUtils.getString(videoMap, "publishtime");
                videoReleaseTime = DateFormatUtil.formatPublishTime(videoReleaseTime);
                Log.i(TAG, "TYPE_11===displayTime===" + videoReleaseTime);
                newsItemHolder.timeView.setText(videoReleaseTime);
                String videoReadCount = MapUtils.getString(videoMap, "countClick");
                if (newsItemHolder.readCountView != null) {
                    newsItemHolder.readCountView.setText(videoReadCount + "人阅读");
                }
                if (newsItemHolder.tagView != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(videoMap, "isRel"))) {
                        relType = Integer.parseInt(MapUtils.getString(videoMap, "isRel"));
                    }

                    if (relType == 0) {
                        tagText = MapUtils.getString(videoMap, "tag");
                    } else if (relType == 1) {
                        tagText = MapUtils.getString(videoMap, "colName");
                        int index = tagText.lastIndexOf("~");
                        tagText = tagText.substring(index + 1);
                    }
                    tagText = "";
                    if (!StringUtils.isBlank(tagText)) {
                        newsItemHolder.tagView.setText(tagText);
                        newsItemHolder.tagView.setVisibility(View.VISIBLE);
                        newsItemHolder.stationView.setVisibility(View.VISIBLE);
                    } else {
                        newsItemHolder.tagView.setVisibility(View.GONE);
                        newsItemHolder.stationView.setVisibility(View.GONE);
                    }
                }

                if (fontStyle == 0) {
                    newsItemHolder.titleView.setTypeface(Typeface.DEFAULT);
                    newsItemHolder.abstractView.setTypeface(Typeface.DEFAULT);
                } else if (fontStyle == 1) {

                    newsItemHolder.titleView.setTypeface(app.getCustomTypeface());
                    newsItemHolder.abstractView.setTypeface(app.getCustomTypeface());

                }
                String videoContentUrl = MapUtils.getString(videoMap, "contentUrl");
                // Clicks open the live detail with the entry's map; no title greying happens on
                // this path.
                convertViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openLive(videoMap);

                    }
                });

                if (BrowseTracker.isEnabled(context)) {
                    if (BrowseTracker.isRead(activity, context, MapUtils.getInt(videoMap, "fileId"))) {
                        if (newsItemHolder.titleView != null) {
                            newsItemHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (newsItemHolder.abstractView != null) {
                            newsItemHolder.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (newsItemHolder.titleView != null) {
                            newsItemHolder.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                        if (newsItemHolder.abstractView != null) {
                            newsItemHolder.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }
                }
                break;
            }
            case TYPE_INDEX_7: {
                // Same data index rule as the news rows.
                int videoId;
                if (216 == styleId) {
                    videoId = position - 1;
                } else {
                    videoId = getDataPosition(position - nCnt);
                }
                HashMap<String, String> ballotMap = dataList.get(videoId); //数据源
                String ballotTitle = MapUtils.getString(ballotMap, "title");
                ballotHolder.titleView.setText(ballotTitle);

                String ballotContent = MapUtils.getString(ballotMap, "attAbstract");
                if (!StringUtils.isBlank(ballotContent)) {
                    ballotHolder.abstractView.setText(ballotContent);
                } else {
                    ballotHolder.abstractView.setText(MapUtils.getString(ballotMap, "title"));
                }

                // Ballot pictures prefer picSmall, then picMiddle, then picBig.
                String ballotImgUrl = MapUtils.getString(ballotMap, "picSmall");
                if (StringUtils.isBlank(ballotImgUrl)) {
                    ballotImgUrl = MapUtils.getString(ballotMap, "picMiddle");
                }
                if (StringUtils.isBlank(ballotImgUrl)) {
                    ballotImgUrl = MapUtils.getString(ballotMap, "picBig");
                }

                if (!StringUtils.isBlank(ballotImgUrl)) {
                    ballotImgUrl = ballotImgUrl + "";
                    ballotHolder.imageView.setVisibility(View.VISIBLE);
                    if (isNoImageMode == false)//如果不是无图模式
                    {
                        if (ballotImgUrl.indexOf("http") < 0) {
                            ballotImgUrl = imageBaseUrl + ballotImgUrl;
                        }
                        if (!StringUtils.isBlank(ballotImgUrl)) {
                            Glide.with(activity)
                                    .load(ballotImgUrl)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(ballotHolder.imageView);
                        }
                    } else {
                        // In no-image mode on a mobile network the default logo is set as the
                        // background and no request is made.
                        if (isMobileNetwork)//如果是移动网络
                        {
                            ballotHolder.imageView
                                    .setBackgroundResource(R.drawable.list_image_default_logo);
                        } else {
                            if (ballotImgUrl.indexOf("http") < 0) {
                                ballotImgUrl = imageBaseUrl + ballotImgUrl;
                            }
                            if (!StringUtils.isBlank(ballotImgUrl)) {
                                Glide.with(activity)
                                        .load(ballotImgUrl)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(ballotHolder.imageView);
                            }
                        }
                    }
                } else {
                    ballotHolder.imageView.setVisibility(View.GONE);
                }

                if (fontStyle == 0) {
                    ballotHolder.titleView.setTypeface(Typeface.DEFAULT);
                    ballotHolder.abstractView.setTypeface(Typeface.DEFAULT);
                } else if (fontStyle == 1) {
                    ballotHolder.titleView.setTypeface(app.getCustomTypeface());
                    ballotHolder.abstractView.setTypeface(app.getCustomTypeface());
                }
                // 投票
                convertViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBallot(ballotMap);
                    }
                });
                if (BrowseTracker.isEnabled(context)) {
                    if (BrowseTracker.isRead(activity, context, MapUtils.getInt(ballotMap, "fileId"))) {
                        if (ballotHolder.titleView != null) {
                            ballotHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (ballotHolder.abstractView != null) {
                            ballotHolder.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (ballotHolder.titleView != null) {
                            ballotHolder.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                        if (ballotHolder.abstractView != null) {
                            ballotHolder.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                        }
                    }
                }
                break;
            }
            case TYPE_INDEX_8: {
                // Same data index rule as the news rows.
                int buttonId;
                if (216 == styleId) {
                    buttonId = position - 1;
                } else {
                    buttonId = getDataPosition(position - nCnt);
                }
                // The button is shown only on the row holding entry 0; every other button row
                // hides it.
                HashMap<String, String> buttonMap = dataList.get(buttonId); //数据源
                //隐藏按钮
                if (buttonId == 0) {
                    buttonItemHolder.button.setVisibility(View.VISIBLE);
                } else {
                    buttonItemHolder.button.setVisibility(View.GONE);
                }
                // 新闻标题
                String buttonTitle = MapUtils.getString(buttonMap, "title");
                buttonItemHolder.titleView.setText(buttonTitle);
                // 图片
                String distributeImagestring = MapUtils.getString(buttonMap, "picSmall");
                if (StringUtils.isBlank(distributeImagestring)) {
                    distributeImagestring = MapUtils
                            .getString(buttonMap, "picMiddle");
                }
                if (StringUtils.isBlank(distributeImagestring)) {
                    distributeImagestring = MapUtils
                            .getString(buttonMap, "picBig");
                }
                // Pictures prefer picSmall, then picMiddle, then picBig; the address kept here
                // goes to the detail page on click and is cleared in no-image mode on a mobile
                // network.
                String buttonImageUrl = "";
                if (!StringUtils.isBlank(distributeImagestring)) {
                    buttonImageUrl = distributeImagestring;
                    buttonImageUrl = buttonImageUrl + "";
                    buttonItemHolder.imageView.setVisibility(View.VISIBLE);
                    if (isNoImageMode == false)//如果不是无图模式
                    {
                        if (buttonImageUrl.indexOf("http") < 0) {
                            buttonImageUrl = imageBaseUrl + buttonImageUrl;
                        }
                        if (!StringUtils.isBlank(buttonImageUrl)) {

                            Glide.with(activity)
                                    .load(buttonImageUrl)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(buttonItemHolder.imageView);
                        }
                    } else {
                        if (isMobileNetwork)//如果是移动网络
                        {
                            buttonItemHolder.imageView
                                    .setBackgroundResource(R.drawable.list_image_default_logo);
                            buttonImageUrl = "";
                        } else {
                            if (buttonImageUrl.indexOf("http") < 0) {
                                buttonImageUrl = imageBaseUrl + buttonImageUrl;
                            }
                            if (!StringUtils.isBlank(buttonImageUrl)) {

                                Glide.with(activity)
                                        .load(buttonImageUrl)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(buttonItemHolder.imageView);
                            }
                        }
                    }
                } else {
                    buttonItemHolder.imageView
                            .setBackgroundResource(R.drawable.list_image_default_logo);
                }
                //积分
                String distriscore = MapUtils.getString(buttonMap, "extproperty");
                String distriscoreString = "";
                String districountString = "";
                // Score and participant count come from extproperty through
                // DigitalParser.parseExtProperty; a blank value or an empty result leaves both
                // texts empty.
                if (distriscore != null && !StringUtils.isBlank(distriscore)) {
                    HashMap<String, String> tempDigitalMap = DigitalParser
                            .parseExtProperty(distriscore);
                    if (tempDigitalMap != null && tempDigitalMap.size() > 0) {
                        distriscoreString = MapUtils
                                .getString(tempDigitalMap, "inteScore");
                        districountString = MapUtils
                                .getString(tempDigitalMap, "inteCount");
                    }
                }
                buttonItemHolder.scoreView.setText(distriscoreString);
                // 人数
                buttonItemHolder.countView.setText(districountString);
                final String imageUrlRefs = buttonImageUrl;
                final int currentID_button = buttonId;
                // Clicks open the news detail with the entry's data index; this type sets no read
                // colours.
                convertViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNewsDetail(null, null, buttonMap, currentID_button, imageUrlRefs);
                    }
                });

                break;
            }
            case TYPE_INDEX_9: {
                // Same data index rule as the news rows.
                int viewSpotId;
                if (216 == styleId) {
                    viewSpotId = position - 1;
                } else {
                    viewSpotId = getDataPosition(position - nCnt);
                }
                HashMap<String, String> viewSpotMap = dataList.get(viewSpotId);
                String viewSpotTitle = MapUtils.getString(viewSpotMap, "title");
                String viewSpotTime = MapUtils.getString(viewSpotMap, "publishtime");
                viewSpotTime = DateFormatUtil.formatPublishTime(viewSpotTime);
                final String viewSpotImageUrlRefs;

                String extPropertyString = MapUtils.getString(viewSpotMap, "extproperty");
                String keyWord = MapUtils.getString(viewSpotMap, "keyWord");
                // A non-blank keyWord is shown in the position view; otherwise that view is
                // hidden.
                if (!StringUtils.isBlank(keyWord)) {
                    viewSpotHolder.positionView.setText(keyWord);
                    viewSpotHolder.positionView.setVisibility(View.VISIBLE);
                } else {
                    viewSpotHolder.positionView.setVisibility(View.GONE);
                }
                String payUrl;
                Boolean isPayed = false;
                HashMap<String, String> tempDigitalViewSpotMap = null;
                // The discount view is visible only when extproperty parses, through
                // DigitalParser.parseDiscountProperty, to a map with a non-blank discountUrl.
                if (!StringUtils.isBlank(extPropertyString)) {
                    tempDigitalViewSpotMap = DigitalParser
                            .parseDiscountProperty(extPropertyString);
                }

                if (tempDigitalViewSpotMap != null) {
                    payUrl = MapUtils.getString(tempDigitalViewSpotMap, "discountUrl");
                    if (!StringUtils.isBlank(payUrl)) {
                        viewSpotHolder.discountView.setVisibility(View.VISIBLE);
                    } else {
                        viewSpotHolder.discountView.setVisibility(View.GONE);
                    }
                } else {
                    viewSpotHolder.discountView.setVisibility(View.GONE);
                }
                viewSpotHolder.timeView.setText(viewSpotTime);
                // Reads readCount rather than countClick and shows it without the 人阅读 suffix.
                String viewSpotCount = MapUtils.getString(viewSpotMap, "readCount");
                if (viewSpotHolder.readCountView != null) {
                    viewSpotHolder.readCountView.setText(viewSpotCount);
                }
                viewSpotHolder.titleView.setText(viewSpotTitle);
                if (viewSpotHolder.tagView != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(viewSpotMap, "isRel"))) {
                        relType = Integer.parseInt(MapUtils.getString(viewSpotMap, "isRel"));
                    }
                    if (relType == 0) {
                        tagText = MapUtils.getString(viewSpotMap, "tag");
                    } else if (relType == 1) {
                        tagText = MapUtils.getString(viewSpotMap, "colName");
                        int index = tagText.lastIndexOf("~");
                        tagText = tagText.substring(index + 1);
                    }
                    // The tag chosen above is shown when non-blank and hidden otherwise.
                    if (!StringUtils.isBlank(tagText)) {
                        viewSpotHolder.tagView.setText(tagText);
                        viewSpotHolder.tagView.setVisibility(View.VISIBLE);
                    } else {
                        viewSpotHolder.tagView.setVisibility(View.GONE);
                    }
                }
                // Pictures prefer picSmall, then picMiddle, then picBig.
                String viewSpotImage = MapUtils.getString(viewSpotMap, "picSmall");

                if (StringUtils.isBlank(viewSpotImage)) {
                    viewSpotImage = MapUtils.getString(viewSpotMap, "picMiddle");
                }
                if (StringUtils.isBlank(viewSpotImage)) {
                    viewSpotImage = MapUtils.getString(viewSpotMap, "picBig");
                }

                String viewSpotImageUrl = "";
                if (!StringUtils.isBlank(viewSpotImage)) {
                    viewSpotImageUrl = viewSpotImage;
                    viewSpotImageUrl = viewSpotImageUrl + "";
                    viewSpotHolder.imageView.setVisibility(View.VISIBLE);
                    if (isNoImageMode == false)//如果不是无图模式
                    {
                        if (viewSpotImageUrl.indexOf("http") < 0) {
                            viewSpotImageUrl = imageBaseUrl + viewSpotImageUrl;
                        }
                        viewSpotHolder.imageView.setImageResource(R.drawable.list_image_default_logo);
                        if (!StringUtils.isBlank(viewSpotImageUrl)) {
                            Log.d("lcy", "NewsAdapter imageUrl == " + viewSpotImageUrl);
                            Glide.with(activity)
                                    .load(viewSpotImageUrl)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(viewSpotHolder.imageView);
                        }
                    } else {
                        // In no-image mode on a mobile network the default logo stays and the
                        // address given to the detail page is cleared.
                        if (isMobileNetwork)//如果是移动网络
                        {
                            viewSpotHolder.imageView.setImageResource(R.drawable.list_image_default_logo);
                            viewSpotImageUrl = "";
                        } else {
                            if (viewSpotImageUrl.indexOf("http") < 0) {
                                viewSpotImageUrl = imageBaseUrl + viewSpotImageUrl;
                            }
                            viewSpotHolder.imageView.setImageResource(R.drawable.list_image_default_logo);
                            if (!StringUtils.isBlank(viewSpotImageUrl)) {
                                Log.d("lcy", "NewsAdapter imageUrl == " + viewSpotImageUrl);
                                Glide.with(activity)
                                        .load(viewSpotImageUrl)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(viewSpotHolder.imageView);

                            }
                        }
                    }
                } else {
                    viewSpotHolder.imageView.setVisibility(View.GONE);
                }

                if (fontStyle == 0) {
                    // With subtitles hidden only title and time get the default font; in night
                    // mode only title and abstract do.
                    if (isHideSubtitle) {
                        viewSpotHolder.titleView.setTypeface(Typeface.DEFAULT);
                        viewSpotHolder.timeView.setTypeface(Typeface.DEFAULT);
                    } else if (isNightMode) {
                        viewSpotHolder.titleView.setTypeface(Typeface.DEFAULT);
                        viewSpotHolder.abstractView.setTypeface(Typeface.DEFAULT);
                    } else {
                        viewSpotHolder.titleView.setTypeface(Typeface.DEFAULT);
                        viewSpotHolder.abstractView.setTypeface(Typeface.DEFAULT);
                        viewSpotHolder.timeView.setTypeface(Typeface.DEFAULT);

                    }
                } else if (fontStyle == 1) {
                    if (!isHideSubtitle && !isNightMode) {
                        viewSpotHolder.titleView.setTypeface(app.getCustomTypeface());
                        viewSpotHolder.abstractView.setTypeface(app.getCustomTypeface());
                        viewSpotHolder.timeView.setTypeface(app.getCustomTypeface());
                    }
                }
                final TextView viewSpotTitleView = viewSpotHolder == null ? null : viewSpotHolder.titleView;
                final TextView viewSpotAbstractView = viewSpotHolder == null ? null : viewSpotHolder.abstractView;
                viewSpotImageUrlRefs = viewSpotImageUrl;
                // Clicks open the news detail with this row's data index and the loaded address.
                convertViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNewsDetail(viewSpotTitleView, viewSpotAbstractView, viewSpotMap, viewSpotId, viewSpotImageUrlRefs);
                    }
                });
                if (BrowseTracker.isEnabled(context)) {
                    if (BrowseTracker.isRead(activity, context, MapUtils.getInt(viewSpotMap, "fileId"))) {
                        if (viewSpotHolder.titleView != null) {
                            viewSpotHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                        if (viewSpotHolder.abstractView != null) {
                            viewSpotHolder.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (viewSpotHolder.titleView != null) {
                            viewSpotHolder.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                        if (isNightMode) {
                            if (viewSpotHolder.abstractView != null) {
                                viewSpotHolder.abstractView.setTextColor(Color.parseColor("#3D7FBE"));
                            }
                        } else {
                            if (viewSpotHolder.abstractView != null) {
                                viewSpotHolder.abstractView.setTextColor(Color.parseColor("#8A8D94"));
                            }
                        }
                    }
                }
                break;
            }
            case TYPE_INDEX_14:
                // padIconView always refers to the view created in this call, since this type has
                // no tag and is rebuilt each time. currentColumn must be non-null here, as
                // getPadIcon is called on it directly.
                Glide.with(activity)
                        .load(currentColumn.getPadIcon())
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_logo)
                        .into(padIconView);
                break;
            case TYPE_INDEX_13: {
                // Same data index rule as the news rows.
                int imageId = 0;
                if (216 == styleId) {
                    imageId = position - 1;
                } else {
                    imageId = getDataPosition(position - nCnt);
                }
                Log.i(TAG, "image执行了getview方法，position===" + position);
                HashMap<String, String> picMap = dataList.get(imageId);
                String imgId = MapUtils.getString(picMap, "fileId");
                // picSmall is passed unchanged, without imageBaseUrl, as the image address when a
                // click opens the news detail.
                String imagestring = MapUtils.getString(picMap, "picSmall");
                // 新闻标题
                String imageTitle = MapUtils.getString(picMap, "title");
                // 图片数目
                String imagecountPic = MapUtils.getString(picMap, "picCount");
                String imageNewstime = MapUtils.getString(picMap, "publishtime");
                imageNewstime = DateFormatUtil.formatPublishTime(imageNewstime);
                // 阅读量
                String imagecountClick = MapUtils.getString(picMap, "countClick");
                // 评论量
                String imagecomment = MapUtils.getString(picMap, "commentCount");
                if (gridItemHolder.commentCountView != null) {
                    gridItemHolder.commentCountView.setText(imagecomment);
                }

                if (gridItemHolder.titleView != null) {
                    gridItemHolder.titleView.setText(imageTitle);
                }

                if (gridItemHolder.readCountView != null) {
                    gridItemHolder.readCountView.setText(imagecountClick + "人阅读");
                }

                if (gridItemHolder.timeView != null) {
                    gridItemHolder.timeView.setText(imageNewstime);

                }
                if (gridItemHolder.tagView != null) {
                    if (!StringUtils.isBlank(MapUtils.getString(picMap, "isRel"))) {
                        relType = Integer.parseInt(MapUtils.getString(picMap, "isRel"));
                    }
                    if (relType == 0) {
                        tagText = MapUtils.getString(picMap, "tag");
                    } else if (relType == 1) {
                        tagText = MapUtils.getString(picMap, "colName");
                        int index = tagText.lastIndexOf("~");
                        tagText = tagText.substring(index + 1);
                    }
                    Log.i(TAG, "category===" + tagText);
                    tagText = "";
                    if (!StringUtils.isBlank(tagText)) {
                        gridItemHolder.tagView.setText(tagText);
                        gridItemHolder.tagView.setVisibility(View.VISIBLE);
                        gridItemHolder.stationView.setVisibility(View.VISIBLE);
                    } else {
                        gridItemHolder.tagView.setVisibility(View.GONE);
                        gridItemHolder.stationView.setVisibility(View.GONE);
                    }
                }
                String addExt = MapUtils.getString(picMap, "extproperty");
                if (addExt != null && !StringUtils.isBlank(addExt)) {
                    HashMap<String, String> tempDigitalMap = DigitalParser
                            .parseExtProperty(addExt);
                    if (tempDigitalMap != null && tempDigitalMap.size() > 0) {
                        MapUtils.getInt(tempDigitalMap, "detailsStyle");
                    }
                }

                ArrayList<String> images = new ArrayList<String>();
                ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
                imageViews.add(gridItemHolder.imageView1);
                imageViews.add(gridItemHolder.imageView2);
                imageViews.add(gridItemHolder.imageView3);

                String temp = MapUtils.getString(picMap, "threePhotosUrl");
                String imageTemp;
                Log.i(TAG, "images===" + temp);

                // The text between the first "[" and the last "]" is only logged. A missing "["
                // makes indexOf return -1, so the cut starts at 0; a missing "]" makes substring
                // throw, which the catch absorbs.
                try {
                    if (temp != null) {
                        if (!temp.trim().equals("")) {
                            imageTemp = temp.substring(temp.indexOf("[") + 1, temp
                                    .lastIndexOf("]"));

                            Log.i(TAG, "imageTemp===" + imageTemp);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The single large picture prefers picMiddle, then picBig, then picSmall, and goes
                // into imageView1.
                String bigImageUrl = MapUtils.getString(picMap, "picMiddle");
                if (StringUtils.isBlank(bigImageUrl)) {
                    bigImageUrl = MapUtils.getString(picMap, "picBig");
                }
                if (StringUtils.isBlank(bigImageUrl)) {
                    bigImageUrl = MapUtils.getString(picMap, "picSmall");
                }
                if (!StringUtils.isBlank(bigImageUrl)) {
                    Log.i(TAG, "大图稿件有图片");
                    if (isNoImageMode == false) {
                        imageViews.get(0).setImageResource(
                                R.drawable.list_image_default_big);
                        if (!StringUtils.isBlank(bigImageUrl)) {
                            Log.d("lcy", "NewsAdapter imageUrl == ");
                            Glide.with(activity)
                                    .load(bigImageUrl)
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imageViews.get(0));
                        }

                    } else {
                        if (isMobileNetwork) {
                            imageViews.get(0).setImageResource(
                                    R.drawable.list_image_default_big);
                        } else {
                            imageViews.get(0).setImageResource(
                                    R.drawable.list_image_default_big);
                            if (!StringUtils.isBlank(bigImageUrl)) {
                                Log.d("lcy", "NewsAdapter imageUrl == ");
                                Glide.with(activity)
                                        .load(bigImageUrl)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.list_image_default_big)
                                        .into(imageViews.get(0));
                            }
                        }
                    }

                } else {
                    Log.i(TAG, "大图稿件没有图片");
                    imageViews.get(0).setImageResource(
                            R.drawable.list_image_default_big);
                }

                // A blank articleType counts as 1; a non-numeric one makes Integer.parseInt throw.
                int articleType = !StringUtils.isBlank(MapUtils.getString(picMap, "articleType")) ? Integer.parseInt(MapUtils.getString(picMap, "articleType")) : 1;

                final int finalArticleType = articleType;
                TextView imageTitleView = gridItemHolder.titleView == null ? null : gridItemHolder.titleView;
                final int currentID_picMap = imageId;
                final TextView finalImageTitleView = imageTitleView;
                convertViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // articleType 0 opens the news detail, 6 the live detail, and any other
                        // value the image viewer.
                        if (finalArticleType == 0) {
                            openNewsDetail(finalImageTitleView, null, picMap, currentID_picMap, imagestring);
                        } else if (finalArticleType == 6) {
                            openLive(picMap);
                        } else {
                            openImageView(finalImageTitleView, null, picMap, currentID_picMap);
                        }

                    }
                });
                if (BrowseTracker.isEnabled(context)) {
                    if (BrowseTracker.isRead(activity, context, MapUtils.getInt(picMap, "fileId"))) {
                        if (gridItemHolder.titleView != null) {
                            gridItemHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (gridItemHolder.titleView != null) {
                            gridItemHolder.titleView.setTextColor(Color.parseColor("#414347"));
                        }
                    }
                }
                break;
            }
            case TYPE_INDEX_12: {
                // 此类型没有创建对应的 holder
                ImageTitleHolder imageTitleHolder = null;
                int currentIdImageTitle;
                if (216 == styleId) {
                    currentIdImageTitle = position - 1;
                } else {
                    currentIdImageTitle = getDataPosition(position - nCnt);
                }
                HashMap<String, String> imageTitleMap = dataList.get(currentIdImageTitle);

                String titleImagetitle = MapUtils.getString(imageTitleMap, "title");
                imageTitleHolder.titleView.setText(titleImagetitle);

                // Pictures prefer picSmall, then picMiddle, then picBig.
                String abstractImageTitle = MapUtils.getString(imageTitleMap, "picSmall");

                if (StringUtils.isBlank(abstractImageTitle)) {
                    abstractImageTitle = MapUtils.getString(imageTitleMap, "picMiddle");
                }
                if (StringUtils.isBlank(abstractImageTitle)) {
                    abstractImageTitle = MapUtils.getString(imageTitleMap, "picBig");
                }


                if (hideImages) {
                    imageTitleHolder.imageView.setVisibility(View.GONE);
                } else {

                    String imageTitleUrl = "";
                    if (!StringUtils.isBlank(abstractImageTitle)) {
                        imageTitleUrl = abstractImageTitle;
                        imageTitleUrl = imageTitleUrl + "";
                        imageTitleHolder.imageView.setVisibility(View.VISIBLE);
                        if (isNoImageMode == false)//如果不是无图模式
                        {
                            if (imageTitleUrl.indexOf("http") < 0) {
                                imageTitleUrl = imageBaseUrl + imageTitleUrl;
                            }
                            if (!StringUtils.isBlank(imageTitleUrl)) {
                                // Remembers the address for the click handler below.
                                lastImageUrl = imageTitleUrl;
                                Log.i(TAG, "TYPE_12===imageUrl===" + imageTitleUrl);
                                Glide.with(activity)
                                        .load(imageTitleUrl)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(imageTitleHolder.imageView);
                            }
                        } else {
                            if (isMobileNetwork)//如果是移动网络
                            {
                                imageTitleHolder.imageView
                                        .setImageResource(R.drawable.list_image_default_big);
                            } else {
                                if (imageTitleUrl.indexOf("http") < 0) {
                                    imageTitleUrl = imageBaseUrl + imageTitleUrl;
                                }
                                if (!StringUtils.isBlank(imageTitleUrl)) {
                                    lastImageUrl = imageTitleUrl;
                                    Glide.with(activity)
                                            .load(imageTitleUrl)
                                            .centerCrop()
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(imageTitleHolder.imageView);
                                }
                            }
                        }
                    } else {
                        imageTitleHolder.imageView
                                .setImageResource(R.drawable.list_image_default_big);
                    }

                }


                // introtitle fills the abstract, or an empty string when blank so a recycled view
                // loses its old text.
                String intro = MapUtils.getString(imageTitleMap, "introtitle");
                if (!StringUtils.isBlank(intro)) {
                    imageTitleHolder.abstractView.setText(intro);
                } else {
                    imageTitleHolder.abstractView.setText("");
                }
                // The click reads lastImageUrl when it happens, not when this row is bound.
                convertViews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTopicPicture(imageTitleMap, lastImageUrl);
                    }
                });
                break;
            }
        }
        return convertViews;
    }

    /**
     * Records the hit under fullNodeName and submits a browse task, then starts
     * LivingListItemDetailActivity with a SeeLiving built from the entry.
     */
    protected void openLive(final HashMap<String, String> map) {
        ColumnHitManager.getInstance(app).recordHit(MapUtils.getString(map, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving seeLiving = new SeeLiving();
        Log.i(TAG, "SpecialNewsAdapter-dealLive-thisMap-" + map.toString());
        seeLiving.countPraise = MapUtils.getInt(map, "countPraise");
        // SeeLiving.fileId is taken from linkID, while the newsid extra below comes from fileId.
        seeLiving.fileId = MapUtils.getString(map, "linkID");
        seeLiving.title = MapUtils.getString(map, "title");
        seeLiving.publishtime = MapUtils.getString(map, "publishtime");
        seeLiving.content = MapUtils.getString(map, "attAbstract");
        seeLiving.url = MapUtils.getString(map, "url");
        seeLiving.multimediaLink = MapUtils.getString(map, "multimediaLink");
        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        // Integer.valueOf throws NumberFormatException when fileId is blank or not a number, and
        // then the live screen is not started.
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(map, "fileId")));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Records the hit and browse task, then opens XHSpecialActivity with the entry's linkID as
     * specialnodeid and its fileId as newsid.
     */
    protected void openSpecialTopic(HashMap<String, String> thisMap) {
        ColumnHitManager.getInstance(app).recordHit(MapUtils.getString(thisMap, "fileId"), fullNodeName);

        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        linkId = MapUtils.getString(thisMap, "linkID");
        Intent specialIntent = new Intent(activity, XHSpecialActivity.class);
        Bundle sBundle = new Bundle();
        //专题中的链接id
        sBundle.putString("specialnodeid", linkId);
        sBundle.putInt("newsid", MapUtils.getInt(thisMap, "fileId"));
        specialIntent.putExtras(sBundle);
        activity.startActivity(specialIntent);
    }

    protected void openBallot(HashMap<String, String> thisMap) {
    }

    /**
     * Row count, capped at 5 in every branch and 0 only for an empty list outside styles 216, 205
     * and 212. It must agree with getItemViewType and getDataPosition, since each row index
     * counted here is mapped back to an entry.
     */
    public int getCount() {
        /**
         * 如果为样式216则加一条数据，这条数据展示padIcon
         */
        if (216 == styleId) {
            // Style 216 counts the pad icon row plus each entry: 3 entries give 4 rows, 10 entries
            // give 5; a null list still gives the icon row.
            int nCnt = dataList == null ? 1 : (1 + dataList.size());
            if (nCnt > 5) {
                return 5;
            } else {
                return dataList == null ? 1 : (1 + dataList.size());
            }
        } else if (columnStyle205.equals(String.valueOf(styleId)) || columnStyle212.equals(String.valueOf(styleId))) {
            if (topArticleNum == 0) {
                // 205 and 212 without top articles count the style row plus each entry in the same
                // way.
                int nCnt = dataList == null ? 1 : (1 + dataList.size());
                if (nCnt > 5) {
                    return 5;
                } else {
                    return dataList == null ? 1 : (1 + dataList.size());
                }
            } else {
                // With top articles, two rows plus the entries outside the header: 5 entries with
                // 2 top give 5; when no entry is left over the count is 2.
                int nCnt = dataList != null && dataList.size() > topArticleNum ? (dataList.size()
                        - topArticleNum + 2) : 2;
                if (nCnt > 5) {
                    return 5;
                } else {
                    return dataList != null && dataList.size() > topArticleNum ? (dataList.size()
                            - topArticleNum + 2) : 2;
                }
            }
        } else {
            // An empty list shows nothing, not even a header.
            if (dataList != null && dataList.size() == 0) {
                return 0;
            }
            if (topArticleNum == 0) {
                // Without top articles each entry is a row: 3 entries give 3, 8 give 5; a null
                // list gives 1.
                int tempDataCount = dataList != null && dataList.size() > topArticleNum ? (dataList.size()
                        - topArticleNum) : 1;
                int nCnt = tempDataCount;
                if (nCnt > 5) {
                    return 5;
                } else {
                    return dataList != null && dataList.size() > topArticleNum ? (dataList.size()
                            - topArticleNum) : 1;
                }
            } else {
                // With top articles, the header row plus the remaining entries: 6 entries with 2
                // top give 5, 4 entries with 2 top give 3; a list no longer than the top count
                // gives 1, the header alone.
                int nCnt = dataList != null && dataList.size() > topArticleNum ? (dataList.size() - topArticleNum + 1) : 1;
                if (nCnt > 5) {
                    return 5;
                } else {
                    return dataList != null && dataList.size() > topArticleNum ? (dataList.size()
                            - topArticleNum + 1)
                            : 1;
                }
            }
        }


    }

    /**
     * Uses the row position itself as the id.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads dataList by raw index, like getItem; callers pass a data index, not a row number.
     */
    public HashMap<String, String> getItemMap(int position) {
        return (HashMap<String, String>) dataList.get(position);
    }

    /**
     * Opens the news detail screen for one entry. It records the hit and a browse task, greys the
     * clicked title, and fills a Bundle in which fileId appears as theNewsID and news_id and the
     * parent column id as thisParentColumnId and column_id.
     */
    protected void openNewsDetail(TextView titleView, TextView abstractView, final HashMap<String, String> thisMap, final int currentID, String imageUrl) {
        ColumnHitManager.getInstance(app).recordHit(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        if (titleView != null) {
            titleView.setTextColor(Color.parseColor("#a7a7a7"));
        }
        Intent in = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("columnId", columnParam);
        String extProperty = MapUtils.getString(thisMap, "extproperty");
        // isScore is true when extproperty contains "integral"; only then is the whole dataList
        // placed in the Bundle.
        if (extProperty != null && !StringUtils.isBlank(extProperty) && extProperty.contains("integral")) {
            isScore = true;
        } else {
            isScore = false;
        }
        bundle.putBoolean("isScore", isScore);
        if (isScore) {
            bundle.putSerializable("dataList", dataList);
        }
        // totalCounter and currentID give the entry's place among all loaded entries; currentID is
        // the data index, not the row number.
        bundle.putInt("totalCounter", dataList.size());
        bundle.putInt("currentID", currentID);
        bundle.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));
        bundle.putString("thisParentColumnName", parentColumnName);
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        // The caller's address goes in as both imageUrl and leftImageUrl.
        bundle.putString("leftImageUrl", imageUrl);
        bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        in.putExtras(bundle);
        in.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(in);
    }

    protected void openTopicPicture(HashMap<String, String> thisMap, String imageUrl) {
    }


    /**
     * Opens ImageViewActivity for an image set entry after recording the hit and browse task and
     * greying the title; shareUrl, contentUrl, version and articleType are copied from the entry
     * and isCollect is always false.
     */
    protected void openImageView(TextView titleView, TextView abstractView, HashMap<String, String> thisMap, int currentID) {
        ColumnHitManager.getInstance(app).recordHit(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        if (titleView != null) {
            titleView.setTextColor(Color.parseColor("#a7a7a7"));
        }
        Intent in = new Intent();
        Bundle bundle = new Bundle();
        Log.i(TAG, "点击查看某一个图片");
        bundle.putString("shareUrl", MapUtils.getString(thisMap,
                "shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(thisMap,
                "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));

        bundle.putString("columnId", columnParam);
        bundle.putInt("theParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));

        bundle.putString("theParentColumnName", parentColumnName);
        bundle.putString("version", MapUtils.getString(thisMap, "version"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
        // fullNodeName is added only when a column was given.
        if (currentColumn != null) {
            bundle.putString("fullNodeName", currentColumn.getFullNodeName());
        }
        bundle.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        in.putExtras(bundle);
        in.setClass(context, ImageViewActivity.class);

        activity.startActivity(in);
    }

    /**
     * Opens an ad entry: a non-empty videoUrl goes to an external video player, otherwise
     * contentUrl opens in LinkWebViewActivity. Both paths first record the hit and a browse task
     * and grey the title.
     */
    protected void openAdItem(TextView titleView, TextView abstractView, HashMap<String, String> thisMap, int currentID) {
        ColumnHitManager.getInstance(app).recordHit(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);


        if (titleView != null) {
            titleView.setTextColor(Color.parseColor("#a7a7a7"));
        }

        /**
         *　广告中有视频稿件的 点击后直接跳转到播放地址
         */
        String contentUrl = "";
        contentUrl = MapUtils.getString(thisMap, "contentUrl");
        String videoUrl = "";
        videoUrl = MapUtils.getString(thisMap, "videoUrl");
        Log.i(TAG, "要播放的url====" + videoUrl);
        // A non-null, non-empty videoUrl takes the video path; the network must be up, or a
        // network_error toast is shown instead.
        if (videoUrl != null && !videoUrl.equals("")) {
            Log.i(TAG, "广告稿件中有视频资源");

            if (InfoHelper.checkNetWork(context)) {
                Log.i(TAG, "开始播放视频了");
                Uri adUri = Uri.parse(videoUrl);
                Intent adIntent = new Intent(Intent.ACTION_VIEW);
                adIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adIntent.setType("video/*");
                adIntent.setDataAndType(adUri, "video/*");

                try {
                    activity.startActivityForResult(adIntent, 202);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.i(TAG, "广告稿件中没有视频资源");
            if (contentUrl.startsWith("HTTP://")) {
                contentUrl = "http" + contentUrl.substring(4);
            } else if (contentUrl.startsWith("HTTPS://")) {
                contentUrl = "https" + contentUrl.substring(5);
            }
            Log.i(TAG, "SpecialNewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());
            Intent in = new Intent(activity, LinkWebViewActivity.class);
            in.putExtra("URL", contentUrl);
            Bundle mbundle = new Bundle();
            //分享
            mbundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
            mbundle.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
            mbundle.putString("title", MapUtils.getString(thisMap, "title"));
            // picSmall is passed as imageUrl without the imageBaseUrl prefix.
            mbundle.putString("imageUrl", MapUtils.getString(thisMap, "picSmall"));
            mbundle.putString("title", MapUtils.getString(thisMap, "title"));
            // currentColumn must be non-null on this path, as getFullNodeName is called on it
            // directly.
            mbundle.putString("fullNodeName", currentColumn.getFullNodeName());
            mbundle.putString("isHasShare", "true");
            in.putExtras(mbundle);
            // If no activity can be found the error is logged and nothing opens.
            try {
                activity.startActivity(in);
            } catch (android.content.ActivityNotFoundException e) {
                Log.w(TAG, "Nothing available to handle " + in);
            }
        }
    }

    /**
     * Returns true for any active network other than Wi-Fi and writes the result into the static
     * isMobileNetwork. Any exception yields false: getActiveNetworkInfo returns null when no
     * network is active and getExtraInfo can return null, and either NullPointerException lands in
     * the catch with the static flag left unchanged.
     */
    public static boolean checkNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            String netType = networkInfo.getTypeName().toLowerCase();
            // The type name is lower-cased and compared ignoring case, so "WIFI" and "wifi" both
            // count as Wi-Fi.
            if (netType.equalsIgnoreCase("wifi")) {
                isMobileNetwork = false;
            } else {
                String extraInfo = networkInfo.getExtraInfo().toLowerCase();
                isMobileNetwork = true;

            }
            return isMobileNetwork;
        } catch (Exception ex) {
            return false;
        }
    }

    private void applyTextStyle(NewsItemHolder holder, boolean showTitle, boolean showAbstract, boolean showTime) {

    }
}
