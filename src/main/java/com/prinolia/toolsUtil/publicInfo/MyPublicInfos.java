/*
 * Keeps the logged-in user both in a static field and as fastjson text in the private preferences
 * file, next to the saved credentials and last location, and adds helpers for distance, network
 * images and self-update. Every call that takes a Context stores its application context, and the
 * Context-free getUserObj and setUserObj(obj) rely on that context to reach the preferences. The
 * update path runs getUpdate, then showUpdateDialog when the version is newer, then downFile,
 * which downloads on a worker thread and installs only after isSameSigner accepts the package.
 */
package com.prinolia.toolsUtil.publicInfo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.UpdateJson;
import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.socilyue.R;
import com.prinolia.toolsUtil.Common;
import com.prinolia.toolsUtil.MyLogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * 公共信息：登录用户（内存和 SharedPreferences 各存一份）、保存的帐号密码、当前位置，
 * 以及计算距离、显示图片、检查更新
 */
public class MyPublicInfos {

	/*
	 * 催单的提示
	 */
	public static final String ORDER_CUI_ER = "催单成功,已提醒对方";
	public static final String ORDER_CUI_TIME = "10分钟内只能催单一次";

	/*
	 * SharedPreferences 的文件名和键，MainActivity 启动时按同样的名字读取帐号密码和位置
	 */
	private static final String SP_NAME = "USEROBJ";
	private static final String KEY_PHONE = "USERPHONE";
	private static final String KEY_PASS = "USERPASS";
	private static final String KEY_LAT = "ADDRLAT";
	private static final String KEY_LNG = "ADDRLNG";
	private static final String KEY_USER = "USERJSON";

	/*
	 * 地球平均半径（米）
	 */
	private static final double EARTH_RADIUS = 6371000;

	/*
	 * 下载的新版本安装包的文件名，与 MainActivity 相同
	 */
	private static final String APK_NAME = "雅信.apk";

	/*
	 * 当前登录的用户
	 */
	private static UserLoginedObj userObj = null;
	/*
	 * 保存一个 ApplicationContext，没有 Context 的方法用它读写 SharedPreferences
	 */
	private static Context appContext = null;

