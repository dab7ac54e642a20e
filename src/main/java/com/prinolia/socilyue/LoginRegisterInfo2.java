/*
 * Collects the profile for a new account: avatar, nickname, sex and birth date, with the phone,
 * password and invitation code taken from the launching Intent, and sends them through userAdd.
 * The avatar can come from the gallery picker or the camera. Either source goes through the
 * setPhotoImg overloads to a crop screen, whose callback shows the bitmap and stores a compressed
 * file path in photoPath, which submit checks. After a successful registration, finishRegister
 * runs AutoRunMain on a background thread, and its results come back as handler messages. Message
 * 0 broadcasts a close request and finishes; every other handled code shows a toast and returns to
 * LoginMain.
 */
package com.prinolia.socilyue;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolia.dialogFragment.MyDialog_date_picker;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.myinterface.ClipImageCallBackInterface;
import com.prinolia.myinterface.PhotoSelectInterface;
import com.prinolia.toolsUtil.CheckAppPermission;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyPhoneTools;
import com.prinolia.toolsUtil.autoRun.AutoRunMain;
import com.prinolia.toolsUtil.bitmapHelper.MyBitMapHelper;
import com.prinolia.toolsUtil.dataUtils.MyDateUtils;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;
import com.prinolia.toolsUtil.securityPermission.PermissionsChecker;
import com.prinolia.toolsUtil.securityPermission.PermissionsHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.kymjs.kjframe.utils.StringUtils;

public class LoginRegisterInfo2 extends Activity {
	private String userName;
	private String userSex;
	private String userBorn;
	/**
	 * These three are filled only from the Intent extras in initGetMSG; goit and finishRegister
	 * reuse the phone and password.
	 */
	private String userPhone,userPass,execCode;

	private ImageButton backit;
	private ImageView headImg;
	private ImageButton fPhoto;
	private ImageButton fCamera;
	private Button rSubmit;
	private EditText nickName;
	private TextView sex;
	
	/**
	 * -1 means no item is checked the first time the sex dialog opens; after a choice it holds
	 * that index, so reopening the dialog shows it checked.
	 */
	private int sexSelectItem = -1;
	
	/**
	 * These four numbers are matched both against the parsed failure code in submit and against
	 * msg.what in handler.
	 */
	private final int RESULTCODE_IMG_UPERROR = 101;// 图片上传失败
	private final int RESULTCODE_DATA_ERROR = 102;// 请求失败
	private final int RESULTCODE_PHONENUMBER = 103;// 手机号重复
	private final int RESULTCODE_VIFYCODE = 104;// 邀请码无效
	
	private TextView bron;
	
	private int PHOTO_CODE = 0;
	private int PHOTO_CODE_KITKAT = 1;
	/**
	 * onActivityResult never checks the request code; it tells camera results apart by a null data
	 * Uri.
	 */
	private int CAMERA_CODE = 2;
	/**
	 * Reset in setPhotoImg(String) and set only by the crop callback; submit refuses to register
	 * unless a file exists at this path.
	 */
	private String photoPath = "";
	
	
	
