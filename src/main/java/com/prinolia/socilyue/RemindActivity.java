/*
 * Shows a confirmation prompt in a full-screen window with no title bar. The window flags and the
 * no-title feature are set before the layout is loaded, and MyScreenTools then adjusts the window.
 * Either button simply closes the screen.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.prinolia.toolsUtil.MyScreenTools;

public class RemindActivity extends Activity implements View.OnClickListener{

    private Button remind_cancel,remind_ok;
    private TextView remind_content;
    /**
     * Three fixed prompt texts, indexed 0 to 2: confirming a payment, ending a date, and a low
     * balance after a proof is submitted.
     */
    private String [] content={"确认后，此单费用立即支付给对方，请完成此单任务后，再确认付款！",
            "确认约会结束点击，提醒对方完成付款。如未完成服务，经对方举证成功后，此单交易全额退款给对方！",
            "您的凭借提交成功，但您的余额不足，请充值后再购买鲜花！"};
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RemindActivity.class);
        context.startActivity(intent);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置dialog全屏显示（不含通知、命令面板区域）
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.remind_dialog);

        // Runs after setContentView, so the window MyScreenTools works on already holds the dialog
        // layout.
        MyScreenTools.setDialogFullScreen(this);

        initView();
    }

    private void initView() {
        remind_cancel=(Button)findViewById(R.id.remind_cancel);
        remind_cancel.setOnClickListener(this);
        remind_ok=(Button)findViewById(R.id.remind_ok);
        remind_ok.setOnClickListener(this);
        remind_content=(TextView)findViewById(R.id.remind_content);
    }

    /**
     * Cancel and confirm do the same thing here: both just close the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remind_cancel:
                finish();
                break;
            case R.id.remind_ok:
                finish();
                break;
            default:
                break;
        }
    }
}
