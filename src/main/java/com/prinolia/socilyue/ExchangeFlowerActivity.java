/*
 * Dialog-style screen that exchanges some of the user's flowers through the flowerToCoin request.
 * actionStart passes in the current flower count, and onCreate reads it before initView binds the
 * views and shows it. The OK button runs exchange, which checks the entered number against that
 * count before it sends anything. Success toasts and closes the screen; a failure toasts and
 * leaves the screen open.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyOtherTools;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 兑换鲜花
 * 
 * @文件名称 ExchangeFlowerActivity.java
 * @包路径 com.prinolia.socilyue
 * 
 */
public class ExchangeFlowerActivity extends Activity implements android.view.View.OnClickListener {

	/**
	 * Both buttons send clicks to this activity's onClick.
	 */
	private Button exchange_follower_cancel, exchange_follower__ok;

	/**
	 * The flower count passed in by the caller; exchange uses it as the upper limit.
	 */
	private Integer have_flower_number;

	private TextView exchange_follower_have;
	private EditText exchange_follower_nums;

	public ExchangeFlowerActivity() {
		super();
	}

	/**
	 * 
	 * @方法名称 actionStart
	 * @功能描述 跳转
	 * @param context
	 * @param flower_number
	 * @返回类型 void
	 */
	public static void actionStart(Context context, Integer flower_number) {
		Intent intent = new Intent(context, ExchangeFlowerActivity.class);
		intent.putExtra("flower_number", flower_number);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_flower_dialog);

		Intent intent = getIntent();
		// If the bundle lacks this key, getInt gives 0, and then every positive entry fails the
		// upper-limit check.
		have_flower_number = intent.getExtras().getInt("flower_number");

		initView();
	}

	private void initView() {
		exchange_follower_cancel = (Button)findViewById(R.id.exchange_follower_cancel);
		exchange_follower_cancel.setOnClickListener(this);
		exchange_follower__ok = (Button)findViewById(R.id.exchange_follower__ok);
		exchange_follower__ok.setOnClickListener(this);
		exchange_follower_nums = (EditText)findViewById(R.id.exchange_follower_nums);

		// Moves the cursor to the end of any text already in the number box.
		exchange_follower_nums.setSelection(exchange_follower_nums.getText().length());

		exchange_follower_have = (TextView)findViewById(R.id.exchange_follower_have);
		exchange_follower_have.setText(have_flower_number + "朵");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.exchange_follower_cancel:
				finish();
				break;
			case R.id.exchange_follower__ok:
				exchange();
				break;
		}
	}

	private void exchange() {
		// Only emptiness is checked here; the zero and range checks come after parsing.
		if(StringUtils.isEmpty(exchange_follower_nums.getText())) {
			Toast.makeText(ExchangeFlowerActivity.this, "兑换的鲜花数不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// Input must be non-empty, nonzero and no more than the flowers held. Holding 5,
			// entering 6 is rejected and 5 is accepted; a number too large for an int counts as over.
			final Integer num = MyOtherTools.stringToInt(exchange_follower_nums.getText().toString(), Integer.MAX_VALUE);
			if(num == 0) {
				Toast.makeText(ExchangeFlowerActivity.this, "兑换的鲜花数不能为0！", Toast.LENGTH_SHORT).show();
			} else if(num > have_flower_number) {
				Toast.makeText(ExchangeFlowerActivity.this, "兑换的鲜花数不能不能超过您所拥有的鲜花数！",
						Toast.LENGTH_SHORT).show();
			} else {
				// Runs only when both checks pass. The amount is sent as num.toString(), the
				// parsed value, not the raw text.
				new MyWorkRunnableHandler() {

					@Override
					public void onRunLoginSuccess(String content) {
						Toast.makeText(ExchangeFlowerActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void onRunLoginFail(String loginFail) {
						// The screen stays open after a failure so the user can change the number
						// and try again.
						MyLogManager.loginFailToast(ExchangeFlowerActivity.this, loginFail);

					}

					@Override
					public void onRunConnectError(String connErr) {
						MyLogManager.connErrorToast(ExchangeFlowerActivity.this, connErr);
					}

				}.flowerToCoin(MyPublicInfos.getUserId(this), "update2", num.toString());
			}
		}
	}
}
