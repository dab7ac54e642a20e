/*
 * Runs the login screen. It fills the phone and password fields from saved values, or from extras
 * passed to actionStart, and logs out of the chat client before anything else. Tapping submit, or
 * confirming the account-conflict dialog, calls goToNear, which sends the credentials, saved
 * coordinates and device MAC address to the server through MyWorkRunnableHandler. On success the
 * returned user object is stored and initHY logs into the chat client, which opens MyFragmentTable
 * and finishes this activity. The isGoing flag is checked at every entry point and cleared by
 * every login callback, so a second login cannot start while one is pending. A broadcast whose
 * BROADCAST extra is CLOSESELF closes the screen.
 */
package com.prinolia.socilyue;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinolia.dialogFragment.MyDialog_ShowMsgInfo_left_right;
import com.prinolia.dialogFragment.MyPickerViewDialogFragment;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.userLogin.UserLogined;
import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.myinterface.PhotoSelectInterface;
import com.prinolia.toolsUtil.CheckAppPermission;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyPhoneTools;
import com.prinolia.toolsUtil.fontHelper.FontHelper;
import com.prinolia.toolsUtil.networkstates.MyNetWork;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;
import com.prinolia.toolsUtil.securityPermission.PermissionsChecker;
import com.prinolia.toolsUtil.securityPermission.PermissionsHandler;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.DemoHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * Implementing View.OnClickListener lets initView register the activity itself as the click
 * handler for the submit, register and forgot-password views.
 */
public class LoginMain extends Activity implements View.OnClickListener {
    private Button loginBtn = null;
    private EditText phoneNumber = null, phonePass = null;
    private TextView regView = null, forgetPassView = null;
    private String result = "";
    /**
     * isGoing is set just before goToNear runs and cleared by each of its outcomes. isConn holds
     * the result of the most recent initNetWork check.
     */
    private boolean isGoing = false, isConn = false, noCheck = true;
    /*
    * 用户手机号、密码
    * */
    private String userPhone = "", userPass = "";
    /*
    * 字体
    * */
    private FontHelper fontHelper;
    /*
    * 关闭本界面的广播接受者
    * */
    private MyBroadCastReceiver myBroadCastReceiver;
    private boolean isConflictDialogShow = false;
    /**
     * Latched once the user has denied location permission with "don't ask again", so the settings
     * screen is opened for the first such result only.
     */
    private boolean isAlloway = false;
    /**
     * ERROR_LOGING is a Handler message code and REQUEST_CODE a permission request code. Both are
     * 0, but they are never compared with each other.
     */
    private static final int ERROR_LOGING = 0;
    private static final int REQUEST_CODE = 0;


    /**
     * Empty extras keep the saved phone and password, because initGetMSG overrides them only when
     * USERPHONE is non-empty.
     */
    public static void actionStart(Context context) {
        actionStart(context, "", "");
    }

    /*
    * 可以指定帐号、密码
    * */
    public static void actionStart(Context context, String userPhone, String userPass) {
        // The extra keys USERPHONE and USERPASS must match the keys read in initGetMSG.
        Intent intent = new Intent(context, LoginMain.class);
        intent.putExtra("USERPHONE", userPhone);
        intent.putExtra("USERPASS", userPass);
        context.startActivity(intent);
    }

    /*
    * ---------------------------------------------------------------------------------------------
    * --------------------------------------远程服务器-----------------------------------------
    * ---------------------------------------------------------------------------------------------
    * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_main);
        /*
        * 接受广播的初始化
        * 获取信息的初始化
        * */
        initBroadCastReceiver();
        // Must run before initView, because initView copies userPhone and userPass into the edit
        // texts.
        initGetMSG();

