/*
 * Performs one HTTP request and reports its progress to a Handler as messages. A verb method
 * records the method, URL and form data, then queues the object with ConnectionManager. run()
 * sends DID_START, builds a client and executes the request. It then posts the body as a String,
 * or the decoded Bitmap, with DID_SUCCEED, or posts the exception with DID_ERROR, and finally
 * tells ConnectionManager it is done. A JSESSIONID read from each response is kept in the static
 * SESSION_ID and sent as a cookie with later requests from any instance.
 */
package com.jalranex.ifood.basecommon.utils.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.jalranex.ifood.basecommon.utils.config.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 网络连接服务
 * 
 */
public class HttpConnectionUtils implements Runnable {

	/**
	 * Message codes sent to the handler; HttpHandler switches on these values.
	 */
	public static final int DID_START = 0;
	public static final int DID_ERROR = 1;
	public static final int DID_SUCCEED = 2;

	/**
	 * Null until a response carries a Set-Cookie header; once set, every request from any instance
	 * sends it as a JSESSIONID cookie.
	 */
	public static String SESSION_ID;

	/**
	 * Internal request kinds numbered 0 to 4. run() relies on this order and reads every kind
	 * below BITMAP as a text response.
	 */
	private static final int GET = 0;
	private static final int POST = GET + 1;
	private static final int PUT = POST + 1;
	private static final int DELETE = PUT + 1;
	private static final int BITMAP = DELETE + 1;

	private int method;

	private String url;
	private List<NameValuePair> data;

	private HttpClient httpClient;

	private Handler handler;

	public HttpConnectionUtils() {
		// A Handler made this way is bound to the Looper of the calling thread, so messages are
		// delivered on that thread.
		this(new Handler());
	}

	public HttpConnectionUtils(Handler _handler) {
		handler = _handler;
	}

	/**
	 * The fields must be set before push, since run() reads them. Null data becomes an empty list,
	 * so POST and PUT then send an empty form body.
	 */
	public void create(int method, String url, Map<String, String> data) {
		this.method = method;
		this.url = url;
		this.data = mapToNameValuePair(data);
		ConnectionManager.getInstance().push(this);
	}

	public void get(String url) {
		create(GET, url, null);
	}

	public void post(String url, Map<String, String> data) {
		create(POST, url, data);
	}

	public void put(String url, Map<String, String> data) {
		create(PUT, url, data);
	}

	public void delete(String url) {
		create(DELETE, url, null);
	}

	public void bitmap(String url) {
		create(BITMAP, url, null);
	}

	@Override
	public void run() {
		L.printCommunicationString("method:" + method);
		L.printCommunicationString("url:" + url);
		L.printCommunicationString("postData:" + data);

		handler.sendMessage(Message.obtain(handler, DID_START));
		try {

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			// 校验证书中的主机名
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			// Sets a connect timeout of 10000 ms and a socket read timeout of 8000 ms, with
			// HTTP/1.1 and a UTF-8 content charset.
			HttpParams parameters = new BasicHttpParams();
			HttpProtocolParams.setVersion(parameters, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(parameters, "UTF-8");
			// 设置连接超时和请求数据超时时间
			HttpConnectionParams.setConnectionTimeout(parameters, 10000);
			HttpConnectionParams.setSoTimeout(parameters, 8000);
			// 设置我们的HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schemeRegistry = new SchemeRegistry();

			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));
			// 使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					parameters, schemeRegistry);

			// Each run builds its own client and connection manager; nothing here reuses them
			// between requests.
			httpClient = new DefaultHttpClient(conMgr, parameters);

			// Execute the method.
			HttpResponse response = null;

			switch (method) {
			case GET:
				HttpGet httpGet = new HttpGet(url);

				if (SESSION_ID != null) {
					httpGet.setHeader(
							"Cookie",
							"JSESSIONID=" + SESSION_ID);
				}

				response = httpClient.execute(httpGet);
				break;
			case POST:
				HttpPost httpPost = new HttpPost(url);

				if (SESSION_ID != null) {
					httpPost.setHeader(
							"Cookie",
							"JSESSIONID=" + SESSION_ID);
				}

				// The pairs are URL-encoded as UTF-8: for example, a=1 and b="x y" become
				// a=1&b=x+y, in the map's iteration order.
				httpPost.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
				response = httpClient.execute(httpPost);
				break;
			case PUT:
				HttpPut httpPut = new HttpPut(url);

				if (SESSION_ID != null) {
					httpPut.setHeader(
							"Cookie",
							"JSESSIONID=" + SESSION_ID);
				}

				httpPut.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
				response = httpClient.execute(httpPut);
				break;
			case DELETE:
				HttpDelete httpDelete = new HttpDelete(url);

				if (SESSION_ID != null) {
					httpDelete.setHeader(
							"Cookie",
							"JSESSIONID=" + SESSION_ID);
				}

				response = httpClient.execute(httpDelete);
				break;
			case BITMAP:
				HttpGet httpGetBit = new HttpGet(url);

				if (SESSION_ID != null) {
					httpGetBit.setHeader(
							"Cookie",
							"JSESSIONID=" + SESSION_ID);
				}

				response = httpClient.execute(httpGetBit);
				// Bitmap responses are delivered here, inside the switch, instead of by the text
				// path below.
				processBitmapEntity(response.getEntity());
				break;
			}

			// GET, POST, PUT and DELETE (0 to 3) are below BITMAP (4), so their bodies are read as
			// text.
			if (method < BITMAP) {
				processEntity(response.getEntity());
			}

			// Runs after the success message has been sent, so a new session id only affects later
			// requests.
			setSessionId(response);

		} catch (Exception ex) {

			// Any exception from setup, execution or reading becomes the message object.
			// HttpHandler shows its busy text whenever that object is non-null.
			handler.sendMessage(Message.obtain(handler, DID_ERROR, ex));
		}

