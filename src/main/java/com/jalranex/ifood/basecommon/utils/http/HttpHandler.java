/*
 * Turns the messages from HttpConnectionUtils into UI actions: a progress dialog on start, a toast
 * on failure, and a parsed JSON payload on success. Subclasses override succeed and failed. The
 * default versions stop the dialog, and failed also shows the text and passes it to
 * SysApplication. The two JSON response shapes are told apart by the presence of a "result" key,
 * and the meaning of status differs between them.
 */
package com.jalranex.ifood.basecommon.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalranex.ifood.SysApplication;
import com.jalranex.ifood.basecommon.view.CustomProgressDialog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http通信操作处理类。
 * <p>
 * 通过HttpRequest进行Http请求，通过HttpHandler进行Http返回操作。继承Handler。
 *
 */
public class HttpHandler extends Handler {

	/**
	 * Static, so all handlers share it; set to false when a response without a "result" key has
	 * status 0.
	 */
	public static boolean isSucced = true;
	
	private Context context;
	
	public HttpHandler(Context context)	{
		this.context = context;
	}
	
	/**
	 * 在start处进行对进度条的操作。
	 * 
	 * @param msg
	 * @param isShowDialog
	 */
	protected void start(String msg, boolean isShowDialog)	{
		if(isShowDialog)	{
			startProgressDialog(msg);
		}
	}
	
	/**
	 * 在succeed处进行成功处理的操作（依据服务器返回值data参数）。
	 * <p>
	 * 例如：处理页面与还数据。
	 * 
	 * @param result
	 */
	protected void succeed(Object result)	{
		stopProgressDialog();
	}
	
	/**
	 * 在failed处进行失败处理的操作（依据服务器返回值info参数）。
	 * <p>
	 * 例如：弹出错误提示。
	 * 
	 * @param result
	 */
	protected void failed(Object result)	{
		stopProgressDialog();
		if(result != null)	{
			makeText(result.toString()); //默认操作是显示服务器返回的失败信息。
			SysApplication.getInstance().checkIsSessionInvalid(result.toString());
		}
		else	{
			makeText("网络不给力哦，亲"); //若其失败信息为空，显示网络不给力哟。
		}
		
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
	
		//开始操作
		case HttpConnectionUtils.DID_START: {
			// Every request shows the dialog with an empty message.
			start("", true);
		}
			break;

		//异常错误
		case HttpConnectionUtils.DID_ERROR: {
			Object e = msg.obj;
			// HttpConnectionUtils always attaches the exception, so this branch runs; the
			// exception text itself is never shown.
			if (null != e) {
				failed("服务器繁忙，请稍后再试");
			}
		}
			break;

		//请求成功返回
		case HttpConnectionUtils.DID_SUCCEED: {

			// A null object, such as a bitmap that failed to decode, is ignored with no callback.
			if (null != msg.obj) {
				boolean isBaudu = false;
				String result = msg.obj.toString();
				try {
					// A missing or non-integer "status", or a body that is not JSON (such as a
					// Bitmap's toString), throws and ends in failed with the busy text.
					JSONObject jsonAllObject = new JSONObject(result.toString());

					int status = jsonAllObject.getInt("status");
					Iterator iterator = jsonAllObject.keys();
					while (iterator.hasNext()) {
						String name = (String) iterator.next();
						if (name.equals("result")) {
							isBaudu = true;
							break;
						}
					}
					// With a "result" key, status 0 means success: {"status":0,"result":"x"} calls
					// succeed("x"), and any other status sends "message" to failed.
					if (isBaudu) {
						if (status==0) {
							String data=jsonAllObject.getString("result");
							succeed(data);
						} else {
							stopProgressDialog();
							String info=jsonAllObject.getString("message");
							failed(info);
						}
					} else {// 自身服务器
							// Without that key the rule flips: status 0 sends "info" to failed,
							// while {"status":1,"data":"[]"} calls succeed("[]").
							if (status==0) {
								stopProgressDialog();
								String info = jsonAllObject.getString("info");
								isSucced=false;
								failed(info);
							} else {
								String data=jsonAllObject.getString("data");
								succeed(data);
							}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				    failed("服务器繁忙，请稍后再试");
				}

			}
		}
			break;

		default:
			break;
		}
	}

	/**
	 * @param msg
	 */
	public void makeText(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	private void startProgressDialog(String msg) {
		CustomProgressDialog.createDialog(context).startProgressDialog(msg);
	}
	
	public void stopProgressDialog() {
		CustomProgressDialog.createDialog(context).stopProgressDialog();
	}
}
