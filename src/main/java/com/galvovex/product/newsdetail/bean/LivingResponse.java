/*
 * Models a live-broadcast page parsed from JSON by Gson: one main post and a list of live entries,
 * both of the same MainEntity shape. A post may carry attachments and a config whose videos list
 * the playback lines. Everything is read-only after parsing except a video line's currentStatus,
 * which has a setter so it can be filled in after the JSON is read.
 */
package com.galvovex.product.newsdetail.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播详情（liveView）：主贴 main 与直播条目 list。
 */
public class LivingResponse implements Serializable {
    /**
     * The main post; null when the JSON has no main key.
     */
    private MainEntity main;
    /**
     * Live entries in the order the JSON lists them; null when the key is absent.
     */
    private ArrayList<MainEntity> list;

    /**
     * A new Gson is built on each call, and missing keys leave fields null or 0.
     */
    public static LivingResponse objectFromData(String str) {
        return new Gson().fromJson(str, LivingResponse.class);
    }

    public MainEntity getMain() {
        return main;
    }

    public ArrayList<MainEntity> getList() {
        return list;
    }

    /**
     * Shared shape for the main post and each live entry. Fields absent for a given entry stay
     * null or 0.
     */
    public static class MainEntity implements Serializable {
        private int status;
        private int type;
        private String startTime;
        private String title;
        private String content;
        private int fileId;
        private String user;
        private String userDescription;
        private String publishtime;
        private String audioUrl;
        /**
         * Read as an int straight from the JSON; no unit is applied here.
         */
        private int audioDuration;
        private List<AttachmentsEntity> attachments;
        /**
         * Present only where the JSON has a config object; otherwise null.
         */
        private ConfigEntity config;

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getFileId() {
            return fileId;
        }

        public String getUser() {
            return user;
        }

        public String getUserDescription() {
            return userDescription;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public int getAudioDuration() {
            return audioDuration;
        }

        public List<AttachmentsEntity> getAttachments() {
            return attachments;
        }

        public ConfigEntity getConfig() {
            return config;
        }

        /** 附件：type 1 图片，2 视频 */
        public static class AttachmentsEntity implements Serializable {
            private int type;
            private String url;

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class ConfigEntity implements Serializable {
            private String appBannerUrl;
            /**
             * Each element is the top-level VideoEntity type, not a type nested in ConfigEntity.
             */
            private List<VideoEntity> videos;

            public String getAppBannerUrl() {
                return appBannerUrl;
            }

            public List<VideoEntity> getVideos() {
                return videos;
            }
        }
    }

    /** 播放线路；currentStatus 取自响应的 currentStatus[streamId]，"1" 为有流 */
    public static class VideoEntity implements Serializable {
        private String streamId;
        private int type;
        private String appLiveUrl;
        private String appPlaybackUrl;
        /**
         * This is the only field in these types with a setter, so it can be written after Gson has
         * filled in the rest.
         */
        private String currentStatus;

        public String getStreamId() {
            return streamId;
        }

        public int getType() {
            return type;
        }

        public String getAppLiveUrl() {
            return appLiveUrl;
        }

        public String getAppPlaybackUrl() {
            return appPlaybackUrl;
        }

        public String getCurrentStatus() {
            return currentStatus;
        }

        public void setCurrentStatus(String currentStatus) {
            this.currentStatus = currentStatus;
        }
    }
}
