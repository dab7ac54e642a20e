/*
 * Runs a WeChat payment. doInBackground calls wxCreatOrder, which requests an order through
 * getWxOrder_S and keeps the parsed data under "data". The order's fields are copied into a string
 * map of six request parameters. onPostExecute builds a PayReq from that map and sends it through
 * the IWXAPI passed in. When no usable order comes back the map stays empty and no request is
 * sent.
 */
package com.prinolia.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.WxJson;
import com.prinolia.jsonbean.WxOrderJson;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public class WXPayTask extends AsyncTask<Void,Void,Map<String,String>>{

    //调用微信支付的类
    IWXAPI api;
    Context context;
    /**
     * Must not be null, because money.toString() is called when the order is requested; 12.5 is
     * sent as "12.5".
     */
    private Double money;
    /**
     * Picks the code sent with the order: 0 sends "2" and any other value sends "6".
     */
    private int type;

    public WXPayTask(Context context,IWXAPI api,Double money,int type) {
        this.context=context;
        this.api=api;
        this.money=money;
        this.type=type;
    }

    @Override
    protected void onPreExecute() {
    }


    /**
     * 微信支付的入口的方法 获得微信支付的参数
     * @param params
     * @return
     */
    @Override
    protected Map<String, String> doInBackground(Void... params) {

        Map<String,String> res=new HashMap<>();//微信支付的所有参数的map

        // Null when no order data arrived. In that case map.get below throws, the catch logs, and
        // res stays empty.
        Map<String,Object> map=wxCreatOrder(money);

        WxOrderJson wxOrderJson=null;
        try {
            // The cast can also fail when data is not a WxOrderJson. Both failures leave
            // wxOrderJson null.
            wxOrderJson= (WxOrderJson) map.get("data");
        }catch (Exception e){
            System.out.println("\u65e0\u6cd5\u4ece\u540e\u53f0\u83b7\u53d6\u5230\u8ba2\u5355\u6570\u636e");
        }
        // The empty branch means that any missing order leaves res empty, so onPostExecute sends
        // nothing.
        if (map==null||map.isEmpty()||wxOrderJson==null){
        }else{

            // These six keys must match the keys read back in sendPayReq.
            res.put("appid",wxOrderJson.getAppid());
            res.put("partnerid",wxOrderJson.getPartnerid());
            res.put("prepayid", wxOrderJson.getPrepayid());
            res.put("noncestr",wxOrderJson.getNoncestr());
            res.put("timestamp",wxOrderJson.getTimestamp());
            res.put("sign",wxOrderJson.getSign());
        }
        return res;
    }

    /**
     * 调用微信支付的方法
     * @param result
     */
    @Override
    protected void onPostExecute(Map<String, String> result) {
        if (result==null){
            return;
        }
        if (!result.isEmpty()){
            sendPayReq(result);
        }
    }

    /**
     * 发起微信支付的方法
     * @param map  微信支付的情况参数map
     */
    private void sendPayReq(Map<String, String> map) {

        PayReq preq = new PayReq();

        preq.appId = map.get("appid");
        preq.partnerId = map.get("partnerid");
        preq.prepayId = map.get("prepayid");
        // Fixed text, not taken from the map.
        preq.packageValue = "Sign=WXPay";
        preq.nonceStr = map.get("noncestr");
        preq.timeStamp = map.get("timestamp");
        preq.sign = map.get("sign");

        // registerApp runs before sendReq on every payment.
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(preq);
    }



    /**
     * 微信创建订单的方法
     * @return
     */
    private Map<String, Object> wxCreatOrder(Double money) {

        // Final so the anonymous callback can fill it. Only onRunLoginSuccess adds an entry, and
        // the failure callbacks only log.
        final Map<String, Object> map = new HashMap<>();

        new MyWorkRunnableHandler() {
            @Override
            public void onRunLoginFail(String loginFail) {
                System.out.println("WXPayTask.loginFail = [" + loginFail + "]");
            }

            @Override
            public void onRunConnectError(String connErr) {
                System.out.println("WXPayTask.connErr = [" + connErr + "]");
            }

            @Override
            public void onRunLoginSuccess(String content) {
                System.out.println("content = [" + content + "]");
                // The data object is stored as it is, and doInBackground later casts it to
                // WxOrderJson.
                WxJson wx = JSON.parseObject(content, WxJson.class);
                map.put("data", wx.getData());
            }
        }.getWxOrder_S(MyPublicInfos.getUserId(context), money.toString(),type==0?"2":"6");

        if (map == null || map.isEmpty()) {
            return null;
        }

        return map;
    }

}
