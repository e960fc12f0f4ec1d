// Stand-in for ShareSDK's entry point (the SDK is not served). Nothing leaves the device: every
// share asked of it is recorded in order, a null platform meaning "let the user pick".
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {
    private static final List<Platform.ShareParams> requests = new ArrayList<Platform.ShareParams>();

    public static Platform getPlatform(String name) {
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
        if (QQ.NAME.equals(name)) return new QQ();
        if (QZone.NAME.equals(name)) return new QZone();
        if (Wechat.NAME.equals(name)) return new Wechat();
        if (WechatMoments.NAME.equals(name)) return new WechatMoments();
        return null;
    }

    public static void showShareMenu(Platform.ShareParams params) {
        params.platform = null;
        record(params);
    }

    static synchronized void record(Platform.ShareParams params) {
        requests.add(params);
    }

    public static synchronized List<Platform.ShareParams> getRequests() {
        return new ArrayList<Platform.ShareParams>(requests);
    }
}
