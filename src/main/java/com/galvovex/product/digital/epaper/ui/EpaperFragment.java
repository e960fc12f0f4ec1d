/*
 * Shows one issue of a digital newspaper as two swappable child fragments: a page-layout view and
 * a page-list view, both placed in R.id.ll_container. Issue data is requested through an
 * EpaperDataLoader registered with this fragment as its view, and showEPaper then picks which
 * child to show. The left button opens a wheel dialog for picking a page, and the right button
 * opens a date dialog. A chosen date is first checked with DigitalApiClient and applied through
 * the handler. The history screen can also return an issue key. The zero-based page index in
 * listIndex and the paperId:date key in curLayoutIdAndDate are shared by both children and both
 * dialogs.
 */
package com.galvovex.product.digital.epaper.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.EpaperBaseFragment;
import com.galvovex.product.digital.api.DigitalApiClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.digital.epaper.view.EpaperView;
import com.galvovex.product.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.product.digital.epaper.data.EpaperDataLoader;
import com.galvovex.product.digital.epaper.data.EpaperLoader;
import com.galvovex.product.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.product.digital.epaperhistory.bean.PerEpaperResponse;
import com.galvovex.product.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ColumnHelper;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.WheelView;
import com.galvovex.product.widget.TypefaceTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Layout all paper in one period.
 */

public class EpaperFragment extends EpaperBaseFragment implements View.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener, EpaperView {
    /**
     * Page labels of this instance's layout fragment. Only populatePageNames clears and rebuilds
     * the list.
     */
    private ArrayList<String> pageNames = new ArrayList();
    private String logTag = "EpaperFragment";
    private TextView leftNumText;//左边数字文本
    private TextView dateText;//右边日期文本
    private DatePicker datePicker;
    private TimePicker timePicker;

    private LinearLayout leftButton;// 左侧RadioButton
    private LinearLayout rightButton;// 右侧RadioButton
    private AlertDialog dateDialog;
    /**
     * Date chosen in the picker dialog, formatted yyyy年MM月dd日 by onDateChanged and turned into
     * yyyy-MM-dd by the dialog's 设置 button.
     */
    private String pickedDate;

    private ReaderApplication app;

    private LinearLayout navLayoutFirst;
    private LinearLayout navLayoutSecond;
    private TextView firstTabText;
    private TextView secondTabText;
    private MaterialProgressBar progressBar;//进度条
    private TextView mainDateText;
    private String curLayoutIdAndDate;//记录用户选择的期次信息,格式为paperId:日期

    private int selectedOffset = 0;//记录选版之后的偏移,用于后面更新左侧数字
    /**
     * Label of the page picked on the wheel; it is reset to the first page's label after each
     * confirmed pick, so confirming without scrolling shows "01".
     */
    private String selectedPageLabel = "版面 01版";
    private ArrayList<String> pageItems = new ArrayList();
    public static int selectedPosition = 0;
    private int wheelOffset = 2;//无聊的滚轮默认两个偏移
    /**
     * Zero-based page index kept in step with the wheel dialog and selectPage; it also seeds a
     * newly created list fragment.
     */
    private int listIndex = 0;

    private int dateCheckId = 0;

    private ArrayList<PerEpaperResponse.EpaperData> historyEntries = new ArrayList();

    private String lastDate = "";
    private EpaperFragment self;


    private PaperLayoutFragment layoutFragment;
    private PaperListFragment listFragment;

    private EpaperLoader presenter;//paperfragment的数据解析类
    /**
     * Set by populatePageNames in the padded yyyy年MM月dd日 form, or by initPickers from today's date
     * when nothing was loaded yet; it is used as the dialog title, by the cancel button and by
     * parseChineseDate.
     */
    private String chineseDate;//this is for datetime picker,sometime,show as 20...年月日
    /**
     * Last layout response passed to populatePageNames.
     */
    private EPaperLayoutResponse layoutResponse;

    private RelativeLayout slideLeftLayout;
    private RelativeLayout backLayout;
    private ImageView payButton;//跳转支付页面

    private ImageView historyButton;//跳转往期页面

    /**
     * Being static, the value is shared by every instance of this fragment; onDateSelected and the
     * date dialog read it to build the paperId:date key.
     */
    public static String paperId;//用于记录往期的paperID


