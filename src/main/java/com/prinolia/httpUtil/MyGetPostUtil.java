/*
 * Builds the full URLs of the server's actions in one place. Each method appends an action name to
 * one shared base address. The GET methods also append a query string built from their arguments.
 */
package com.prinolia.httpUtil;

/**
 * 
 * 把所有提交请求的url都放在这里，以方便统一维护
 * */
public class MyGetPostUtil {

	/**
	 * Read once, when the class loads, from the system property yxms.service, with a built-in
	 * default. Changing the property afterwards does not affect URLs. The base must end with a
	 * slash, because action names are appended directly.
	 */
	private static String service = System.getProperty("yxms.service", "http://203.0.113.10:9001/yxms/");

	/**
	 * 登陆的post请求
	 * */
	public static String userLogin_Post() {
		String url = service + "userLogin.action";
		return url;
	}

	/**
	 * 注册的post请求
	 * */
	public static String userAdd_Post() {
		String url = service + "userManage.action";
		return url;
	}

	/**
	 * 本人的好友操作.action 包括关注和取消，查询关注和粉丝的post请求
	 * */
	public static String userFriends_Post() {
		String url = service + "userFriends.action";
		return url;
	}

	/**
	 * 驾圈发布，查询，请求位userMovement.action的post请求
	 * */
	public static String userMovement_Post() {
		String url = service + "userMovement.action";
		return url;
	}

	/**
	 * 点赞action的post请求
	 * */
	public static String userMovementAgree_Post() {
		String url = service + "userMovementAgree.action";
		return url;
	}

	/**
	 * 评论插入action的post请求
	 * */
	public static String userMovementComment_Post() {
		String url = service + "userMovementComment.action";
		return url;
	}

	/**
	 * 下单和查询action的post请求
	 * */
	public static String userActive_Post() {
		String url = service + "userActive.action";
		return url;
	}

	/**
	 * 支付action的post请求
	 * */
	public static String pay_Post() {
		String url = service + "userPay.action";
		return url;
	}

	/**
	 * 订单action的post请求
	 * */
	public static String userOrder_Post() {
		String url = service + "userOrder.action";
		return url;
	}

	/**
	 * 用户余额action的post请求
	 * */
	public static String account_Post() {
		String url = service + "userAccount.action";
		return url;
	}

	/**
	 * 用户评论action的post请求
	 * */
	public static String comment_Post() {
		String url = service + "orderScore.action";
		return url;
	}

	/**
	 * 用户反馈action的post请求
	 * */
	public static String feedBack_Post() {
		String url = service + "userAdvice.action";
		return url;
	}

	/**
	 * 是否已经关注action的post请求
	 * */
	public static String userFocus_Post() {
		String url = service + "userIfFocus.action";
		return url;
	}

	/**
	 * 订单退款
	 * */
	public static String orderRefunds_Post() {
		String url = service + "orderRefunds.action";
		return url;
	}

	/**
	 * 车辆管理的post请求
	 * */
	public static String carManager_Post() {
		String url = service + "userCar.action";
		return url;
	}

	/**
	 * 获取附近人的查询的get请求
	 * */
	public static String peopleNearBy_Query_Get(String tel, String sex,
			String ifMatch, int nextPage, int pageSize, String lat, String lng) {
		
		// ifMatch selects which order-state flag to filter on. "" adds nothing, while "1", for
		// example, adds "&user.orderState1=Y".
		String match = "";
		if (!"".equalsIgnoreCase(ifMatch)) {
			match = "&user.orderState"+ifMatch+"=Y";
		}
		// Values are concatenated as given, with no URL encoding, so callers must pass text that
		// is already valid in a query string. nextPage and pageSize are ints and print as decimal
		// numbers.
		String getInfo = service + "userSelect.action?user.userId=" + tel
				+ "&user.userSex=" + sex +match+ "&pageNumber=" + nextPage + "&pageSize="
				+ pageSize + "&user.addrLat=" + lat + "&user.addrLng=" + lng
				+ "&opType=query";
		return getInfo;
	}

	/**
	 * 获取附近人的更新的get请求
	 * */
	public static String peopleNearBy_update_Get(String tel, String lat,
			String lng) {
		// Same action as the query above. It differs only by opType=update and by sending just the
		// user id and position.
		String getInfo = service + "userSelect.action?user.userId=" + tel
				+ "&user.addrLat=" + lat + "&user.addrLng=" + lng
				+ "&opType=update";
		return getInfo;
	}

	/**
	 * 拼车报名
	 * */
	public static String activePeople_Get(String activeId, String useTel,
			String opType) {
		// opType is passed through unchanged, so the caller chooses the operation.
		String getInfo = service + "userActivePeople.action?active.id="
				+ activeId + "&user.userId=" + useTel + "&opType=" + opType;
		return getInfo;
	}

	/**
	 * 排行榜的get请求
	 * */
	public static String userRanking_Get(String type, String begin, String end,
			String page, String pageSize, String tel) {
		// Every argument, including the paging values, is a string inserted raw, with no encoding.
		String getInfo = service + "userRanking.action?rankType=" + type
				+ "&beginTime=" + begin + "&endTime=" + end + "&pageNumber="
				+ page + "&pageSize=" + pageSize + "&userId=" + tel;
		return getInfo;
	}

	/**
	 * 更新的get请求
	 * */
	public static String update_Get() {
		String getInfo = service + "sysversion.action?queryType=2";
		return getInfo;
	}

}
