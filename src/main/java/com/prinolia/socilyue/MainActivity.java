/*
 * Startup screen that first asks the server for the newest version, then either offers to download
 * a newer package or continues into the app. Every outcome of the version check, the update dialog
 * and a failed download ends in intoMain, which does one-time setup and then starts a worker
 * thread. That thread sends the user to the intro page, the login page, or an automatic login
 * whose result comes back as a numbered message to the handler. A downloaded package is offered
 * for install only when its package name and signatures match the running app. Handler results
 * other than 0 pass the saved phone number and password to the login screen and close this
 * activity.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.UpdateJson;
import com.prinolia.serviceAll.LocationService;
import com.prinolia.toolsUtil.Common;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyPhoneTools;
import com.prinolia.toolsUtil.MyScreenTools;
import com.prinolia.toolsUtil.RegisterYourNeed;
import com.prinolia.toolsUtil.autoRun.AutoRunMain;
import com.prinolia.toolsUtil.networkstates.MyNetWork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.kymjs.kjframe.utils.StringUtils;

public class MainActivity extends Activity {

	private LocationService locationService;
	private ServiceConnection serviceConnection;

	private SharedPreferences sp = null;
	private SharedPreferences spShort = null;
	private SharedPreferences.Editor editor = null;

	private boolean isLanuchedPage = false;
	private String phoneNumber = "";
	private String phonePass = "";
	private boolean isConn = false;
	private boolean isFirst = false;

	/**
	 * Receives the result codes that AutoRunMain sends back: 0 closes this screen, while 1 to 3
	 * and 101 to 104 show an error and then fall back to the login screen through goit. Unknown
	 * codes are ignored. The field is created while the activity is constructed on the main
	 * thread, so handleMessage runs on the UI thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				Toast.makeText(MainActivity.this, "帐号或者密码错误", Toast.LENGTH_SHORT).show();
				goit();
				break;
			case 2:
				// Falls back to the code 500 when the message carries no object.
				String mesCode = "500";
				if (msg.obj != null) {
					mesCode = msg.obj.toString();
				}
				MyLogManager.connErrorToast(MainActivity.this, mesCode);
				goit();
				break;
			case 3:
				MyLogManager.hyService_loginError(MainActivity.this);
				goit();
				break;
			case 0:
				MainActivity.this.finish();
				break;
			case 101:
				MyLogManager.loginFailToast(MainActivity.this, "手机未注册");
				goit();
				break;
			case 102:
				MyLogManager.loginFailToast(MainActivity.this, "密码不匹配");
				goit();
				break;
			case 103:
				MyLogManager.loginFailToast(MainActivity.this, "服务器内部出错");
				goit();
				break;
			case 104:
				MyLogManager.loginFailToast(MainActivity.this, "设备或帐号被封");
				goit();
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Passes the credentials that initGetMSG loaded to the login screen, or empty strings if none
	 * were read. The activity is then finished, so going back does not return to this screen.
	 */
	private void goit() {
		LoginMain.actionStart(this, phoneNumber, phonePass);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main);

		getUpdate();
	}
	
	private int vercode = -1;
	private String verName = "";
	/**
	 * Builds the main-thread handler and the progress dialog before sending the request, because
	 * the dialog callbacks and the download use both of them.
	 */
	private void getUpdate(){
		vercode = Common.getVerCode(this);
		verName =  Common.getVerName(this);
		
		m_mainHandler = new Handler();
		m_progressDlg = new ProgressDialog(this);
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false);
		m_progressDlg.setCanceledOnTouchOutside(false);
		m_progressDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returns true, which consumes the event, only for the first press of back, so
				// that press cannot dismiss the download progress dialog.
				return keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0;
			}
		});

		
		new MyWorkRunnableHandler() {
			public void onRunLoginSuccess(String content) {
				// 反馈查询成功
				UpdateJson updateJson = JSON.parseObject(content, UpdateJson.class);
				// Only a strictly greater server version triggers the dialog. For example, server
				// 12 against installed 11 offers the update, while 11 against 11 goes straight to
				// intoMain.
				m_newVerCode = updateJson.getVersion().getVersionNumber().intValue();
				m_newVerName = updateJson.getVersion().getVersionName();

				if (m_newVerCode > vercode)
					doNewVersionUpdate(updateJson.getVersion().getUrl());
				else
					intoMain();

			}

			// 查不到版本时提示一下, 照样往下走
			@Override
			public void onRunLoginFail(String loginFail) {
				MyLogManager.loginFailToast(MainActivity.this,
						loginFail);
				intoMain();
			}

			@Override
			public void onRunConnectError(String connErr) {
				MyLogManager.connErrorToast(MainActivity.this, connErr);
				intoMain();
			}

		}.update();
	}

	/**
	 * Can run more than once, for example after the version callback and again from the dialog or
	 * a failed download. isFirst limits the setup block to the first call, but every call starts a
	 * new routing thread.
	 */
	protected void intoMain() {
		if (!isFirst) {
			// 注册imageloader初始化
			RegisterYourNeed.regImageObsetver(MainActivity.this);

			// 初始化公共信息
			initPublicInfo();

			// 注册imageloader初始化
			RegisterYourNeed.regImageObsetver(MainActivity.this);

			// 向桌面添加快捷方式
			addShortCupToDeskTop();

			// 服务开启
			initBindService();

			// Sets isConn here, on the calling thread, before the worker thread below reads it.
			// Later calls reuse the value from the first check.
			initNetWork();
		}

		// 读取手机 保存的自动登录数据 在开启线程查询网络，进行登录
		new Thread() {
			@Override
			public void run() {
				initGetMSG();
			}
		}.start();
		
		// Set after the thread starts, so only later calls skip the setup block.
		isFirst = true;
	}

	private long m_newVerCode = 0;
	private String m_newVerName = "";
	private ProgressDialog m_progressDlg = null;
	private Handler m_mainHandler = null;
	/**
	 * File name on external storage that downFile writes and update reads back.
	 */
	private String m_appNameStr="雅信.apk";
	/**
	 * The update button starts the download. The decline button and a back-key cancel both
	 * continue into the app through intoMain.
	 */
	private void doNewVersionUpdate(final String url) {

		String message = "当前版本：" + verName + " ,发现新版本：" + m_newVerName
				+ " ,是否更新？";

		Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新")
				.setMessage(message)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_progressDlg.setTitle("正在下载");
						m_progressDlg.setMessage("请稍候...");
						downFile(url);
					}
				})
				.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
															
								intoMain();
							}
						})
				// 返回键关掉对话框, 和"暂不更新"一样
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						intoMain();
					}
				}).create();
	
		dialog.show();
	}




	/**
	 * Streams the package on a worker thread in 1024-byte reads. The dialog maximum is the
	 * reported content length; when that length is unknown (-1), progress is left unchanged. For
	 * example, a 2,048,000-byte body sets the maximum to 2048000, and each read adds up to 1024 to
	 * the progress.
	 */
	private void downFile(final String url) {
		m_progressDlg.show();
		new Thread() {
			public void run() {

				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);

				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					m_progressDlg.setMax((int) length);

					InputStream is = entity.getContent();
					FileOutputStream fileout = null;

					if (is != null) {
						File file = new File(
								Environment.getExternalStorageDirectory(),
								m_appNameStr);

						fileout = new FileOutputStream(file);

						byte[] buffer = new byte[1024];
						int ch = 0;

						int count = 0;

						while ((ch = is.read(buffer)) != -1) {
							fileout.write(buffer, 0, ch);
							count += ch;
							if (length > 0) {
								m_progressDlg.setProgress(count);
							}
						}
					}

					if (fileout != null) {
						fileout.flush();
						fileout.close();
					}

					// On success, down posts the install step back to the main thread.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFail();
				} catch (IOException e) {
					e.printStackTrace();
					downFail();
				}
			}
		}.start();
	}

	// 下载或写文件失败: 关掉进度框, 像暂不更新那样往下走
	private void downFail() {
		// Posts to the main-thread handler because closing the dialog and running intoMain touch
		// the UI, while this method is called from the download thread.
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				intoMain();
			}
		});
	}

	private void down() {
		
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				update();
			}
		});

	}

	/**
	 * A package that fails the signer check is deleted and the app continues. Otherwise the system
	 * installer is opened with the package-archive MIME type, and this activity stays open.
	 */
	void update() {
		File apkFile = new File(Environment.getExternalStorageDirectory(),
				m_appNameStr);
		if (!isSameSigner(apkFile)) {
			apkFile.delete();
			intoMain();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
		
		
	}

	/**
	 * Returns false when the archive cannot be parsed, has no signatures, declares a different
	 * package name, or the app's own info is not found. Otherwise it compares both signature
	 * arrays element by element, in order.
	 */
	private boolean isSameSigner(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 向桌面添加快捷方式
	private void addShortCupToDeskTop() {
		// The SHORTCUT preferences hold a single ISINSTALLED flag. It is set to true right after
		// the broadcast whether or not the launcher acted on it, so the shortcut is requested only
		// once.
		spShort = getSharedPreferences("SHORTCUT", MODE_PRIVATE);
		editor = spShort.edit();

		boolean hasShort = isShortCut();

		MyLogManager.logD("hasShort[" + hasShort + "]");

		if (!hasShort) {
			installShortCut();
			editor.putBoolean("ISINSTALLED", true);
			editor.commit();
		}
	}

	// 向桌面添加快捷方式
	private void installShortCut() {
		// The duplicate extra set to false asks the launcher not to add a second icon. Tapping the
		// shortcut relaunches this activity as the main launcher entry.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra("duplicate", false);
		// 快捷方式的标题
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		// 快捷方式的图标（通过隐式意图，将包名，资源文件传递到系统）
		Intent.ShortcutIconResource smoothIcon = Intent.ShortcutIconResource.fromContext(
				MainActivity.this, R.drawable.logo);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, smoothIcon);

		// 快捷方式的动作（创建快捷方式后，点击快捷方式，跳转到哪个界面）
		Intent intent = new Intent(MainActivity.this, getClass());
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

		sendBroadcast(shortcut);
	}

	// 第一次加到桌面前返回false 之后返回true
	private boolean isShortCut() {
		return spShort.getBoolean("ISINSTALLED", false);
	}

	// 初始化网络信息
	private void initNetWork() {
		// 网络判断
		isConn = MyNetWork.getAvailableNetWorkInfo(this);

		if (!isConn) {
			MyLogManager.netWork_connError(this);
		}
	}

	// 读取保存的登录信息 决定进入引导页、登录页或自动登录
	private void initGetMSG() {
		try {
			// Waits one second on the worker thread before routing; an interruption just ends the
			// wait early.
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
		}

		// 读取手机 保存的自动登录数据
		sp = getSharedPreferences("APPCONFIG", Activity.MODE_PRIVATE);
		// An INSTALL flag of false means the intro page is opened and this screen is closed.
		isLanuchedPage = sp.getBoolean("INSTALL", false);
		if(!isLanuchedPage){
			LanuchPageActivity.actionStart(this);
			finish();
		}else{
			sp = getSharedPreferences("USEROBJ", Activity.MODE_PRIVATE);
			// A missing phone number or password reads as an empty string, which the checks below
			// send to the login screen.
			phoneNumber = sp.getString("USERPHONE", "");
			phonePass = sp.getString("USERPASS", "");
			String addrLat = sp.getString("ADDRLAT", "");
			String addrLng = sp.getString("ADDRLNG", "");

			// 网络不连接 跳到LoginMain.class
			if (!isConn) {
				// With no network at the first check, login is skipped and the login screen opens
				// with whatever was saved.
				goit();
			} else {
				// 只要有的为空 就进入登录页面
				if (StringUtils.isEmpty(phoneNumber)
						|| StringUtils.isEmpty(phonePass)) {
					goit();
				} else {
					// 自动登录 结果通过handler反馈
					new AutoRunMain(this).run(phoneNumber, phonePass,
							addrLat, addrLng, handler);
				}
			}
		}
	}

	/**
	 * Calls the static helpers only for what they do; their return values are not used here.
	 */
	private void initPublicInfo() {
		// 获取屏幕的高度和宽度
		MyScreenTools.getScreenPoint(this);
		// 获取手机里面的型号信息
		MyPhoneTools.getPhoneinfo();
		// 获取Mac地址
		MyPhoneTools.getMacAddress(this);

	}

	private void initBindService() {

		// Once connected, the binder is cast to LocationService.SimpleBinder and this activity is
		// handed to the service as its context. A disconnect does nothing, so locationService
		// keeps its last reference.
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

				LocationService.SimpleBinder binder = (LocationService.SimpleBinder) service;
				locationService = ((LocationService.SimpleBinder) service)
						.getService();
				locationService.setContext(MainActivity.this);

			}
		};

		Intent intent = new Intent(this, LocationService.class);
	
		// BIND_AUTO_CREATE creates the service if it is not already running.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

}
