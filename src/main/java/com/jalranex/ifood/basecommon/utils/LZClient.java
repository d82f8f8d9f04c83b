/*
 * A static front for one shared AsyncHttpClient with logging on; every get and post goes through
 * it, and helpers build a cache-key URL and decode response bytes as UTF-8.
 */
package com.jalranex.ifood.basecommon.utils;

import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

public class LZClient {

    /**
     * The arguments turn off the NoHttpResponse workaround and use port 80 for HTTP and 443 for
     * HTTPS.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

    public static final String DEFAULT_CHARSET ="UTF-8";

    private static String TAG = LZClient.class.getSimpleName();

    static {
        client.setLoggingEnabled(true);
    }

    public static void get(String url, RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        client.get(url, requestParams, responseHandler);
    }

    public static void post(String url, RequestParams postData, AsyncHttpResponseHandler responseHandler) {
        LZLog.pLog(TAG, "url:" + url);
        // Unlike get, post calls toString on the params, so postData must not be null.
        LZLog.pLog("postData:", postData.toString());
        client.post(url, postData, responseHandler);
    }

    /**
     * The full url of a request with its params as query string (used as a cache key).
     */
    public static String getUrlWithQueryString(String url, RequestParams params) {
        // true asks the library to encode the URL before the query string is appended.
        return AsyncHttpClient.getUrlWithQueryString(true, url, params);
    }

    public static String getString(byte[] data) {
        return TextHttpResponseHandler.getResponseString(
                data, DEFAULT_CHARSET);
    }
}