	private static SharedPreferences getSp(Context context) {
		// Refreshing appContext here is a side effect the Context-free methods depend on to reach
		// the preferences.
		appContext = context.getApplicationContext();
		return appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/*
	 * 登录成功后保存用户、密码和手机号
	 */
	public static void setUserObj(Context context, UserLoginedObj obj, String password, String phone) {
		userObj = obj;
		// commit writes synchronously on the calling thread, so the JSON, password and phone are
		// stored before this returns.
		getSp(context).edit().putString(KEY_USER, JSON.toJSONString(obj))
				.putString(KEY_PASS, password).putString(KEY_PHONE, phone).commit();
	}

	/*
	 * 用户资料修改后保存
	 */
	public static void setUserObj(Context context, UserLoginedObj obj) {
		userObj = obj;
		getSp(context).edit().putString(KEY_USER, JSON.toJSONString(obj)).commit();
	}

	public static void setUserObj(UserLoginedObj obj) {
		// Before any Context-taking method has run, the user is kept in memory only and is not
		// persisted.
		if (appContext != null) {
			setUserObj(appContext, obj);
		} else {
			userObj = obj;
		}
	}

	/*
	 * 返回内存中的用户，调用者对它的修改直接生效；内存中没有时从 SharedPreferences 读取
	 */
	public static UserLoginedObj getUserObj() {
		// The empty-string default marks a missing entry; once parsed, the object is cached, so
		// later calls return the same instance.
		if (userObj == null && appContext != null) {
			String json = getSp(appContext).getString(KEY_USER, "");
			if (json.length() > 0) {
				userObj = JSON.parseObject(json, UserLoginedObj.class);
			}
		}
		return userObj;
	}

	private static UserLoginedObj getUserObj(Context context) {
		// Called only to capture the application context before the lazy load.
		getSp(context);
		return getUserObj();
	}

	/*
	 * 退出登录：清除用户和密码，保留手机号用于登录页显示
	 */
	public static void deleteUserObj(Context context) {
		userObj = null;
		getSp(context).edit().remove(KEY_USER).remove(KEY_PASS).commit();
	}

	/*
	 * 以下几项未登录时返回空字符串（是否VIP返回 "N"）
	 */
	public static String getUserId(Context context) {
		UserLoginedObj obj = getUserObj(context);
		return obj == null || obj.getUserId() == null ? "" : obj.getUserId();
	}

	public static String getUserName(Context context) {
		UserLoginedObj obj = getUserObj(context);
		return obj == null || obj.getUserName() == null ? "" : obj.getUserName();
	}

	public static String getIfVip(Context context) {
		UserLoginedObj obj = getUserObj(context);
		return obj == null || obj.getIfVip() == null ? "N" : obj.getIfVip();
	}

	/*
	 * 保存的手机号和密码
	 */
	public static String getPhoneNumber(Context context) {
		return getSp(context).getString(KEY_PHONE, "");
	}

	public static String getPhonePassWord(Context context) {
		return getSp(context).getString(KEY_PASS, "");
	}

	/*
	 * 定位服务取得位置后调用，保存当前位置
	 */
	public static void setLocation(Context context, String addrLat, String addrLng) {
		getSp(context).edit().putString(KEY_LAT, addrLat).putString(KEY_LNG, addrLng).commit();
	}

	/*
	 * 当前位置，没有定位时为空字符串
	 */
	public static String getAddrLat(Context context) {
		return getSp(context).getString(KEY_LAT, "");
	}

	public static String getAddrLng(Context context) {
		return getSp(context).getString(KEY_LNG, "");
	}

	/*
	 * 两点之间的距离（米，取整），参数为经度1、纬度1、经度2、纬度2；坐标不是数字时返回 "0"
	 */
	public static String getDistance(String lng1, String lat1, String lng2, String lat2) {
		// Example with lng1 0, lat1 0, lng2 1, lat2 0: the longitude gap is 0.017453 rad, h is
		// about 7.615e-5, the central angle is about 0.0087266, and 2 × 6371000 × 0.0087266 rounds
		// to "111195".
		double radLng1, radLat1, radLng2, radLat2;
		try {
			// A null argument throws on trim and an unparsable one throws on parseDouble; both
			// land in the catch and yield "0".
			radLng1 = Math.toRadians(Double.parseDouble(lng1.trim()));
			radLat1 = Math.toRadians(Double.parseDouble(lat1.trim()));
			radLng2 = Math.toRadians(Double.parseDouble(lng2.trim()));
			radLat2 = Math.toRadians(Double.parseDouble(lat2.trim()));
		} catch (Exception e) {
			return "0";
		}
		// 半正矢公式
		double sinLat = Math.sin((radLat2 - radLat1) / 2);
		double sinLng = Math.sin((radLng2 - radLng1) / 2);
		double h = sinLat * sinLat + Math.cos(radLat1) * Math.cos(radLat2) * sinLng * sinLng;
		// Clamping h to 1 keeps rounding error near antipodal points from pushing asin outside its
		// domain.
		double distance = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.min(1, h)));
		// Input such as "NaN" parses without error but makes distance NaN, which this check turns
		// into "0".
		if (Double.isNaN(distance)) {
			return "0";
		}
		return String.valueOf(Math.round(distance));
	}

	/*
	 * 用 ImageLoader 显示网络图片，加载期间显示默认头像
	 */
	public static void dispalyImg(Context context, String url, ImageView imageView) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The global loader is initialised once, on first use, with an unlimited disk cache under
		// the app's own cache directory; later calls reuse that configuration.
		if (!imageLoader.isInited()) {
			File cacheFile = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
			imageLoader.init(new ImageLoaderConfiguration.Builder(context)
					.discCache(new UnlimitedDiscCache(cacheFile)).build());
		}
		// Images are kept in both the memory and the disk cache, so a repeated URL can be shown
		// without another download.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defhead)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		imageLoader.displayImage(url, imageView, options);
	}

	/*
	 * 检查更新（设置页）：服务端版本较新时询问是否更新，否则提示已是最新版本
	 * context 必须是 Activity，用于显示对话框
	 */
	public static void getUpdate(final Context context) {
		// Both version values are read before the request, so the response is compared with the
		// installed build.
		final int verCode = Common.getVerCode(context);
		final String verName = Common.getVerName(context);
		new MyWorkRunnableHandler() {
			@Override
			public void onRunLoginSuccess(String content) {
				UpdateJson updateJson = JSON.parseObject(content, UpdateJson.class);
				int newVerCode = updateJson.getVersion().getVersionNumber().intValue();
				String newVerName = updateJson.getVersion().getVersionName();
				// Only a strictly larger version code offers an update; an equal or lower one
				// reports that the app is current.
				if (newVerCode > verCode) {
					showUpdateDialog(context, verName, newVerName, updateJson.getVersion().getUrl());
				} else {
					Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onRunLoginFail(String loginFail) {
				MyLogManager.loginFailToast(context, loginFail);
			}

			@Override
			public void onRunConnectError(String connErr) {
				MyLogManager.connErrorToast(context, connErr);
			}
		}.update();
	}

	private static void showUpdateDialog(final Context context, String verName, String newVerName, final String url) {
		String message = "当前版本：" + verName + " ,发现新版本：" + newVerName
				+ " ,是否更新？";
		// The negative button has a null listener, so it only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle("软件更新")
				.setMessage(message)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downFile(context, url);
					}
				})
				.setNegativeButton("暂不更新", null)
				.create().show();
	}

	/*
	 * 下载安装包到存储卡根目录，完成后安装
	 */
	private static void downFile(final Context context, final String url) {
		final ProgressDialog progressDlg = new ProgressDialog(context);
		progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDlg.setIndeterminate(false);
		progressDlg.setCanceledOnTouchOutside(false);
		progressDlg.setTitle("正在下载");
		progressDlg.setMessage("请稍候...");
		progressDlg.show();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// The package goes to the root of external storage, and each download overwrites the file.
		final File apkFile = new File(Environment.getExternalStorageDirectory(), APK_NAME);
		new Thread() {
			public void run() {
				boolean isDown = false;
				try {
					HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
					HttpEntity entity = response.getEntity();
					// getContentLength returns -1 when the server sends no length, so progress
					// only advances when a positive length is known.
					long length = entity.getContentLength();
					progressDlg.setMax((int) length);
					InputStream is = entity.getContent();
					FileOutputStream fileout = new FileOutputStream(apkFile);
					byte[] buffer = new byte[1024];
					int ch = 0;
					int count = 0;
					while ((ch = is.read(buffer)) != -1) {
						fileout.write(buffer, 0, ch);
						count += ch;
						if (length > 0) {
							progressDlg.setProgress(count);
						}
					}
					fileout.flush();
					fileout.close();
					is.close();
					// isDown becomes true only after every write and close succeeds; any
					// IOException leaves it false.
					isDown = true;
				} catch (IOException e) {
					MyLogManager.logE("downFile[" + e + "]");
				}
				final boolean downOk = isDown;
				// The dialog, the toast and the install intent are handled on the main looper,
				// because the result is produced on this worker thread.
				mainHandler.post(new Runnable() {
					public void run() {
						progressDlg.cancel();
						// 只安装本应用、签名相同的安装包
						if (downOk && isSameSigner(context, apkFile)) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apkFile),
									"application/vnd.android.package-archive");
							context.startActivity(intent);
						} else {
							// A failed download and a rejected signature both delete whatever file
							// was written and report failure.
							apkFile.delete();
							Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	private static boolean isSameSigner(Context context, File apkFile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// getPackageArchiveInfo returns null for a file that is not a readable package; a
		// different package name or missing signatures also reject the file.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element in order, so the
			// new package must carry exactly the installed app's signatures.
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
