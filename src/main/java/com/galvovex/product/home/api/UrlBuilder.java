/*
 * Builds request addresses as plain query strings. The three column builders all end in
 * getNewsListUrl, so equal arguments give equal addresses and therefore equal cache keys.
 */
package com.galvovex.product.home.api;

import com.galvovex.product.bean.Column;
import com.galvovex.product.core.network.api.RetrofitFactory;
import com.galvovex.product.memberCenter.beans.Account;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Builds the article-list addresses. The first page of a column has one address whichever builder
 * made it, since the list caches are keyed by it ("news_list_" + url + "_siteID_" + site).
 */
public class UrlBuilder {

    /**
     * Articles per page; it also scales rowNumber.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * 栏目稿件列表：columnId, version, lastFileId (last article of the previous page, 0 for the
     * first page), count, rowNumber (articles already shown) and adv=1 (with adverts).
     */
    public static String getNewsListUrl(String baseUrl, int columnId, long lastFileId, int version, int page) {
        // For page 2 the query carries count=20 and rowNumber=40; page 0 gives rowNumber=0.
        StringBuffer sb = new StringBuffer(baseUrl + "getArticles");
        sb.append("?columnId=").append(columnId)
                .append("&version=").append(version)
                .append("&lastFileId=").append(lastFileId)
                .append("&count=").append(PAGE_SIZE)
                .append("&rowNumber=").append(page * PAGE_SIZE)
                .append("&adv=1");
        return sb.toString();
    }

    /**
     * Note the argument order: version comes before lastFileId here, the reverse of
     * getNewsListUrl.
     */
    public static String buildColumnUrl(String serverUrl, int columnId, int version, int lastFileId, int page) {
        return getNewsListUrl(serverUrl, columnId, lastFileId, version, page);
    }

    /**
     * The address depends only on baseUrl, columnId, version, lastFileId and page.
     */
    public static String buildColumnNewsUrl(String baseUrl, int columnId, int version, int lastFileId, int page, Account account, Column column) {
        return getNewsListUrl(baseUrl, columnId, lastFileId, version, page);
    }

    /**
     * 互动列表（拍客、爆料）：a top-level array of posts; style picks the kind of post.
     */
    public static String buildNewsListUrl(String baseUrl, int siteId, int columnId, int count, String style, int lastFileId) {
        StringBuffer sb = new StringBuffer(baseUrl + "getInteractions");
        sb.append("?siteId=").append(siteId)
                .append("&columnId=").append(columnId)
                .append("&count=").append(count)
                .append("&lastFileId=").append(lastFileId);
        // style is appended only when it is non-null, so a null style leaves the parameter out.
        if (style != null) {
            sb.append("&style=").append(style);
        }
        return sb.toString();
    }

    /**
     * 栏目稿件列表请求（离线下载用）
     */
    public interface ColumnService {
        @GET
        Call<String> getColumnArticles(@Url String url);
    }

    public static ColumnService getService() {
        // Built by RetrofitFactory on every call; no service is kept here.
        return RetrofitFactory.create(ColumnService.class);
    }
}
