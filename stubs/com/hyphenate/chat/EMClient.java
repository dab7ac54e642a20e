/*
 * 替身(stand-in):代替环信 SDK 的 EMClient,按本应用的调用写成。这里的聊天服务是后端替身的
 * <service>chat.action(service 取系统属性 yxms.service,默认为应用给定的地址):
 *   opType=login&userId=..&userPass=..  登录,ifSuccess 为 Y 才算成功;
 *   opType=send / opType=poll           见 EMChatManager。
 * 网络请求都在一个后台线程里依次做;回调和监听都在主线程调用。
 * 登录后每 1.5 秒取一次新消息,退出登录后停止。
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class EMClient {
	/** 网络错误 */
	static final int ERROR_NETWORK = 2;
	/** 用户名或密码不对 */
	static final int ERROR_AUTHENTICATION = 202;

	private static final long POLL_MILLIS = 1500;

	private static EMClient instance;

	/** 所有网络请求依次在这个后台线程里做 */
	final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "chat-worker");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final EMChatManager chatManager = new EMChatManager(this);
	private final EMGroupManager groupManager = new EMGroupManager();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private volatile String currentUser;
	private ScheduledFuture<?> pollTask;
	// 连接状态,只在主线程读写;null 为未知
	private Boolean connected;

	private EMClient() {
	}

	public static synchronized EMClient getInstance() {
		if (instance == null) {
			instance = new EMClient();
		}
		return instance;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}

	/** 当前登录的用户 id,未登录时为 null */
	public String getCurrentUser() {
		return currentUser;
	}

	/**
	 * 登录聊天服务;成功时先取来该用户的全部消息,再调用 callback.onSuccess()
	 */
	public void login(final String userName, final String password, final EMCallBack callback) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				boolean ok;
				try {
					JSONObject answer = get("opType=login&userId=" + encode(userName) + "&userPass=" + encode(password));
					ok = "Y".equalsIgnoreCase(answer.getString("ifSuccess"));
				} catch (Exception e) {
					setConnected(false);
					answer(callback, ERROR_NETWORK, "网络连接出错");
					return;
				}
				if (!ok) {
					answer(callback, ERROR_AUTHENTICATION, "用户名或密码错误");
					return;
				}
				currentUser = userName;
				chatManager.poll(userName, false);
				startPolling();
				answer(callback, 0, null);
			}
		});
	}

	/**
	 * 退出登录,停止取消息;会话仍留在内存里,同一用户再登录时接着用
	 */
	public void logout(boolean unbindToken, final EMCallBack callback) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				currentUser = null;
				stopPolling();
				post(new Runnable() {
					@Override
					public void run() {
						connected = null;
						if (callback != null) {
							callback.onSuccess();
						}
					}
				});
			}
		});
	}

	public void addConnectionListener(EMConnectionListener listener) {
		if (!connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	private synchronized void startPolling() {
		stopPolling();
		pollTask = worker.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				chatManager.poll(currentUser, true);
			}
		}, POLL_MILLIS, POLL_MILLIS, TimeUnit.MILLISECONDS);
	}

	private synchronized void stopPolling() {
		if (pollTask != null) {
			pollTask.cancel(false);
			pollTask = null;
		}
	}

	/** code 为 0 时回调 onSuccess,否则 onError;在主线程 */
	private void answer(final EMCallBack callback, final int code, final String error) {
		post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (code == 0) {
					callback.onSuccess();
				} else {
					callback.onError(code, error);
				}
			}
		});
	}

	/** 记下一次请求是否连上了服务;状态变了就在主线程告诉连接监听 */
	void setConnected(final boolean ok) {
		post(new Runnable() {
			@Override
			public void run() {
				if (connected != null && connected == ok) {
					return;
				}
				connected = ok;
				for (EMConnectionListener listener : connectionListeners) {
					if (ok) {
						listener.onConnected();
					} else {
						listener.onDisconnected(ERROR_NETWORK);
					}
				}
			}
		});
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	static String encode(String value) throws Exception {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	/** GET <service>chat.action?query,回答解析为 JSON */
	static JSONObject get(String query) throws Exception {
		String service = System.getProperty("yxms.service", "http://203.0.113.10:9001/yxms/");
		HttpURLConnection conn = (HttpURLConnection) new URL(service + "chat.action?" + query).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return JSON.parseObject(out.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