    /**
     * Reads the isActivity argument here so that onCreateView, which runs later in the lifecycle,
     * can decide whether to show the back button.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            isActivity = bundle.getBoolean("isActivity", false);
        }
    }

    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        app = ReaderApplication.getInstance();

        self = this;

        rootView = inflater.inflate(R.layout.fragment_epaper, container, false);//第一个参数是fragment布局

        progressBar = (MaterialProgressBar) rootView.findViewById(R.id.digital_progress);

        //设置上下两个导航栏布局以及对应点击事件
        navLayoutFirst = (LinearLayout) rootView.findViewById(R.id.l2);
        navLayoutFirst.setOnClickListener(this);

        navLayoutSecond = (LinearLayout) rootView.findViewById(R.id.l3);
        navLayoutSecond.setOnClickListener(this);

        /** 跟tab导航栏分开，用于控制左侧滑菜单滑动 ***/
        slideLeftLayout = (RelativeLayout) rootView.findViewById(R.id.home_slideleft);

        /** 回退按钮,主要用于启动ePaperactivity时用 */
        backLayout = (RelativeLayout) rootView.findViewById(R.id.back_bt);
        // The back button is shown only when the fragment was created with isActivity set, because
        // its click finishes the host activity.
        if (isActivity) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
        backLayout.setOnClickListener(this);

        historyButton = (ImageView) rootView.findViewById(R.id.main_history_btn);
        historyButton.setOnClickListener(this);//显示往期电子报

        payButton = (ImageView) rootView.findViewById(R.id.main_pay_btn);//充值
        payButton.setOnClickListener(this);


        firstTabText = (TypefaceTextView) rootView.findViewById(R.id.tv2);
        secondTabText = (TypefaceTextView) rootView.findViewById(R.id.tv3);

        leftButton = (LinearLayout) rootView.findViewById(R.id.digital_radiobtn_left);//左侧按钮
        rightButton = (LinearLayout) rootView.findViewById(R.id.digital_radiobtn_right);//右侧按钮

        leftNumText = (TextView) rootView.findViewById(R.id.digital_left_num);
        dateText = (TextView) rootView.findViewById(R.id.digital_right_date);
        // Today's date is shown until populatePageNames replaces it with the loaded issue's date.
        String today = DateFormatUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");
        dateText.setText(today);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        mainDateText = (TypefaceTextView) rootView.findViewById(R.id.main_date);

