/*
 * 替身(stand-in):代替微信 SDK 的 WXAPIFactory,按 RechargeActivity、VipCenterActivity、WXPayTask 的调用写成。
 * 这里没有真的支付:sendReq 不付款。只有测试自己调用 WXAPIFactory.answerPaidForTest(true) 之后,
 * sendReq 才像支付方那样把这笔支付报给后端(GET <service>payNotify.action?payId=<prepayId>&status=paid)。
 * 应用代码、启动参数和设置都不能打开这个开关。
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static volatile boolean answerPaid = false;

	/** 仅供测试:让之后的 sendReq 付款 */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				// The WeChat SDK hands the request to the WeChat app and returns at once, and the
				// payment result arrives later. This never opens WeChat: it returns false unless
				// the test flag is set, and then it blocks until the backend call finishes.
				if (!answerPaid) {
					return false;
				}
				// 调用方在主线程,网络请求放到另一个线程里做完
				final String payId = req.prepayId;
				final boolean[] paid = new boolean[1];
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						paid[0] = PayTask.notifyPaid(String.valueOf(payId));
					}
				});
				thread.start();
				try {
					thread.join();
				} catch (InterruptedException e) {
					return false;
				}
				return paid[0];
			}
		};
	}
}
