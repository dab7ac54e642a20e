/*
 * Performs a blocking HTTP GET and reports the outcome through three subclass callbacks. The
 * constructor runs the request at once on the calling thread, so the callbacks fire before it
 * returns and before any subclass constructor body runs. It must therefore not be created on
 * Android's main thread. A failed request gives an ERROR text, and otherwise the JSON field
 * ifSuccess decides between success and failure.
 */
package com.prinolia.httpUtil;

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

public abstract class MyWorkGet {

	private String url;

	/**
	 * get的工作类
	 * @param url get的url
	 * */
	public MyWorkGet(String url) {
		this.url = url;
		get();
	}

	private void get() {
		MyLogManager.logD("into get  url["+url+"]");
		HttpGet getHttp = new HttpGet(url);
		MyLogManager.logD("----------------------------getHttp["+getHttp+"]");
		String content = "";
		try {
			HttpParams httpParameters = new BasicHttpParams();
			MyLogManager.logD("----------------------------httpParameters["+httpParameters+"]");
			// Connect and read both time out after 8000 ms. A timeout surfaces as an IOException
			// and so becomes an ERROR message.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
			HttpConnectionParams.setSoTimeout(httpParameters, 8000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			MyLogManager.logD("----------------------------httpClient["+httpClient+"]");
			HttpResponse httpResponse = httpClient.execute(getHttp);
			MyLogManager.logD("----------------------------httpResponse["+httpResponse+"]");
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				content = EntityUtils.toString(httpResponse.getEntity());
			} else {
				// A non-200 reply becomes text such as "404][HTTP/1.1 404 Not Found", which does
				// not start with ERROR. It goes on to JSON parsing and, if that fails, to
				// onConnectError.
				content = httpResponse.getStatusLine().getStatusCode() + "]["
						+ httpResponse.getStatusLine();
			}
			
			MyLogManager.logD("----------------------------result length["+content.length()+"]");
		} catch (ClientProtocolException e1) {
			content = "ERROR[" + e1.getMessage() + "]";
		} catch (IOException e1) {
			content = "ERROR[" + e1.getMessage() + "]";
		}
		//判断结果返回信息，卡死时没有数据，关闭网络时会有“ERROR”信息， 正确的链接时返回一个json，是否成功
		if (content.indexOf("ERROR") == 0) {
			onConnectError(content);
		} else {
			UserConnStateJson result = null;
			try {
				result = JSON.parseObject(content, UserConnStateJson.class);
			} catch (Exception e) {
				// 解析失败和空的回答一样, 在下面按连接错误回调
			}

			if (result != null) {
				if ("Y".equalsIgnoreCase(result.getIfSuccess())) {
					// Success passes the whole raw body, so the subclass parses its own data from
					// it. Any ifSuccess other than "Y" in any letter case, including a missing
					// one, goes to onLoginFail.
					onLoginSuccess(content);
				} else {
					onLoginFail(result.getResultCode());
				}
			} else {
				onConnectError(content);
			}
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
