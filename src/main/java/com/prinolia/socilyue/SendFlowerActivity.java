/*
 * Shows how many flowers the user owns and lets them enter a number to send. initWidget asks the
 * server for the wallet with the action "query". On success it reads the "account" object as a
 * MyWalletJson, keeps the flower value in count and shows it with the unit 朵. Tapping the confirm
 * button calls send.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.MyWalletJson;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class SendFlowerActivity extends KJActivity {
    /**
     * The last flower balance reported by the server. It stays 0 until the wallet request
     * succeeds.
     */
    private Integer count=0;
    @BindView(id = R.id.send_flower_have)
    private TextView send_flower_have;
    @BindView(id = R.id.send_follower_nums)
    private EditText send_follower_nums;
    @BindView(id = R.id.send_follower_cancel, click = true)
    private Button send_follower_cancel;
    @BindView(id = R.id.send_follower__ok, click = true)
    private Button send_follower__ok;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SendFlowerActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.send_flower_dialog);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initWidget() {
        super.initWidget();


        new MyWorkRunnableHandler() {

            @Override
            public void onRunLoginSuccess(String content) {
                // Parses the response, takes its "account" value, turns it back into JSON text and
                // binds that text to MyWalletJson.
                MyWalletJson myWalletJson = JSON.parseObject(JSON.parseObject(content).get("account").toString(), MyWalletJson.class);
                count = myWalletJson.getFlowerValue();
                // A balance of 12 is shown as "12朵".
                send_flower_have.setText(String.valueOf(count) + "朵");
            }

            @Override
            public void onRunLoginFail(String loginFail) {
                // On a login failure the screen shows a toast only; count stays 0 and the label is
                // left as it was.
                MyLogManager.loginFailToast(SendFlowerActivity.this, loginFail);
            }

            @Override
            public void onRunConnectError(String connErr) {
                // A connection error also shows only a toast and leaves the balance label
                // unchanged.
                MyLogManager.connErrorToast(SendFlowerActivity.this, connErr);
            }
        }.getWallet(MyPublicInfos.getUserId(this), "query");
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            // The confirm button is the only click this switch handles; it calls send.
            case R.id.send_follower__ok:
                send();
                break;
            default:
                break;
        }
    }

    private void send() {
    }


}
