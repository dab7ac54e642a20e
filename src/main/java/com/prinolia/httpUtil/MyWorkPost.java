/*
 * Sends a multipart HTTP POST built from the parts the subclass returns, and reports the outcome
 * through the same three callbacks as the GET classes. The constructor runs the whole request at
 * once on the calling thread and calls putParts first. putParts therefore runs during the super
 * constructor and can only use state that exists then, such as captured final locals of an
 * anonymous subclass.
 */
package com.prinolia.httpUtil;

import com.alibaba.fastjson.JSON;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.prinolia.jsonbean.UserConnStateJson;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public abstract class MyWorkPost {

	private String url;

	/**
	 * 插入和注册的post工作类
	 * @param url 提交的url
	 * */
	public MyWorkPost(String url) {
		this.url = url;
		post();
	}

	private void post() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 8000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 8000);
		HttpPost httpPost = new HttpPost(url);
		String content = "";
		try {
			// 设置参数
			Part[] parts = putParts();
			MultipartEntity mpEntity = new MultipartEntity(parts);
			httpPost.setEntity(mpEntity);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			// The status code is not checked here, so any body, even one sent with an error
			// status, goes on to JSON parsing.
			content = EntityUtils.toString(resEntity);
		} catch (ClientProtocolException e) {
			content = "ERROR[" + e.getMessage() + "]";
			e.printStackTrace();
		} catch (IOException e) {
			content = "ERROR[" + e.getMessage() + "]";
			e.printStackTrace();
		} catch (Exception e) {
			// Catches anything else, including exceptions thrown by putParts or by building the
			// multipart entity, and turns it into an ERROR message.
			content = "ERROR[" + e.getMessage() + "]";
			e.printStackTrace();
		} finally {
			// Shutting down the connection manager releases the connection whether or not the
			// request succeeded. Each call makes its own client, so nothing is shared between
			// requests.
			httpClient.getConnectionManager().shutdown();
		}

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

	/**
	 * 由于涉及到上传图片，所以我们把关于取值定义为一个放回方法，放在这边 ，源码就直接参看httpClient.execute(httpPost)
	 * 的参数HttpUriRequest，然后再看MultipartEntity(
	 * parts)中参数part所需要的StringPart，FilePart的上传格式，然后参考代码在子类中实现此Part[]
	 * */
	public abstract Part[] putParts();

}
