/*
 * Sends one multipart HTTP POST to a fixed URL and turns the answer into one of three callbacks.
 * The constructor passes the new task to MyThreadPoolExecutor.put, and run builds the body from
 * putParts, executes the request and reads the whole response as text. Any exception becomes an
 * "ERROR[...]" string. The outcome is posted to a Handler, so the callbacks run on the thread
 * whose Looper that handler is bound to, not on the thread doing the network work.
 */
package com.prinolia.httpUtil;

import android.os.Handler;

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

public abstract  class MyWorkRunnablePost implements Runnable{

	private String url;
	/**
	 * The Handler is created when the object is constructed, so it binds to the Looper of the
	 * constructing thread, and Android throws if that thread has no Looper.
	 */
	private Handler handler=new Handler();
	public MyWorkRunnablePost(String url){
		this.url=url;
		// Hands this task to MyThreadPoolExecutor as soon as the object is built; no separate
		// submit call is made here.
		MyThreadPoolExecutor.put(this);
	}
	@Override
	public void run(){
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Both the connect wait and the read wait are capped at 8000 ms; hitting either one raises
		// an IOException, which the catches below turn into an ERROR string.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 8000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 8000);
		HttpPost httpPost = new HttpPost(url);
		String result;
		try
		{
			// putParts runs on the worker thread inside the try, so any exception it throws
			// reaches onConnectError like a network failure.
			Part[] parts = putParts();
			MultipartEntity mpEntity = new MultipartEntity(parts);
			
			httpPost.setEntity(mpEntity);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			// The entire body is read into memory before the finally block shuts the connection
			// manager down.
			result = EntityUtils.toString(resEntity);
			
			
		}
		catch (ClientProtocolException e)
		{
			result = "ERROR["+e.getMessage()+"]";
			e.printStackTrace();
		}
		catch (IOException e)
		{
			result = "ERROR["+e.getMessage()+"]";
			e.printStackTrace();
		}catch (Exception e)
		{
			result = "ERROR["+e.getMessage()+"]";
			e.printStackTrace();
		}finally
		{
			// Releases the client's connections on every path, after the body has already been
			// copied into result.
			httpClient.getConnectionManager().shutdown();
		}
		// failures are marked by an "ERROR[...]" prefix
		if(result.indexOf("ERROR")==0){
			final String errorMsg=result;
			handler.post(new Runnable() {
				@Override
				public void run() {
					onConnectError(errorMsg);
				}
				
			});
		}else{
			
			final String content=result;
			handler.post(new Runnable() {
				@Override
				public void run() {
					UserConnStateJson login=null;
					try{
						
						// Only ifSuccess and resultCode are read from the parsed object;
						// onLoginSuccess gets the raw content string.
						login = JSON.parseObject(content,
								UserConnStateJson.class);
						
					}catch (Exception e) {
						// After a parse failure login stays null, as it does for an empty answer.
					}
					if(login!=null){
						// The comparison ignores case, so both Y and y count as success; any other
						// value, including null, goes to onLoginFail.
						if("Y".equalsIgnoreCase(login.getIfSuccess())){
							onLoginSuccess(content);
						}else {
							onLoginFail(login.getResultCode());
						}
					}else{
						// Here content is body text that did not parse into an object, not an
						// ERROR string.
						onConnectError(content);
					}
					
				}
				
			});
		}
		
		
	}
	
	/**
	 * Called on the worker thread each time run executes, to build the multipart body.
	 */
	public abstract Part[] putParts();
	public abstract void onConnectError(String msg);
	public abstract void onLoginSuccess(String content);
	public abstract void onLoginFail(String errorCode);
}