	/**
	 * Set once the user denies with no rationale to show; after that onRequestPermissionsResult no
	 * longer opens the settings page, so it opens at most once per activity instance.
	 */
	private boolean isAlloway = false;
	
	
	/**
	 * The extra keys used here must match the ones read in initGetMSG.
	 */
	public static void actionStart(Context context, String userPhone, String userPass, String execCode)
	{
		Intent intent = new Intent(context, LoginRegisterInfo2.class);
		intent.putExtra("NAME", userPhone);// 手机号
		intent.putExtra("PASS", userPass);// 用户密码
		intent.putExtra("EXEC", execCode);
		context.startActivity(intent);
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that creates it, here the main
	 * thread, so toasts and finishing run on the UI thread even though AutoRunMain reports from a
	 * worker thread.
	 */
	Handler handler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// 登录成功
				case 0:
					finishSelf();
					break;
				case 1:
					Toast.makeText(LoginRegisterInfo2.this, "帐号或者密码错误", Toast.LENGTH_SHORT).show();
					goit();
					break;
				case 2:
					Object msgObj = msg.obj;
					// The default "500" is used when the message carries no object.
					String errCode = "500";
					if (msgObj != null)
						errCode = msgObj.toString();
					MyLogManager.connErrorToast(LoginRegisterInfo2.this, errCode);
					goit();
					break;

				case 3:// 服务异常
					MyLogManager.hyService_loginError(LoginRegisterInfo2.this);
					goit();
					break;
				
				
	
				
				case RESULTCODE_IMG_UPERROR:
					MyLogManager.loginFailToast(LoginRegisterInfo2.this, "手机未注册");
					goit();
					break;
				case RESULTCODE_DATA_ERROR:
					MyLogManager.loginFailToast(LoginRegisterInfo2.this, "密码不匹配");
					goit();
					break;
				case RESULTCODE_PHONENUMBER:
					MyLogManager.loginFailToast(LoginRegisterInfo2.this, "服务器内部出错");
					goit();
					break;
				case RESULTCODE_VIFYCODE:
					MyLogManager.loginFailToast(LoginRegisterInfo2.this, "设备或帐号被封");
					goit();
					break;
				default:
					break;
			}
		}

	};
	
	/**
	 * Reopens the login screen prefilled with the stored phone and password and closes this one;
	 * every failure branch of handler ends here.
	 */
	private void goit(){
		LoginMain.actionStart(this,userPhone,userPass);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_info2);
		initGetMSG();
		initView();
	}

	private void initGetMSG()
	{
		Intent intent = getIntent();
		userPhone = intent.getStringExtra("NAME");
		userPass = intent.getStringExtra("PASS");
		execCode = intent.getStringExtra("EXEC");
	}

	private void initView()
	{
		backit = (ImageButton) findViewById(R.id.register2_back);
		backit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headImg = (ImageView) findViewById(R.id.register2_headImg);
		fPhoto = (ImageButton) findViewById(R.id.register2_photo);
		fPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPhoto();
			}
		});
		fCamera = (ImageButton) findViewById(R.id.register2_camera);
		fCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyPhoneTools.haveCamera()){
					openCamera();
				}else{
					Toast.makeText(LoginRegisterInfo2.this, "摄像头不可用", Toast.LENGTH_SHORT).show();
				}
			}
		});
		rSubmit = (Button) findViewById(R.id.register2_submit);
		rSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		nickName = (EditText) findViewById(R.id.register2_nickName);
		sex = (TextView) findViewById(R.id.register2_sex);
		sex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openSex();
			}
		});
		bron = (TextView) findViewById(R.id.register2_bron);
		bron.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openDataPacker();
			}
		});
		// Whatever text the layout gives the birth field becomes the starting userBorn, so
		// non-empty text passes the birth-date check in submit without the picker.
		userBorn = bron.getText().toString().trim();
	}
	private static final int REQUEST_CODE = 0;
	
	@Override
	protected void onResume() {
		try{
			// Runs on every resume from API 23 up, so a denied permission is checked again after
			// the user returns from settings; any exception is only logged.
			if (MyPhoneTools.PHONE_SDK_INT >= 23) {
				PermissionsHandler.checkPermission(this,PermissionsChecker.PERMISSION_PhotoCamera);
			}
		}catch(Exception e){
			MyLogManager.logD("onResume ERROR_["+e+"]");
		}
		super.onResume();
	}
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Handles only request code 0, and only until settings has been opened once. An empty
		// result array throws inside the try and is ignored.
		if(requestCode == REQUEST_CODE && !isAlloway){
			try{
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					MyLogManager.logD("用户同意");
				} else {
					// A denial with no rationale to show is the platform's "don't ask again"
					// state, so the system settings page is the only way left to grant the
					// permission.
					boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
					if(!showRationale){
						isAlloway = true;
						CheckAppPermission.openPermissionSetting(this);
					}
				}
			}catch(Exception e){
				
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	
	/**
	 * 获取完整相册
	 */
	private void openPhoto(){
		// The callback receives a list of paths; setPhotoImg(ArrayList) uses only the first one.
		Photo_select_box.actionStartCallBack(new PhotoSelectInterface() {
			public void getPhotoSelect(ArrayList<String> photoBeans) {
				setPhotoImg(photoBeans);
			}
		}, this,1);
	}
	/**
	 * 相机
	 */
	private void openCamera(){
		// Without EXTRA_OUTPUT, the capture intent returns only a small bitmap under the "data"
		// extra, which onActivityResult reads.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		startActivityForResult(intent, CAMERA_CODE);
	}
	
	/**
	 * 选择性别
	 */
	private void openSex(){
		final String[] sexes = getResources().getStringArray(R.array.sex);
		AlertDialog.Builder dialog = new AlertDialog.Builder(LoginRegisterInfo2.this, AlertDialog.THEME_HOLO_LIGHT);
		dialog.setSingleChoiceItems(sexes, sexSelectItem, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				String s = sexes[which];
				sexSelectItem = which;
				// A label equal to the male entry maps to "b" and any other label to "g"; the
				// code, not the label, is what submit sends.
				userSex = "男".equalsIgnoreCase(s) ? "b" : "g";
				sex.setText(s);
				dialog.dismiss();
			}
		}).create();
		dialog.show();
	}
	
	/**
	 * 日期
	 */
	@SuppressWarnings("deprecation")
	private void openDataPacker(){
		// calendar, date and nowDate are captured by the picker callback; date is the current
		// moment and is the upper bound for a valid birth date.
		final Calendar calendar = Calendar.getInstance();
		final Date date = new Date();
		String nowBorn = bron.getText().toString().trim();
		// An empty field falls back to today, so the picker opens on the current date.
		if (StringUtils.isEmpty(nowBorn))
			nowBorn = MyDateUtils.dateToStr("yyyy-MM-dd", date);
		final Date nowDate = MyDateUtils.strToDate("yyyy-MM-dd", nowBorn);
		calendar.setTime(nowDate);
		String nowYear = calendar.get(Calendar.YEAR)+"";
		String nowMonth = (calendar.get(Calendar.MONTH)+1) +"";
		String nowDay = calendar.get(Calendar.DATE)+"";
		MyDialog_date_picker datePicker = new MyDialog_date_picker(this, R.layout.dialog_date_picker_view, nowYear, nowMonth, nowDay, "出生年月"){
			public void ok(String value, int year, int monthOfYear, int dayOfMonth) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear - 1);
				calendar.set(Calendar.DAY_OF_MONTH ,dayOfMonth);
				// nowDate is parsed from yyyy-MM-dd, so it is midnight, and the time of day
				// carries over. Picking today gives midnight today, which is earlier than now and
				// is accepted; any later day is rejected, and userBorn stays unchanged.
				if (calendar.getTimeInMillis() > date.getTime()) {
					calendar.setTime(nowDate);
					Toast.makeText(LoginRegisterInfo2.this, "选择时间不能超过当前时间", Toast.LENGTH_SHORT).show();
				} else {
					userBorn = value;
					bron.setText(value);
					
				}
			}
		};
		datePicker.show(getFragmentManager(), "dialogPicker");
	}
	
	/**
	 * 确定注册
	 */
	private void submit(){
		// Checks run in order (avatar, nickname, sex, birth date); the first failure shows its
		// toast and nothing is sent.
		userName = nickName.getText().toString().trim();
		File userHead = new File(photoPath);
		if(!userHead.exists())
			Toast.makeText(this, "头像不能为空", Toast.LENGTH_SHORT).show();
		else if(StringUtils.isEmpty(userName))
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
		else if(StringUtils.isEmpty(userSex))
			Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
		else if(StringUtils.isEmpty(userBorn))
			Toast.makeText(this, "请选择出生日期", Toast.LENGTH_SHORT).show();
		else{
			MyLogManager.logD("userName["+userName+"]"
							+"userphone["+userPhone+"]"
							+"usersex["+userSex+"]"
							+"userborn["+userBorn+"]"
							+"userhead["+userHead+"]"
							+"execCode["+execCode+"]");
			
			// The fail and connection-error callbacks close this dialog; the success callback
			// leaves it open while the automatic login runs.
			CheckAppPermission.beginDialog(LoginRegisterInfo2.this,"正在注册");
			
			new MyWorkRunnableHandler(){
				public void onRunLoginSuccess(String content) {
					Toast.makeText(LoginRegisterInfo2.this, "注册成功", Toast.LENGTH_SHORT).show();
					finishRegister();
				}
				public void onRunLoginFail(String loginFail) {
					CheckAppPermission.closeDialog();
					String msg = "";
					int eCode = 0;
					try {
						// A non-numeric string throws, so msg becomes the generic text and eCode
						// stays 0, which matches no case. A numeric code outside the four cases
						// leaves msg empty. For example, "103" shows the duplicate-phone message.
						eCode = Integer.parseInt(loginFail);
					} catch (Exception e) {
						msg = "请求失败";
					}
					switch (eCode) {
					case RESULTCODE_IMG_UPERROR:
						msg = "上传头像失败";
						break;
					case RESULTCODE_DATA_ERROR:
						msg = "请求失败";
						break;
					case RESULTCODE_PHONENUMBER:
						msg = "手机号重复";
						break;
					case RESULTCODE_VIFYCODE:
						msg = "邀请码无效";
						break;
					default:
						break;
					}
					Toast.makeText(LoginRegisterInfo2.this, msg, Toast.LENGTH_SHORT).show();
				}
				public void onRunConnectError(String connErr) {
					CheckAppPermission.closeDialog();
					MyLogManager.connErrorToast(LoginRegisterInfo2.this, connErr);
				}
			}.userAdd(userName, userPass, userPhone, userSex, userBorn, userHead, execCode, MyPhoneTools.getMacAddress(this));
		}
	}
	/**
	 * 注册成功处理
	 */
	private void finishRegister(){
		// Runs AutoRunMain off the UI thread; its outcome reaches this screen only through
		// handler.
		new Thread(){
			public void run() {
				String addrLat = MyPublicInfos.getAddrLat(LoginRegisterInfo2.this);
				String addrLng = MyPublicInfos.getAddrLng(LoginRegisterInfo2.this);
				new AutoRunMain(LoginRegisterInfo2.this).run(userPhone, userPass, addrLat, addrLng, handler);
			}
		}.start();
	}
	private void finishSelf(){
		Intent intent = new Intent();
		// A receiver registered for this action can look for the CLOSESELF extra to close itself;
		// this activity finishes right after sending.
		intent.setAction("com.prinolia.socilyue");
		intent.putExtra("BROADCAST", "CLOSESELF");
		MyLogManager.logD("finishSelf["+intent+"]");
		sendBroadcast(intent);
		finish();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Gallery results that carry a Uri are resolved to a file path through the MediaStore
			// DATA column; camera results have no Uri and carry a bitmap instead.
			if (resultCode != Activity.RESULT_CANCELED) {
				if (resultCode == Activity.RESULT_OK && null != data) {
					Uri originalUri = data.getData();
					MyLogManager.logD("originalUri["+originalUri+"]");
					
					if(originalUri!=null){
						String[] projection = { MediaStore.Images.Media.DATA };
						Cursor cursor = this.getContentResolver().query(originalUri, projection,
								null, null, null);
						if (cursor != null) {
							this.getContentResolver();
							int colunm_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							String path = cursor.getString(colunm_index);
							
							setPhotoImg(path);
							cursor.close();
						}
					}else{
						//相机回调返回
						Bitmap bitmap = (Bitmap) data.getExtras().get("data"); /*取得bitmap*/
						setPhotoImg(bitmap);
					}
				}
			}
	}
	
	private void setPhotoImg(ArrayList<String> photoBeans){
		// A null or empty selection is ignored.
		if(photoBeans==null || photoBeans.isEmpty())return;
			setPhotoImg(photoBeans.get(0));
	}
	private void setPhotoImg(String path){
		// Cleared before cropping starts, so submit sees no avatar until the crop callback stores
		// a new path.
		photoPath = "";
		Img_ClipImageActivity.actionStart(new ClipImageCallBackInterface() {
			
			public void getBitmap(Bitmap bitmap) {
				headImg.setImageBitmap(bitmap);
				// The cropped bitmap is both shown and compressed to a file, and that file is what
				// submit uploads as userHead.
				photoPath = MyBitMapHelper.compressBitmap(LoginRegisterInfo2.this, bitmap);
			}
		}, this,100, path);
	}
	private void setPhotoImg(Bitmap bitmap){
		// The camera bitmap is written to a file first because the crop screen takes a path; it
		// then goes through the same crop flow as gallery images.
		String path = MyBitMapHelper.compressBitmap(LoginRegisterInfo2.this, bitmap);
		setPhotoImg(path);
	}
}
