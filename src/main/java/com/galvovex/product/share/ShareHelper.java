/*
 * Builds ShareSDK ShareParams from a title, text, local image path, image URL and link. It then
 * shares straight to the named platform or, when there is no usable one, opens ShareSDK's share
 * menu. One instance is kept at a time, tied to the Context it was last asked for; showShare and
 * shareToPlatform both just call share.
 */
package com.galvovex.product.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享：把标题、摘要、图片和链接交给 ShareSDK；platform 为空时弹出平台选择。
 */
public class ShareHelper {

    private static ShareHelper instance;
    private Context context;

    private ShareHelper(Context context) {
        this.context = context;
    }

    public static synchronized ShareHelper getInstance(Context context) {
        // A call with a different Context replaces the kept instance, so the helper holds the most
        // recent caller's Context.
        if (instance == null || instance.context != context) {
            instance = new ShareHelper(context);
        }
        return instance;
    }

    /** 分享到 platform（ShareSDK 平台名），platform 为空时弹出分享菜单 */
    public void share(String title, String text, String imagePath, String imageUrl, String url, String platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setImagePath(imagePath);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        // A null from ShareSDK.getPlatform falls back to the menu, just as a null name does.
        Platform target = platform == null ? null : ShareSDK.getPlatform(platform);
        if (target != null) {
            target.share(params);
        } else {
            ShareSDK.showShareMenu(params);
        }
    }

    /** 弹出分享菜单 */
    public void showShare(String title, String text, String imagePath, String imageUrl, String url) {
        share(title, text, imagePath, imageUrl, url, null);
    }

    /** 直接分享到指定平台 */
    public void shareToPlatform(String title, String text, String imagePath, String imageUrl, String url, String platform) {
        share(title, text, imagePath, imageUrl, url, platform);
    }

    public void release() {
        // Uses the ShareHelper.class lock, the same lock the static synchronized getInstance
        // holds. Only the instance currently kept is cleared, so releasing an older, already
        // replaced helper leaves the newer one in place.
        synchronized (ShareHelper.class) {
            if (instance == this) instance = null;
        }
    }
}
