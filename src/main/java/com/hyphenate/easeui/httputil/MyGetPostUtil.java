/*
 * Builds request URLs for one backend by appending action names to a base address. The base comes
 * from the yxms.service system property, or a fixed default when that property is unset. The _Post
 * methods return bare endpoints with no query string. The _Get methods also concatenate their
 * arguments into a query string exactly as given, so callers must pass values already fit for a
 * URL.
 */
package com.hyphenate.easeui.httputil;

public class MyGetPostUtil
{
    /**
     * Read once when the class loads; a base supplied through the property must end in a slash,
     * because action names are appended directly after it.
     */
    private static String service = System.getProperty("yxms.service", "http://203.0.113.10:9001/yxms/");

    public static String userLogin_Post()
    {
        return service + "userLogin.action";
    }

    public static String userAdd_Post() {      return service + "userManage.action"; }

    public static String userFriends_Post() { return service + "userFriends.action"; }

    public static String userMovement_Post() { return service + "userMovement.action"; }

    public static String userMovementAgree_Post() { return service + "userMovementAgree.action"; }

    public static String userMovementComment_Post() { return service + "userMovementComment.action"; }

    public static String userActive_Post() { return service + "userActive.action"; }

    public static String pay_Post() { return service + "userPay.action"; }

    public static String userOrder_Post() { return service + "userOrder.action"; }

    public static String account_Post() { return service + "userAccount.action"; }

    public static String comment_Post() { return service + "orderScore.action"; }

    public static String feedBack_Post() { return service + "userAdvice.action"; }

    /**
     * For orderState 2 the query carries user.orderState2=Y, so each call sends exactly one such
     * flag, and pageNumber and pageSize go in as decimal integers.
     */
    public static String peopleNearBy_Query_Get(String userId, String userSex, int orderState, int pageNumber,int pageSize,String addrLat,String addrLng)
    {
        // orderState selects the parameter name (user.orderStateN=Y)
        String getInfo = service + "userSelect.action?user.userId="+userId+"&user.userSex="+userSex+"&user.orderState"+orderState+"=Y";
        getInfo += ("&pageNumber="+pageNumber+"&pageSize="+pageSize+"&user.addrLat="+addrLat+"&user.addrLng="+addrLng+"&opType=query");
        return getInfo;
    }

    public static String peopleNearBy_update_Get(String userId,String addrLat,String addrLng)
    {
        // Same action as the query, told apart by opType=update, and it carries only the id and
        // the coordinates.
        return service + "userSelect.action?user.userId="+userId+"&user.addrLat="+addrLat+"&user.addrLng="+addrLng+"&opType=update";
    }

    public static String activePeople_Get(String actId,String userId,String type)
    {
        return service + "userActivePeople.action?active.id="+actId+"&user.userId="+userId+"&opType="+type;
    }

    public static String userRanking_Get(String rankType,String beginTime,String endTime,String pageNumber,String pageSize)
    {
        return service + "userRanking.action?rankType="+rankType+"&beginTime="+beginTime+"&endTime="+endTime+"&pageNumber="+pageNumber+"&pageSize="+pageSize;
    }
}
