/*
 * Makes blocking calls to the news server. Each fetch-style method appends a path and query to the
 * server address and waits for the answer. For list data, the raw answer is written into
 * CacheManager under a key built from the request's ids, and the matching get method later reads
 * that key and parses it. A screen therefore runs the fetch off the main thread and then reads
 * through the getter. A failed fetch stores nothing, so the previous answer stays, and cached
 * answers never expire. parseNewsList turns a JSON array of objects into maps of text values for
 * the adapters.
 */
package com.galvovex.product.data;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Blocking requests to the news server (call off the main thread) and the parsing of article
 * lists into the maps the adapters read.
 */
public class ApiClient {

    /**
     * A single client, created with the class and shared by every method and thread.
     */
    private static final TimeoutHttpClient client = new TimeoutHttpClient();

    /** GET url; the body, or null. */
    public static String fetch(String url) {
        return client.get(url);
    }

    public static String buildCatsUrl(String serverUrl, int siteId, String type) {
        // serverUrl must already end with a slash, because the path is appended directly, and type
        // is not URL-encoded. Example: siteId 3 and type "1" append "getCats?siteId=3&type=1".
        return serverUrl + "getCats?siteId=" + siteId + "&type=" + type;
    }

    /** The columns the member chose (getUserColumns). */
    public static String fetchColumns(String siteCode, String userId) {
        // Both parameters go through encode, so a null siteCode or userId is sent as an empty
        // value.
        return fetch(ReaderApplication.getInstance().serverUrl + "getUserColumns?site=" + encode(siteCode) + "&userId=" + encode(userId));
    }

    /** Posts a praise event to serverUrl/praise; the answer's fields ("success"), or null. */
    public static Map<String, String> postEvent(String serverUrl, ArrayList<NameValuePair> params) {
        // A null body means no answer was obtained, and the method returns null.
        String body = client.post(serverUrl + "praise", params);
        if (body == null) {
            return null;
        }
        HashMap<String, String> result = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(body);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every top-level value into text, so the number 1 becomes "1" and
                // a nested object becomes its JSON text. A body that is not a JSON object returns
                // null, the same as no answer.
                result.put(key, json.optString(key));
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /** Posts a comment event to serverUrl/commentEvent; the answer's fields, or null. */
    public static Map<String, Object> postCommentEvent(String serverUrl, String userId, String contentId, String extra) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userID", userId));
        params.add(new BasicNameValuePair("id", contentId));
        params.add(new BasicNameValuePair("extra", extra));
        // The site id always comes from ReaderApplication, not from a parameter.
        params.add(new BasicNameValuePair("siteID", "" + ReaderApplication.siteId));
        String body = client.post(serverUrl + "commentEvent", params);
        if (body == null) {
            return null;
        }
        HashMap<String, Object> result = new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(body);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt keeps each value's JSON type: numbers stay Integer, Long or Double, booleans
                // stay Boolean, and nested values stay JSONObject or JSONArray. Callers have to
                // cast to match.
                result.put(key, json.opt(key));
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /** Reports a comment (serverUrl/report); the answer text, or null. */
    public static Object reportComment(String serverUrl, String userId, String userName, int targetId, String reason) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userID", userId));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("id", "" + targetId));
        params.add(new BasicNameValuePair("reason", reason));
        params.add(new BasicNameValuePair("siteID", "" + ReaderApplication.siteId));
        // Returns the raw answer text, or null, typed as Object. Nothing is parsed here.
        return client.post(serverUrl + "report", params);
    }

    /** Fetches a column's description (getColumnInfo) into the cache. */
    public static void requestColumnInfo(Context context, String serverUrl, int siteId, int columnId) {
        // The key holds only the column id, so fetching the same column id for another site
        // replaces the stored answer.
        store(context, "column_info_" + columnId, fetch(serverUrl + "getColumnInfo?siteId=" + siteId + "&columnId=" + columnId));
    }

    /** The cached description of a column, field by field; null when none was fetched. */
    public static HashMap<String, String> getColumnInfo(Context context, int columnId) {
        // Reads what requestColumnInfo stored under the same key.
        String json = CacheManager.getInstance(context).getAsString("column_info_" + columnId);
        return json == null ? null : MapUtils.parseJson(json);
    }

