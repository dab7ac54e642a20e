/*
 * Sends a verification code by SMS through an HTTP form post and reports the outcome to a
 * subclass. The constructor stores the code and number, then hands the object to
 * MyThreadPoolExecutor, so construction alone starts the send and run works off the calling
 * thread. run posts the account, password, mobile and message content, parses the XML reply with
 * dom4j and turns it into a result string. A string starting with ERROR goes to onFail, anything
 * else to onSuccess. Both callbacks are posted through the Handler made at construction, so they
 * run on the thread that created the object.
 */
package com.prinolia.SMSUtil;

import android.os.Handler;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.prinolia.httpUtil.MyThreadPoolExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public abstract class MySendSMS implements Runnable {
	private String code;// 验证码
	private String phoneNumber;
	/**
	 * The endpoint is read once from the yxms.sms system property, falling back to the built-in
	 * URL when that property is unset.
	 */
	private static String Url = System.getProperty("yxms.sms", "http://106.ihuyi.cn/webservice/sms.php?method=Submit");
	private String userName = "YOUR_SMS_ACCOUNT";
	private String userPass = "YOUR_SMS_PASSWORD";
	/**
	 * Handler() binds to the Looper of the constructing thread, so the object must be created on a
	 * thread with a Looper, such as the main thread, or this initializer throws.
	 */
	private Handler handler = new Handler();

	public MySendSMS(String code, String phoneNumber) {
		this.code = code;
		this.phoneNumber = phoneNumber;
		// Queued as the constructor's last step, after the fields above are set; run may start at
		// once.
		MyThreadPoolExecutor.put(this);
	}

	@Override
	public void run() {
		HttpClient client = new HttpClient();
		PostMethod method = new PostMethod(Url);

		// UTF-8 is set as the content charset so the message text in the form body is encoded in
		// UTF-8.
		client.getParams().setContentCharset("UTF-8");
		// Both the connect and the read timeout are 8000 ms; a timeout surfaces as an IOException
		// and so becomes an ERROR result.
		client.getHttpConnectionManager().getParams().setConnectionTimeout(8000);
		client.getHttpConnectionManager().getParams().setSoTimeout(8000);
		method.setRequestHeader("ContentType",
				"application/x-www-form-urlencoded;charset=UTF-8");

		// Builds the message text around the field code; this is not the reply code read later.
		String content = new String("您的验证码是：" + code + "。请不要把验证码泄露给其他人。");

		NameValuePair[] data = { //
		new NameValuePair("account", userName),
				new NameValuePair("password", userPass),
				new NameValuePair("mobile", phoneNumber),
				new NameValuePair("content", content), };

		String result = null;
		method.setRequestBody(data);
		try {
			client.executeMethod(method);

			String SubmitResult = method.getResponseBodyAsString();

			Document doc = DocumentHelper.parseText(SubmitResult);
			Element root = doc.getRootElement();

			// This local code shadows the field and holds the reply's code element; elementText
			// gives null if that element is absent.
			String code = root.elementText("code");
			String msg = root.elementText("msg");
			String smsid = root.elementText("smsid");
			// Only reply code "2" counts as success. Any other value, including null, gives an
			// error string; for example, code "1" with msg "x" gives ERROR[code[1]msg[x]].
			if ("2".equals(code)) {
				result = "短信发送成功";
			} else {
				result = "ERROR[" + "code[" + code + "]" + "msg[" + msg + "]]";
			}
		} catch (HttpException e) {
			// 错误处理
			result = "ERROR[" + e.getMessage() + "]";
		} catch (IOException e) {
			// 错误处理
			result = "ERROR[" + e.getMessage() + "]";
		} catch (DocumentException e) {
			result = "ERROR[" + e.getMessage() + "]";
		}
		// Every path above sets result, either to the success text or to text starting with ERROR,
		// and that prefix alone decides which callback runs.
		if (result.indexOf("ERROR") == 0) {
			// Copied into a final local so the posted Runnable can capture it.
			final String errorMsg = result;
			handler.post(new Runnable() {

				@Override
				public void run() {
					onFail(errorMsg);
				}
			});
		} else {
			final String msg = result;
			handler.post(new Runnable() {

				@Override
				public void run() {
					onSuccess(msg);
				}
			});
		}
	}

	/**
	 * 用HTTP协议发送短信。
	 * 
	 * @param mobile_code
	 *            验证码
	 * @param phoneNumber
	 *            手机号码
	 */
	@SuppressWarnings("unused")
	private static String sendSMS(int mobile_code, String phoneNumber) {
		String result = "";
		HttpClient client = new HttpClient();
		PostMethod method = new PostMethod(Url);
		client.getParams().setContentCharset("UTF-8");
		method.setRequestHeader("ContentType",
				"application/x-www-form-urlencoded;charset=UTF-8");

		String content = new String("您的验证码是：" + mobile_code + "。请不要把验证码泄露给其他人。");

		NameValuePair[] data = { //
		new NameValuePair("account", "YOUR_SMS_ACCOUNT"),
				new NameValuePair("password", "YOUR_SMS_PASSWORD"),
				new NameValuePair("mobile", phoneNumber),
				new NameValuePair("content", content), };

		method.setRequestBody(data);
		try {
			client.executeMethod(method);
			String SubmitResult = method.getResponseBodyAsString();

			Document doc = DocumentHelper.parseText(SubmitResult);
			Element root = doc.getRootElement();

			String code = root.elementText("code");
			String msg = root.elementText("msg");
			String smsid = root.elementText("smsid");

			result = "code[" + code + "]" + "msg[" + msg + "]"
					+ "smsid[" + smsid + "]";
		} catch (HttpException e) {
			// 错误处理
			e.printStackTrace();
		} catch (IOException e) {
			// 错误处理
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressWarnings("unused")
	private static String addUser() {
		String url = "http://203.0.113.10:8080/yxms/userAdd.action";
		String result = "";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		File imageFile1 = new File(
				"/storage/emulated/0/DCIM/Camera/20160407_121313.jpg");
		File imageFile2 = new File(
				"/storage/emulated/0/DCIM/Camera/20160407_121323.jpg");
		File imageFile3 = new File(
				"/storage/emulated/0/DCIM/Camera/20160407_121331.jpg");
		File imageFile4 = new File(
				"/storage/emulated/0/DCIM/Camera/20160407_121318.jpg");
		try {
			Part[] parts = { new StringPart("user.userName", "这是用户名啊..."),
					new StringPart("user.userPass", "2121211212"),
					new StringPart("user.userPhone", "333333333"),
					new StringPart("user.userSex", "m"),
					new FilePart("userHead", imageFile4),
					new FilePart("userPhoto", imageFile1),
					new FilePart("userPhoto", imageFile2),
					new FilePart("userPhoto", imageFile3) };
			MultipartEntity mpEntity = new MultipartEntity(parts);
			httpPost.setEntity(mpEntity);
			HttpResponse response = httpClient.execute(httpPost);
			String responseBody = EntityUtils.toString(response.getEntity());
			result = response.getStatusLine().toString() + " === resEntity["
					+ responseBody + "]";
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * <pre>
	 * 短信发送成功
	 * </pre>
	 */
	public abstract void onSuccess(String s);

	/**
	 * <pre>
	 * 短信发送失败
	 * </pre>
	 */
	public abstract void onFail(String s);
}
