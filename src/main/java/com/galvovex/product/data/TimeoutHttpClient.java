/*
 * Both public calls funnel into execute, which opens an HttpURLConnection with the stored
 * timeouts. It sends a UTF-8 form body only for POST and reads a 2xx response fully into a UTF-8
 * string. Any exception, encoding failure or non-2xx status collapses into null, and the
 * connection is always disconnected afterwards. Every call blocks the thread it runs on.
 */
package com.galvovex.product.data;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * A blocking HTTP client with connect and read timeouts: GET, and form POST of name/value pairs.
 * Returns the response body, or null when the request fails.
 */
public class TimeoutHttpClient {

    private final int connectTimeout;
    private final int readTimeout;

    public TimeoutHttpClient() {
        // Both timeouts are in milliseconds, so the default waits up to 15 seconds to connect and
        // up to 15 seconds for data on each read.
        this(15000, 15000);
    }

    public TimeoutHttpClient(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public String get(String url) {
        return execute(url, null);
    }

    public String post(String url, List<NameValuePair> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Names and values are URL-encoded and joined with &, so the pairs (q, "a b") and
                // (n, null) become q=a+b&n=.
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            return null;
        }
        // An empty list still yields a non-null empty body, so the request is still sent as a
        // POST.
        return execute(url, body.toString());
    }

    private String execute(String url, String formBody) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            if (formBody != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(formBody.getBytes("UTF-8"));
                out.close();
            }
            // Integer division picks the status class: 200 and 204 pass, while 304, 404 or 500
            // return null without reading the body.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
