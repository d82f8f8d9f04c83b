/*
 * Builds a new Apache HttpClient on every call. It uses HTTP/1.1 and UTF-8 content, a 10 second
 * connect timeout and a 30 second read timeout, with http on port 80 and https on port 443 through
 * the standard socket factories.
 */
package com.jalranex.ifood.integration.pay.wechatpay;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 创建同步请求用的 HttpClient（UTF-8，HTTP/1.1，http 和 https，证书按系统规则校验）
 */
public class HttpClientUtil {

    /** 连接超时，毫秒 */
    public static final int CONNECTION_TIMEOUT = 10 * 1000;
    /** 读取超时，毫秒 */
    public static final int SO_TIMEOUT = 30 * 1000;

    private HttpClientUtil() {
    }

    public static HttpClient getNewHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);

        SchemeRegistry registry = new SchemeRegistry();
        // These ports are the defaults used when a URL gives none.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // The thread-safe connection manager lets one client serve requests from several threads
        // at once.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
        // The client is given the same params, so the timeouts apply to every request it makes.
        return new DefaultHttpClient(ccm, params);
    }
}