		// Reached on both the success and the exception path, so ConnectionManager is told of
		// completion unless an Error escapes.
		ConnectionManager.getInstance().didComplete(this);
	}

	/**
	 * 将传入的Map数据转换成NameValuePair数据
	 * 
	 */
	private List<NameValuePair> mapToNameValuePair(Map<String, String> data) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (data != null) {
			for (Iterator<Map.Entry<String, String>> iterator = data.entrySet()
					.iterator(); iterator.hasNext();) {
				Map.Entry<String, String> map = iterator.next();
				params.add(new BasicNameValuePair(map.getKey(), map.getValue()));
			}
		}
		return params;
	}

	/**
	 * 缓存调sessionId，每次去更新缓存
	 * 
	 * @param response
	 */
	private static void setSessionId(HttpResponse response) {
		// Only the first Set-Cookie header is used. For example, if it prints as "Set-Cookie:
		// JSESSIONID=abc; Path=/", the text between ':' and ';' is " JSESSIONID=abc", and the text
		// after '=' gives "abc". This cutting needs a ';' after the ':'.
		Header[] h = response.getHeaders("Set-Cookie"); // 获取头信息
		if (0 < h.length) {
			String session = h[0].toString(); // 字串：Set-Cookie:JSESSIONID=xxxx; Path=/...
			String sessionPair = session.substring(
					session.indexOf(":") + 1,
					session.indexOf(";")); // 截取后得：JSESSIONID=xxxx
			SESSION_ID = sessionPair.substring(
					sessionPair.indexOf("=") + 1); // 截取后得：xxxx
		}
	}

	/**
	 * 分解返回消息体，并向handler发送相关消息
	 * 
	 * @param entity
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private void processEntity(HttpEntity entity) throws IllegalStateException,
			IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(
				entity.getContent()));
		String result = "";
		String line;
		// readLine drops line terminators, so the lines are joined with nothing between them. The
		// reader uses the platform default charset.
		while ((line = br.readLine()) != null) {
			result += line;
		}

		L.printCommunicationString("response:" + result);

		Message message = Message.obtain(handler, DID_SUCCEED, result);
		handler.sendMessage(message);
	}

	/**
	 * 处理返回实体为图片流
	 * 
	 * @param entity
	 * @throws IOException
	 */
	private void processBitmapEntity(HttpEntity entity) throws IOException {
		// Buffering reads the whole entity into memory before decoding. decodeStream returns null
		// for data it cannot decode, and HttpHandler ignores a DID_SUCCEED whose object is null.
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		Bitmap bm = BitmapFactory.decodeStream(bufHttpEntity.getContent());

		L.printCommunicationString("response:" + bm);

		handler.sendMessage(Message.obtain(handler, DID_SUCCEED, bm));
	}

	/**
	 * Resolves a string resource id to its text. The String overload returns its argument
	 * unchanged, so callers can pass either form.
	 */
	public static String getUrlFromResources(Context context, int sURL) {
		return context.getString(sURL);
	}

	public static String getUrlFromResources(Context context, String sURL) {
		return sURL;
	}

}
