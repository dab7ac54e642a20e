/*
 * Withdrawal form: it opens with the user's coin balance as an extra, checks the entered amount,
 * account name and account number, then submits a "cash" withdrawal through MyWorkRunnableHandler.
 * The two buttons run the same checks and differ only in the channel type sent: 1 for the Alipay
 * button and 2 for the bank button. On success it opens the wallet screen, shows a notice and
 * closes itself.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class WithdrawActivity extends KJActivity {
	@BindView(id = R.id.withdraw_back, click = true)
	private ImageButton withdraw_back;
	@BindView(id = R.id.withdraw_ali, click = true)
	private Button withdraw_ali;
	@BindView(id = R.id.withdraw_bank, click = true)
	private Button withdraw_bank;

	@BindView(id = R.id.withdraw_money)
	private EditText withdraw_money;
	@BindView(id = R.id.withdraw_ali_name)
	private EditText withdraw_ali_name;
	@BindView(id = R.id.withdraw_ali_account)
	private EditText withdraw_ali_account;

	/**
	 * Balance passed in by actionStart; every requested amount is compared against it.
	 */
	private Double money_have;

	public static void actionStart(Context context, Double money) {
		Intent intent = new Intent(context, WithdrawActivity.class);
		intent.putExtra("money", money);
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.withdraw_activity);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		Intent intent = getIntent();
		// The balance is read back as the boxed Double that actionStart stored under "money".
		money_have = (Double) intent.getExtras().get("money");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.withdraw_back:
			finish();
			break;
		case R.id.withdraw_ali:
			withdraw(1);
			break;
		case R.id.withdraw_bank:
			withdraw(2);
			break;
		default:
			break;
		}
	}

	private void withdraw(final int type) {
		String money, alipayName, alipayId;
		// The checks run in order and stop at the first failure: empty amount, empty account name,
		// empty account number, amount not below the balance, then amount not a multiple of 50.
		if (StringUtils.isEmpty(withdraw_money.getText())) {
			Toast.makeText(this, "提现的金币数量不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(withdraw_ali_name.getText())) {
			Toast.makeText(this, "账户名不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			alipayName = withdraw_ali_name.getText().toString();
			if (StringUtils.isEmpty(withdraw_ali_account.getText())) {
				Toast.makeText(this, "支付宝/银行账号不能为空！", Toast.LENGTH_SHORT)
						.show();
			} else {
				alipayId = withdraw_ali_account.getText().toString();
				money = withdraw_money.getText().toString();
				// An amount equal to the balance is refused too: with a balance of 200, entering
				// 200 fails here while 150 passes.
				if (Double.parseDouble(money) >= money_have) {
					Toast.makeText(this, "提现的金币数量不得大于已拥有金币数量！",
							Toast.LENGTH_SHORT).show();
				} else {
					// For example, 150 passes, while 120 leaves a remainder of 20 and is refused.
					if (Integer.parseInt(money) % 50 != 0) {
						Toast.makeText(this, "提现的金币数量必须为50的倍数！",
								Toast.LENGTH_SHORT).show();
					} else {
						toWithDraw(money, alipayName, alipayId, type);
					}
				}
			}
		}
	}

	private void toWithDraw(String money, String alipayName, String alipayId,
			final int type) {
		// The request sends the user id, the amount, "cash", the account number, the account name,
		// and type as its decimal string, "1" or "2".
		new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				MyWalletActivity.actionStart(WithdrawActivity.this);
				Toast.makeText(
						WithdrawActivity.this,
						"后台正在紧急处理您的提现申请，请等待3-5个工作日后查看您的账户是否收到款项，如超时未收到款项，请致电0000-12345678",
						Toast.LENGTH_LONG).show();
				WithdrawActivity.this.finish();
			}

			@Override
			public void onRunLoginFail(String loginFail) {
				MyLogManager.loginFailToast(WithdrawActivity.this, loginFail);
			}

			@Override
			public void onRunConnectError(String connErr) {
				MyLogManager.connErrorToast(WithdrawActivity.this, connErr);
			}
		}.withDraw(MyPublicInfos.getUserId(this), money, "cash", alipayId,
				alipayName, type + "");
	}
}