    /** Fetches the children of a column (getColumns) into the cache. */
    public static void requestSubColumns(Context context, String serverUrl, int siteId, int columnId, long version) {
        // Keyed by site and column id but not by version, so a fetch with a newer version replaces
        // the older answer.
        store(context, "sub_columns_" + siteId + "_" + columnId, fetch(serverUrl + "getColumns?siteId=" + siteId
                + "&parentColumnId=" + columnId + "&version=" + version + "&columnType=-1"));
    }

    /** The cached children of a column; null when none were fetched. */
    public static ArrayList<Column> getSubColumns(Context context, int siteId, int columnId) {
        String json = CacheManager.getInstance(context).getAsString("sub_columns_" + siteId + "_" + columnId);
        // Parsed with Gson into ColumnsResponse. A missing entry and a null parse result both
        // return null.
        ColumnsResponse response = json == null ? null : GsonUtil.fromJson(json, ColumnsResponse.class);
        return response == null ? null : response.columns;
    }

    /** Fetches the first count articles of a column (getArticles) into the cache. */
    public static void requestColumnArticles(Context context, String serverUrl, int columnId, long version, int lastFileId,
                                             int rowNumber, int count, int parentColumnId) {
        // Only columnId is in the key, so a later fetch with other paging values replaces this
        // answer, and getColumnArticles returns whichever answer was fetched last.
        store(context, "column_articles_" + columnId, fetch(serverUrl + "getArticles?columnId=" + columnId + "&version=" + version
                + "&lastFileId=" + lastFileId + "&count=" + count + "&rowNumber=" + rowNumber));
    }