        // Runs last because refreshView recolours firstTabText and secondTabText, so every view
        // must already be found. The empty key is passed without changing curLayoutIdAndDate.
        refreshView("");

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Falls back to looking the bar up by a second id when the first lookup found none, and does
     * nothing if neither the bar nor the root view exists.
     */
    @Override
    public void showLoading(boolean isShow) {
        if (progressBar == null && rootView != null) {
            progressBar = (MaterialProgressBar) rootView.findViewById(R.id.progress_bar);
        }

        if (progressBar != null) {
            progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The parameter shadows the field of the same name, so this method does not store the key.
     * Callers that switch issues, such as onActivityResult and onDateSelected, set
     * curLayoutIdAndDate first.
     */
    public void refreshView(String curLayoutIdAndDate) {
        Log.i(logTag, "refreshView: datestr:" + curLayoutIdAndDate);
        Log.i(logTag, "refreshView: presenter:" + presenter);

        releaseView();

        // The loader is created on first use and bound to this fragment, so its results come back
        // through showEPaper and populatePageNames.
        if (presenter == null) {
            presenter = new EpaperDataLoader();
            presenter.setView(this);
        }

        firstTabText.setTextColor(getResources().getColor(R.color.red_cst));
        secondTabText.setTextColor(getResources().getColor(R.color.base_bg_gray_new));

        // The first argument matches the value that showEPaper treats as the layout tab.
        presenter.loadEPaper(1, curLayoutIdAndDate);

    }

    /**
     * Called by the loader; a value of 1 selects the layout child and any other value selects the
     * list child. The tab text colours change with the choice.
     */
    @Override
    public void showEPaper(EPaperResponse o, int i) {
        if (i == 1) {
            firstTabText.setTextColor(getResources().getColor(R.color.base_bg_red_new));
            secondTabText.setTextColor(getResources().getColor(R.color.base_bg_gray_new));

            showFragment(true);
        } else {
            firstTabText.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
            secondTabText.setTextColor(getResources().getColor(R.color.base_bg_red_new));
            showFragment(false);
        }
    }

    public void onTabOneClicked(View v) {

        showFragment(true);

        firstTabText.setTextColor(getResources().getColor(R.color.base_bg_red_new));
        secondTabText.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
    }

    public void onTabTwoClicked(View v) {

        showFragment(false);

        firstTabText.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
        secondTabText.setTextColor(getResources().getColor(R.color.base_bg_red_new));
    }

    //跳转往期电子报页面
    public void openHistory(View view) {
        //打开历史电子报activity
        Intent intent = new Intent(this.getActivity(), HistoryEpaperActivity.class);
        /** 传递进入之前默认的Fragment值 */
        HistoryEpaperActivity.setEpaperFragment(this);
        // The history screen gets this fragment through a static setter rather than the intent;
        // the request code 2001 is the same value that onActivityResult checks as the result code.
        startActivityForResult(intent, 2001);
    }

    /**
     * 接收startActivityForResult返回值更新EpaperFragment
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result code of 2001 together with an intent is handled. The chosen issue key
        // comes from the selectData extra, and the page counter goes back to 01 before the reload.
        if (resultCode == 2001 && intent != null) {
            curLayoutIdAndDate = intent.getStringExtra("selectData");
            Log.i(logTag, "onActivityResult: curLayoutIdAndDate:" + curLayoutIdAndDate);
            leftNumText.setText("01");//默认回到01版
            refreshView(curLayoutIdAndDate);
            //默认回到版面list
            firstTabText.setTextColor(getResources().getColor(R.color.base_bg_red_new));
            secondTabText.setTextColor(getResources().getColor(R.color.base_bg_gray_new));
        }
    }

    /**
     * Swaps the layout child or the list child into the container and pushes each swap onto the
     * back stack. The loader is created here too, so this works even if refreshView has not run
     * yet.
     */
    public void showFragment(boolean isLayout) {
        if (presenter == null) {
            presenter = new EpaperDataLoader();
            presenter.setView(this);
        }

        if (isLayout) {
            if (layoutFragment == null) {
                layoutFragment = new PaperLayoutFragment();
            }
            // The parent link and the issue key are assigned on every switch, so a reused layout
            // fragment always gets the current issue.
            layoutFragment.setParentFragment(this);
            layoutFragment.layoutIdAndDate = curLayoutIdAndDate;
            // 切换Fragment
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).
                    replace(R.id.ll_container, layoutFragment).commit();
        } else {
            // The list child gets the current page index only when it is first created; after
            // that, selectPage and the wheel dialog keep it in sync by calling setCurrentPage.
            if (listFragment == null) {
                listFragment = new PaperListFragment();
                //按当前版面索引加载
                listFragment.setCurrentPage(listIndex);
            }

            listFragment.layoutIdAndDate = curLayoutIdAndDate;
            // 切换Fragment
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).
                    replace(R.id.ll_container, listFragment).commit();
        }
    }

    /**
     * Unbinds the loader from this view so it no longer calls back into a destroyed fragment.
     */
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.releaseView();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.digital_radiobtn_left://左侧电子版面
                // With no page labels yet, for example before a layout has loaded or after a date
                // that failed to parse, the wheel is not opened and a toast is shown instead.
                if (pageNames == null || pageNames.size() <= 0) {
                    ToastUtil.showShortToast(getContext(), "没有数据");
                    break;
                }
                // wheelShowing blocks a second wheel dialog while one is open; it is cleared by
                // the confirm path, by cancel, or by resetDialogFlags.
                if (!wheelShowing) {
                    wheelShowing = true;
                } else {
                    return;
                }

