/*
 * Shows the user's wallet balance and routes to the recharge, flower exchange, withdraw and
 * payment record screens. The layout is set in setRootView, and the KJFrame base class binds the
 * annotated fields; fields marked click = true send their taps to widgetClick. Each onResume
 * queries the wallet again, stores the gold-coin balance and flower count, and displays the
 * balance. The figures are therefore refreshed whenever the screen returns to the front.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.MyWalletJson;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

//我的钱包activity
public class MyWalletActivity extends KJActivity{

    //上次余额
    private Double money;
    //花朵数量
    private Integer flower_number;

    /**
     * The views marked click = true are the ones widgetClick switches on by id.
     */
    @BindView(id = R.id.my_wallet_back,click = true)
    private ImageButton my_wallet_back;
    @BindView(id = R.id.my_wallet_recharge,click = true)
    private Button my_wallet_recharge;
    @BindView(id = R.id.my_wallet_flower_exchange,click = true)
    private Button my_wallet_flower_exchange;
    @BindView(id = R.id.my_wallet_withdraw,click = true)
    private Button my_wallet_withdraw;
    @BindView(id = R.id.my_wallet_pay_record,click = true)
    private RelativeLayout my_wallet_pay_record;

    //显示金额
    @BindView(id = R.id.tv2)
    private TextView tv2;

    @Override
    public void setRootView() {
        setContentView(R.layout.my_wallet_activity);
    }

    @Override
    public void initWidget(){
        super.initWidget();

    }

    @Override
    public void widgetClick(View v){
        // Calls the base handler first, then dispatches on the tapped view's id.
        super.widgetClick(v);

        switch (v.getId()){
            case R.id.my_wallet_back:
                finish();
                break;
            case R.id.my_wallet_recharge:
                RechargeActivity.actionStart(this);
                break;
            case R.id.my_wallet_flower_exchange:
                // Passes the figures from the last wallet query; they are null until the first
                // successful response.
                ExchangeFlowerActivity.actionStart(this,flower_number);
                break;
            case R.id.my_wallet_withdraw:
                WithdrawActivity.actionStart(this,money);
                break;
            case R.id.my_wallet_pay_record:
                RecordActivity.actionStart(this);
                break;
        }
    }

    //启动我的钱包页面
    public static void actionStart(Context context){
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新获取当前用户的花朵数与金币
        MyWorkRunnableHandler myWorkRunnableHandler = new MyWorkRunnableHandler() {

            @Override
            public void onRunLoginSuccess(String content) {
                // The wallet figures sit in the response's account object, which is parsed into
                // MyWalletJson.
                JSONObject jo = JSON.parseObject(content);
                MyWalletJson myWalletJson = JSON.parseObject(jo.get("account").toString(), MyWalletJson.class);
                money = myWalletJson.getGoldcoinValue();
                flower_number = myWalletJson.getFlowerValue();
                // Double.toString formats the balance, so 12.5 shows as 12.5 and 10 as 10.0.
                tv2.setText(money.toString());
            }

            @Override
            public void onRunLoginFail(String loginFail) {


                // Failures are shown to the user as toasts, and the previous figures stay in
                // place.
                MyLogManager.loginFailToast(MyWalletActivity.this,loginFail);
            }

            @Override
            public void onRunConnectError(String connErr) {

                MyLogManager.connErrorToast(MyWalletActivity.this,connErr);
            }
        };

        // Queries with the current user's id and the action string query.
        myWorkRunnableHandler.getWallet(MyPublicInfos.getUserId(this),"query");
    }
}
