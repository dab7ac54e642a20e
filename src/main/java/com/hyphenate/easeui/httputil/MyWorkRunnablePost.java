/*
 * Performs one multipart POST on the shared pool and hands the outcome to abstract callbacks that
 * a subclass implements. Creating an instance queues it at once. Run asks putParts for the body on
 * the pool thread, sends the request, then posts the result to the Handler made on the
 * constructing thread, which must have a Looper. There the reply is parsed and routed to
 * onLoginSuccess, onLoginFail or onConnectError.
 */
package com.hyphenate.easeui.httputil;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public abstract class MyWorkRunnablePost implements Runnable
{
	private Handler handler=new Handler();
	private String url;
	 public MyWorkRunnablePost( String url)
	 {
	    this.url=url;
	    // the request is queued on the shared pool as soon as it is created
	    MyThreadPoolExecutor.put(this);
	 }

	@Override
	public void run()
    {
		Log.d("info", "inRun url["+url+"]");
		DefaultHttpClient client = new DefaultHttpClient();
		// Connect and read waits are both capped at 8000 ms; a timeout surfaces as an IOException
		// and is reported through the error path below.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 8000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 8000);
		HttpPost post = new HttpPost(url);
		Log.d("info", "post["+post+"]");
    	String result;  
    	try
    	{
		    Part[] parts = putParts();
            MultipartEntity mpEntity = new MultipartEntity(parts);

            post.setEntity(mpEntity);
		    HttpResponse response = client.execute(post);
		    HttpEntity resEntity = response.getEntity();
		    result=EntityUtils.toString(resEntity);
		    
    	}catch(ClientProtocolException e)
    	{
    		// Every failure becomes a string starting with ERROR, which is how the check below
    		// tells it apart from a server reply.
    		result = "ERROR["+e.getMessage()+"]";
    	}catch(IOException e)
    	{
    		result = "ERROR["+e.getMessage()+"]";
    	}catch(Exception e)
    	{
    		result = "ERROR["+e.getMessage()+"]";
    	}finally
    	{
    		client.getConnectionManager().shutdown();
    	}
    	Log.d("info", "result["+result+"]");
    	// Only a match at index 0 counts, so any reply body that itself begins with ERROR also
    	// goes to onConnectError.
    	if(result.indexOf("ERROR")==0)
    	{
    	    final String errorMsg=result;
    	    handler.post(new Runnable()
        	{
    	    	public void run()
    	    	{
    	    		onConnectError(errorMsg);
    	    	}
        	});
    	}
    	else
    	{
    		final String content=result;
    	    handler.post(new Runnable()
        	{
    	    	public void run()
    	    	{

    	    		UserConnStateJson login = null;
    	    		try
    	    		{
    	    			login = JSON.parseObject(content,UserConnStateJson.class);
    	    		}
    	    		catch(Exception e)
    	    		{
    	    			// a parse failure is reported below, like an empty answer
    	    		}

                    if(login!=null)
    	    		{
    	    			// A case-insensitive Y means success, and the raw text, not the parsed
    	    			// object, is passed on; any other value, null included, goes to
    	    			// onLoginFail with the result code.
    	    			if("Y".equalsIgnoreCase(login.getIfSuccess()))
    	    			{
    	    				onLoginSuccess(content);
    	    			}
    	    			else
    	    			{
    	    				onLoginFail(login.getResultCode());
    	    			}
    	    		}
    	    		else
    	    		{
    	    			onConnectError(content);
    	    		}
    	    	}
        	});
    	}
    }

	
	public abstract void onLoginSuccess(String Response);
	
	public abstract void onLoginFail(String Code);
	
	public abstract void onConnectError(String exp);
	
	public abstract Part[] putParts();
}
