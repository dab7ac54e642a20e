/*
 * Runs an HTTP GET on the shared thread pool and delivers the outcome on the thread that created
 * the object. The constructor queues the object at once, and run fetches the body on a pool
 * thread. run then posts either the error or the parsing and callback step through the Handler. As
 * a result, onConnectError, onLoginFail and onLoginSuccess all run on the creating thread.
 */
package com.prinolia.httpUtil;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.prinolia.jsonbean.UserConnStateJson;
import com.prinolia.toolsUtil.MyLogManager;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 在线程池中执行get请求，并通过Handler把结果回调到创建它的线程
 * 
 * */
public abstract class MyWorkRunnableGet implements Runnable {

	private String url;
	// 把网络的线程转换为主线程
	private Handler handler = new Handler();

	/**
	 * get的工作类
	 * @param url 提交的url
	 * */
	public MyWorkRunnableGet(String url) {
		this.url = url;
		// url is assigned before the task is queued, because run reads it on a pool thread.
		MyThreadPoolExecutor.put(this);

	}

	@Override
	public void run() {
		MyLogManager.logD("getUrl[" + url + "]");
		HttpGet getHttp = new HttpGet(url);
		String content = "";
		try {
			MyLogManager.logD("HttpGet[" + getHttp + "]");
			HttpParams httpParameters = new BasicHttpParams();
			MyLogManager.logD("httpParameters[" + httpParameters + "]");
			HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
			HttpConnectionParams.setSoTimeout(httpParameters, 8000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			MyLogManager.logD("httpClient[" + httpClient + "]");
			HttpResponse httpResponse = httpClient.execute(getHttp);
			// A non-200 reply becomes "code][status line" text. That text is parsed like a body
			// and, when it is not valid JSON, is reported through onConnectError.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				content = EntityUtils.toString(httpResponse.getEntity());
			} else {
				content = httpResponse.getStatusLine().getStatusCode() + "]["
						+ httpResponse.getStatusLine();
			}
		} catch (ClientProtocolException e1) {
			content = "ERROR[" + e1.getMessage() + "]";
		} catch (IOException e1) {
			content = "ERROR[" + e1.getMessage() + "]";
		}

		if (content.indexOf("ERROR") == 0) {
			final String errorMsg = content;
			handler.post(new Runnable() {

				@Override
				public void run() {
					onConnectError(errorMsg);
				}
			});

		} else {
			final String resContent = content;
			handler.post(new Runnable() {

				@Override
				public void run() {
					// Parsing happens inside the posted Runnable, so it runs on the creating
					// thread rather than on the pool thread.
					UserConnStateJson result = null;
					try {
						result = JSON.parseObject(resContent,
								UserConnStateJson.class);
					} catch (Exception e) {
						// 解析失败和空的回答一样, 在下面按连接错误回调
					}

					if (result != null) {
						if ("Y".equalsIgnoreCase(result.getIfSuccess())) {
							onLoginSuccess(resContent);
						} else {
							onLoginFail(result.getResultCode());
						}
					} else {
						onConnectError(resContent);
					}
				}
			});

		}

	}

	/**
	 * 连接错误的回调方法
	 * 
	 * @param errorMsg
	 *            错误信息
	 * */
	public abstract void onConnectError(String errorMsg);

	/**
	 * 服务器返回的失败状态的回调方法
	 * 
	 * @param resultCode
	 *            错误编号
	 * */
	public abstract void onLoginFail(String resultCode);

	/**
	 * 服务器返回的成功包含获取信息的回调方法
	 * 
	 * @param HttpContent
	 * */
	public abstract void onLoginSuccess(String HttpContent);

}