        initView();
        initFont();
        // The isConn value set here is what the conflict dialog's confirm button checks.
        initNetWork();
        /*
        * 检查帐号冲突，
        * 通过isConflictDialogShow只显示一次
        * */
        initGetIntent();
    }

    /*
    * 接受广播的初始化
    * */
    private void initBroadCastReceiver() {
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as this activity instance.
        myBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action reaches MyBroadCastReceiver, but it only finishes the
        // activity when the extra says CLOSESELF.
        intentFilter.addAction("com.prinolia.socilyue");
        registerReceiver(myBroadCastReceiver, intentFilter);
    }

    /*
	 * 自动登陆
	 * */
    private void autoRun() {
        // Both values must be non-empty; otherwise the form stays as initView filled it and no
        // login starts.
        if (!StringUtils.isEmpty(userPhone) && !StringUtils.isEmpty(userPass)) {
            phoneNumber.setText(userPhone);
            phonePass.setText(userPass);
            // Uses the same guard as onClick and the conflict dialog, so an auto login cannot
            // overlap a manual one.
            if (!isGoing) {
                isGoing = true;
                goToNear();
            }
        }
    }

    /*
    * 读取保存的手机号、密码(启动时指定了帐号则用指定的)，并退出环信
    * */
    private void initGetMSG() {
        userPhone = MyPublicInfos.getPhoneNumber(this);
        userPass = MyPublicInfos.getPhonePassWord(this);
        Intent intent = getIntent();
        // Only the phone extra decides the override. Once it is set, the password extra replaces
        // the saved password even if that extra is empty, so a phone passed with an empty password
        // leaves the password field blank.
        if (intent != null && !StringUtils.isEmpty(intent.getStringExtra("USERPHONE"))) {
            userPhone = intent.getStringExtra("USERPHONE");
            userPass = intent.getStringExtra("USERPASS");
        }
        // Clears any chat session left from earlier before a fresh login. Both the result and any
        // error are ignored.
        logOutHY();
    }

    private void initGetIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The conflict extra defaults to false, so the dialog appears only when the starting
            // intent sets it.
            if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) showConflictDialog();
        }
    }

    private void showConflictDialog() {
        // Set before the logout and the dialog, so a second call in the same instance is blocked
        // by the check in initGetIntent.
        isConflictDialogShow = true;
        // This helper logout runs even when the activity is already finishing and the dialog is
        // skipped.
        DemoHelper.getInstance().logout(false,null);
        if (!isFinishing()) {
            new MyDialog_ShowMsgInfo_left_right(this,
                    R.layout.dialog_select_btn_fragment,
                    "帐号在其他设备上登录,是否重新登录?", "取消", "确定") {
                @Override
                public void rightBtn() {
                    // Confirming retries the login with whatever the form holds, but only when the
                    // network was available at the last check and no login is pending.
                    if (!isGoing && isConn) {
                        isGoing = true;
                        goToNear();
                    }
                }

                @Override
                public void leftBtn() {
                    // Cancel closes the login screen instead of retrying.
                    finish();
                }
            }.show(getFragmentManager(), "dialogRe");
        }
    }

    /*
    * 环信
    * 退出
    * */
    private void logOutHY() {
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /*
     * 震动
     * */
    private void initNotificationRing() {
        // DEFAULT_ALL asks for the default sound, vibration and lights. Reusing id 999 replaces an
        // earlier notification from here rather than adding a new one.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.tickerText = "hello";
        notification.defaults = Notification.DEFAULT_ALL;

        notificationManager.notify(999, notification);
    }

    private Uri getUri() {
        // The ring file is written from the raw resource only when the directory is missing; if
        // the directory already exists, the file is used as it is.
        String fileP = "/sdcard/yaxin/ring2.mp3";
        File ringDir = new File("/sdcard/yaxin/");
        if (!ringDir.exists()) {
            ringDir.mkdirs();
            createMP3File(fileP);
        }
        File ringFile = new File(fileP);
        // The metadata marks the file as a ringtone only, not as a notification sound, an alarm or
        // music.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, ringFile.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        /*文件把哪里*/
        Uri uri = MediaStore.Audio.Media
                .getContentUriForPath(ringFile.getAbsolutePath());
        // The new media row is placed in the audio collection that getContentUriForPath picks for
        // this path, and its Uri is returned to the caller.
        Uri newUri = getContentResolver().insert(uri, values);
        return newUri;
    }

    /*
    * 在sd卡上创建指定文件，
    * 并且存储成raw中的ring2 mp3文件
    * */
    private void createMP3File(String path) {
        InputStream is = null;
        try {
            is = getResources().openRawResource(R.raw.ring2);
            // The buffer is sized from available() to hold the raw resource, and each successful
            // read passes the whole buffer to writeFile.
            byte[] reader = new byte[is.available()];
            while (is.read(reader) != -1) {
                writeFile(reader, path);
            }
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Opening a FileOutputStream truncates the file, so each call replaces its contents. Any
     * IOException is swallowed.
     */
    private void writeFile(byte[] reader, String path) {
        try {
            File file = new File(path);
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            out.write(reader);
            out.close();
        } catch (IOException e) {
        }
    }

    private void postHYMsg() {
        // Opens the photo picker with a limit of 1. The callback reads photoList.get(0), so it
        // relies on at least one path being returned, and sends that image to the fixed recipient
        // id shown.
        Photo_select_box.actionStartCallBack(new PhotoSelectInterface() {
            @Override
            public void getPhotoSelect(ArrayList<String> photoList) {
                EMMessage message = EMMessage.createImageSendMessage(photoList.get(0), false, "112233");
                EMClient.getInstance().chatManager().sendMessage(message);
            }
        }, this, 1);
    }

    private void getHYMsg() {
        // The listener only logs. Message content is pulled out here purely for the log line.
        EMMessageListener msgListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // message接收到新消息
                // 提示新消息
                MyLogManager.logD("收到消息[" + messages + "]");
                // n is the message's position within the batch and appears only in the log.
                int n = 0;
                for (EMMessage emMessage : messages) {
                    //得到一个消息主体
                    EMMessageBody body = emMessage.getBody();

                    // The placeholder strings survive when a cast fails, so a text body logs the
                    // err image values and an image body logs errTxt.
                    String gmsg = "errTxt";
                    try {
                        EMTextMessageBody body_txt = (EMTextMessageBody) body;
                        gmsg = body_txt.getMessage();
                    } catch (Exception e) {
                    }
                    String gimg = "errImg";
                    String gimgth = "errImgth";
                    String gimgremote = "errRemote";
                    // Casting to the image body type throws for text messages; the catch resets
                    // the fields, while gimgth keeps its placeholder because it is assigned last.
                    try {
                        EMImageMessageBody body_img = (EMImageMessageBody) body;
                        gimgremote = body_img.getRemoteUrl();
                        gimg = body_img.getLocalUrl();
                        gimgth = body_img.getThumbnailUrl();
                    } catch (Exception e) {
                        gimg = "errImg";
                        gimgremote = "errRemote";
                    }
                    MyLogManager.logD("body n[" + n + "][" + body + "] "
                            + "\r\ngmsg[" + gmsg + "] \r\ngimg[" + gimg + "]"
                            + "\r\ngimgth[" + gimgth + "]\r\nremote[" + gimgremote + "]");
                    ++n;
                }
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages) {
                // 收到已读回执
                MyLogManager.logD("已读回执[" + messages + "]");
            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> message) {
                // 收到已送达回执
                MyLogManager.logD("已送达回执[" + message + "]");
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                // 消息状态变动
                MyLogManager.logD("消息状态改变[" + message + "]object[" + change + "]");
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                // 收到透传消息
                MyLogManager.logD("透传消息[" + messages + "]");
            }
        };
        //注册消息监听
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    private void test_picker() {
        // Shows the price array in a picker with an empty current value; the chosen value is only
        // logged.
        String[] prices = getResources().getStringArray(R.array.price);

        String nowPrice="";
        new MyPickerViewDialogFragment(this, R.layout.dialog_picker_view_xml, prices,nowPrice,"选择价格(元/时)") {
            @Override
            public void ok(String value) {
                MyLogManager.logD("value[" + value + "]");
            }
        }.show(getFragmentManager(), "pickerViewDialog");
    }

    /*
    * 初始化环信
    * */
    private void initHY(final String userId, String pass, final UserLoginedObj userObj) {
        try {
            MyLogManager.logD("userId[" + userId + "]");
            // The chat login reports its result through callbacks. onError posts to handler so
            // that hyService_loginError runs on the handler's thread (the main thread, where the
            // activity created it).
            EMClient.getInstance().login(userId, pass, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Closes the waiting dialog opened by goToNear; onError does the same, so the
                    // dialog closes on both outcomes.
                    CheckAppPermission.closeDialog();
                    //登录成功下一步获取所有群组
                    EMClient.getInstance().groupManager().loadAllGroups();
                    //获取所有会话
                    EMClient.getInstance().chatManager().loadAllConversations();

                    MyLogManager.logD("loginSuccess[登陆聊天服务器成功！]");
                    /*这里创建主界面**/
                    MyFragmentTable.actionStart(LoginMain.this, userObj);
                    // Finishing after starting MyFragmentTable takes the login screen out of the
                    // back stack.
                    finish();
                }

                @Override
                public void onProgress(int arg0, String arg1) {
                }

                @Override
                public void onError(int code, String message) {
                    CheckAppPermission.closeDialog();
                    handler.sendEmptyMessage(ERROR_LOGING);
                    MyLogManager.logD("onError\tcode[" + code + "]msg[" + message + "]");
                }
            });
        } catch (Exception e) {
            // This catch only covers exceptions thrown while the login call is made; failures
            // reported later go to onError.
            System.out.println("注册失败[" + e.getMessage() + "]");
        }
    }
    /*
     * ---------------------------------------------------------------------------------------------
     * --------------------------------------远程服务器-----------------------------------------
     * ---------------------------------------------------------------------------------------------
     * */

    /*
    * ---------------------------------------------------------------------------------------------
    * --------------------------------------ui-----------------------------------------
    * ---------------------------------------------------------------------------------------------
    * */
    private void initFont() {
    }

    private void initNetWork() {
        // Stored so that onClick and the conflict dialog can refuse to start a login while
        // offline.
        isConn = MyNetWork.getAvailableNetWorkInfo(this);
        if (!isConn)
            MyLogManager.netWork_connError(this);
    }

    /*
    * 是否具有
    * gpS权限
    * */
    @Override
    protected void onResume() {
        // Runs on every resume, so the permission check repeats after the user comes back from the
        // settings screen.
        try {
            /*
            * Android 6.0及以上，进行授权操作
            * */
            if (MyPhoneTools.PHONE_SDK_INT >= 23) {
                PermissionsHandler.checkPermission(this, PermissionsChecker.PERMISSION_LOCATION);
            }
        } catch (Exception e) {
            MyLogManager.logD("error _[" + e + "]");
        }
        super.onResume();
    }


    /**
     * 如果拒绝且勾选了不再询问，需要去设置界面手动授权
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for REQUEST_CODE are handled, and only until isAlloway latches. An empty
        // grantResults array throws, and the catch swallows it.
        if (requestCode == REQUEST_CODE && !isAlloway) {
            try {
                // 判断是否同意授权
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MyLogManager.logD("用户同意");
                } else {
                    //判断是否勾选禁止后不再询问
                    boolean showRequestPermission =
                            ActivityCompat.shouldShowRequestPermissionRationale(
                                    this, Manifest.permission.ACCESS_FINE_LOCATION);
                    // After a denial, a false rationale result means "don't ask again" was chosen,
                    // so the app sends the user to its settings page instead.
                    if (!showRequestPermission) {
                        isAlloway = true;
                        CheckAppPermission.openPermissionSetting(this);
                    }
                }
            } catch (Exception e) {
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initView() {
        loginBtn = (Button) findViewById(R.id.login_submit);
        loginBtn.setOnClickListener(this);

        phoneNumber = (EditText) findViewById(R.id.login_phoneNumber);
        // userPhone and userPass are already set by initGetMSG, which onCreate calls first.
        phoneNumber.setText(userPhone);

        phonePass = (EditText) findViewById(R.id.login_passWord);
        phonePass.setText(userPass);

        regView = (TextView) findViewById(R.id.login_register);
        regView.setOnClickListener(this);
        forgetPassView = (TextView) findViewById(R.id.login_forgetPass);
        forgetPassView.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Returning false reports that the item was not handled.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register:
                LoginRegisterInfo1.actionStart(LoginMain.this);
                break;

            case R.id.login_forgetPass:
                LoginFindPass.actionStart(LoginMain.this);
                break;
            case R.id.login_submit:
                // The network is rechecked on every tap, so a connection restored after onCreate
                // enables login. When it is still offline, initNetWork reports the error and no
                // login starts.
                initNetWork();
                if (!isGoing && isConn) {
                    isGoing = true;
                    goToNear();
                }
                break;

            default:
                break;
        }
    }
    /*
    * -------------------------------------------------------------------------------
    * ---------------------------------登录-----------------------------------------
    * -------------------------------------------------------------------------------
    * */

    private void goToNear() {
        // Both fields are trimmed, so a password typed with a trailing space is sent without it.
        final String accounts = phoneNumber.getText().toString().trim();
        final String passWord = phonePass.getText().toString().trim();
        // An empty field shows a toast and resets isGoing, which the callers set just before this
        // call.
        if (!StringUtils.isEmpty(accounts) && !StringUtils.isEmpty(passWord)) {
            /*
            * 显示等待对话框
            * */
            CheckAppPermission.beginDialog(this, "正在登录");

            // The saved coordinates are sent with the login as they are, whether or not onResume's
            // location permission request was granted.
            String addrLat = MyPublicInfos.getAddrLat(this);
            String addrLng = MyPublicInfos.getAddrLng(this);
            new MyWorkRunnableHandler() {
                @Override
                public void onRunLoginSuccess(String content) {
                    // Parses the server response. The user object is saved together with the typed
                    // account and password.
                    UserLogined userLogin = JSON.parseObject(content, UserLogined.class);
                    UserLoginedObj userObj = userLogin.getUserObj();
                    MyPublicInfos.setUserObj(LoginMain.this, userObj, passWord, accounts);
                    MyLogManager.logD("success");
                    // The chat login uses the user id and password from the server response, not
                    // the ones the user typed.
                    initHY(userObj.getUserId(), userObj.getUserPass(), userObj);
                    // Cleared as soon as the chat login starts, before it finishes; its result is
                    // reported through initHY's callbacks.
                    isGoing = false;
                }

                @Override
                public void onRunLoginFail(String errorMsg) {
                    CheckAppPermission.closeDialog();
                    isGoing = false;
                    // Maps the server codes to toasts: 101 phone not registered, 102 password
                    // mismatch, 103 server internal error, 104 device or account banned. Any other
                    // code closes the dialog without a toast.
                    if (errorMsg.equalsIgnoreCase("101")) {
                        MyLogManager.loginFailToast(LoginMain.this, "手机未注册");
                    } else if (errorMsg.equalsIgnoreCase("102")) {
                        MyLogManager.loginFailToast(LoginMain.this, "密码不匹配");
                    } else if (errorMsg.equalsIgnoreCase("103")) {
                        MyLogManager.loginFailToast(LoginMain.this, "服务器内部出错");
                    } else if (errorMsg.equalsIgnoreCase("104")) {
                        MyLogManager.loginFailToast(LoginMain.this, "设备或帐号被封");
                    }
                }

                @Override
                public void onRunConnectError(String connErr) {
                    CheckAppPermission.closeDialog();
                    isGoing = false;
                    // Connection failures pass the server error text straight to the toast helper.
                    MyLogManager.connErrorToast(LoginMain.this, connErr);
                }
            }.userLogin(accounts, passWord, addrLat, addrLng,MyPhoneTools.getMacAddress(this));
            // The log records the phone and coordinates but not the password.
            MyLogManager.logD("sendLogin   phone[" + accounts
                    + "]addrLat[" + addrLat + "]addrLng[" + addrLng + "]");
        } else {
            Toast.makeText(this, "手机号或密码不能为空", Toast.LENGTH_SHORT).show();
            isGoing = false;
        }
    }

    /*
    * ---------------------------------------------------------------------------------------------
    * --------------------------------------ui-----------------------------------------
    * ---------------------------------------------------------------------------------------------
    * */
    @Override
    @SuppressLint("Override")
    public void onActivityReenter(int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        // 注销 onCreate 里注册的关闭广播接收者
        unregisterReceiver(myBroadCastReceiver);
        super.onDestroy();
    }

    /*
    * ---------------------------------------------------------------------------------------------
    * --------------------------------------handler广播-----------------------------------------
    * ---------------------------------------------------------------------------------------------
    * */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // ERROR_LOGING is the only message this handler acts on; any other what value is
            // ignored.
            switch (msg.what) {
                case ERROR_LOGING:
                    MyLogManager.hyService_loginError(LoginMain.this);
                    break;
            }
        }
    };

    private class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The comparison is called on the literal, so a missing BROADCAST extra leaves the
            // activity open. Because it ignores case, "closeself" also closes it.
            if (intent != null) {
                String info = intent.getStringExtra("BROADCAST");
                if ("CLOSESELF".equalsIgnoreCase(info)) {
                    finish();
                }
            }
        }

    }

}
