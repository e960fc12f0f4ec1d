/*
 * Reacts to a version-check result: when a newer version is reported and not stored as ignored, it
 * shows an update dialog whose confirm button opens the download URL and whose cancel button can
 * store that version as ignored. After any check result it also shows a privacy dialog until one
 * of its buttons has been pressed, tracked by a SharedPreferences flag, and submits the choice to
 * MobSDK. The other HomeShareView callbacks do nothing.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.home.listener.HomeShareView;
import com.galvovex.product.home.listener.UpdateVersionDialog;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.widget.TypefaceTextView;
import com.galvovex.product.widget.TypefaceTextViewInCircle;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.PrivacyPolicy;

public class UpdateDownloadUtil implements HomeShareView{
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");
    private final CacheManager cache;
    private final Context context;
    /**
     * Created on the first showUpdateDialog call and reused after that.
     */
    private UpdateVersionDialog.Builder updateDialog;
    private boolean ignoreChecked = false;

    long lastTimestamp = 0;

    public UpdateDownloadUtil(Context context) {
        this.context = context;
        cache = CacheManager.getInstance( ReaderApplication.applicationContext);
    }

    public void showUpdateDialog(final String version, final String downloadUrl, String msg, String size) {
        if (updateDialog == null) {
            updateDialog = new UpdateVersionDialog.Builder(this.context);
        }
        // For version "2.1" and size "12M" the text starts with the version line, then the size
        // line, a blank line and the update notes.
        String info = "最新版本：" + version + "\n新版本大小：" + size + "\n\n更新内容：\n" + msg;
        updateDialog.setMessage("发现新版本")
                .setTitle(info)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The version is stored only if the checkbox is ticked; showShareInfo
                        // reads it back under the same per-site key and then skips that version.
                        if (ignoreChecked) {
                            cache.put("cache_ignore_update_version_" + "_siteID_" + ReaderApplication.siteId, version);
                        }
                        dialog.cancel();
                    }
                })
                .setPositiveButton("更新版本", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes first; an empty URL only closes it.
                        dialog.cancel();

                        Log.i("UpdateDownloadUtil", "onClick: 点击了确定");

                        if (!StringUtils2.isEmpty( downloadUrl)) {
                            openUrl(downloadUrl);
                        }
                    }
                });
        updateDialog.create().show();

        // Taken after create().show(), so the listener is set on the checkbox of the dialog now on
        // screen; each tap flips ignoreChecked and its image.
        ImageView checkBox = updateDialog.getCheckBox();
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ignoreChecked) {
                    ignoreChecked = false;
                    checkBox.setImageResource(R.drawable.checkbox_normal);
                } else {
                    ignoreChecked = true;
                    checkBox.setImageResource(R.drawable.checkbox_press);
                }
            }
        });
    }

    private void openUrl(String downloadUrl) {
        Intent intent = new Intent();
        // Opens the URL with a plain view intent, leaving the system to choose the app.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(downloadUrl);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * "Yes" shows the dialog unless the version equals the stored ignored one, e.g. "3.0" against
     * stored "3.0" shows nothing; every other value shows no update dialog. The privacy check
     * after this runs in every case.
     */
    @Override
    public void showShareInfo(String is_new_version, final String version, final String download_url, String description, String size) {
        if (!StringUtils.isBlank(is_new_version) && "Yes".equals(is_new_version)) {
            // 有新版本
            String cache_ignore_update_version = cache.getAsString("cache_ignore_update_version_" + "_siteID_" + ReaderApplication.siteId);//忽略的版本
            // version must not be null here, since equals is called on it.
            if (!version.equals(cache_ignore_update_version)) {
                showUpdateDialog(version, download_url, description, size);
            }
        } else if (StringUtils.isBlank(is_new_version) || !"No".equals(is_new_version)) {
            // 出错
            if (!StringUtils.isBlank(is_new_version) && "Error".equals(is_new_version)) {
            }
        } else {
            // 无新版本
        }

        // prefs must be set before showPrivacyDialog, whose click listener writes through it.
        prefs = context.getSharedPreferences("privacyPolicy", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("isShowedPrivacyPolicy", false)) {
            showPrivacyDialog();
        }

    }

    private SharedPreferences prefs;

    private void showPrivacyDialog() {
        // The custom typeface is used for both typeface slots, and the dialog is shown as soon as
        // it is built.
        final MaterialDialog privacyDialog = new MaterialDialog.Builder(context)
                .typeface(ReaderApplication.getInstance().getCustomTypeface(), ReaderApplication.getInstance().getCustomTypeface()).customView(R.layout.pp_dialog_layout, false).show();
        // Touching outside does not close it, so it ends through the cancel or ok button.
        privacyDialog.setCanceledOnTouchOutside(false);

        View customView = privacyDialog.getCustomView();
        final TypefaceTextView tv_protocol_html = (TypefaceTextView) customView.findViewById(R.id.tv_protocol_html);
        final TypefaceTextView tv_privacy_policy_html = (TypefaceTextView) customView.findViewById(R.id.tv_privacy_policy_html);
        final View cancel = customView.findViewById(R.id.cancel);
        final TypefaceTextViewInCircle ok = (TypefaceTextViewInCircle) customView.findViewById(R.id.ok);


        // The policy is read only to log its content URL.
        PrivacyPolicy policy = MobSDK.getPrivacyPolicy(1);
        if (policy != null) {
            String privacyUrl = policy.getContent();
            Log.i("UpdateDownloadUtil", "showPrivacyPolicyDialog: url：" + privacyUrl);
        }
        // One listener handles all four views, choosing the action by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_protocol_html:
                        // Opens the user agreement in LinkWebViewActivity with sharing and the
                        // bottom bar turned off.
                        Intent protocolIntent = new Intent(context, LinkWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isScore", false);
                        bundle.putString("URL", "http://www.reader-portal.example:81/aliapp/template/zxxy.html");
                        bundle.putString("title", "用户协议");
                        bundle.putString("bottomBar", "false");
                        bundle.putString("isHasShare","false");
                        protocolIntent.putExtras(bundle);

                        protocolIntent.putExtras(bundle);
                        context.startActivity(protocolIntent);
                        break;
                    case R.id.tv_privacy_policy_html:
                        Intent privacysIntent = new Intent(context, LinkWebViewActivity.class);
                        Bundle privacybundle = new Bundle();
                        privacybundle.putBoolean("isScore", false);
                        privacybundle.putString("URL", "http://www.reader-portal.example:81/aliapp/template/ysxy.html");
                        privacybundle.putString("title", "隐私政策");
                        privacybundle.putString("bottomBar", "false");
                        privacybundle.putString("isHasShare","false");
                        privacysIntent.putExtras(privacybundle);

                        context.startActivity(privacysIntent);
                        break;
                    // Cancel also sets the flag like ok, but reports the grant as false.
                    case R.id.cancel:
                        privacyDialog.dismiss();
                        // The flag is written before the submission, so the dialog is not shown
                        // again whether or not the submission succeeds.
                        prefs.edit().putBoolean("isShowedPrivacyPolicy", true).apply();

                        submitPrivacyResult(false);
                        break;
                    case R.id.ok:
                        privacyDialog.dismiss();
                        prefs.edit().putBoolean("isShowedPrivacyPolicy", true).apply();

                        submitPrivacyResult(true);
                        break;
                }
            }
        };
        tv_protocol_html.setOnClickListener(clickListener);
        tv_privacy_policy_html.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        ok.setOnClickListener(clickListener);
    }

    /**
     * Sends the grant choice asynchronously; either outcome only writes a log line.
     */
    private void submitPrivacyResult(boolean grantResult) {
        MobSDK.submitPolicyGrantResult(grantResult, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void result) {
                onSubmitSuccess(result);
            }

            // A plain helper called from onComplete, not an interface method.
            public void onSubmitSuccess(Void result) {
                Log.d("UpdateDownloadUtil", "隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("UpdateDownloadUtil", "隐私协议授权结果提交：失败");
            }
        });
    }

    /**
     * The remaining HomeShareView callbacks have no effect here.
     */
    @Override
    public void onError2(String message) {}

    @Override
    public void onSuccess(String message) {}

    @Override
    public void onProgress() {}

    @Override
    public void onComplete2() {}

    @Override
    public void onCancel() {}
}
