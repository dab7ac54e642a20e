/*
 * Loads one page of the current user's orders for the tab at pagePosition, removes orders that
 * must not be listed, and shows the rest, turning any failure into a message. getInfos requests
 * ten orders per one-based page, using a query type derived from pagePosition. The success
 * callback filters the parsed orders in place and sets state; the failure callbacks set state and
 * keep the raw code or text in reback. adapterChanged reads those fields, so it must follow
 * getInfos. It always rebuilds the adapter, passing leftMoney on to it, and then acts on state.
 */
package com.prinolia.asynctaskAll;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.prinolia.adapterAll.OrderListViewAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseAsyncTask;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.orderbean.Order;
import com.prinolia.jsonbean.orderbean.OrderDate;
import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;
import com.prinolia.socilyue.MyOrderActivity;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.ArrayList;
import java.util.List;

public class OrderNew_MyAsyncTask_GetJsonInfoFromService extends MyBaseAsyncTask<Order>
{

	private String					contents	= "{\"resultCode\":\"001\",\"ifSuccess\":\"Y\",\"orders\":[{\"beginTime\":\"2016-05-26 16:30\",\"endTime\":\"2016-05-26 17:30\",\"id\":\"4028818a54eb0dd70154ec009f390000\",\"invitee\":{\"addrLat\":31.762516,\"addrLng\":119.933627,\"createDate\":\"2016-05-26 11:05:58\",\"distances\":0.0,\"ifOnline\":\"N\",\"ifPush\":\"Y\",\"ifVip\":\"N\",\"modifyDate\":\"2016-05-27 15:31:18\",\"orderState1\":\"Y\",\"orderState2\":\"Y\",\"orderState3\":\"Y\",\"orderState4\":\"Y\",\"referralCode\":\"1000094\",\"userAge\":22,\"userBirth\":\"1994-05-26\",\"userGoodSite\":null,\"userHead\":\"http:\\/\\/server.example:8080\\/yxms\\/heads\\/13800000001_1464334278654.jpg\",\"userHeight\":172.0,\"userHobby\":null,\"userId\":\"4028818a54e17d570154eb0696fc0025\",\"userName\":\"TestUserA\",\"userPass\":\"PASSWORD_PLACEHOLDER\",\"userPhone\":\"13800000001\",\"userPhoto\":null,\"userPrice\":59.0,\"userScore\":3.0,\"userSex\":\"g\",\"userSign\":null,\"userWeight\":42.0,\"vipDeadTime\":null},\"inviter\":{\"addrLat\":0.0,\"addrLng\":0.0,\"createDate\":\"2016-04-28 12:03:30\",\"distances\":0.0,\"ifOnline\":\"N\",\"ifPush\":\"Y\",\"ifVip\":\"N\",\"modifyDate\":\"2016-04-28 12:03:30\",\"orderState1\":\"Y\",\"orderState2\":\"Y\",\"orderState3\":\"Y\",\"orderState4\":\"Y\",\"referralCode\":\"1000019\",\"userAge\":39,\"userBirth\":\"1977-2-1  \",\"userGoodSite\":null,\"userHead\":null,\"userHeight\":null,\"userHobby\":null,\"userId\":\"4028818a545a9d2f01545b0934940001\",\"userName\":\"TestUserB\",\"userPass\":\"PASSWORD_PLACEHOLDER\",\"userPhone\":\"13800000002\",\"userPhoto\":null,\"userPrice\":null,\"userScore\":3.0,\"userSex\":\"b\",\"userSign\":null,\"userWeight\":null,\"vipDeadTime\":null},\"modifyTime\":\"2016-05-26 15:39:46\",\"openTime\":\"2016-05-26 15:39:04\",\"orderPlace\":\"PPPPPPPPPPPPPPPPPPPPPPPPP\",\"orderState\":\"0200\",\"orderTitle\":\"PPPPPPPPPPPPPPPPP  \",\"orderType\":\"2\",\"spendType\":\"2\"},{\"beginTime\":\"2016-05-26 12:00\",\"endTime\":\"2016-05-26 13:00\",\"id\":\"4028818a54e17d570154eb0a51a60028\",\"invitee\":{\"addrLat\":31.762516,\"addrLng\":119.933627,\"createDate\":\"2016-05-26 11:05:58\",\"distances\":0.0,\"ifOnline\":\"N\",\"ifPush\":\"Y\",\"ifVip\":\"N\",\"modifyDate\":\"2016-05-27 15:31:18\",\"orderState1\":\"Y\",\"orderState2\":\"Y\",\"orderState3\":\"Y\",\"orderState4\":\"Y\",\"referralCode\":\"1000094\",\"userAge\":22,\"userBirth\":\"1994-05-26\",\"userGoodSite\":null,\"userHead\":\"http:\\/\\/server.example:8080\\/yxms\\/heads\\/13800000001_1464334278654.jpg\",\"userHeight\":172.0,\"userHobby\":null,\"userId\":\"4028818a54e17d570154eb0696fc0025\",\"userName\":\"TestUserA\",\"userPass\":\"PASSWORD_PLACEHOLDER\",\"userPhone\":\"13800000001\",\"userPhoto\":null,\"userPrice\":59.0,\"userScore\":3.0,\"userSex\":\"g\",\"userSign\":null,\"userWeight\":42.0,\"vipDeadTime\":null},\"inviter\":{\"addrLat\":0.0,\"addrLng\":0.0,\"createDate\":\"2016-04-28 12:03:30\",\"distances\":0.0,\"ifOnline\":\"N\",\"ifPush\":\"Y\",\"ifVip\":\"N\",\"modifyDate\":\"2016-04-28 12:03:30\",\"orderState1\":\"Y\",\"orderState2\":\"Y\",\"orderState3\":\"Y\",\"orderState4\":\"Y\",\"referralCode\":\"1000019\",\"userAge\":39,\"userBirth\":\"1977-2-1  \",\"userGoodSite\":null,\"userHead\":null,\"userHeight\":null,\"userHobby\":null,\"userId\":\"4028818a545a9d2f01545b0934940001\",\"userName\":\"TestUserB\",\"userPass\":\"PASSWORD_PLACEHOLDER\",\"userPhone\":\"13800000002\",\"userPhoto\":null,\"userPrice\":null,\"userScore\":3.0,\"userSex\":\"b\",\"userSign\":null,\"userWeight\":null,\"vipDeadTime\":null},\"modifyTime\":\"2016-05-26 15:28:47\",\"openTime\":\"2016-05-26 11:10:02\",\"orderPlace\":\"Yuepao\",\"orderState\":\"0202\",\"orderTitle\":\"Yuepao             \",\"orderType\":\"1\",\"spendType\":\"1\"}]}";
	/**
	 * Holds the raw failure code or error text from the last call. adapterChanged maps known codes
	 * to messages before showing them.
	 */
	private String					reback		= "";
	private List<Order>				list		= new ArrayList<Order>();
	private OrderListViewAdapter	adapter;
	/**
	 * -1 means orders to show, 0 nothing left with isRef set, 1 nothing left without it, 2 a
	 * server-reported failure and 3 a connection error.
	 */
	private int						state		= -1;
	/**
	 * Passed through unchanged to every OrderListViewAdapter this task builds.
	 */
	private double					leftMoney	= 0;

