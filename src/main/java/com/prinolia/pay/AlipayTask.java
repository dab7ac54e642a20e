/*
 * Runs an Alipay payment in three stages. doInBackground calls zfbCreatOrder, which requests order
 * info through getAliOrder_S and keeps the parsed data under "data". onPostExecute then hands that
 * string to the SDK's PayTask on a new thread. That thread posts the raw result to mHandler, which
 * picks a Toast from the result status. Construct the task on a thread that has a looper, such as
 * the UI thread, because mHandler binds to the constructing thread's looper and shows its Toasts
 * there.
 */
package com.prinolia.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.AliJson;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.HashMap;
import java.util.Map;

public class AlipayTask extends AsyncTask<Void,Void,Map<String,String>>{

    Activity activity;

    private ProgressDialog dialog = null;

    /**
     * Sent to the server as Double.toString text, so 12.5 becomes "12.5" and 10 becomes "10.0".
     */
    private double money;
    /**
     * Picks the code sent with the order: 0 sends "1" and any other value sends "5".
     */
    private int type;
    public AlipayTask(Activity activity, double money, int type) {
        this.activity=activity;
        this.money=money;
        this.type=type;
    }

    @Override
    protected void onPreExecute() {

    }


    /**
     * Written by the pay thread, but the handler reads the copy carried in msg.obj, not this
     * field.
     */
    private String res="";//支付宝支付相应结果

    @Override
    protected void onPostExecute(Map<String, String> result) {
        if (result==null){
            return;
        }
        // An empty map means no order info came back, so no payment starts and the user sees
        // nothing.
        if (!result.isEmpty()){
            final String payInfo=result.get("payInfo");
            System.out.println("payInfo = [" + payInfo + "]");

            // PayTask.pay waits for the payment flow to return a result, so it runs on its own
            // thread instead of the UI thread that runs onPostExecute.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口，获取支付结果
                    res = alipay.pay(payInfo, true);
                    System.out.println("res = [" + res + "]");
                    System.out.println("=======================payInfo=====================");
                    // SDK_PAY_FLAG routes this message to the first case of mHandler, which shows
                    // the Toasts on the handler's looper thread.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = res;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }


    /**
     * 支付宝的支付入口
     * @param params
     * @return
     */
    @Override
    protected Map<String, String> doInBackground(Void... params) {
        Map<String,String> res=new HashMap<>();
        Map<String,Object> map=zfbCreatOrder(money);
        if (map!=null&&!map.isEmpty()){
            // The empty-string concatenation turns the stored object into text, so a null data
            // value becomes the text "null".
            res.put("payInfo",""+map.get("data"));
        }
        return res;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }


    /**
     * Message codes that mHandler's switch routes on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * task, and messages sent from the pay thread are handled there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    System.out.println("msg.obj = [" + msg.obj + "]");
                    // Of the values taken from PayResult, only resultStatus and memo feed the
                    // messages below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    System.out.println("resultStatus = [" + resultStatus + "]");
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")){
                        Toast.makeText(activity, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")){
                        Toast.makeText(activity, "\u64cd\u4f5c\u53d6\u6d88\uff0c\u652f\u4ed8\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "4000")){
                        Toast.makeText(activity, memo + "\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef\u662f\u5426\u5df2\u5b89\u88c5\u5e76\u6b63\u786e\u767b\u9646\uff01", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any status other than the four checked above lands here, and the message
                        // includes both resultStatus and memo.
                        Toast.makeText(activity, "\u51fa\u73b0\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u5c06\u9519\u8bef\u7801" + resultStatus + "\u548c\u9519\u8bef\u4fe1\u606f" + memo + "\u63d0\u4ea4\u7ed9\u5ba2\u670d\u540e\u7b49\u5f85\u89e3\u51b3\uff01", Toast.LENGTH_SHORT).show();
                    }
                    /* 返回码的解释
                     * 9000 订单支付成功
                     8000 支付结果确认中
                     4000 订单支付失败
                     6001 用户中途取消
                     */
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows whatever msg.obj carries, appended to a fixed prefix.
                    Toast.makeText(activity, "\u68c0\u67e5\u7ed3\u679c\u4e3a\uff1a" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default: {

                }
                break;
            }
        }
    };

    /***
     * 支付宝创建订单
     */
    public Map<String, Object> zfbCreatOrder(Double money) {


        // Final so the anonymous callback can fill it. Only onRunLoginSuccess adds an entry, and
        // the two failure callbacks only log, so the map stays empty.
        final Map<String, Object> map = new HashMap<>();

        new MyWorkRunnableHandler() {
            @Override
            public void onRunLoginFail(String loginFail) {
                System.out.println("AlipayTask.loginFail = [" + loginFail + "]");
            }

            @Override
            public void onRunConnectError(String connErr) {
                System.out.println("AlipayTask.connErr = [" + connErr + "]");
            }

            @Override
            public void onRunLoginSuccess(String content) {
                // The data object is stored as it is; doInBackground later turns it into a string.
                AliJson ali = JSON.parseObject(content, AliJson.class);
                map.put("data", ali.getData());
            }
        }.getAliOrder_S(MyPublicInfos.getUserId(activity), money.toString(),type==0?"1":"5");//获取支付宝的orderInfo

        // The map is non-empty only if onRunLoginSuccess has run before this check. Otherwise null
        // is returned and doInBackground yields an empty map.
        if (map == null || map.isEmpty()) {
            return null;
        }

        return map;
    }

}