                //设置无聊滚轮
                View wheelView = LayoutInflater.from(getContext()).inflate(R.layout.wheel_view, null);
                WheelView wheel = (WheelView) wheelView.findViewById(R.id.wheel_view_wv);
                // The same wheelOffset is later subtracted from the index the wheel reports, so
                // the offset and the subtraction must stay equal.
                wheel.setOffset(wheelOffset);
                wheel.setItems(pageNames);
                wheel.setSeletion(0);
                wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        Log.d(logTag, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                        // The reported index is shifted by wheelOffset, so an index of 2 gives
                        // page offset 0, the first page, and an index of 4 gives offset 2, the
                        // third page.
                        selectedOffset = selectedIndex - wheelOffset;
                        selectedPageLabel = item;
                    }
                });
                AlertDialog menuDialog = new AlertDialog.Builder(getContext())
                        .setTitle("请选择版面")
                        .setView(wheelView)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Log.i(logTag, "onClick: checkedId:" + selectedOffset);//0,1...k
                                // listIndex is updated before the range check, so the zero-based
                                // index is shared with later calls to selectPage and with a newly
                                // created list fragment.
                                listIndex = selectedOffset;
                                dialog.dismiss();
                                if (selectedOffset >= 0) {
                                    // pageNames is only filled by this instance's layout
                                    // fragment, so layoutFragment is set once the wheel has pages.
                                    layoutFragment.jumpToPage(selectedOffset);//设置页面跳转,因为从这里传入的selectedOffset从0开始，所以对应版面从1开始
                                    if (listFragment != null) {//列表fragment已创建时同步跳转
                                        listFragment.setCurrentPage(selectedOffset);
                                    }
                                    // Labels are built as "版面 NN版", so cutting three characters off
                                    // the front and one off the back leaves the number, e.g.
                                    // "版面 03版" gives "03", as selectPage shows it.
                                    leftNumText.setText(selectedPageLabel.substring(3, selectedPageLabel.length() - 1));
                                    // Restores the defaults, so the next dialog starts from the
                                    // first page when the user confirms without scrolling.
                                    selectedOffset = 0;
                                    selectedPageLabel = "版面 01版";
                                    wheelShowing = false;
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                wheelShowing = false;
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.digital_radiobtn_right://右侧日历更新
                // dateShowing stops a second date dialog while one is open; the dialog's buttons
                // clear it through resetDialogFlags.
                if (!dateShowing) {
                    dateShowing = true;
                    showDatePicker();
                }
                break;

            case R.id.l2:
                onTabOneClicked(view);
                break;
            case R.id.l3:
                onTabTwoClicked(view);
                break;

            case R.id.back_bt:
                getActivity().finish();
                break;

            case R.id.btn_refresh:
                refreshView("");
                break;
            //以下开关往期
            case R.id.main_history_btn:
                openHistory(view);
                break;
            case R.id.main_pay_btn:
                openPurchasePage(getContext());
                break;
            default:
                break;
        }
    }

    //开始购买流程的页面所在网址
    private void openPurchasePage(Context context) {
        // Opens the purchase page as a column in the app, built from the application's base URL,
        // the member uid and the site id. Without an account that has a member, only a toast is
        // shown.
        Column column = new Column();
        column.setColumnName("购买套餐");
        ReaderApplication mRaCtx = ReaderApplication.getInstance();
        Account account = mRaCtx.getAccount();
        if (account != null && account.getMember() != null) {
            column.setLinkUrl(mRaCtx.baseUrl + "ucmember/ucIndex.html?uid=" + account.getMember().getUid() + "&siteID=" + ReaderApplication.siteId);

            column.setColumnStyle(206);

            ColumnHelper.openColumn(context, column, mRaCtx);


        } else {
            ToastUtil.showShortToast(context, "没有账号信息无法查看");
        }

    }

    //更新版面名称
    public void populatePageNames(EPaperLayoutResponse layoutResponse) {
        // Called once a layout response arrives. It stores the response, shows its date in two
        // formats and builds one wheel label per layout. Any exception is caught and printed here.
        try {
            this.layoutResponse = layoutResponse;
            // The labels are cleared before the date is parsed, so a response that fails to parse
            // leaves the list empty and the wheel button shows its "no data" toast.
            pageNames.clear();
            SimpleDateFormat dFormat = new SimpleDateFormat(
                    "yyyyMMdd");
            SimpleDateFormat tDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");
            SimpleDateFormat tDateFormatCH = new SimpleDateFormat(
                    "yyyy年MM月dd日");
            // The response date must be in yyyyMMdd form; the same Date then fills dateText as
            // yyyy-MM-dd and chineseDate as yyyy年MM月dd日.
            Date dateNow = dFormat.parse(this.layoutResponse.date);
            //更新日期文本
            dateText.setText(tDateFormat.format(dateNow));
            chineseDate = tDateFormatCH.format(dateNow);
            Log.i(logTag, "initDateTime:" + chineseDate);

            // Adding one makes the loop run from 1 to the layout count inclusive, so 12 layouts
            // give labels 版面 01版 to 版面 12版.
            int pageCount = layoutResponse.layouts.size() + 1;

            for (int i = 1; i < pageCount; i++) {
                StringBuffer dBuffer = new StringBuffer("版面");
                // Numbers below 10 get a leading zero, so that every label has the same width that
                // the wheel's confirm handler relies on when it cuts out the number.
                if (i < 10) {
                    dBuffer.append(" 0" + (i) + "版");
                } else {
                    dBuffer.append(" " + (i) + "版");
                }
                pageNames.add(dBuffer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据左侧更新的版面修改右侧list&viewpager显示
    public void selectPage(int position) {
        // Takes a one-based page number; the counter pads it to two digits, so 7 shows as "07" and
        // 12 as "12".
        if (leftNumText != null) {
            String posStr = (position < 10) ? ("0" + position) : "" + position;
            leftNumText.setText(posStr);
        }

        // Turns the one-based number into the zero-based index used by the child fragments, so
        // page 7 becomes index 6.
        listIndex = position - 1;
        Log.i(logTag, "ReflushDigitalNum: listIndex:" + listIndex);
        layoutFragment.updatePage(listIndex);
        if (listFragment != null) {
            listFragment.setCurrentPage(listIndex);
        }
    }

    /**
     * Stores the given id and logs it.
     */
    public void setDateCheckId(int checkId) {
        this.dateCheckId = checkId;
        Log.i(logTag, "setDateCheckId: dateCheckId:" + dateCheckId);
    }

    //按选定日期加载对应期次
    private void onDateSelected(String selectedDate) {

        Log.i(logTag, "选择日期dealOnclicked: " + selectedDate);


        Intent intentEpaper = new Intent();

        // Builds the issue key from the shared paperId and the yyyyMMdd date, for example a
        // paperId of 5 gives "5:" followed by the eight date digits. It then reloads from page 01
        // with the layout tab highlighted.
        curLayoutIdAndDate = paperId + ":" + selectedDate;

        leftNumText.setText("01");//默认回到01版
        refreshView(curLayoutIdAndDate);

        //默认回到版面list
        firstTabText.setTextColor(getResources().getColor(R.color.base_bg_red_new));
        secondTabText.setTextColor(getResources().getColor(R.color.base_bg_gray_new));

        // If the list child is currently showing, the existing layout fragment is only resumed.
        // Otherwise a new layout fragment with the new key replaces the container.
        if (listFragment != null && listFragment.isShowing) {
            layoutFragment.onResume();
        } else {
            layoutFragment = new PaperLayoutFragment();
            layoutFragment.setParentFragment(this);
            layoutFragment.layoutIdAndDate = this.curLayoutIdAndDate;
            // 切换Fragment
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).
                    replace(R.id.ll_container, layoutFragment).commit();
        }

    }


    /**
     * Guards that keep the wheel dialog and the date dialog from opening twice.
     */
    private boolean wheelShowing = false;
    private boolean dateShowing = false;

    /**
     * Clears both guards together; the date dialog's buttons call it on close.
     */
    public void resetDialogFlags() {
        wheelShowing = false;
        dateShowing = false;
    }

    /****
     * 日期选择框
     ****/
    public void showDatePicker() {

        // The pickers must be assigned before initPickers and before onDateChanged, which reads
        // datePicker directly.
        LinearLayout datetimeLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.common_datetime, null);
        datePicker = (DatePicker) datetimeLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) datetimeLayout.findViewById(R.id.timepicker);
        initPickers(datePicker, timePicker);

        // dateDialog gets its value from show(), so it exists before the onDateChanged call below
        // uses it to retitle the dialog.
        dateDialog = new AlertDialog.Builder(this.getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(chineseDate)
                .setCancelable(false)
                .setView(datetimeLayout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Turns the picked yyyy年MM月dd日 text into yyyy-MM-dd before the request.
                        // The issue changes only if loadPaper reports success.
                        String dateStr = EpaperFragment.this.pickedDate
                                .replace("年", "-").replace("月", "-").replace("日", "");

                        loadPaper(paperId, dateStr);
                        resetDialogFlags();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        String tempInitDataTime = EpaperFragment.this.chineseDate;
                        Log.i(logTag, "onClick: tempInitDataTime:" + tempInitDataTime);
                        // Cancelling restores the right-hand date text from chineseDate by the
                        // same character replacement, with no request sent.
                        String result = tempInitDataTime.replaceAll("年", "-").replaceAll("月", "-").replaceAll("日", "");
                        dateText.setText(result);
                        resetDialogFlags();
                    }
                })
                .show();
        // Fills pickedDate and the dialog title from the picker's start values, so pressing 设置
        // without touching the picker still sends a date.
        onDateChanged(null, 0, 0, 0);
    }

    /**
     * 初始化日期时间选择flag
     */
    public void initPickers(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        //已有期次日期时按该日期初始化,否则用当天日期
        if (chineseDate != null && !"".equals(chineseDate)) {
            // Parsing chineseDate starts the picker on the date of the issue currently shown.
            calendar = parseChineseDate(chineseDate);
        } else {
            // Month is zero-based in Calendar, hence the plus one. This fallback string is not
            // zero-padded and ends with a space, which parseChineseDate removes with trim.
            chineseDate = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 ";
        }

        // Registering this fragment as the listener makes each date change call onDateChanged and
        // update pickedDate and the dialog title.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    /**
     * 请求指定日期的期次,成功则通过handler切换到该日期
     *
     * @param dateStr 格式为yyyy-MM-dd的日期
     */

    private void loadPaper(String paperId, final String dateStr) {
        // The API takes the date without dashes; dateStr keeps its dashes so the handler can show
        // it and strip it again.
        String date = dateStr.replaceAll("-", "");
        DigitalApiClient.getInstance().loadPaperLayout(paperId, date, new ResultCallback<EPaperLayoutResponse>() {
            @Override
            public void onSuccess(EPaperLayoutResponse data) {
                // Success only confirms that the issue exists and the returned data is not used.
                // Posting to the handler moves the UI work onto the thread that created the
                // handler.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = dateStr;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(String data) {
                // Both branches post the same message, so any failure shows the 期次不存在 toast.
                if (data != null) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        // Recomputes the title from the date picker only; the hour and minute are not used.
        onDateChanged(null, 0, 0, 0);
    }

    /**
     * Ignores its parameters and reads the current values from datePicker, so it needs both
     * datePicker and dateDialog set, which only showDatePicker does.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int monthOfYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth());
        // Pads month and day, giving the yyyy年MM月dd日 form that the 设置 button turns into
        // yyyy-MM-dd.
        SimpleDateFormat mdf = new SimpleDateFormat("yyyy年MM月dd日");
        pickedDate = mdf.format(calendar.getTime());
        dateDialog.setTitle(pickedDate);
    }

    /**
     * Splits the text at 日, then at 年, then at 月 to get the year, month and day, and builds a
     * Calendar with the month made zero-based, so a month of "03" becomes 2. A missing marker
     * leaves an empty part, and Integer.valueOf then throws NumberFormatException.
     */
    private Calendar parseChineseDate(String curDateTime) {

        Calendar cal = Calendar.getInstance();

        String mdy = cutAt(curDateTime, "日", "index", "front");

        String time = cutAt(curDateTime, "日", "index", "back");

        String year = cutAt(mdy, "年", "index", "front");

        String md = cutAt(mdy, "年", "index", "back");

        String month = cutAt(md, "月", "index", "front");

        String day = cutAt(md, "月", "index", "back");

        cal.set(Integer.valueOf(year.trim()), Integer.valueOf(month.trim()) - 1, Integer.valueOf(day.trim()));

        return cal;
    }

    /**
     * Returns the text before or after the first (index) or last occurrence of a one-character
     * marker, for example cutAt("10年20", "年", "index", "front") gives "10" and the back form gives
     * "20". If the marker is absent, the result is an empty string. Any value other than index or
     * front chooses lastIndexOf or the back part.
     */
    public static String cutAt(String result, String check, String indexOrlast, String frontOrback) {
        int j = -1;
        if (indexOrlast.equalsIgnoreCase("index")) {
            j = result.indexOf(check);
        } else {
            j = result.lastIndexOf(check);
        }
        String ret = "";

        if (frontOrback.equalsIgnoreCase("front")) {
            if (j != -1)
                ret = result.substring(0, j);
        } else {
            if (j != -1)
                ret = result.substring(j + 1, result.length());
        }

        return ret;
    }

    /**
     * Messages are 1 for a confirmed date, with the dashed date string as obj, and 2 for a missing
     * issue.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has been detached are dropped, so the
            // fragment's context and views are not touched.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    ToastUtil.showShortToast(getContext(), "网络异常，请重新选择");
                    break;
                case 1:
                    // The dashed form is shown in the date text, and the undashed yyyyMMdd form
                    // goes into the issue key.
                    String dateStr = (String) msg.obj;
                    String result = dateStr.replaceAll("-", "");
                    dateText.setText(dateStr);//更新第一页对应日期
                    onDateSelected(result);
                    break;
                // The toast uses the application context, so it does not depend on the fragment's
                // context.
                case 2:
                    ToastUtil.showShortToast(app, "期次不存在");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set from the isActivity argument in onCreate; it decides whether the back button is shown.
     */
    boolean isActivity = false;
}
