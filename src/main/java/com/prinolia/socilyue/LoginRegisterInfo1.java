/*
 * Collects a phone number, an SMS verification code and a password typed twice, then passes the
 * number, the password and an optional extra code to LoginRegisterInfo2. Pressing the code button
 * checks the number, makes a random code once per countdown round and records in static fields
 * which number it belongs to. It then starts a 60-second countdown whose doSomething callback
 * sends that code by SMS. The next button runs checkNumber, checkVfyCode, checkPassWord and
 * checkPwd in that order and stops at the first failure. A broadcast carrying CLOSESELF finishes
 * the screen, and a static reference lets other code reach the live instance.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.prinolia.SMSUtil.MySendSMS;
import com.prinolia.dialogFragment.MyDialogTextArea;
import com.prinolia.toolsUtil.MyOtherTools;
import com.prinolia.toolsUtil.myCountDown.MyCountDown;
import com.prinolia.toolsUtil.myCountDown.MyCountDown.InterfaceCountDown;

import org.kymjs.kjframe.utils.StringUtils;

public class LoginRegisterInfo1 extends Activity implements OnClickListener {

    private ImageButton backit;
    private Button next;
    private Button code;
    private EditText phoneNumber;
    private EditText verifyCode;
    private EditText pwd;
    private EditText pwdre;
    private Button procotol;
    private EditText exceCode;

    // 用户密码输入
    private String number;
    private String password = "";
    private String passwordre = "";
    /**
     * Read from the extra-code box only after every other check in beginNext passes; it may be
     * empty and is forwarded as typed, trimmed.
     */
    private String excCode;
    // 标识点击验证码的动作
    private boolean isvfyRound = false;
    // 验证码
    private static String vfyCode;
    // 验证码发往的手机号
    private static String vfyNumber;
    // 标识密码输入正确
    private boolean ispwdOk = false;
    // 60秒验证码
    private MyCountDown countDown = null;
    // MyRegister
    private static LoginRegisterInfo1 register1 = null;
    // 广播接收者
    private MyBroadCastReceiver myBroadCastReceiver;

    /**
     * 获取注册活动
     */
    public static LoginRegisterInfo1 getInstance() {
	// Returns null before the first onCreate and after the registered instance is destroyed.
	return register1;
    }

    /**
     * 开启注册活动
     * 
     * @param context
     */
    public static void actionStart(Context context) {
	Intent intent = new Intent(context, LoginRegisterInfo1.class);
	context.startActivity(intent);
    }

    // 重写方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_register_info1);
	// Publishes this instance for getInstance; onDestroy clears it only if it still points here,
	// so an instance set by a later onCreate is kept.
	register1 = this;
	initBroadCastReceiver();
	initView();
    }

    // 注销广播, 放开静态的注册活动
    @Override
    protected void onDestroy() {
	// Pairs with the registration in initBroadCastReceiver; unregistering a receiver that was
	// never registered throws, so that registration has to stay in onCreate.
	unregisterReceiver(myBroadCastReceiver);
	if (register1 == this) {
	    register1 = null;
	}
	super.onDestroy();
    }

    /**
     * 初始化广播
     */
    private void initBroadCastReceiver() {
	myBroadCastReceiver = new MyBroadCastReceiver();
	IntentFilter intentFilter = new IntentFilter();
	// Only broadcasts with exactly this action reach the receiver; onReceive decides which of them
	// close the screen.
	intentFilter.addAction("com.prinolia.socilyue");
	// 注册广播
	registerReceiver(myBroadCastReceiver, intentFilter);
    }

    // 初始化控件方法
    private void initView() {
	// 上方功能
	backit = (ImageButton) findViewById(R.id.register_back);
	backit.setOnClickListener(this);
	next = (Button) findViewById(R.id.register_next);
	next.setOnClickListener(this);
	// 输入信息
	code = (Button) findViewById(R.id.register_getCode);
	code.setOnClickListener(this);
	procotol = (Button) findViewById(R.id.register_procotol);
	procotol.setOnClickListener(this);
	// 手机号输入框失去焦点后事件监听
	phoneNumber = (EditText) findViewById(R.id.register_phoneNumber);
	phoneNumber.setOnFocusChangeListener(new OnFocusChangeListener() {

	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
		// Validation runs when focus leaves the box, so a bad number shows a toast as soon as the
		// user moves on; checkNumber also refreshes the number field.
		if (!hasFocus) {
		    checkNumber();
		}
	    }
	});

	verifyCode = (EditText) findViewById(R.id.register_verifyCode);
	pwd = (EditText) findViewById(R.id.register_pwd);
	pwdre = (EditText) findViewById(R.id.register_pwdre);
	// 重复密码输入框失去焦点后事件监听
	pwdre.setOnFocusChangeListener(new OnFocusChangeListener() {

	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
		// Checks the match when the repeat box loses focus, so a mismatch is reported before the
		// next button is pressed.
		if (!hasFocus) {
		    checkPwd();
		}
	    }
	});
	exceCode = (EditText) findViewById(R.id.register_execCode);
    }

    /**
     * 检查两次输入的密码是否一致
     * <ul>
     * <li>取出用户输入两次密码框中的内容，获取密码</li>
     * <li>判断两次密码（ps：字符串不用比较地址，用equals内容比较）</li>
     * </ul>
     * 
     * @return true 密码一致
     */
    private boolean checkPwd() {
	password = pwd.getText().toString().trim();
	passwordre = pwdre.getText().toString().trim();
	// Both values are trimmed, so " abc" and "abc " match. Two empty boxes also match, which is
	// why beginNext calls checkPassWord first.
	ispwdOk = password.equals(passwordre);
	if (!ispwdOk) {
	    Toast.makeText(this, "两次输入密码不匹配", Toast.LENGTH_SHORT).show();
	}
	return ispwdOk;
    }

    // 重写点击方法
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.register_back:
	    finish();
	    break;
	case R.id.register_getCode:
	    if (checkNumber()) {
		// 判断验证码按钮点击状态
		if (!isvfyRound) {
		    // 第一次点击随机生成验证码
		    vfyCode = String.valueOf(MyOtherTools.getRandom(6));
		    // Binding the code to this number makes checkVfyCode reject it if the phone box
		    // changes afterwards, for example when a code made for one number is typed after
		    // switching to another.
		    vfyNumber = number;
		    // While true, further clicks reuse the same code instead of making a new one; timeOver
		    // resets it so the next round gets a fresh code.
		    isvfyRound = true;
		}
		// Called on every click that passes checkNumber, including when the code was reused.
		beginTime();
	    }
	    break;
	case R.id.register_procotol:
	    // 初始化Dialog
	    MyDialogTextArea dialog = new MyDialogTextArea(LoginRegisterInfo1.this, R.layout.dialog_show_textarea,
		    getResources().getString(R.string.software_permission));
	    dialog.show(LoginRegisterInfo1.this.getFragmentManager(), "softWareDialog");
	    // Lets the user dismiss the protocol text with back or a tap outside the dialog.
	    dialog.setCancelable(true);
	    break;
	case R.id.register_next:
	    beginNext();
	    break;
	default:
	    break;
	}
    }

    /**
     * 注册信息的下一步
     * <ul>
     * <li>判断系列信息，入电话号码、验证码、密码</li>
     * <li>手机号由checkNumber()判断</li>
     * <li>验证码由checkVfyCode()判断</li>
     * <li>密码由checkPassWord()、checkPwd()判断</li>
     * <li>若都无误，则将号码、密码传入LoginRegisterInfo2</li>
     * </ul>
     */
    private void beginNext() {
	if (checkNumber()) {
	    if (checkVfyCode()) {
		if (checkPassWord()) {
		    if (checkPwd()) {
			excCode = exceCode.getText().toString().trim();
			// 开始LoginRegisterInfo2活动，传入号码与密码
			LoginRegisterInfo2.actionStart(LoginRegisterInfo1.this, number, password, excCode);
		    } else {
			Toast.makeText(LoginRegisterInfo1.this, "两次输入密码不匹配", Toast.LENGTH_SHORT).show();
		    }
		} else {
		    // Only an empty password is rejected; no length or content rule applies.
		    Toast.makeText(LoginRegisterInfo1.this, "密码不能为空", Toast.LENGTH_SHORT).show();
		}
	    }
	}
    }

    /**
     * 验证手机号是否正确
     * <ul>
     * <li>取出用户输入的号码</li>
     * <li>判断是否为空</li>
     * <li>是否合法</li>
     * </ul>
     * 
     * @return true 验证通过
     */
    private boolean checkNumber() {
	boolean number_flag = true;
	number = phoneNumber.getText().toString().trim();
	// The empty check comes first so isPhone only sees non-empty text; each failing branch shows
	// its own toast and returns false.
	if (StringUtils.isEmpty(number)) {
	    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
	    number_flag = false;
	} else if (!MyOtherTools.isPhone(number)) {
	    Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
	    number_flag = false;
	}
	return number_flag;
    }

    /**
     * 检查验证码准确性
     * <ul>
     * <li>取出用户输入的验证码</li>
     * <li>比较验证码，判断是否正确，手机号须是收到验证码的那个</li>
     * </ul>
     * 
     * @return true 验证码正确
     */
    private boolean checkVfyCode() {
	boolean flag = false;
	String inputCode = verifyCode.getText().toString().trim();
	// && short-circuits, so vfyCode is non-null before equalsIgnoreCase runs; number was set by
	// checkNumber, which beginNext calls first. Letter case is ignored in the comparison.
	if (!StringUtils.isEmpty(inputCode) && vfyCode != null && inputCode.equalsIgnoreCase(vfyCode)
		&& number.equals(vfyNumber)) {
	    flag = true;
	} else {
	    Toast.makeText(this, "验证码出错", Toast.LENGTH_SHORT).show();
	}
	return flag;
    }

    /**
     * 检查密码是否为空
     * <ul>
     * <li>取出输入框密码</li>
     * <li>判断是否为空</li>
     * </ul>
     * 
     * @return true 不为空
     */
    private boolean checkPassWord() {
	password = pwd.getText().toString().trim();
	// Reads the box again rather than trusting the field, since the password may have changed
	// since checkPwd last ran.
	return !StringUtils.isEmpty(password);
    }

    /**
     * 开始60秒倒计时（发送验证码）
     * <ul>
     * <li>获取倒计时对象（为空时创建）</li>
     * <li>开始倒计时，60秒与回调方法</li>
     * <li>
     * 四个回调方法
     * <ol>
     * <li>开始倒计时，设置按钮不可点击，显示倒计时</li>
     * <li>倒计时进行中，更新标签显示秒数</li>
     * <li>倒计时完成，重置UI，按钮可以点击，点击状态isvfyRound置为false，同时置回原始文字</li>
     * <li>发送验证码短信</li>
     * </ol>
     * </li>
     * </ul>
     */
    private void beginTime() {

	// Created once and kept, so later rounds and onFail work on the same object.
	if (countDown == null) {
	    countDown = new MyCountDown();
	}
	countDown.beginCountDown(this, 60, new InterfaceCountDown() {

	    @Override
	    public void timeRunning(int nowTime) {
		// Shows the remaining seconds, e.g. 42 becomes "42s".
		code.setText(nowTime + "s");
	    }

	    @Override
	    public void timeOver() {
		// Ending the round lets the next valid click generate a new code.
		isvfyRound = false;
		code.setEnabled(true);
		code.setText(getResources().getString(R.string.login_getVerifyCode));
		// Re-attaches this activity as the button's click listener when the round ends.
		code.setOnClickListener(LoginRegisterInfo1.this);
	    }

	    @Override
	    public void timeBegin(int firstTime) {
		// Disabling the button blocks new clicks, so no second code is generated while the round
		// runs.
		code.setEnabled(false);
		code.setText(firstTime + "s");
	    }

	    @Override
	    public void doSomething() {
		// Sends vfyCode to the current number field, which equals vfyNumber unless a focus change
		// rechecked a different number since the click.
		sendSMS(vfyCode, number);// 发送验证码
	    }
	});
    }

    /**
     * 发送短信验证码
     * <ul>
     * <li>创建一个短信对象，同时传入验证码与手机号两个参数</li>
     * <li>
     * 此时可以继承短信类，重写两个方法
     * <ul>
     * <li>发送成功</li>
     * <li>发送失败，传回错误信息</li>
     * </ul>
     * </li>
     * </ul>
     * 
     * @param code
     * @param number
     */
    private void sendSMS(String code, String number) {
	// 第一个随机验证码，第二个手机号
	new MySendSMS(code, number) {
	    @Override
	    public void onSuccess(String content) {
		Toast.makeText(LoginRegisterInfo1.this, "短信发送成功", Toast.LENGTH_SHORT).show();
	    }

	    @Override
	    public void onFail(String errorMsg) {
		// countDown is non-null here because sendSMS is only reached from its own callback;
		// closing it stops the round after a failed send.
		countDown.close();
		Toast.makeText(LoginRegisterInfo1.this, "短信发送失败[" + errorMsg + "]", Toast.LENGTH_SHORT).show();
	    }
	};
    }

    /**
     * 广播接收者MyBroadCastReceiver
     * <ul>
     * <li>接收指令，进行相应操作</li>
     * </ul>
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	    // Reads the BROADCAST extra; CLOSESELF in any letter case finishes the screen, and any
	    // other value, or none, is ignored.
	    if (intent != null) {
		String info = intent.getStringExtra("BROADCAST");
		if ("CLOSESELF".equalsIgnoreCase(info)) {
		    LoginRegisterInfo1.this.finish();
		}
	    }
	}

    }

}