    /** The cached article answer of a column, with its "list" under "articles"; null when none. */
    public static HashMap<String, Object> getColumnArticles(Context context, int columnId, int lastFileId, int count,
                                                           String date, int parentColumnId) {
        // The key matches requestColumnArticles, so the paging parameters passed here do not
        // select a different entry.
        String json = CacheManager.getInstance(context).getAsString("column_articles_" + columnId);
        if (json == null) {
            return null;
        }
        try {
            JSONObject answer = new JSONObject(json);
            HashMap<String, Object> data = new HashMap<String, Object>();
            // optString on an array gives its JSON text, so "articles" holds a string that
            // parseArticles later turns into maps. A missing "list" gives "[]", and a missing
            // "hasMore" gives false.
            data.put("articles", answer.optString("list", "[]"));
            data.put("hasMore", answer.optBoolean("hasMore"));
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /** The local political situation: regions, each with its items ([{id,title,items:[{id,title}]}]). */
    public static String getLocalPoliticalJson(Activity activity) {
        // Not cached. The caller gets the raw answer text or null.
        return fetch(ReaderApplication.serverUrl + "getLocalPolitical?siteID=" + ReaderApplication.siteId);
    }

    /** Fetches a page (count rows from offset) of a column's articles into the cache. */
    public static void fetchNews(Context context, String serverUrl, int offset, int count, int columnId, int siteId) {
        // Each column and offset pair is its own entry; for example, offset 20 is stored under
        // "news_page_<columnId>_20".
        store(context, "news_page_" + columnId + "_" + offset, fetch(serverUrl + "getArticles?siteId=" + siteId
                + "&columnId=" + columnId + "&rowNumber=" + offset + "&count=" + count));
    }

    /** Fetches the page after the article lastFileId into the cache, as the page at offset. */
    public static void fetchNewsBefore(Context context, String serverUrl, int offset, int count, int columnId, int lastFileId, int siteId) {
        // Writes the same key as fetchNews for this offset, so getCachedNews returns whichever of
        // the two ran last for that offset. Paging here goes by lastFileId instead of by row
        // number.
        store(context, "news_page_" + columnId + "_" + offset, fetch(serverUrl + "getArticles?siteId=" + siteId
                + "&columnId=" + columnId + "&lastFileId=" + lastFileId + "&count=" + count));
    }

    /** The cached page at offset of a column's articles; null when none was fetched. */
    public static ArrayList<HashMap<String, String>> getCachedNews(Context context, int offset, int count, String date, int columnId) {
        String json = CacheManager.getInstance(context).getAsString("news_page_" + columnId + "_" + offset);
        if (json == null) {
            return null;
        }
        try {
            // Reads the page's "list" array. An answer without "list" gives an empty list, and an
            // answer that is not a JSON object gives null.
            return parseNewsList(new JSONObject(json).optString("list", "[]"));
        } catch (Exception e) {
            return null;
        }
    }

    /** Fetches a page of the member's posts (status 9: all) of an interaction column; rows got, or -1. */
    public static int fetchMyQuiz(Context context, String userId, String status, int offset, String columnId) {
        // The page size is fixed at 20, and encode turns a null columnId, userId or status into an
        // empty value.
        String body = fetch(ReaderApplication.getInstance().serverUrl + "getInteractions?siteId=" + ReaderApplication.siteId
                + "&columnId=" + encode(columnId) + "&userID=" + encode(userId) + "&status=" + encode(status)
                + "&start=" + offset + "&count=20");
        if (body == null) {
            // -1 means no answer. Nothing is cached, so an earlier page at this offset stays.
            return -1;
        }
        // The key holds user, status and offset but no column id.
        store(context, "my_quiz_" + userId + "_" + status + "_" + offset, body);
        // The body is parsed as a top-level array, so an answer that is a JSON object counts 0
        // rows even though it was cached. A full page returns 20.
        return parseNewsList(body).size();
    }

    /** The cached page at offset of the member's posts; null when none was fetched. */
    public static ArrayList<HashMap<String, String>> getMyQuizList(Context context, String userId, String status, int offset, String columnId) {
        // Reads the key that fetchMyQuiz wrote, through queryMyQuizList.
        return queryMyQuizList(context, userId, status, offset);
    }

    /** The cached page at offset of the member's posts; null when none was fetched. */
    public static ArrayList<HashMap<String, String>> queryMyQuizList(Context context, String userId, String status, int offset) {
        String json = CacheManager.getInstance(context).getAsString("my_quiz_" + userId + "_" + status + "_" + offset);
        return json == null ? null : parseNewsList(json);
    }

    /**
     * Skipping null keeps a failed fetch from erasing the last good answer. put is called without
     * a saveTime, so the entry has no expiry.
     */
    private static void store(Context context, String key, String body) {
        if (body != null) {
            CacheManager.getInstance(context).put(key, body);
        }
    }

    /** The articles of a list answer: map "articles" holds the JSON array text. */
    public static ArrayList<HashMap<String, String>> parseArticles(Map<String, Object> map) {
        Object articles = map == null ? null : map.get("articles");
        if (articles == null) {
            // A null map or a missing "articles" entry gives an empty list, never null.
            return new ArrayList<HashMap<String, String>>();
        }
        // toString works both for the string that getColumnArticles stores and for a JSONArray,
        // whose toString is its JSON text.
        return parseNewsList(articles.toString());
    }

    /** A JSON array of objects as maps of their fields (each value as text). */
    public static ArrayList<HashMap<String, String>> parseNewsList(String json) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects, such as numbers or strings, are skipped instead of
                // becoming empty maps.
                if (item == null) {
                    continue;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                Iterator<String> keys = item.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every value is stored as text, so numbers arrive as strings such as "12",
                    // and nested objects or arrays arrive as their JSON text.
                    map.put(key, item.optString(key));
                }
                list.add(map);
            }
        } catch (Exception e) {
            // Null, malformed or non-array text fails in the JSONArray constructor before any item
            // is added, so the caller gets an empty list, not null.
            e.printStackTrace();
        }
        return list;
    }

    /** A meta-data value of the application in the manifest, or "". */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle and a missing key both fall through to "".
            if (info.metaData != null && info.metaData.get(key) != null) {
                // toString turns non-string meta-data into text; for example, an integer 5 becomes
                // "5".
                return info.metaData.get(key).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getChannel(Context context) {
        // Returns the manifest meta-data value under this key, or "" when it is not set.
        return getMetaData(context, "UMENG_CHANNEL");
    }

    private static String encode(String value) {
        try {
            // A null value becomes "", and spaces become "+", so "a b" is sent as "a+b".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
