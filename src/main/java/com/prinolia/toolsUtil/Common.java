/*
 * Sends form posts to a fixed server and reads this app's version info. post_to_server encodes the
 * pairs as a UTF-8 form and posts them with 8-second connect and read timeouts. It joins the reply
 * body into one StringBuilder, always shuts the client down, and returns null on any failure.
 * getVerCode and getVerName look up the installed package by a hard-coded name and fall back to -1
 * or an empty string.
 */
package com.prinolia.toolsUtil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class Common {
	public static final String SERVER_ADDRESS = "http://192.168.1.10:8080/yxms/movement";
	public static final String SERVER_IP = "http://192.168.1.10:8080/";
	
	/*
	 * 向服务器提交请求，如果出错，返回null
	 */
	public static StringBuilder post_to_server(List<NameValuePair> nvps) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 8000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 8000);
		try {
			HttpPost httpost = new HttpPost(SERVER_ADDRESS);
			StringBuilder stringBuilder = new StringBuilder();
			httpost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = client.execute(httpost);
			if (response.getEntity() != null) {
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(response.getEntity()
								.getContent()));
				String line = bufferedReader.readLine();
				// Lines are appended without separators, so a two-line reply "a" then "b" yields
				// "ab".
				while (null != line) {
					stringBuilder.append(line);
					line = bufferedReader.readLine();
				}
			}
			// A response without an entity still returns an empty builder, not null; the finally
			// block runs before the value leaves.
			return stringBuilder;
		} catch (Exception e) {
			Log.e("msg", String.valueOf(e.getMessage()));
		} finally {
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
				Log.e("msg", String.valueOf(e.getMessage()));
			}
		}
		// Reached only when an exception was caught above.
		return null;
	}
	/*
	 * 获取版本号(内部识别号)
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					"com.prinolia.socilyue", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verCode;
	}

	/*
	 * 获取版本名称
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					"com.prinolia.socilyue", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verName;
	}
	/**
	 * Built from SERVER_IP, so the download path uses the same host as the posts.
	 */
	public static final String UPDATESOFTADDRESS = SERVER_IP+ "yxms/movement/SocilYUE.apk";
}
