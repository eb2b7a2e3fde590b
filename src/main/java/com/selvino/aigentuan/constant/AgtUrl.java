/*
 * Builds every server endpoint by appending an action path to HOME_URL. The base comes from the
 * agt.home_url system property when it is set, and PAGE_URL comes likewise from agt.page_url. For
 * example, LOGIN is HOME_URL followed by login_byAppOrdinaryUser.action.
 */
package com.selvino.aigentuan.constant;

public class AgtUrl {

	// 服务器地址（可由系统属性agt.home_url指定）
	public static String HOME_URL = System.getProperty("agt.home_url", "http://203.0.113.10/agt/");

	// 网页服务器地址（可由系统属性agt.page_url指定）
	public static String PAGE_URL = System.getProperty("agt.page_url", "http://203.0.113.10:6080");

	// 发送验证码
	public static String REG_BY_PHONE_AUTHCODE = HOME_URL
			+ "login_getPhoneCheckCodeByOrdinaryUser.action";

	// 登陆
	public static String LOGIN = HOME_URL + "login_byAppOrdinaryUser.action";

	// 注册
	public static String REG_BY_PHONE = HOME_URL
			+ "login_register2OrdinaryUser.action";

	// 注册
	public static String REG_BY_EMAILS = HOME_URL
			+ "login_register2OrdinaryUserByEmails.action";

	// 邮箱验证码
	public static String REG_BY_EMAILS_AUTHCODE = HOME_URL
			+ "login_getemailsCheckCodeByOrdinaryUser.action";

	// 上传图片
	public static String UPLOAD_IMAGE = HOME_URL + "fileuplaod.up";
	
	// 旅博园
	public static String LUBBOYU = HOME_URL + "homePage_getListByApp.action";
	
	// 签到页面
	public static String QIANDAOLIST = HOME_URL + "signUserRelate_getList.action";
	
	// 首页行程
	public static String GETGROUPROUTE = HOME_URL + "route_getGroupRouteListByApp.action";
	
	// 搜索团
	public static String SEARCH_GROUP = HOME_URL + "group_getListByGroupCode.action";
	
	// 加团
	public static String JOIN_GROUP = HOME_URL + "groupUserRelate_saveOrUpdate.action";
	
	// 团队创建
	public static String GROUP_CREATE = HOME_URL + "group_addGroup.action";
	
	// 获取团队图片
	public static String GET_TEAM_PHOTO = HOME_URL + "beautyPhoto_getList.action";
	
	// 获取房间号
	public static String GET_ROOM_NUM = HOME_URL + "grogShopNum_getList.action";
	
	// 上传房间号
	public static String UPLOAD_ROOM_NUM = HOME_URL + "grogShopNum_addHouse.action";
	
	// 获取自由活动列表
	public static String GET_ACTIVITY_LIST = HOME_URL + "freeActivity_getList.action";
	
	// 获取费用列表
	public static String GET_COST_LIST = HOME_URL + "costItem_getList.action";
	
	// 获取游记列表
	public static String GET_TRAVELNOTE_LIST = HOME_URL + "travel_getList.action";

	// 修改用户信息
	public static String UPDATE_USER_DETAIL = HOME_URL + "appUser_updateByApp.action";
	
	// 获取订单地址
	public static String GET_ADDRESS_ORDER = HOME_URL + "address_getList.action";
	
	// 生成订单
	public static String GENERATE_ORDER_NOTE = HOME_URL + "order_commitByApp.action";
	
}
