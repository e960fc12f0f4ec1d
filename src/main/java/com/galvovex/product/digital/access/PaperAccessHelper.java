/*
 * Checks whether a paper may be read on a given date against the user's free and chargeable
 * permission lists. It also shows a dialog offering card activation or package purchase for the
 * signed-in member. Each dialog button builds a Column whose link is a fee page with the member
 * uid and site id as query parameters. It hands that Column to ColumnHelper to open, then closes
 * the dialog.
 */
package com.galvovex.product.digital.access;

import android.app.Activity;
import android.content.DialogInterface;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.epaperhistory.bean.UserPaperPermission;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ColumnHelper;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.dialog.ActionDialog;

/**
 * paper权限检查的工具类。
 */
public class PaperAccessHelper {
    /**
     * 判断paper在date日期时间是否可用
     *
     * @param permission 权限列表
     * @param paperName  paper名
     * @param date       日期, date的格式可能有两种：2016-02-03或20160203
     * @return 可用返回true， 否则返回false
     */
    public static boolean isPaperAvailable(UserPaperPermission permission, String paperName, String date) {
        // 判断是否可用的逻辑：available_pd字段包含date
        if (!date.contains("-")) {
            // A compact date such as 20160203 is rewritten as 2016-02-03 to match the dashed form
            // checked in available_pd. Any date without a dash must have at least eight
            // characters, or substring throws.
            StringBuffer buffer = new StringBuffer();
            date = buffer.append(date.substring(0, 4)).append("-").
                    append(date.substring(4, 6)).append("-").
                    append(date.substring(6, 8)).toString();
        }
        // The free list is searched first. The chargeable list is searched only when no free entry
        // matched, and a match in either list is enough. Null or empty lists are skipped.
        boolean isAvailable = false;
        if (permission.free != null && permission.free.size() > 0)
            for (UserPaperPermission.PaperPermissionBean paper : permission.free) {
                // The name must match exactly, including case, and the entry's available_pd must
                // contain the normalised date.
                if (paper.paperName.equals(paperName) && paper.available_pd.contains(date)) {
                    isAvailable = true;
                    break;
                }
            }
        if (!isAvailable && permission.chargeable != null && permission.chargeable.size() > 0)
            for (UserPaperPermission.PaperPermissionBean paper : permission.chargeable) {
                if (paper.paperName.equals(paperName) && paper.available_pd.contains(date)) {
                    isAvailable = true;
                    break;
                }
            }
        return isAvailable;
    }

    /**
     * 提示激活报刊或者购买套餐
     */
    public static void showActivationDialog(ActionDialog actionDialog, final Activity activity) {
        // A null dialog is replaced by a new instance that lives only in this call, so the
        // caller's reference stays null.
        if (actionDialog == null) {
            actionDialog = new ActionDialog(activity);
        }
        final ReaderApplication readerApp = ReaderApplication.getInstance();
        final Account account = readerApp.getAccount();
        // Both buttons need the member's uid, so without an account and member only a toast is
        // shown.
        if (account != null && account.getMember() != null) {
            actionDialog.setMessage("此报卡需付费后才能阅读").
                    setPositiveButton("激活报卡", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Column column = new Column();
                            column.setColumnName("激活报卡");
                            // For example, activateApp.html under colfees is appended to baseUrl,
                            // followed by uid and siteID parameters. The purchase button builds
                            // its link the same way with choiceOrderApp.html.
                            column.setLinkUrl(ReaderApplication.getInstance().baseUrl + "colfees/activateApp.html?uid=" + account.getMember().getUid() + "&siteID=" + readerApp.siteId);
                            column.setColumnStyle(206);
                            ColumnHelper.openColumn(activity, column, readerApp);
                            // The dialog is cancelled only after the page has been handed off to
                            // open.
                            dialog.cancel();
                        }
                    }).setNegativeButton("购买套餐", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Column column = new Column();
                            column.setColumnName("购买套餐");
                            column.setLinkUrl(readerApp.baseUrl + "colfees/choiceOrderApp.html?uid=" + account.getMember().getUid() + "&siteID=" + readerApp.siteId);
                            column.setColumnStyle(206);
                            ColumnHelper.openColumn(activity, column, readerApp);
                            dialog.cancel();
                        }
                    });
            actionDialog.create().show();
        } else {
            ToastUtil.showShortToast(activity, "没有账号信息无法激活或购买");
        }
    }
}
