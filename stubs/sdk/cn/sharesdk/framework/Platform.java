// Stand-in for ShareSDK's Platform (the SDK is not served), written from its callers. It reaches
// no outside service: sign-in answers "cancelled" unless a test set a profile for the platform
// (setTestProfile), and a share is only recorded in ShareSDK.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final HashMap<String, HashMap<String, Object>> testProfiles = new HashMap<String, HashMap<String, Object>>();
    private static final HashMap<String, String> testUserIds = new HashMap<String, String>();

    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();

    /** Test hook: the next sign-in on platform {@code name} succeeds with this user. */
    public static void setTestProfile(String name, String userId, HashMap<String, Object> profile) {
        testUserIds.put(name, userId);
        testProfiles.put(name, profile);
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; ShareSDK uses it to switch client sign-in off.
     */
    public void SSOSetting(boolean disabled) {
    }

    /**
     * Contacts no platform, unlike ShareSDK: completes at once with the setTestProfile profile, or
     * else reports onCancel.
     */
    public void showUser(String account) {
        HashMap<String, Object> profile = testProfiles.get(getName());
        if (profile != null) {
            db.userId = testUserIds.get(getName());
            db.userName = (String) profile.get("nickname");
            if (listener != null) listener.onComplete(this, ACTION_USER_INFOR, profile);
        } else if (listener != null) {
            listener.onCancel(this, ACTION_USER_INFOR);
        }
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Sends nothing, unlike ShareSDK: records the params and reports onComplete at once with an
     * empty map.
     */
    public void share(ShareParams params) {
        params.platform = getName();
        ShareSDK.record(params);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public static class ShareParams {
        public String platform;
        public String title;
        public String text;
        public String imagePath;
        public String imageUrl;
        public String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
