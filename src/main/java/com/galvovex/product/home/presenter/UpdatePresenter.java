/*
 * Asks the server whether a newer app build exists and passes the answer to an UpdateDownloadUtil,
 * which serves as the HomeShareView. checkUpdate builds a MobileApp query from the UMENG_APPKEY
 * meta-data, the channel and the installed versionName, and sends it through UpdateApi. The JSON
 * reply becomes a showShareInfo call with status "Yes", "No" or "Error"; only "Yes" also carries
 * the version, APK URL, change log and formatted size. A static flag, set on the first successful
 * response, makes later calls in the same process return at once.
 */
package com.galvovex.product.home.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.api.UpdateApi;
import com.galvovex.product.home.listener.HomeShareView;
import com.galvovex.product.util.UpdateDownloadUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;

import org.json.JSONObject;

public class UpdatePresenter implements BasePresenter {

    private Context context;
    private ReaderApplication application;
    private HomeShareView view;

    /**
     * Static, so it is shared by all instances; only onSuccess sets it, so a failed request leaves
     * it false and a later call tries again.
     */
    private static boolean updateChecked = false;

    public UpdatePresenter(Context context, ReaderApplication application) {
        this.context = context;
        // The view is created here, never passed in, so the update result always goes to an
        // UpdateDownloadUtil.
        this.view = new UpdateDownloadUtil(context);
        this.application = application;
    }

    @Override
    public void start() {

    }

    /**
     * 检查更新
     */
    public void checkUpdate() {

        if(updateChecked)
            return;

        String appkey = ApiClient.getMetaData(context, "UMENG_APPKEY");
        String channel = ApiClient.getChannel(context);
        String packagename = context.getPackageName();
        // Despite its name, this holds versionName; it stays "0" if the package lookup throws.
        String versioncode = "0";

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packagename, 0);
            versioncode = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String updateUrl = application.serverUrl + "MobileApp?appKey=" + appkey + "&channel="+channel + "&versionCode="+versioncode;

        Log .i("Update", "updateUrl: "+updateUrl);

        UpdateApi.getInstance().request(updateUrl, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

                // Set before the body is read, so a blank body or an "Error" result still blocks
                // further checks.
                updateChecked = true;

                Log.i("Update", "result: " + result);
                // A blank body reports nothing to the view.
                if (!StringUtils.isBlank(result)) {
                    try {
                        JSONObject jsonObject1 =new JSONObject(result);
                        String update = jsonObject1.optString("update", "");
                        //是否需要升级，Yes：需要，No：不需要
                        if (!StringUtils.isBlank(update) && "Yes".equals(update)) {

                            String newversion = jsonObject1.optString("new_version","-1");//New Version
                            String apk_url = jsonObject1.optString("apk_url","");//New Version url
                            String update_log = jsonObject1.optString("update_log","");
                            String target_size = jsonObject1.optString("target_size","");

                            try {
                                // The size is a byte count cut to two decimals: 2500000 gives
                                // "2.3841858" and then "2.38MB", and 1500 gives "1.46KB". Values
                                // of 1024 or less stay as raw bytes. If the quotient has fewer
                                // than two decimals, as 2048 giving "2.0", substring throws and
                                // the catch keeps "2048"; a non-numeric size is kept unchanged in
                                // the same way.
                                int trsize = Integer.valueOf(target_size);
                                if(trsize > 1024*1024){
                                    String sizestr = String.valueOf(trsize / (1024f * 1024f));
                                    target_size = sizestr.substring(0,sizestr.indexOf(".")+3)+"MB";
                                }else if(trsize >1024){
                                    String sizestr = String.valueOf(trsize / 1024f);
                                    target_size = sizestr.substring(0,sizestr.indexOf(".")+3)+"KB";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            view.showShareInfo("Yes", newversion+"", apk_url, update_log, target_size);

                        } else if(!StringUtils.isBlank(update) && "No".equals(update)){
                            view.showShareInfo("No", "", "", "", "");
                        } else{
                            view.showShareInfo("Error", "", "", "", "");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Malformed JSON is reported as "Error", the same as an unknown update
                        // value.
                        view.showShareInfo("Error", "", "", "", "");
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // A network failure reports "Error" and leaves updateChecked false.
                if(view != null){
                    view.showShareInfo("Error", "", "", "", "");
                }
            }
        });
    }

}
