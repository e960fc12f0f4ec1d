/*
 * Wraps ApiService calls in one pattern. enqueue fires onStart on the caller's thread before
 * queuing the request. It then maps the answer to onSuccess with the body, to onFail with "HTTP
 * <code>" for a non-2xx status, or to onFail with the exception message on a network error. The
 * Call is returned so the caller can cancel it, and a cancelled call reports nothing. The
 * singleton also exposes the disk cache as dataCache, which every getInstance call refreshes.
 */
package com.galvovex.product.core.network.client;

import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.api.ApiService;
import com.galvovex.product.core.network.api.RetrofitFactory;
import com.galvovex.product.digital.callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the app's HTTP requests and reports each through one ResultCallback: onStart at once, then
 * onSuccess with the body text or onFail with the error, on the main thread.
 */
public class NetworkClient {

    private static NetworkClient instance;
    public CacheManager dataCache;
    private final ApiService service;

    private NetworkClient() {
        // Uses the Retrofit shared through RetrofitFactory, so all these requests go through its
        // one-request-per-host dispatcher.
        service = RetrofitFactory.create(ApiService.class);
    }

    public static synchronized NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        // the cache of the running application (a new one when the application was recreated)
        instance.dataCache = CacheManager.getInstance(ReaderApplication.applicationContext);
        return instance;
    }

    /** GET url. */
    public Call<String> getRequest(String url, ResultCallback<String> callback) {
        return enqueue(service.get(url), callback);
    }

    /** Form POST of params to url. */
    public Call<String> postRequest(String url, Map params, ResultCallback<String> callback) {
        return enqueue(service.post(url, toFields(params)), callback);
    }

    /** Form POST of params plus the already uploaded file URLs (as fileUrls, comma separated). */
    public Call<String> postWithFiles(String url, Map params, List<String> fileUrls, ResultCallback<String> callback) {
        // params go through toFields first, so a "fileUrls" entry in params is overwritten by the
        // line below.
        Map<String, String> fields = toFields(params);
        StringBuilder urls = new StringBuilder();
        // Example: ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg", and an empty list sends an empty
        // fileUrls value.
        for (String fileUrl : fileUrls) {
            if (urls.length() > 0) {
                urls.append(',');
            }
            urls.append(fileUrl);
        }
        fields.put("fileUrls", urls.toString());
        return enqueue(service.post(url, fields), callback);
    }

    /** Multipart POST of one file (part "file"). */
    public Call<String> uploadFile(String url, String filePath, ResultCallback<String> callback) {
        List<String> paths = new ArrayList<String>();
        paths.add(filePath);
        return uploadFiles(url, paths, callback);
    }

    /** Multipart POST of the files, each as a part "file". */
    public Call<String> uploadFiles(String url, List<String> filePaths, ResultCallback<String> callback) {
        // filePaths must hold at least one path, since OkHttp refuses to build a multipart body
        // without parts. Each file goes as application/octet-stream under its own file name and is
        // read when the request body is written, not here.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : filePaths) {
            File file = new File(path);
            body.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return enqueue(service.upload(url, body.build()), callback);
    }

    private static Map<String, String> toFields(Map params) {
        Map<String, String> fields = new HashMap<String, String>();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                // Keys and values become text through String.valueOf. A null value is sent as an
                // empty string, and a null params map gives an empty form.
                fields.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
            }
        }
        return fields;
    }

    private static Call<String> enqueue(Call<String> call, final ResultCallback<String> callback) {
        if (callback != null) {
            // Runs synchronously before the request is queued, so the caller's progress state is
            // set before any answer can arrive.
            callback.onStart();
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback == null) {
                    return;
                }
                // Only status codes 200 to 299 count as success. For an error answer the body is
                // not passed on, only "HTTP " and the code, for example "HTTP 500".
                if (response.isSuccess()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFail("HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Cancelled calls also end in onFailure. The isCanceled check keeps a cancel from
                // reaching the caller as a failure.
                if (callback != null && !call.isCanceled()) {
                    callback.onFail(t.getMessage());
                }
            }
        });
        return call;
    }
}
