package com.jalranex.ifood.basecommon.utils.config;

/**
 * 接口常量类
 */
public class ApiConstants {

	// 以下接口在Constants.config_SERVER_URL同源

	/** 使用微信或qq登录 */
	public final static String LOGIN_WITH_THIRD = Constants.config_SERVER_URL + "loginWithThird_407";

	/** 绑定用户手机号码(第三方登录获取的到用户信息后绑定手机号码) */
	public final static String BIND_USER_PHONE = Constants.config_SERVER_URL + "bindUserPhone_407";

	/** 绑用户手机号码时获取验证码 */
	public final static String GET_CODE_BY_PHONE = Constants.config_SERVER_URL + "sendVcodeBeforeRegist_3_5";

	/** 发送登录验证码 */
	public final static String SEND_LOGIN_VERIFY_CODE = Constants.config_SERVER_URL + "sendLoginVerifyCode";

	/** 发送语音登录验证码 */
	public final static String SEND_LOGIN_VOICE_VERIFY_CODE = Constants.config_SERVER_URL + "sendVoiceVerifyCode";

	/** 使用验证码登录 */
	public final static String LOGIN_WITH_VERIFY_CODE = Constants.config_SERVER_URL + "loginWithVerifyCode";

	/** 检查支付宝充值是否成功 */
	public final static String CHECK_PAY_STATUS = Constants.config_SERVER_URL + "checkPayStatus";

	/** 获取用户个人信息 */
	public final static String GET_USER_INFO_BY_SID = Constants.config_SERVER_URL + "getUserInfoBySid";

	/** 获取我的钱包信息接口 */
	public final static String GET_MY_WALLET_INFO = Constants.config_SERVER_URL + "getMyWallet";

	/** 获取单个特权卡信息 */
	public final static String GET_SINGLE_PRIVILEGE_CARD_INFO = Constants.config_SERVER_URL + "getRebateCardDetail";

	/** 获取外卖模块商店列表 */
	public final static String TAKE_OUT_STORE_LIST = Constants.config_SERVER_URL + "getBrands_3_5";
	/** 外卖加载更多商店列表 */
	public final static String TAKE_OUT_LOAD_MORE_LIST = Constants.config_SERVER_URL + "loadMoreBrands_3_5";
	/** 外卖模块商城产品列表 */
	public final static String TAKE_OUT_MALL_GOODS_LIST = Constants.config_SERVER_URL + "getGoodsList_3_5";
	/** 外卖模块热榜 */
	public final static String TAKE_OUT_DISH_LIST = Constants.config_SERVER_URL + "getDishList_3_5";
	/** 微信支付状态 */
	public final static String CHECK_WECHAT_PAY_STATUS = Constants.config_SERVER_URL + "checkWechatPayStatus";
	
	/**充值 */
	public final static String RECHAR_PAY = Constants.config_SERVER_URL + "rechargePay_3_5";
	
	/** 进入充值界面时获取的数据 */
	public final static String GET_DATA_IN_CHARGE_PAGE = Constants.config_SERVER_URL + "getDataInChargePage";
	/** 显示特权卡的使用记录 */
	public final static String GET_PRIVILEGE_CAR_RECORD_LIST = Constants.config_SERVER_URL + "getPrivilegeCardRecordList";
	/** 获取交易详情请求 */
	public final static String GET_TRANSCTON_DETAIL = Constants.config_SERVER_URL + "getTransactionDetail";
	/** 获取金豆记录 */
	public final static String GET_GOLDEN_BEAN_LIST = Constants.config_SERVER_URL + "getGoldenBeanList";
	/** 获取代金券信息 */
	public final static String GET_COUPON_CAR_DETAIL = Constants.config_SERVER_URL + "getCouponCardDetail";
	/** 购买特权卡 */
	public final static String BUY_PRIVILEGE_CARD = Constants.config_SERVER_URL + "buyPrivilegeCard";

	/** 获取支持的城市列表 */
	public final static String GET_SUPPORT_CITIES = Constants.config_SERVER_URL + "getSupportCities_3_5";
	/** 按经纬度获取用户周边的柜子/市场 */
	public final static String GET_AROUND_USER_MARKETS_BY_COORDINATES = Constants.config_SERVER_URL + "getAroundUserMarketsByCoordinates_3_5";
	/** 获取我的页面数据 */
	public final static String GET_MINE_DATA = Constants.config_SERVER_URL + "getMineMainData_3_5";
	/** 签到 */
	public final static String SIGN_IN = Constants.config_SERVER_URL + "signIn_3_5";
	/** 上传头像 */
	public final static String UPLOAD_HEAD_FACE = Constants.config_SERVER_URL + "uploadHeadFace_3_5";
	/** 提交外卖订单（新） */
	public final static String SUBMIT_TAKEOUT_ORDER_NEW = Constants.config_SERVER_URL + "submitTakeoutOrderNew_3_5";
	/** 支付周订单 */
	public final static String PAY_WEEK_ORDER = Constants.config_SERVER_URL + "payWeekOrder_3_5";
	/** 获取离线条码的校验值 */
	public final static String GET_ASK = Constants.config_SERVER_URL + "getAsk";
	/** 充值规则（网页） */
	public final static String CHARGE_RULE = Constants.config_SERVER_URL + "chargeRule";
}
