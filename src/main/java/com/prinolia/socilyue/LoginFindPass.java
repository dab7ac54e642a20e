/*
 * Resets a password by phone number. The user requests a random code by SMS, then enters it along
 * with the new password twice, and the number and new password are sent to the server. getVfyCode
 * creates the code and starts a 60-second countdown that disables the get-code button and sends
 * the SMS. findPassComplete checks the number, then the code, then the two passwords, and only
 * after all pass does it call userFindPass. The code is kept in a static field and reused until
 * the countdown's timeOver ends the round.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolia.SMSUtil.MySendSMS;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyOtherTools;
import com.prinolia.toolsUtil.myCountDown.MyCountDown;
import com.prinolia.toolsUtil.myCountDown.MyCountDown.InterfaceCountDown;

import org.kymjs.kjframe.utils.StringUtils;

public class LoginFindPass extends Activity
{
	private ImageButton backit;
	private TextView title;
	
	private EditText number, code, pwd, pwd2;
	private Button getVfy, submit;
	
	/**
	 * True while a code is live. It stops repeat requests from creating a new code until timeOver
	 * clears it.
	 */
	private boolean isvfyRound = false;// 验证码是否回合
	
	private MyCountDown countDown = null;
	
	private String strNumber, strPwd, strPwd2;
	/**
	 * Static, so it outlives this activity instance. It is null until the first request, and
	 * checkVfyCode treats null as a mismatch.
	 */
	private static String vfyCode; // 验证码
	
	/**
	 * 说明：找密码
	 */
	public static void actionStart(Context context)
	{
		Intent intent = new Intent(context, LoginFindPass.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pass_word);
		initView();
	}
	
	private void initView()
	{
		backit = (ImageButton) findViewById(R.id.loginFind_back);
		backit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		title = (TextView) findViewById(R.id.loginFind_title);
		
		number = (EditText) findViewById(R.id.loginFind_phoneNumber);
		code = (EditText) findViewById(R.id.loginFind_verifyCode);
		pwd = (EditText) findViewById(R.id.loginFind_pwd);
		pwd2 = (EditText) findViewById(R.id.loginFind_surePwd);
		
		getVfy = (Button) findViewById(R.id.loginFind_getCode);
		getVfy.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getVfyCode();
			}
		});
		submit = (Button) findViewById(R.id.loginFind_submit);
		submit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				findPassComplete();
			}
		});
	}
	
	private void getVfyCode()
	{
		strNumber = number.getText().toString().trim();
		if (checkNumber())
		{
			if (!isvfyRound)
			{
				// A new code is made only when no round is open, so within one round the code
				// stays the same even if the typed number changes.
				vfyCode = String.valueOf(MyOtherTools.getRandom(6));
				isvfyRound = true;
			}
			beginTime();
		}
		else
		{
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	
	private boolean checkNumber()
	{
		return !StringUtils.isEmpty(strNumber);
	}
	
	private void beginTime()
	{
		// Created on first use and reused, so later rounds run on the same countdown object.
		if (countDown == null)
			countDown = new MyCountDown();
		// 需要一个接口，轮信时间的变化
		countDown.beginCountDown(this, 60, new InterfaceCountDown()
		{
			
			@Override
			public void timeRunning(int nowTime)
			{
				getVfy.setText(nowTime + "s");
			}
			
			@Override
			public void timeOver()
			{
				// Ends the round so the next request makes a new code, and restores the button's
				// enabled state and original label.
				isvfyRound = false;
				getVfy.setEnabled(true);
				getVfy.setText(getResources().getString(
						R.string.login_getVerifyCode));
				getVfy.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						getVfyCode();
					}
				});
			}
			
			@Override
			public void timeBegin(int firstTime)
			{
				getVfy.setEnabled(false);
				getVfy.setText(firstTime + "s");
			}
			
			@Override
			public void doSomething()
			{
				// The SMS is sent from the countdown's doSomething callback, using the code and
				// the number stored on the last request.
				sendSMS(vfyCode, strNumber);
			}
			
		});
	}
	
	private void sendSMS(String code, String number)
	{
		new MySendSMS(code, number)
		{
			
			@Override
			public void onSuccess(String content)
			{
				Toast.makeText(LoginFindPass.this, "短信发送成功",
						Toast.LENGTH_SHORT).show();
				
			}
			
			@Override
			public void onFail(String errorMsg)
			{
				// On failure the countdown is closed and the error text is shown in the toast.
				countDown.close();
				Toast.makeText(LoginFindPass.this,
						"短信发送失败[" + errorMsg + "]", Toast.LENGTH_SHORT).show();
			}
		};
	}
	
	private boolean checkVfyCode()
	{
		boolean flag = false;
		String inputCode = code.getText().toString().trim();
		// The match ignores case and surrounding spaces. Empty input, or no code requested yet,
		// fails. For example, " 1234 " against the code "1234" passes.
		if (!StringUtils.isEmpty(inputCode) && vfyCode != null
				&& inputCode.equalsIgnoreCase(vfyCode))
		{
			flag = true;
		}
		else
		{
			Toast.makeText(this, "验证码出错", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	private boolean checkPassWord()
	{
		boolean flag = false;
		// Both trimmed fields must be non-empty and equal; each kind of failure shows its own
		// toast and returns false.
		if (!StringUtils.isEmpty(strPwd) && !StringUtils.isEmpty(strPwd2))
		{
			if (!strPwd.equals(strPwd2))
				Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
			else
			{
				flag = true;
			}
		}
		else
		{
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	private void findPassComplete()
	{
		// The passwords are read again on submit, but strNumber is not. It keeps the number read
		// on the last code request, so that number is checked and sent.
		strPwd = pwd.getText().toString().trim();
		strPwd2 = pwd2.getText().toString().trim();
		// 检测
		if (!checkNumber())
		{
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Evaluation short-circuits: a wrong code shows only the code toast, and the passwords
			// are not checked.
			if (checkVfyCode() && checkPassWord())
			{
				// 找密码
				// 与网络交互
				MyWorkRunnableHandler myHandler = new MyWorkRunnableHandler()
				{
					
					@Override
					public void onRunLoginSuccess(String content)
					{
						Toast.makeText(LoginFindPass.this, "修改成功,请重新登录",
								Toast.LENGTH_SHORT).show();
						LoginFindPass.this.finish();
					}
					
					@Override
					public void onRunLoginFail(String loginFail)
					{
						MyLogManager.loginFailToast(LoginFindPass.this,
								loginFail);
					}
					
					@Override
					public void onRunConnectError(String connErr)
					{
						MyLogManager.connErrorToast(LoginFindPass.this, connErr);
					}
				};
				// Sends the number and the trimmed new password. On success it shows a toast and
				// finishes; both failure callbacks show their message and leave the form as it
				// was.
				myHandler.userFindPass(strNumber, strPwd);
			}
		}
	}
	
}
