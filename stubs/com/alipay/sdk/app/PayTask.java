/*
 * 替身(stand-in):代替支付宝 SDK 的 PayTask,按 AlipayTask 的调用写成。这里没有真的支付:
 * pay 一律回答"用户取消";只有测试自己调用 PayTask.answerPaidForTest(true) 之后,
 * 它才像支付方那样把这笔支付报给后端(GET <service>payNotify.action?payId=..&status=paid),
 * 再回答支付成功。应用代码、启动参数和设置都不能打开这个开关。
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PayTask {
	private static volatile boolean answerPaid = false;

	/**
	 * The Activity is ignored, whereas the SDK uses it to show the payment.
	 */
	public PayTask(Activity activity) {
	}

	/** 仅供测试:让之后的 pay 回答已支付 */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/**
	 * @param orderInfo 后端给的订单串 out_trade_no=<payId>&total_fee=..&subject=..
	 * @return resultStatus={..};memo={..};result={..}
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (!answerPaid) {
			return "resultStatus={6001};memo={用户取消};result={}";
		}
		String payId = "";
		for (String pair : String.valueOf(orderInfo).split("&")) {
			if (pair.startsWith("out_trade_no=")) {
				payId = pair.substring("out_trade_no=".length()).replace("\"", "");
			}
		}
		if (!notifyPaid(payId)) {
			return "resultStatus={6002};memo={网络连接出错};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	/** 向后端报告支付完成,后端回答 ifSuccess=Y 时为 true (微信支付的替身也用它) */
	public static boolean notifyPaid(String payId) {
		try {
			String service = System.getProperty("yxms.service", "http://203.0.113.10:9001/yxms/");
			HttpURLConnection conn = (HttpURLConnection) new URL(service + "payNotify.action?payId="
					+ URLEncoder.encode(payId, "UTF-8") + "&status=paid").openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			conn.disconnect();
			return "Y".equalsIgnoreCase(JSON.parseObject(out.toString("UTF-8")).getString("ifSuccess"));
		} catch (Exception e) {
			return false;
		}
	}
}
