/*
 * Binds each Order to a row of the user's order list, choosing whose profile to show and which
 * action buttons to reveal from the four-character order state and whether the current user is the
 * inviter. Button clicks go through chgOrderState, and cancellation also goes through cancelOrder;
 * both send the change to the server through MyWorkRunnableHandler and, on success, refresh the
 * page with MyOrderActivity.refreshList(pagePosition) or show a toast. Paying prices the order
 * from its time span, checks the wallet balance, then either opens recharge or advances the order.
 * Reminder clicks are throttled per order through a static list shared by every instance.
 */
package com.prinolia.adapterAll;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.dialogFragment.MyDialog_ShowMsgInfo_left_right;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.MyWalletJson;
import com.prinolia.jsonbean.orderbean.Order;
import com.prinolia.socilyue.CommentActivity;
import com.prinolia.socilyue.MsgChitChatActivity;
import com.prinolia.socilyue.MyOrderActivity;
import com.prinolia.socilyue.R;
import com.prinolia.socilyue.RebackMoneyActivity;
import com.prinolia.socilyue.RechargeActivity;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyOtherTools;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * Row adapter for Order items. Every row is drawn by convertItem, which hides all button groups
 * and then lets at most a few show* helpers reveal their own group and wire its clicks.
 */
public class OrderListViewAdapter extends
        MyBaseAdapter<Order> {
    /**
     * Reminder history: each map holds an order key under ORDERKEY_MAP and the last reminder time
     * in epoch milliseconds under TIME_MAP. Because the list is static, the ten-minute throttle in
     * showCuiD carries over between adapter instances in the same process.
     */
    private static List<HashMap<String, Object>> cuiDate = new ArrayList<>();
    /**
     * Callback run only when a server request reports success. Login failures and connection
     * errors are turned into toasts by the request helpers and never reach it.
     */
    private static interface OrderStateCompleteInterface{
        public void onSuccess(String content);
    }
    /**
     * Indexed by isInviter: 0 picks invite_you (the current user was invited) and 1 picks
     * you_invite.
     */
    private int[] inviter = {R.drawable.invite_you, R.drawable.you_invite};
    /**
     * Indexed by sexInt, which is 0 for sex "g" and 1 for any other value, including null.
     */
    private int[] sexDraw = {R.drawable.sexg, R.drawable.sexm};
    /**
     * Indexed by sexInt in the same way as sexDraw, so the age badge background and its icon
     * always match.
     */
    private int[] ageBg = {R.drawable.bg_textview_sexg, R.drawable.bg_textview_sexm};
    private int[] txtColor = {R.color.vipTxtColor, R.color.scrolltxtColor};
    /**
     * Indexed by the parsed order type. Index 0 is blank, and an unparsable type falls back to 1,
     * so it shows as "约吃饭".
     */
    private String[] orderTypes = {"", "约吃饭", "约逛街", "约电影", "约旅游"};
    /**
     * Indexed by the parsed spend type, from 1 to 3. An unparsable value falls back to 1, "我请客".
     */
    private String[] spendTypes = {"", "我请客", "你买单", "AA制"};
    /**
     * Starts as the balance passed to the constructor and is replaced by the wallet value each
     * time a payment is confirmed in showPay.
     */
    private double leftMoney = 0.0d;

    /**
     * Map keys used only inside cuiDate entries.
     */
    private String ORDERKEY_MAP = "ORDERKEY";
    private String TIME_MAP = "TIMEKEY";

    /**
     * Needed for the fragment manager that shows the payment dialog and for starting
     * RebackMoneyActivity.
     */
    private Activity activity;

    /**
     * The context is cast to Activity, so it must be one or construction throws
     * ClassCastException. The empty string is passed through to MyBaseAdapter unchanged.
     */
    public OrderListViewAdapter(Context context, List<Order> datas,
            int pagePosition, int[] layoutIds, double leftMoney) {
        super(context, datas, pagePosition, "", layoutIds);
        this.leftMoney = leftMoney;

        this.activity = (Activity)context;
    }

    /**
     * Binds nothing, so any top row the base adapter asks this adapter to draw keeps its layout
     * unchanged.
     */
    @Override
    public void convertTopN(
            MyBaseViewHolder holder,
            Order t, int position) {

    }

    /**
     * Fills one row: header image, counterpart profile, times, spend and order type and place,
     * then the state-dependent buttons and status text. State codes with no matching branch leave
     * every button hidden and the status empty.
     */
    @SuppressWarnings("unused")
    @Override
    public void convertItem(MyBaseViewHolder holder,
            Order t, final int position) {
        // isInviter is 1 when the logged-in user id matches the inviter's id, ignoring case. It
        // serves both as an array index and as the role flag in every branch below.
        int isInviter = 0;
        if(MyPublicInfos.getUserId(context).equalsIgnoreCase(t.getInviter().getUserId())){
            isInviter = 1;
        }
        // The first two characters pick the group (01, 02, 03) and the full code picks the case,
        // e.g. "0203" lands in the 02 group, refund-pending case.
        final String orderState = t.getOrderState();
        int inviteImg = inviter[isInviter];
        holder.setImageViewResource(R.id.order_sysImg, inviteImg);
        holder.setTextViewText(R.id.order_title, t.getOrderTitle());

        String headImg = t.getInviter().getUserHead();
        String userName = t.getInviter().getUserName();
        final String userId = t.getInviter().getUserId();
        String sex = t.getInviter().getUserSex();
        // Distance between the inviter's and invitee's coordinates, turned into strings by
        // concatenating with "". It is the same whichever side is viewing, and it is later passed
        // on with "m" appended.
        final String distance = MyPublicInfos.getDistance(""+t.getInviter().getAddrLng(), ""+t.getInviter().getAddrLat(), ""+t.getInvitee().getAddrLng(), ""+t.getInvitee().getAddrLat());
        // These defaults show the inviter, which is what the invitee should see.
        int age = t.getInviter().getUserAge();
        // 自己是发起人时显示对方(受邀人)的资料
        if(isInviter == 1){
            headImg = t.getInvitee().getUserHead();
            userName = t.getInvitee().getUserName();
            sex = t.getInvitee().getUserSex();
            age = t.getInvitee().getUserAge();
        }
        // For example, sex "G" gives sexInt 0 (the sexg drawables) and "m" gives 1.
        int sexInt = 0;
        if ("g".equalsIgnoreCase(sex)) {
            sexInt = 0;
        }
        else {
            sexInt = 1;
        }
        holder.setImageViewURI(R.id.order_headImg, headImg);
        holder.setTextViewText(R.id.order_username, userName);
        holder.setTextViewText(R.id.order_sex_age, age + "");
        int sex_Draw = sexDraw[sexInt];
        int age_bg = ageBg[sexInt];
        holder.setTextViewBackgroundDrawable(R.id.order_sex_age, age_bg).setTextViewDrawable(R.id.order_sex_age, sex_Draw);

        // Both parse with fallback 1, so a missing type still indexes a label rather than the
        // blank slot 0.
        int spendType = MyOtherTools.stringToInt(t.getSpendType(), 1);
        int orderType  = MyOtherTools.stringToInt(t.getOrderType(), 1);
        holder.setTextViewText(R.id.order_yueTime_start, t.getBeginTime())
            .setTextViewText(R.id.order_yueTime_end, t.getEndTime());
        holder.setTextViewText(R.id.order_payType, spendTypes[spendType]);
        holder.setTextViewText(R.id.order_yueType, orderTypes[orderType]);
        holder.setTextViewText(R.id.order_place, t.getOrderPlace());
        // Views are recycled between rows. Every button group is hidden and the status text
        // cleared first, and each show* call below makes only its own group visible again.
        hiddenAll(holder);
        holder.setTextViewText(R.id.order_sysMsg, "");
        String inviteStr = null;
        //参数说明: 01-创建订单 02-订单通过  03-取消订单/结束订单
        if(orderState.indexOf("01")==0){
            // State 0100 leaves the row cleared for both roles.
            if("0100".equalsIgnoreCase(orderState)){
                //创建订单
            }else if("0101".equalsIgnoreCase(orderState)){
                //被接单 付款
                if(isInviter == 1) {
                    // State 0101 shows payment only to the inviter, priced from the invitee's
                    // rates. The invitee sees no buttons and no status.
                    inviteStr = "待付款";
                    // Unlike orderType above, this passes 0 as the fallback. An order type of 0 reaches
                    // the default case in showPay, and the price stays 0.
                    int ot = MyOtherTools.stringToInt(t.getOrderType(), 0);
                    showPay(holder, t.getId(), t.getBeginTime(), t.getEndTime(), t.getInvitee().getUserPrice1(),
                                    t.getInvitee().getUserPrice2(), t.getInvitee().getUserPrice3(),
                                    t.getInvitee().getUserPrice4(), ot,
                                    t.getInvitee().getUserId(),
                                    t.getInvitee().getUserName(),
                                    distance);
                    holder.setTextViewText(R.id.order_sysMsg, inviteStr);
                }
            }else if("0102".equalsIgnoreCase(orderState)){
                //被接受
                if(isInviter == 0) {
                    // State 0102 lets the invitee accept (to 0200) or decline (to 0304), while the
                    // inviter only waits.
                    inviteStr = "对方发出邀请是否接受";
                    showYorN(holder, t.getId(), userId, userName, distance + "m");
                }else{
                    inviteStr = "等待对方接受";
                    hiddenAll(holder);
                }
                holder.setTextViewText(R.id.order_sysMsg, inviteStr);
            }
        }else if(orderState.indexOf("02")==0){
            // State 0200: both sides get a chat button. The invitee can also mark the meeting
            // over, and the inviter can mark it paid or ask for a refund.
            if("0200".equalsIgnoreCase(orderState)){
                //已付款
                if(isInviter == 0) {
                    // headImg here already holds the counterpart's image because of the swap
                    // above, so chat opens with the other person's picture.
                    showInviteeOk(holder, t.getId(), t.getInviter().getUserId(), t.getInviter().getUserName(), distance + "m", headImg);
                }else{
                    showInviterOk(holder, t.getId(), t.getInvitee().getUserId(), t.getInvitee().getUserName(), distance + "m", headImg);
                }
                holder.setTextViewText(R.id.order_sysMsg, "进行中");
            }else if("0201".equalsIgnoreCase(orderState)){
                //已付款
                if(isInviter == 1) {
                    // State 0201: only the inviter gets the evaluation button. The inviter is
                    // passed as yueDan and the invitee as jieDan.
                    String jieDanUserId = t.getInvitee().getUserId();
                    String yueDanUserId = t.getInviter().getUserId();
                    showPJ(holder, t.getId(), yueDanUserId, jieDanUserId);
                }
                if(isInviter == 0){
                    holder.setTextViewText(R.id.order_sysMsg, "已付款,等待评价");
                }
            }else if("0202".equalsIgnoreCase(orderState)){
                if(isInviter == 0) {
                    // State 0202: the invitee can remind the inviter, and the inviter keeps the
                    // chat, paid and refund buttons.
                    showCuiD(holder, t.getId(), t.getInviter().getUserId(), orderState);
                }
                if(isInviter == 1){
                    showInviterOk(holder, t.getId(), t.getInvitee().getUserId(), t.getInvitee().getUserName(), distance + "m", headImg);
                }
                holder.setTextViewText(R.id.order_sysMsg, "进行中");
            }else if("0203".equalsIgnoreCase(orderState)){
                if(isInviter == 0) {
                    // State 0203: the invitee can still remind, and the reminder re-sends 0203.
                    showCuiD(holder, t.getId(), t.getInviter().getUserId(), orderState);
                    holder.setTextViewText(R.id.order_sysMsg, "对方正在申请退款!");
                }
                if(isInviter == 1){
                    holder.setTextViewText(R.id.order_sysMsg, "退款申请正在审核中,请耐心等待!");
                    // isSQ false keeps chat and paid but hides the refund button while a refund is
                    // under review.
                    showInviterOk(holder, t.getId(), t.getInvitee().getUserId(), t.getInvitee().getUserName(), distance + "m", headImg, false);
                }
            }
        }else if(orderState.indexOf("03")==0){
            // The 03 group holds end states; only 0302 still shows a button.
            if("0300".equalsIgnoreCase(orderState)){
                //取消/已取消
                if(isInviter == 1) {
                    inviteStr = "已取消(未付款)";
                    holder.setTextViewText(R.id.order_sysMsg, inviteStr);
                }
            }else if("0301".equalsIgnoreCase(orderState)){
                //已取消(未接受)
                inviteStr = "已取消(未接受)";
                holder.setTextViewText(R.id.order_sysMsg, inviteStr);
            }else if("0302".equalsIgnoreCase(orderState)){
                //已完成/未评价
                inviteStr = "已完成(未评价)";
                holder.setTextViewText(R.id.order_sysMsg, inviteStr);
                String jieDanUserId = t.getInvitee().getUserId();
                String yueDanUserId = t.getInviter().getUserId();
                // Unlike 0201, state 0302 shows the evaluation button to both roles.
                showPJ(holder, t.getId(), yueDanUserId, jieDanUserId);
            }else if("0303".equalsIgnoreCase(orderState)){
                //已完成
                inviteStr = "已完成";
                holder.setTextViewText(R.id.order_sysMsg, inviteStr);
                // hiddenAll again here only repeats the reset done before the branches, so the
                // outcome does not depend on it.
                hiddenAll(holder);
            }else if("0304".equalsIgnoreCase(orderState)){
                inviteStr = "已取消(未接受)";
                holder.setTextViewText(R.id.order_sysMsg, inviteStr);
                hiddenAll(holder);
            }else if("0305".equalsIgnoreCase(orderState)){
                //退款
                if(isInviter == 0) {
                    hiddenAll(holder);
                    holder.setTextViewText(R.id.order_sysMsg, "对方申请退款,审核通过!");
                }
                if(isInviter == 1){
                    holder.setTextViewText(R.id.order_sysMsg, "退款申请审核通过!");
                    hiddenAll(holder);
                }
            }else if("0306".equalsIgnoreCase(orderState)){
                //退款未成功
                if(isInviter == 0) {
                    hiddenAll(holder);
                    holder.setTextViewText(R.id.order_sysMsg, "对方申请退款,审核未通过!");
                }
                if(isInviter == 1){
                    hiddenAll(holder);
                    holder.setTextViewText(R.id.order_sysMsg, "退款申请审核未通过!");
                }
            }
        }
    }

    /**
     * 隐藏所有操作按钮
     * @param holder
     */
    private void hiddenAll(MyBaseViewHolder holder) {
        // Hides every action group a row can show: inviter buttons, evaluation, payment,
        // accept/decline, invitee buttons and reminder.
        holder.setViewVisible(R.id.order_youInvite_access, View.GONE) // 你的邀请
              .setViewVisible(R.id.order_pj, View.GONE)
              .setViewVisible(R.id.order_youInvite_fc, View.GONE)
              .setViewVisible(R.id.order_inviteYou_isReceive, View.GONE)
              .setViewVisible(R.id.order_inviteYou_received, View.GONE)
              .setViewVisible(R.id.order_cuiD_layout, View.GONE);
    }

    /**
     * Reveals the accept/decline group for an invitee and wires its two buttons to state changes.
     * userId, userName and distance are accepted but not used inside.
     */
    private void showYorN(MyBaseViewHolder holder, final String orderKey, final String userId, final String userName, final String distance){
        holder.setViewVisible(R.id.order_inviteYou_isReceive, View.VISIBLE);
        holder.setOnClickListener(R.id.order_ee_okit, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting jumps straight to 0200, the state whose branch shows the in-progress
                // buttons.
                chgOrderState(orderKey, "0200", new OrderStateCompleteInterface() {
                    @Override
                    public void onSuccess(String content) {
                        MyOrderActivity.refreshList(pagePosition);
                        Toast.makeText(context, "操作成功!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        holder.setOnClickListener(R.id.order_ee_cancelit, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining sets 0304 and refreshes without a toast.
                chgOrderState(orderKey, "0304", new OrderStateCompleteInterface() {
                    @Override
                    public void onSuccess(String content) {
                        MyOrderActivity.refreshList(pagePosition);
                    }
                });
            }
        });
    }

    /**
     * 显示付款
     * @param holder
     * @param orderKey
     * @param beginTime
     * @param endTime
     * @param price1
     * @param price2
     * @param price3
     * @param price4
     * @param orderType
     * @param userId
     * @param userName
     */
    private void showPay(MyBaseViewHolder holder, final String orderKey, final String beginTime, final String endTime, final double price1, final double price2, final double price3, final double price4, final int orderType,
                         final String userId, final String userName, final String distance){
        // Reveals the payment group. Clicking pay computes the price, asks for confirmation,
        // re-reads the balance, then either opens recharge or advances the order.
        holder.setViewVisible(R.id.order_youInvite_fc, View.VISIBLE);
        holder.setOnClickListener(R.id.order_toPay, new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception from here on, including a time string not in "yyyy-MM-dd HH:mm",
                // is caught below and only logged, so no dialog appears.
                try {
                    double orderPrice = 0.00;
                    // 计算当前价格
                    long startD = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).parse(beginTime).getTime();
                    long endD = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).parse(endTime).getTime();
                    // Length in hours, e.g. 14:00 to 17:30 on the same day gives 3.5.
                    double space = (endD - startD) / 1000.0 / 60.0 / 60.0;

                    // Type 4 is charged per calendar day instead of per hour, counted from the
                    // date parts as NearByYueDan does. For example, day 3 20:00 to day 5 08:00 gives 2.0.
                    if(orderType==4) {
                        space = ((new SimpleDateFormat("yyyy-MM-dd")).parse(endTime).getTime() - (new SimpleDateFormat("yyyy-MM-dd")).parse(beginTime).getTime()) / 1000.0 / 60.0 / 60.0 / 24.0;
                    }

                    // Only types 1 to 4 pick one of the invitee's four prices; any other type
                    // keeps orderPrice at 0.
                    switch (orderType) {
                        case 1:
                            orderPrice = price1;
                        break;
                        case 2:
                            orderPrice = price2;
                        break;
                        case 3:
                            orderPrice = price3;
                        break;
                        case 4:
                            orderPrice = price4;
                        break;
                        default:
                        break;
                    }
                    // For example, 3.5 hours at a type-1 price of 40 gives 140.0.
                    final double nowPrice = space * orderPrice;
                    DecimalFormat df = new DecimalFormat("#.##");
                    // Rounds to at most two decimals by formatting and parsing back, e.g. 33.3333
                    // becomes "33.33" and then 33.33. If parsing fails the result is 0.
                    final Double pp = MyOtherTools.stringToDouble(df.format(nowPrice), 0);

                    // The right button confirms; the left button does nothing and the dialog just
                    // closes.
                    new MyDialog_ShowMsgInfo_left_right(context, R.layout.dialog_select_btn_fragment, "你需要支付" + pp + "金币,是否确定?", "取消", "确定") {
                        @Override
                        public void rightBtn() {
                            final MyWorkRunnableHandler rh = new MyWorkRunnableHandler() {
                                @Override
                                public void onRunLoginSuccess(String content) {
                                    // The balance comes from the "account" object inside the
                                    // wallet query response.
                                    MyWalletJson myWalletJson = JSON.parseObject(JSON.parseObject(content).get("account").toString(), MyWalletJson.class);
                                    leftMoney = myWalletJson.getGoldcoinValue();
                                    // For example, a price of 140 and a balance of 100.5 gives a
                                    // shortfall of "39.5", which is shown and passed to
                                    // RechargeActivity. With enough balance the order is moved to
                                    // 0102 and the page refreshed.
                                    if(leftMoney < pp){
                                        // 余额不足 跳转充值
                                        DecimalFormat df = new DecimalFormat("#.##");
                                        String mm = df.format(pp - leftMoney);
                                        Toast.makeText(context, "您的余额不足,还差" + mm + "金币", Toast.LENGTH_LONG).show();
                                        RechargeActivity.actionStart(context, mm);
                                    }else{
                                        // 够钱
                                        chgOrderState(orderKey, "0102", new OrderStateCompleteInterface() {
                                            @Override
                                            public void onSuccess(String content) {
                                                MyOrderActivity.refreshList(pagePosition);
                                            }
                                        });
                                    }
                                }
                                @Override
                                public void onRunLoginFail(String loginFail) {
                                    MyLogManager.loginFailToast(getActivity(), loginFail);
                                }
                                @Override
                                public void onRunConnectError(String connErr) {
                                    MyLogManager.connErrorToast(getActivity(), connErr);
                                }
                            };
                            // The balance is fetched again at confirm time instead of trusting
                            // leftMoney, so a recharge made since the list loaded counts.
                            rh.userMine_query(MyPublicInfos.getUserId(context));
                        }
                        @Override
                        public void leftBtn() {
                        }
                    }.show(activity.getFragmentManager(), "orderDialog");
                } catch (Exception e) {
                    // Only a debug log records the failure; the user sees nothing.
                    MyLogManager.logD("showPay 时间格式解析出错["+e+"]");
                }

            }
        });

        // Cancel sits in the payment flow, so it is offered only while the order awaits payment.
        holder.setViewVisible(R.id.order_cancel, View.VISIBLE);
        holder.setOnClickListener(R.id.order_cancel, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first sets 0300, then deletes the order through cancelOrder, and
                // refreshes only after both succeed. If the state change fails, no delete is sent.
                chgOrderState(orderKey, "0300", new OrderStateCompleteInterface() {
                    @Override
                    public void onSuccess(String content) {
                        cancelOrder(orderKey, new OrderStateCompleteInterface() {
                            @Override
                            public void onSuccess(String content) {
                                MyOrderActivity.refreshList(pagePosition);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Defaults isSQ to true, so the refund button is shown.
     */
    private void showInviterOk(MyBaseViewHolder holder, final String orderKey, final String userId, final String userName, final String distance, final String toChatHeadImg){
        showInviterOk(holder, orderKey, userId, userName, distance, toChatHeadImg, true);
    }

    /**
     * Reveals the inviter's group with chat, mark-paid and, when isSQ is true, refund. The refund
     * button's visibility is set on both paths so a reused row never keeps a stale one.
     */
    private void showInviterOk(MyBaseViewHolder holder, final String orderKey, final String userId, final String userName, final String distance, final String toChatHeadImg, boolean isSQ){
        // 我邀请别人、我请客\我买单面AA制
        // 显示三个按钮
        holder.setViewVisible(R.id.order_youInvite_access, View.VISIBLE);
        holder.setOnClickListener(R.id.order_er_talk, new OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgChitChatActivity.actionStart(context, userId, userName, toChatHeadImg, true, distance);
            }
        });
        holder.setOnClickListener(R.id.order_er_payed, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking paid sets 0201, which gives the inviter the evaluation button after
                // refresh.
                chgOrderState(orderKey, "0201", new OrderStateCompleteInterface() {
                    @Override
                    public void onSuccess(String content) {
                        MyOrderActivity.refreshList(pagePosition);
                    }
                });
            }
        });
        if(isSQ){
            holder.setViewVisible(R.id.order_er_backMoney, View.VISIBLE);
            holder.setOnClickListener(R.id.order_er_backMoney, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The refund form receives only the order key.
                    RebackMoneyActivity.actionStart(activity, orderKey);
                }
            });
        }else{
            holder.setViewVisible(R.id.order_er_backMoney, View.GONE);
        }
    }

    /**
     * Reveals the invitee's group with chat and finish-meeting.
     */
    private void showInviteeOk(MyBaseViewHolder holder, final String orderKey, final String userId, final String userName, final String distance, final String toChatHeadImg){
        // 你发邀请、你买单制
        holder.setViewVisible(R.id.order_inviteYou_received, View.VISIBLE);
        holder.setOnClickListener(R.id.order_ee_talk, new OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgChitChatActivity.actionStart(context, userId, userName, toChatHeadImg, true, distance);
            }
        });
        holder.setOnClickListener(R.id.order_yue_over, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing sets 0202, after which the invitee sees the reminder button and the
                // inviter keeps paying options.
                chgOrderState(orderKey, "0202", new OrderStateCompleteInterface() {
                    @Override
                    public void onSuccess(String content) {
                        MyOrderActivity.refreshList(pagePosition);
                    }
                });
            }
        });
    }

    /**
     * Reveals the reminder button. Each tap re-sends the order's current state unless the same
     * order was reminded less than ten minutes ago.
     */
    private void showCuiD(MyBaseViewHolder holder, final String orderKey, final String inviterUserId, final String orderState){
        holder.setViewVisible(R.id.order_cuiD_layout, View.VISIBLE);
        holder.setOnClickListener(R.id.order_cuiD, new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isHave = false;
                long nowD = System.currentTimeMillis();
                // Matching ignores case. If several entries share a key, each one past the window
                // has its time updated.
                for(HashMap<String, Object> cuiD : cuiDate){
                   // Every entry holds both keys, because entries are only created in the
                   // !isHave branch below.
                   if(cuiD.get(ORDERKEY_MAP).toString().equalsIgnoreCase(orderKey)){
                        long lastD = MyOtherTools.stringToLong(cuiD.get(TIME_MAP).toString(), 0);
                        // 600000 ms is ten minutes. For example, taps at 12:00 and 12:05 give
                        // 300000 ms, so the second one toasts and stops.
                        if((nowD - lastD) < 600000L){
                            // 说明 是同一个订单 时间在10分钟内
                            Toast.makeText(context, MyPublicInfos.ORDER_CUI_TIME, Toast.LENGTH_SHORT).show();
                            // Returning here sends no request and leaves the stored time
                            // unchanged, so the window still counts from the last reminder that
                            // was sent.
                            return;
                        }
                        // 时间已经超出 更新催单时间
                        cuiD.put(TIME_MAP, nowD);
                        isHave = true;
                    }
                }
                // The first reminder for an order records its time before the request is sent, so
                // a failed request still starts the ten-minute window.
                if(!isHave) {
                    HashMap<String, Object> nowKey = new HashMap<>();
                    nowKey.put(ORDERKEY_MAP, orderKey);
                    nowKey.put(TIME_MAP, nowD);
                    cuiDate.add(nowKey);
                }
                // The reminder re-sends the order's current state (0202 or 0203) instead of
                // moving the order forward, so a pending refund stays pending.
                chgOrderState(orderKey, orderState, new OrderStateCompleteInterface() {
                    @Override
                    public void onSuccess(String content) {
                        // The success toast is the only feedback; the list is not refreshed
                        // because the state is unchanged.
                        Toast.makeText(context, MyPublicInfos.ORDER_CUI_ER, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Reveals the evaluation button, which opens the comment screen with the order key and both
     * user ids.
     */
    private void showPJ(MyBaseViewHolder holder, final String orderKey, final String yueDanUserId, final String jieDanUserId){
        holder.setViewVisible(R.id.order_pj, View.VISIBLE);
        holder.setOnClickListener(R.id.order_pingJ, new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentActivity.actionStart(context, orderKey, yueDanUserId, jieDanUserId);
            }
        });
    }

    /**
     * 更改订单的状态
     * @param orderKey
     * @param orderState
     * 0305 退款
     * 0201 付款
     * 0101 接受订单
     * XX 其他状态变更
     */
    private void chgOrderState(String orderKey, String orderState, final OrderStateCompleteInterface stateComplete){
        // An empty key sends nothing, and the callback is never called.
        if(!StringUtils.isEmpty(orderKey)) {
            new MyWorkRunnableHandler() {
                @Override
                public void onRunLoginSuccess(String content) {
                    // Only success reaches the caller's callback; the other two outcomes end with
                    // a toast.
                    stateComplete.onSuccess(content);
                }
                @Override
                public void onRunLoginFail(String loginFail) {
                    MyLogManager.loginFailToast(context, loginFail);
                }
                @Override
                public void onRunConnectError(String connErr) {
                    MyLogManager.connErrorToast(context, connErr);
                }
            }.userOrder_edit(orderKey, orderState);
        }
    }

    /**
     * 取消此项订单
     * @param orderKey
     */
    private void cancelOrder(String orderKey, final OrderStateCompleteInterface stateComplete){
        // Same guard and error handling as chgOrderState, but it sends a delete for the order
        // instead of a state change.
        if(!StringUtils.isEmpty(orderKey)) {
            new MyWorkRunnableHandler() {
                @Override
                public void onRunLoginSuccess(String content) {
                    stateComplete.onSuccess(content);
                }
                @Override
                public void onRunLoginFail(String loginFail) {
                    MyLogManager.loginFailToast(context, loginFail);
                }
                @Override
                public void onRunConnectError(String connErr) {
                    MyLogManager.connErrorToast(context, connErr);
                }
            }.userOrder_delete(orderKey);
        }
    }

}
