package com.galvovex.product.newsdetail.net;

import com.galvovex.product.provider.CollectProvider;

/**
 * 本地收藏库（CollectProvider 的 COLLECT_NEWSID）里是否有该稿件。
 */
public class CollectStateCache {
    private static CollectStateCache instance;

    public static synchronized CollectStateCache getInstance() {
        if (instance == null) {
            instance = new CollectStateCache();
        }
        return instance;
    }

    public boolean isCollected(String newsId) {
        return PraiseStateCache.hasNews(CollectProvider.contentUri, "COLLECT_NEWSID", newsId);
    }
}
