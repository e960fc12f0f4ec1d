/*
 * Downloads an article's content text through a TimeoutHttpClient with its 15-second defaults, and
 * sends no request for a null URL.
 */
package com.galvovex.product.data;

/**
 * Fetches the text of an article's content URL (blocking; call off the main thread).
 */
public class ContentLoader {

    private final TimeoutHttpClient client = new TimeoutHttpClient();

    public String fetchContent(String url) {
        if (url == null) {
            return null;
        }
        return client.get(url);
    }
}
