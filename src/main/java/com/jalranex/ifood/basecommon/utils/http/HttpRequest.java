/*
 * Builds the request URL and hands it to a new HttpConnectionUtils bound to the caller's handler,
 * picking the verb from RequestStatus. A single instance is created on the first getInstance call.
 */
package com.jalranex.ifood.basecommon.utils.http;

import android.content.Context;
import android.os.Handler;

import com.jalranex.ifood.basecommon.utils.config.Constants;

import java.util.Map;

/**
 * Http通信请求和返回信息操作类。
 * <p>
 * 通过HttpRequest进行Http请求，通过HttpHandler进行Http返回操作。
 * 	
 */
public class HttpRequest {

	private static HttpRequest httpRequest = null;

	private HttpRequest() {

	}

	public static HttpRequest getInstance() {
		if (null == httpRequest) {
			httpRequest = new HttpRequest();
		}
		return httpRequest;
	}

	/**
	 * 有参进行
	 * 
	 * @param context 上下文
	 * @param requestStatus 传送状态，PUT，POST 等
	 * @param handler 对httpHandler在handleMessage进行编写操作的处理
	 * @param data map后保存的发送参数
	 * @param interfaceName 接口名称
	 * <p>
	 * 例如：接口名称为"files/?"
	 * 
	 * @param isBaudyUrl 是否为百度（有可变参数varags，可不填写）
	 */
	public void request(Context context, RequestStatus requestStatus, Handler handler, Map<String, String> data, String interfaceName, String... isBaudyUrl) {
		String url ;
		// Passing any value in isBaudyUrl makes interfaceName the full URL. Otherwise
		// interfaceName is appended to Constants.config_SERVER_URL, so "files/?" becomes the
		// server base followed by "files/?".
		if(isBaudyUrl.length>0) {//是百度地址
			url = interfaceName ;
		}else {
			url = url(interfaceName) ;
		}
		String urlString = HttpConnectionUtils.getUrlFromResources(context, url) ;
		if (requestStatus == RequestStatus.GET) {
			new HttpConnectionUtils(handler).get(urlString);
		}else if(requestStatus == RequestStatus.PUT) {
			new HttpConnectionUtils(handler).put(urlString, data);
		}else if(requestStatus == RequestStatus.BITMAP) {
			new HttpConnectionUtils(handler).bitmap(urlString);
		}else if(requestStatus == RequestStatus.DELETE) {
			new HttpConnectionUtils(handler).delete(urlString);
		}else {
			// Only POST is left for this branch; it sends data as a form body.
			new HttpConnectionUtils(handler).post(urlString, data);
		}
	}

	public enum RequestStatus {
		POST, GET, PUT, DELETE, BITMAP
	}
	
	private String url(String interfaceName)	{
		StringBuffer stringBuffer_interfaceName = new StringBuffer();
		return stringBuffer_interfaceName.append(Constants.config_SERVER_URL).append(interfaceName).toString();
	}	

}