	public OrderNew_MyAsyncTask_GetJsonInfoFromService(Context context, ListView listView, List<Order> pullListInfos, PullToRefreshLayout pullToRefreshLayout, boolean isRef,
			int pagePosition, int[] layoutIds, OrderListViewAdapter adapter, double leftMoney)
	{
		super(context, listView, pullListInfos, pullToRefreshLayout, isRef, pagePosition, layoutIds);
		this.leftMoney = leftMoney;
		this.adapter = adapter;
	}

	@Override
	public List<Order> getInfos(int page)
	{
		// Built by string concatenation, so pagePosition 0 gives "01" and pagePosition 1 gives
		// "02".
		String queryType = "0" + (pagePosition + 1);

		MyWorkRunnableHandler handler = new MyWorkRunnableHandler()
		{
			@Override
			public void onRunLoginSuccess(String content)
			{
				// The response is mapped onto OrderDate. Its orders list becomes the list that is
				// filtered and returned.
				OrderDate orderDate = JSON.parseObject(content, OrderDate.class);
				list = orderDate.getOrders();

				// Walks backwards so that removing index i does not shift any order still to be
				// checked. A forward loop would skip the item after each removal.
				for (int i = list.size() - 1; i >= 0; i--)
				{
					Order order = list.get(i);
					String order_state = order.getOrderState();
					boolean isMeinviter = false;
					// Each order must carry an inviter. Its id is compared with the stored user
					// id, ignoring case.
					if (MyPublicInfos.getUserId(context).equalsIgnoreCase(order.getInviter().getUserId()))
						isMeinviter = true;

					// Orders in state 0100 are always dropped. Orders in 0101 or 0300 are kept
					// only when the current user is the inviter. For example, orders in 0100, in
					// 0101 with the user as invitee, and in 0200 leave only the 0200 one.
					if ("0100".equalsIgnoreCase(order_state) || ("0101".equalsIgnoreCase(order_state) && !isMeinviter)
							|| ("0300".equalsIgnoreCase(order_state) && !isMeinviter))
					{
						list.remove(i);
					}
				}

				// State is judged after filtering, so a page whose orders were all removed counts
				// as empty.
				state = -1;
				if (list.isEmpty())
					if (isRef)
						state = 0;
					else
						state = 1;
			}

			@Override
			public void onRunLoginFail(String loginFail)
			{
				state = 2;
				reback = loginFail;
			}

			@Override
			public void onRunConnectError(String connErr)
			{
				state = 3;
				reback = connErr;
			}
		};
		// Page 0 is sent as "1", with ten orders per page.
		handler.userOrder_query_S(MyPublicInfos.getUserId(context), (page + 1) + "", "10", queryType);
		return list;
	}

	@Override
	public void setBackListInfo(int pageposition, List<Order> pullListInfos)
	{
		MyOrderActivity.setPageInfoList(pageposition, pullListInfos);
	}

	@Override
	public void adapterChanged(List<Order> result, int selectItemPosition)
	{
		// Made visible first, so a layout hidden by an earlier empty result comes back once data
		// arrives; case 0 hides it again.
		pullToRefreshLayout.setVisibility(View.VISIBLE);
		// The adapter is rebuilt for every state, so after a failure it shows whatever result is
		// passed in.
		adapter = new OrderListViewAdapter(context, result, pagePosition, layoutIds, leftMoney);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);

		switch (state)
		{
			case 0:
				pullToRefreshLayout.setVisibility(View.GONE);
				MyLogManager.noRefData(context);
				break;
			case 1:
				MyLogManager.noMoreData(context);
				break;
			case 2:
				String failMsg = "";
				// Known failure codes from reback are turned into readable messages. Any other
				// code leaves failMsg empty, and the toast gets an empty string.
				if ("101".equalsIgnoreCase(reback))
				{
					// Each recognised code, matched ignoring case, selects one fixed Chinese
					// message.
					failMsg = "操作数据库失败";
				}
				else if ("102".equalsIgnoreCase(reback))
				{
					failMsg = "存在正在进行的订单";

				}
				else if ("103".equalsIgnoreCase(reback))
				{
					failMsg = "消息推送错误";
				}
				else if ("104".equalsIgnoreCase(reback))
				{
					failMsg = "短信发送失败";
				}
				else if ("201".equalsIgnoreCase(reback))
				{
					failMsg = "不存在要更改的订单";
				}
				MyLogManager.loginFailToast(context, failMsg);
				break;
			case 3:
				// Connection errors are shown with reback exactly as received, with no mapping of
				// codes.
				MyLogManager.connErrorToast(context, reback);
				break;
		}
	}

}
