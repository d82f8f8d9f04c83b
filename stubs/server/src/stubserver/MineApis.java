/*
 * Part of the backend stand-in (StubServer): the mine tab's interfaces - its page data, sign-in and the portrait
 * upload; my orders (list, detail, status, cancel, pay again, open the cabinet door, evaluate); my coupons; messages
 * and notices; score records; collections; notification settings, feedback and enterprise service; the wallet (balance,
 * records, back-money info), the privilege card lists and the offline barcode's code.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <ul>
 * <li>My orders are the server's shared orders (StubServer.orders) of the user, but recharge and privilege card orders.
 * What the app calls an order's type (1 awaiting payment, 2 to be confirmed, 3 preparing, 4 on the way, 5 in the
 * cabinet, 6 to be evaluated, 7 done, 8 expired, 9 cancelled) comes from its status ("unpaid", "paid", "cancelled") and
 * its expireTime, or from its "stage" once the order goes on after payment (the delivery side, or a test, sets stage 3
 * to 5 and adds a time to "progressTimes" each step; opening the door sets 6, the last evaluation 7).</li>
 * <li>The wallet is the user's "money" (PayApis.wallet); its records are the paid orders: wallet parts paid, recharge
 * and privilege card orders added. Coupons are the mall's (MallApis.couponsOf). Collections are takeout's.</li>
 * <li>Messages (data.json "messages": type "1" the user's own, type "0" notices to all) are read once listed, and
 * deleted per user. Score records: data.json "scoreRecords", then the sign-ins.</li>
 * </ul>
 */
public class MineApis {

	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

	/** Messages per page of getCustomerMessageList_3_6. */
	static final int MESSAGE_PAGE = 10;

	private static final SecureRandom RANDOM = new SecureRandom();

	/** The mine state of a server, per user (phone). */
	public static class State {
		/** Score records of each user (date, time, type, scoreChange), oldest first; seeded from data.json. */
		public final Map<String, List<JSONObject>> scoreRecords = new HashMap<String, List<JSONObject>>();
		/** The day each user last signed in. */
		public final Map<String, LocalDate> signedIn = new HashMap<String, LocalDate>();
		/** Each user's uploaded portrait: path (under /Uploads/) and timeStamp. */
		public final Map<String, JSONObject> portraits = new HashMap<String, JSONObject>();
		/** Message ids each user has read, and has deleted. */
		public final Map<String, Set<String>> readMessages = new HashMap<String, Set<String>>();
		public final Map<String, Set<String>> deletedMessages = new HashMap<String, Set<String>>();
		/** Feedback and enterprise service requests received (phone and what was sent). */
		public final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
		public final List<JSONObject> enterpriseRequests = new ArrayList<JSONObject>();
		/** Evaluations per order number: goodsId to starNum and feedback. */
		public final Map<String, Map<String, JSONObject>> evaluations = new HashMap<String, Map<String, JSONObject>>();
		/** The offline barcode's code last given to each user: code, preloadTime, expireTime. */
		public final Map<String, JSONObject> asks = new HashMap<String, JSONObject>();

		static Set<String> setOf(Map<String, Set<String>> map, String user) {
			Set<String> set = map.get(user);
			if (set == null) {
				set = new LinkedHashSet<String>();
				map.put(user, set);
			}
			return set;
		}
	}

	public static State state(StubServer server) {
		return server.state(State.class, State::new);
	}

	static void register(final StubServer server) {
		final State state = state(server);

		/* ------------------------------ 我的主页、签到、头像 ------------------------------ */

		// 我的页面数据：订单各状态数、未读消息、可用优惠券、积分、钱包；头像有更新（与请求的时间戳不同）时isupdate为update
		server.register("getMineMainData_3_5", call -> {
			JSONObject user = server.user(call);
			String phone = user.getString("phone");
			signInOfToday(state, user);
			int all = 0, waitPay = 0, waitTake = 0, waitEvaluate = 0;
			for (JSONObject order : myOrders(server, phone)) {
				int type = orderType(order);
				all++;
				waitPay += type == 1 ? 1 : 0;
				waitTake += type >= 2 && type <= 5 ? 1 : 0;
				waitEvaluate += type == 6 ? 1 : 0;
			}
			int coupons = 0;
			for (JSONObject coupon : MallApis.couponsOf(server, MallApis.state(server), phone)) {
				coupons += "usable".equals(couponState(coupon)) ? 1 : 0;
			}
			JSONObject portrait = portraitOf(server, state, user);
			String known = call.get("timeStamp") == null ? "" : call.get("timeStamp");
			JSONObject update = new JSONObject(true);
			boolean updated = !portrait.getString("timeStamp").isEmpty() && !portrait.getString("timeStamp").equals(known);
			update.put("prompt", updated ? "您的头像有更新" : "");
			update.put("result", updated ? 1 : 0);
			update.put("path", TakeoutApis.url(server, portrait.getString("path")));
			update.put("isupdate", updated ? "update" : "");
			update.put("timeStamp", portrait.getString("timeStamp"));
			JSONObject answer = new JSONObject(true);
			answer.put("updatePortrait", update);
			answer.put("allOrderNum", String.valueOf(all));
			answer.put("waitPayOrderNum", String.valueOf(waitPay));
			answer.put("waitTakeOrderNum", String.valueOf(waitTake));
			answer.put("waitEvaluateOrderNum", String.valueOf(waitEvaluate));
			answer.put("newsNum", String.valueOf(unread(server, state, phone, null)));
			answer.put("couponNum", String.valueOf(coupons));
			int score = score(user);
			answer.put("empirical", String.valueOf(score));
			answer.put("rating", score >= 1000 ? "黄金等级" : score >= 300 ? "白银等级" : "普通等级");
			answer.put("score", String.valueOf(score));
			answer.put("money", PayApis.money(PayApis.wallet(server, user)));
			answer.put("isPrivilege", onSale(server, 1) == null ? 0 : 1);
			return answer;
		});

		// 签到：每天一次，得data.json mine.signInScore积分；isSignIn "1"已签到，"0"未签到
		server.register("signIn_3_5", call -> {
			JSONObject user = server.user(call);
			if ("1".equals(signInOfToday(state, user))) {
				throw new StubServer.Refusal("今日已签到");
			}
			int gained = server.data.getJSONObject("mine").getIntValue("signInScore");
			user.put("score", String.valueOf(score(user) + gained));
			user.put("isSignIn", "1");
			state.signedIn.put(user.getString("phone"), LocalDate.now());
			addScoreRecord(server, state, user.getString("phone"), "签到", "+" + gained);
			JSONObject answer = new JSONObject(true);
			answer.put("isSignIn", "1");
			answer.put("hint", "签到成功，获得" + gained + "积分");
			return answer;
		});

		// 上传头像（Base64的portrait，旧版"我的"页）：保存后答新的时间戳
		server.register("uploadingPortrait_3_5", call -> {
			JSONObject user = server.user(call);
			return savePortrait(server, state, user, portraitBytes(call)).getString("timeStamp");
		});

		// 上传头像（新版"我的"页，portrait为Base64或文件）：保存后答头像地址与时间戳
		server.register("uploadHeadFace_3_5", call -> {
			JSONObject user = server.user(call);
			JSONObject portrait = savePortrait(server, state, user, portraitBytes(call));
			JSONObject answer = new JSONObject(true);
			answer.put("path", TakeoutApis.url(server, portrait.getString("path")));
			answer.put("timeStamp", portrait.getString("timeStamp"));
			return answer;
		});

		/* ------------------------------ 我的订单 ------------------------------ */

		// 订单列表：type 0全部、1待付款、2待取（待确认至已入柜）、3待评价；新的在前
		server.register("getOrderFormList_3_5", call -> {
			JSONObject user = server.user(call);
			String type = call.need("type");
			if (!type.matches("[0-3]")) {
				throw new StubServer.Refusal("参数type有误");
			}
			List<JSONObject> orders = myOrders(server, user.getString("phone"));
			Collections.reverse(orders);
			JSONArray list = new JSONArray();
			for (JSONObject order : orders) {
				int orderType = orderType(order);
				if (type.equals("0") || (type.equals("1") && orderType == 1) || (type.equals("2") && orderType >= 2 && orderType <= 5)
						|| (type.equals("3") && orderType == 6)) {
					list.add(orderBean(server, state, order));
				}
			}
			return list;
		});

		// 订单详情
		server.register("getOrderFormDetail_3_5", call -> {
			JSONObject user = server.user(call);
			JSONObject order = myOrder(server, user, call.need("orderId"));
			int type = orderType(order);
			JSONObject answer = new JSONObject(true);
			answer.put("takeDishNum", type >= 2 && type <= 5 ? text(order, "takeDishNum") : "");
			answer.put("orderFormNUmber", order.getString("orderNumber"));
			answer.put("status", TYPE_NAMES[type]);
			answer.put("packageList", packages(server, state, order));
			answer.put("containerMoney", money(order.getBigDecimal("containerMoney")));
			answer.put("favorableMoney", money(order.getBigDecimal("favorableMoney")));
			answer.put("freeFreight", order.getBigDecimal("freightMoney") != null && order.getBigDecimal("freightMoney").signum() == 0
					&& "1".equals(deliverType(order)) ? "免运费" : "");
			answer.put("tecketOffset", money(order.getBigDecimal("couponMoney")));
			answer.put("integral", money(order.getBigDecimal("peasMoney")));
			answer.put("subMoney", money(order.getBigDecimal("discountMoney")));
			JSONObject owner = server.users.get(order.getString("phone"));
			answer.put("name", owner == null ? "" : text(owner, "nickname"));
			answer.put("phone", order.getString("phone"));
			answer.put("delieverStatus", deliverType(order));
			answer.put("address", text(order, "deliveryAddress"));
			answer.put("stationName", text(order, "deliveryAddress"));
			answer.put("placeOrderTime", shown(order.getString("createTime")));
			answer.put("billInfo", order.getBooleanValue("bill") ? text(order, "billStr") : "");
			answer.put("containerNumer", text(order, "containerNumer"));
			answer.put("arriveTime", text(order, "transportTime"));
			answer.put("invoiceHint", "");
			return answer;
		});

		// 订单状态：各状态的时间
		server.register("getOrderFormStatus_3_5", call -> {
			JSONObject user = server.user(call);
			JSONObject order = myOrder(server, user, call.need("orderId"));
			JSONObject answer = new JSONObject(true);
			answer.put("takeDishNum", orderType(order) >= 2 && orderType(order) <= 5 ? text(order, "takeDishNum") : "");
			answer.put("orderFormNUmber", order.getString("orderNumber"));
			answer.put("timeList", timeList(order));
			return answer;
		});

		// 取消订单：只有待付款的订单能取消
		server.register("cancelOrder_3_6", call -> {
			JSONObject user = server.user(call);
			JSONObject order = myOrder(server, user, call.need("orderId"));
			int type = orderType(order);
			if (type == 9) {
				throw new StubServer.Refusal("订单已取消");
			} else if (type == 8) {
				throw new StubServer.Refusal("订单已过期");
			} else if (type != 1) {
				throw new StubServer.Refusal("订单已支付，不能取消");
			}
			order.put("status", "cancelled");
			order.put("cancelTime", LocalDateTime.now().format(STAMP));
			return null;
		});

		// 待付款订单再去支付：答支付页的数据（PayBean）
		server.register("mineSubmitOrder_3_5", call -> {
			JSONObject user = server.user(call);
			JSONObject order = myOrder(server, user, call.need("orderId"));
			int type = orderType(order);
			if (type == 8) {
				throw new StubServer.Refusal("亲~已过支付时间，订单被取消");
			} else if (type != 1) {
				throw new StubServer.Refusal(type == 9 ? "订单已取消" : "订单已支付");
			}
			LocalDateTime now = LocalDateTime.now();
			LocalDateTime expire = order.getString("expireTime") == null ? now.plusMinutes(15)
					: LocalDateTime.parse(order.getString("expireTime"), STAMP);
			JSONObject info = new JSONObject(true);
			info.put("orderNumber", order.getString("orderNumber"));
			info.put("orderPrice", PayApis.money(PayApis.price(order)));
			info.put("storeId", text(order, "storeId"));
			info.put("transportTime", text(order, "transportTime"));
			info.put("takeDishNum", text(order, "takeDishNum"));
			JSONArray infos = new JSONArray();
			infos.add(info);
			JSONObject answer = new JSONObject(true);
			answer.put("allOrderNumber", order.getString("orderNumber"));
			answer.put("paymentAmount", PayApis.money(PayApis.price(order)));
			answer.put("mealCardPay", PayApis.money(PayApis.wallet(server, user)));
			answer.put("waitTime", String.valueOf(Math.max(0, java.time.Duration.between(now, expire).toMillis())));
			answer.put("deliveryType", deliverType(order));
			answer.put("deliveryAddress", text(order, "deliveryAddress"));
			answer.put("orderInfoList", infos);
			answer.put("time_start", now.format(STAMP));
			answer.put("time_expire", expire.format(STAMP));
			answer.put("backMoneyDesc", "");
			return answer;
		});

		// 开柜门：已入柜的自取订单开门取餐，之后待评价
		server.register("mineOpenTheDoor_3_5", call -> {
			JSONObject user = server.user(call);
			JSONObject order = myOrder(server, user, call.need("orderId"));
			if (orderType(order) != 5 || !"0".equals(deliverType(order))) {
				throw new StubServer.Refusal("订单尚未入柜，不能开门");
			}
			order.put("stage", 6);
			progress(order).add(LocalDateTime.now().format(STAMP));
			return null;
		});

		// 评价订单中的一个套餐：starNum 1-5；全部评价后订单完成
		server.register("submitEvaluate_3_5", call -> {
			JSONObject user = server.user(call);
			JSONObject order = myOrder(server, user, call.need("orderId"));
			String goodsId = call.need("goodsId");
			double stars;
			try {
				stars = Double.parseDouble(call.need("starNum").trim());
			} catch (NumberFormatException e) {
				stars = 0;
			}
			if (stars <= 0 || stars > 5) {
				throw new StubServer.Refusal("请选择评分");
			}
			if (orderType(order) != 6) {
				throw new StubServer.Refusal("该订单暂不能评价");
			}
			Map<String, JSONObject> done = evaluationsOf(state, order);
			boolean inOrder = false;
			for (JSONObject item : items(order)) {
				inOrder |= goodsId.equals(item.getString("goodsId"));
			}
			if (!inOrder) {
				throw new StubServer.Refusal("订单中没有该套餐");
			}
			if (done.containsKey(goodsId)) {
				throw new StubServer.Refusal("该套餐已评价");
			}
			JSONObject evaluation = new JSONObject(true);
			evaluation.put("starNum", stars);
			evaluation.put("feedback", call.get("feedback") == null ? "" : call.get("feedback"));
			done.put(goodsId, evaluation);
			if (done.size() >= items(order).size()) {
				order.put("stage", 7);
				progress(order).add(LocalDateTime.now().format(STAMP));
			}
			return null;
		});

		/* ------------------------------ 我的优惠券 ------------------------------ */

		// 我的优惠券：可用、已用、已过期
		server.register("getUserCoupon_3_5", call -> {
			JSONObject user = server.user(call);
			JSONArray usable = new JSONArray(), used = new JSONArray(), overdue = new JSONArray();
			for (JSONObject coupon : MallApis.couponsOf(server, MallApis.state(server), user.getString("phone"))) {
				String kind = couponState(coupon);
				(kind.equals("usable") ? usable : kind.equals("used") ? used : overdue).add(couponBean(coupon));
			}
			JSONObject answer = new JSONObject(true);
			answer.put("usableCouponList", usable);
			answer.put("usedCouponList", used);
			answer.put("overdueCouponList", overdue);
			return answer;
		});

		/* ------------------------------ 消息与公告 ------------------------------ */

		// 消息（type 1）或公告（type 0），从start起一页；列出的记为已读，unReadNum为列出前的未读数
		server.register("getCustomerMessageList_3_6", call -> {
			JSONObject user = server.user(call);
			String phone = user.getString("phone");
			String type = call.need("type");
			if (!type.equals("0") && !type.equals("1")) {
				throw new StubServer.Refusal("参数type有误");
			}
			int start = number(call.need("start"));
			List<JSONObject> messages = messagesOf(server, state, phone, type);
			int unread = unread(server, state, phone, type);
			JSONArray page = new JSONArray();
			for (int i = start; i < messages.size() && i < start + MESSAGE_PAGE; i++) {
				JSONObject message = messages.get(i);
				JSONObject bean = new JSONObject(true);
				bean.put("messageId", message.getString("messageId"));
				bean.put("title", message.getString("title"));
				bean.put("content", message.getString("content"));
				bean.put("sendTime", message.getString("sendTime"));
				bean.put("messageType", message.getIntValue("messageType"));
				page.add(bean);
				State.setOf(state.readMessages, phone).add(message.getString("messageId"));
			}
			JSONObject answer = new JSONObject(true);
			answer.put("unReadNum", String.valueOf(unread));
			answer.put("messageList", page);
			answer.put("total", messages.size());
			return answer;
		});

		// 删除一条消息或公告（只对这个用户）
		server.register("deleteCustomerMessage_3_6", call -> {
			JSONObject user = server.user(call);
			String phone = user.getString("phone");
			String id = call.need("messageId");
			for (JSONObject message : messagesOf(server, state, phone, null)) {
				if (id.equals(message.getString("messageId"))) {
					State.setOf(state.deletedMessages, phone).add(id);
					return null;
				}
			}
			throw new StubServer.Refusal("消息不存在");
		});

		/* ------------------------------ 积分 ------------------------------ */

		// 积分与收入、支出记录（新的在前）
		server.register("getScoreRecordList_3_5", call -> {
			JSONObject user = server.user(call);
			JSONArray income = new JSONArray(), expend = new JSONArray();
			List<JSONObject> records = new ArrayList<JSONObject>(scoreRecordsOf(server, state, user.getString("phone")));
			Collections.reverse(records);
			for (JSONObject record : records) {
				(record.getString("scoreChange").startsWith("-") ? expend : income).add(record);
			}
			JSONObject answer = new JSONObject(true);
			answer.put("score", String.valueOf(score(user)));
			answer.put("incomeRecordList", income);
			answer.put("expendRecordList", expend);
			return answer;
		});

		/* ------------------------------ 收藏 ------------------------------ */

		// 收藏的商家（sendBrandCollect_3_5）与商品（collectGoods_403）
		server.register("getCollectRecordList_404", call -> {
			JSONObject user = server.user(call);
			TakeoutApis.State takeout = TakeoutApis.state(server);
			JSONArray stores = new JSONArray(), goods = new JSONArray();
			for (String brandId : takeout.brandsOf(user.getString("phone"))) {
				JSONObject brand = TakeoutApis.brand(server, brandId);
				if (brand != null) {
					stores.add(storeBean(server, brand));
				}
			}
			for (String goodsId : takeout.goodsOf(user.getString("phone"))) {
				JSONObject bean = goodsBean(server, goodsId);
				if (bean != null) {
					goods.add(bean);
				}
			}
			JSONObject answer = new JSONObject(true);
			answer.put("storeRecordList", stores);
			answer.put("goodsRecordList", goods);
			return answer;
		});

		/* ------------------------------ 设置、反馈、企业服务 ------------------------------ */

		// 通知设置：type为note（短信）、wechat（微信）、mailbox（邮件），isOpen 1开 0关
		server.register("setingNotification_3_5", call -> {
			JSONObject user = server.user(call);
			String type = call.need("type");
			String isOpen = call.need("isOpen");
			if (!type.equals("note") && !type.equals("wechat") && !type.equals("mailbox")) {
				throw new StubServer.Refusal("参数type有误");
			}
			if (!isOpen.equals("0") && !isOpen.equals("1")) {
				throw new StubServer.Refusal("参数isOpen有误");
			}
			user.put(type, isOpen);
			JSONObject answer = new JSONObject(true);
			answer.put("type", type);
			answer.put("isOpen", isOpen);
			return answer;
		});

		// 意见反馈
		server.register("feedBack_app_3_5", call -> {
			JSONObject user = server.user(call);
			String content = call.need("content").trim();
			if (content.length() > 500) {
				throw new StubServer.Refusal("反馈内容不能超过500字");
			}
			JSONObject feedback = new JSONObject(true);
			feedback.put("phone", user.getString("phone"));
			feedback.put("content", content);
			feedback.put("time", LocalDateTime.now().format(STAMP));
			state.feedbacks.add(feedback);
			JSONObject answer = new JSONObject(true);
			answer.put("feedbackId", String.valueOf(state.feedbacks.size()));
			return answer;
		});

		// 企业定制服务申请：公司名称、联系电话、用餐人数，其它要求可空；未登录也可申请
		server.register("sendEnterpriseService_3_5", call -> {
			String companyName = call.need("companyName").trim();
			String companyPhone = call.need("companyPhone").trim();
			if (!companyPhone.matches("[0-9-]{7,13}")) {
				throw new StubServer.Refusal("请输入正确的联系电话");
			}
			int number = number(call.need("number"));
			if (number <= 0) {
				throw new StubServer.Refusal("请输入正确的用餐人数");
			}
			JSONObject request = new JSONObject(true);
			String sid = call.get("sid");
			request.put("phone", sid == null ? null : server.sessions.get(sid));
			request.put("companyName", companyName);
			request.put("companyPhone", companyPhone);
			request.put("number", number);
			request.put("other", call.get("other") == null ? "" : call.get("other"));
			state.enterpriseRequests.add(request);
			return null;
		});

		/* ------------------------------ 钱包 ------------------------------ */

		// 我的钱包：余额；买过储值返利特权卡时的返利信息；有抢购中的返利卡时isPrivilege为1
		server.register("getMyWallet", call -> {
			JSONObject user = server.user(call);
			BigDecimal bought = BigDecimal.ZERO;
			BigDecimal rebate = BigDecimal.ZERO;
			JSONObject lastCard = null;
			for (JSONObject order : server.orders) {
				if ("privilege".equals(order.getString("kind")) && "paid".equals(order.getString("status"))
						&& user.getString("phone").equals(order.getString("phone"))) {
					JSONObject card = PayApis.card(server, order.getString("cardId"));
					if (card.getIntValue("cardType") == 1) {
						bought = bought.add(PayApis.price(order));
						rebate = rebate.add(PayApis.price(order).multiply(card.getBigDecimal("rate")).divide(new BigDecimal(100), 2, RoundingMode.DOWN));
						lastCard = card;
					}
				}
			}
			JSONObject answer = new JSONObject(true);
			answer.put("cardMoney", PayApis.money(PayApis.wallet(server, user)));
			answer.put("isRebate", lastCard == null ? 0 : 1);
			answer.put("isPrivilege", onSale(server, 1) == null ? 0 : 1);
			answer.put("purchaseAmount", lastCard == null ? "" : "已购特权卡" + PayApis.money(bought) + "元");
			answer.put("rebatePeriod", lastCard == null ? "" : "返利周期：" + lastCard.getIntValue("runMonth") + "个月");
			answer.put("rebateMoney", lastCard == null ? "" : "预计返利" + PayApis.money(rebate) + "元");
			answer.put("exceptRebate", lastCard == null ? "" : PayApis.money(rebate));
			answer.put("rebateDate", lastCard == null ? "" : "返利日期：" + cardEnd(lastCard).plusMonths(lastCard.getIntValue("runMonth")).format(DAY));
			return answer;
		});

		// 交易明细：已支付订单中钱包付的部分（支出），到账的充值与特权卡（收入）；新的在前
		server.register("getTransactionDetail", call -> {
			JSONObject user = server.user(call);
			List<JSONObject> records = new ArrayList<JSONObject>();
			for (JSONObject order : server.orders) {
				if (!user.getString("phone").equals(order.getString("phone")) || !"paid".equals(order.getString("status"))) {
					continue;
				}
				String kind = order.getString("kind");
				LocalDateTime paid = order.getString("payTime") == null ? LocalDateTime.now() : LocalDateTime.parse(order.getString("payTime"), STAMP);
				if ("recharge".equals(kind) || "privilege".equals(kind)) {
					records.add(walletRecord(paid, "recharge".equals(kind) ? "充值" : "购买特权卡", "+" + PayApis.money(PayApis.price(order)), "1"));
				} else if (order.getBigDecimal("mealCardPay") != null && order.getBigDecimal("mealCardPay").signum() > 0) {
					records.add(walletRecord(paid, "消费", "-" + PayApis.money(order.getBigDecimal("mealCardPay")), "2"));
				}
			}
			Collections.reverse(records);
			JSONObject answer = new JSONObject(true);
			answer.put("money", PayApis.money(PayApis.wallet(server, user)));
			answer.put("recordList", records);
			return answer;
		});

		// 充值规则（充值协议页）
		server.register("chargeRule", call -> new StubServer.Html("<html><head><meta charset=\"utf-8\"></head><body>"
				+ server.data.getJSONObject("mine").getString("chargeRule") + "</body></html>"));

		/* ------------------------------ 会员特权 ------------------------------ */

		// 会员特权卡列表（不需登录）：参与人数、已返利与已返券的总额、各卡
		server.register("getGoldenBeanList", call -> {
			Set<String> buyers = new HashSet<String>();
			BigDecimal backMoney = BigDecimal.ZERO, couponMoney = BigDecimal.ZERO;
			Map<String, Set<String>> cardBuyers = new HashMap<String, Set<String>>();
			for (JSONObject order : paidCardOrders(server)) {
				JSONObject card = PayApis.card(server, order.getString("cardId"));
				buyers.add(order.getString("phone"));
				State.setOf(cardBuyers, card.getString("cardId")).add(order.getString("phone"));
				if (card.getIntValue("cardType") == 1) {
					backMoney = backMoney.add(PayApis.price(order).multiply(card.getBigDecimal("rate")).divide(new BigDecimal(100), 2, RoundingMode.DOWN));
				} else {
					couponMoney = couponMoney.add(card.getBigDecimal("couponMoney").multiply(
							PayApis.price(order).divide(card.getBigDecimal("cardMoney"), 0, RoundingMode.DOWN)));
				}
			}
			JSONArray cards = new JSONArray();
			for (JSONObject card : cards(server)) {
				int status = PayApis.cardStatus(server, card);
				if (status == 4) {
					continue;
				}
				JSONObject bean = new JSONObject(true);
				bean.put("cardId", card.getString("cardId"));
				bean.put("cardType", card.getIntValue("cardType"));
				bean.put("rate", card.getString("rate") + "%");
				bean.put("cardMoney", card.getString("cardMoney"));
				bean.put("couponMoney", card.getString("couponMoney"));
				bean.put("labelType", status == 1 ? 1 : 5);
				bean.put("participants", String.valueOf(State.setOf(cardBuyers, card.getString("cardId")).size()));
				bean.put("runMonth", String.valueOf(card.getIntValue("runMonth")));
				cards.add(bean);
			}
			JSONObject onSale = onSale(server, 0);
			JSONObject answer = new JSONObject(true);
			answer.put("notice", onSale == null ? "" : onSale.getString("cardMoney") + "元特权卡正在抢购中");
			answer.put("participants", String.valueOf(buyers.size()));
			answer.put("backMoney", PayApis.money(backMoney));
			answer.put("couponMoney", PayApis.money(couponMoney));
			answer.put("cardList", cards);
			return answer;
		});

		// 特权卡购买记录（不需登录）：新的在前，昵称打码
		server.register("getPrivilegeCardRecordList", call -> {
			List<JSONObject> orders = paidCardOrders(server);
			Collections.reverse(orders);
			JSONArray records = new JSONArray();
			for (JSONObject order : orders) {
				JSONObject buyer = server.users.get(order.getString("phone"));
				String name = buyer == null || text(buyer, "nickname").isEmpty() ? order.getString("phone") : buyer.getString("nickname");
				JSONObject record = new JSONObject(true);
				record.put("userPortrait", buyer == null ? "" : TakeoutApis.url(server, portraitOf(server, state, buyer).getString("path")));
				record.put("nickName", name.substring(0, 1) + "**");
				record.put("buyTime", shown(order.getString("payTime")));
				record.put("desc", "购买了" + PayApis.money(PayApis.price(order)) + "元特权卡");
				records.add(record);
			}
			return records;
		});

		// 储值返券特权卡（cardType 2）的详情列表；differenceTime为服务器与客户端的时钟差
		server.register("getCouponCardDetail", call -> {
			JSONObject user = server.user(call);
			long clientTime = call.get("timeStamp") == null ? System.currentTimeMillis() : number(call.get("timeStamp"), System.currentTimeMillis());
			JSONArray list = new JSONArray();
			for (JSONObject card : cards(server)) {
				if (card.getIntValue("cardType") != 2) {
					continue;
				}
				int status = PayApis.cardStatus(server, card);
				long residue = card.getBigDecimal("maxMoney").subtract(card.getBigDecimal("soldMoney")).longValue();
				BigDecimal mine = BigDecimal.ZERO;
				for (JSONObject order : paidCardOrders(server)) {
					if (card.getString("cardId").equals(order.getString("cardId")) && user.getString("phone").equals(order.getString("phone"))) {
						mine = mine.add(PayApis.price(order));
					}
				}
				JSONObject bean = new JSONObject(true);
				bean.put("cardId", card.getString("cardId"));
				bean.put("cardStatus", status);
				bean.put("remainNum", String.valueOf(Math.max(0, residue / card.getBigDecimal("cardMoney").longValue())));
				bean.put("cardMoney", card.getString("cardMoney"));
				bean.put("couponMoney", card.getString("couponMoney"));
				bean.put("saledNum", card.getBigDecimal("soldMoney").divide(card.getBigDecimal("cardMoney"), 0, RoundingMode.DOWN).toPlainString());
				bean.put("buyNum", mine.divide(card.getBigDecimal("cardMoney"), 0, RoundingMode.DOWN).toPlainString());
				bean.put("startTime", millis(LocalDate.now().plusDays(card.getIntValue("startDay")).atStartOfDay()));
				bean.put("endTime", millis(cardEnd(card)));
				bean.put("differenceTime", System.currentTimeMillis() - clientTime);
				bean.put("timeGone", card.getString("soldOutTime") != null ? card.getString("soldOutTime") : cardEnd(card).format(SHOWN));
				bean.put("couponDesc", card.getString("couponDesc"));
				list.add(bean);
			}
			JSONObject answer = new JSONObject(true);
			answer.put("cardList", list);
			return answer;
		});

		/* ------------------------------ 离线取餐码 ------------------------------ */

		// 取餐码：phone须是会话的用户，c为客户端用本机密钥加密的校验值（本替身没有那把密钥，只查其有无）；
		// 答新的码与其预加载、过期时刻（毫秒）
		server.register("getAsk", call -> {
			JSONObject user = server.user(call);
			if (!user.getString("phone").equals(call.need("phone").trim())) {
				throw new StubServer.Refusal(StubServer.LOGIN_PROMPT);
			}
			call.need("timeStamp");
			call.need("c");
			JSONObject mine = server.data.getJSONObject("mine");
			long now = System.currentTimeMillis();
			JSONObject ask = new JSONObject(true);
			ask.put("code", String.format("%06d%06d", RANDOM.nextInt(1000000), RANDOM.nextInt(1000000)));
			ask.put("expireTime", now + mine.getLongValue("askValidHours") * 3600000L);
			ask.put("preloadTime", mine.getLongValue("askPreloadHours") * 3600000L);
			state.asks.put(user.getString("phone"), ask);
			return ask;
		});
	}

	/* ------------------------------ 订单 ------------------------------ */

	static final String[] TYPE_NAMES = { "", "待付款", "待确认", "准备中", "派送中", "已入柜", "待评价", "已完成", "已过期", "已取消" };

	/** The user's orders but recharge and privilege card ones, oldest first. */
	static List<JSONObject> myOrders(StubServer server, String phone) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject order : server.orders) {
			String kind = order.getString("kind");
			if (phone.equals(order.getString("phone")) && !"recharge".equals(kind) && !"privilege".equals(kind)) {
				list.add(order);
			}
		}
		return list;
	}

	private static JSONObject myOrder(StubServer server, JSONObject user, String orderId) throws StubServer.Refusal {
		for (JSONObject order : myOrders(server, user.getString("phone"))) {
			if (orderId.equals(order.getString("orderNumber"))) {
				return order;
			}
		}
		throw new StubServer.Refusal("订单不存在");
	}

	/** The app's order type (1 to 9, see the class comment). */
	static int orderType(JSONObject order) {
		String status = order.getString("status");
		if ("cancelled".equals(status)) {
			return 9;
		}
		if ("unpaid".equals(status)) {
			String expire = order.getString("expireTime");
			return expire != null && expire.compareTo(LocalDateTime.now().format(STAMP)) < 0 ? 8 : 1;
		}
		return order.getInteger("stage") != null ? order.getIntValue("stage") : 2;
	}

	/** The app's progress (status) of the order: how many steps its status screen shows. */
	private static String progressOf(int type) {
		switch (type) {
		case 1:
			return "1";
		case 2:
		case 8:
		case 9:
			return "2";
		case 3:
			return "3";
		case 4:
		case 5:
			return "4";
		default:
			return "5";
		}
	}

	/** The times of the order's steps: created, then paid, cancelled or expired, then the later steps recorded. */
	private static JSONArray timeList(JSONObject order) {
		int type = orderType(order);
		JSONArray times = new JSONArray();
		times.add(shown(order.getString("createTime")));
		if (type == 9) {
			times.add(shown(order.getString("cancelTime")));
		} else if (type == 8) {
			times.add(shown(order.getString("expireTime")));
		} else if (type != 1) {
			times.add(shown(order.getString("payTime")));
			for (Object time : progress(order)) {
				times.add(shown(String.valueOf(time)));
			}
			int steps = Integer.parseInt(progressOf(type));
			while (times.size() < steps) {
				times.add("");
			}
		}
		return times;
	}

	/** The times (yyyyMMddHHmmss) of the steps after payment, kept on the order. */
	static JSONArray progress(JSONObject order) {
		JSONArray times = order.getJSONArray("progressTimes");
		if (times == null) {
			times = new JSONArray();
			order.put("progressTimes", times);
		}
		return times;
	}

	private static String deliverType(JSONObject order) {
		return "1".equals(order.getString("deliveryType")) ? "1" : "0";
	}

	private static JSONObject orderBean(StubServer server, State state, JSONObject order) {
		int type = orderType(order);
		JSONObject bean = new JSONObject(true);
		bean.put("orderId", order.getString("orderNumber"));
		bean.put("money", PayApis.money(PayApis.price(order)));
		bean.put("orderType", String.valueOf(type));
		bean.put("status", progressOf(type));
		bean.put("delieverType", deliverType(order));
		bean.put("isWeekType", "week".equals(order.getString("kind")) ? "1" : "0");
		bean.put("packageList", packages(server, state, order));
		bean.put("arriveTime", text(order, "transportTime"));
		bean.put("doorNum", text(order, "doorNum"));
		bean.put("code", type >= 2 && type <= 5 ? text(order, "takeDishNum") : "");
		return bean;
	}

	/** The order's lines: a mall or week order's items, or the one dish of a now-buy order. */
	static List<JSONObject> items(JSONObject order) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray array = order.getJSONArray("items");
		for (int i = 0; array != null && i < array.size(); i++) {
			items.add(array.getJSONObject(i));
		}
		if (array == null && order.getString("dishId") != null) {
			JSONObject item = new JSONObject(true);
			item.put("goodsId", order.getString("dishId"));
			item.put("goodsName", order.getString("dishName"));
			item.put("price", PayApis.price(order));
			item.put("amount", 1);
			items.add(item);
		}
		return items;
	}

	private static JSONArray packages(StubServer server, State state, JSONObject order) {
		Map<String, JSONObject> evaluated = evaluationsOf(state, order);
		JSONArray list = new JSONArray();
		for (JSONObject item : items(order)) {
			JSONObject bean = new JSONObject(true);
			bean.put("goodsId", item.getString("goodsId"));
			String pic = item.getString("pic");
			if (pic == null) {
				JSONObject dish = TakeoutApis.dish(server, item.getString("goodsId"));
				pic = dish == null ? "" : dish.getString("pic");
			}
			bean.put("ingUrl", TakeoutApis.url(server, pic));
			bean.put("packageDate", text(order, "transportTime"));
			bean.put("packageName", item.getString("goodsName"));
			bean.put("packageNumber", item.getIntValue("amount"));
			bean.put("packagePrice", PayApis.money(item.getBigDecimal("price")));
			bean.put("storeId", text(order, "storeId"));
			bean.put("storeName", text(order, "storeName"));
			bean.put("isOptional", 0);
			bean.put("brandId", (int) number(text(order, "storeId"), 0));
			bean.put("brandName", text(order, "storeName"));
			bean.put("evaluateStatus", evaluated.containsKey(item.getString("goodsId")) ? "1" : "0");
			list.add(bean);
		}
		return list;
	}

	private static Map<String, JSONObject> evaluationsOf(State state, JSONObject order) {
		Map<String, JSONObject> map = state.evaluations.get(order.getString("orderNumber"));
		if (map == null) {
			map = new LinkedHashMap<String, JSONObject>();
			state.evaluations.put(order.getString("orderNumber"), map);
		}
		return map;
	}

	/* ------------------------------ 优惠券 ------------------------------ */

	/** The user's coupons as the mall keeps them (couponsId, key, couponName, couponValue, couponsType, platform, minPrice, validDate, used). */
	public static List<JSONObject> coupons(StubServer server, String phone) {
		return MallApis.couponsOf(server, MallApis.state(server), phone);
	}

	/** "used", "overdue" or "usable". */
	static String couponState(JSONObject coupon) {
		if (coupon.getBooleanValue("used")) {
			return "used";
		}
		return LocalDate.now().isAfter(LocalDate.parse(coupon.getString("validDate"))) ? "overdue" : "usable";
	}

	/** A coupon as the mine coupon screen reads it (UsableCouponBean and its twins). */
	static JSONObject couponBean(JSONObject coupon) {
		JSONObject bean = new JSONObject(true);
		bean.put("couponName", coupon.getString("couponName"));
		bean.put("couponDescriptin", coupon.getString("platform") + "_满" + PayApis.money(coupon.getBigDecimal("minPrice")) + "元可用");
		bean.put("validDate", coupon.getString("validDate"));
		bean.put("couponValue", PayApis.money(coupon.getBigDecimal("couponValue")));
		bean.put("couponType", String.valueOf(coupon.getIntValue("couponsType")));
		return bean;
	}

	/** The coupons a user just added, as the mine coupon screen reads addCoupon_3_5's "couponList". */
	static JSONArray couponList(JSONObject coupon) {
		JSONArray list = new JSONArray();
		list.add(couponBean(coupon));
		return list;
	}

	/* ------------------------------ 消息 ------------------------------ */

	/** The messages the user may see (of that type, or all for null), not deleted, newest first. */
	private static List<JSONObject> messagesOf(StubServer server, State state, String phone, String type) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		Set<String> deleted = State.setOf(state.deletedMessages, phone);
		for (JSONObject message : server.list("messages")) {
			String owner = message.getString("phone");
			if ((owner == null || owner.equals(phone)) && (type == null || type.equals(message.getString("type")))
					&& !deleted.contains(message.getString("messageId"))) {
				list.add(message);
			}
		}
		Collections.sort(list, (a, b) -> b.getString("sendTime").compareTo(a.getString("sendTime")));
		return list;
	}

	private static int unread(StubServer server, State state, String phone, String type) {
		int unread = 0;
		for (JSONObject message : messagesOf(server, state, phone, type)) {
			unread += State.setOf(state.readMessages, phone).contains(message.getString("messageId")) ? 0 : 1;
		}
		return unread;
	}

	/* ------------------------------ 积分与签到 ------------------------------ */

	private static int score(JSONObject user) {
		return user.getString("score") == null || user.getString("score").isEmpty() ? 0 : Integer.parseInt(user.getString("score"));
	}

	/** The user's isSignIn, turned back to "0" on a day after the last sign-in. */
	private static String signInOfToday(State state, JSONObject user) {
		LocalDate day = state.signedIn.get(user.getString("phone"));
		if (day != null && day.isBefore(LocalDate.now())) {
			user.put("isSignIn", "0");
		}
		return user.getString("isSignIn");
	}

	private static List<JSONObject> scoreRecordsOf(StubServer server, State state, String phone) {
		List<JSONObject> list = state.scoreRecords.get(phone);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			for (JSONObject seed : server.list("scoreRecords")) {
				if (phone.equals(seed.getString("phone"))) {
					JSONObject record = new JSONObject(true);
					for (String key : new String[] { "date", "time", "type", "scoreChange" }) {
						record.put(key, seed.getString(key));
					}
					list.add(record);
				}
			}
			state.scoreRecords.put(phone, list);
		}
		return list;
	}

	private static void addScoreRecord(StubServer server, State state, String phone, String type, String change) {
		LocalDateTime now = LocalDateTime.now();
		JSONObject record = new JSONObject(true);
		record.put("date", now.format(DAY));
		record.put("time", now.format(CLOCK));
		record.put("type", type);
		record.put("scoreChange", change);
		scoreRecordsOf(server, state, phone).add(record);
	}

	/* ------------------------------ 头像 ------------------------------ */

	/** The user's portrait: the uploaded one, else none yet (the default picture, no time stamp). */
	private static JSONObject portraitOf(StubServer server, State state, JSONObject user) {
		JSONObject portrait = state.portraits.get(user.getString("phone"));
		if (portrait == null) {
			portrait = new JSONObject(true);
			portrait.put("path", StubServer.UPLOADS_PREFIX + "portrait/default.png");
			portrait.put("timeStamp", "");
		}
		return portrait;
	}

	/** The portrait sent: a file part named portrait, or the Base64 text of the parameter portrait; a PNG or JPEG. */
	private static byte[] portraitBytes(StubServer.Call call) throws StubServer.Refusal {
		byte[] bytes = call.files.get("portrait");
		if (bytes == null) {
			try {
				bytes = Base64.getMimeDecoder().decode(call.need("portrait"));
			} catch (IllegalArgumentException e) {
				throw new StubServer.Refusal("头像数据有误");
			}
		}
		boolean png = bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
		boolean jpeg = bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
		if (!png && !jpeg) {
			throw new StubServer.Refusal("头像数据有误");
		}
		return bytes;
	}

	/** Stores the portrait as uploads/portrait/<uid>.png (or .jpg) and gives it a new time stamp. */
	private static JSONObject savePortrait(StubServer server, State state, JSONObject user, byte[] bytes) throws StubServer.Refusal {
		String name = user.getString("uid") + ((bytes[0] & 0xff) == 0x89 ? ".png" : ".jpg");
		File file = new File(new File(server.home, "uploads"), "portrait/" + name);
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), bytes);
		} catch (IOException e) {
			throw new StubServer.Refusal("头像保存失败");
		}
		JSONObject old = state.portraits.get(user.getString("phone"));
		String stamp = LocalDateTime.now().format(STAMP);
		if (old != null && stamp.compareTo(old.getString("timeStamp")) <= 0) {
			stamp = String.valueOf(Long.parseLong(old.getString("timeStamp")) + 1);
		}
		JSONObject portrait = new JSONObject(true);
		portrait.put("path", StubServer.UPLOADS_PREFIX + "portrait/" + name);
		portrait.put("timeStamp", stamp);
		state.portraits.put(user.getString("phone"), portrait);
		return portrait;
	}

	/* ------------------------------ 收藏 ------------------------------ */

	/** The brands (brandId) and goods (goodsId) the user has collected, as takeout keeps them. */
	public static Set<String> collectedBrands(StubServer server, String phone) {
		return TakeoutApis.state(server).brandsOf(phone);
	}

	public static Set<String> collectedGoods(StubServer server, String phone) {
		return TakeoutApis.state(server).goodsOf(phone);
	}

	private static JSONObject storeBean(StubServer server, JSONObject brand) {
		JSONArray tags = brand.getJSONArray("tags");
		JSONObject activity = brand.getJSONObject("activity");
		JSONObject bean = new JSONObject(true);
		bean.put("storeId", brand.getString("brandId"));
		bean.put("storeName", brand.getString("brandName"));
		bean.put("logo", TakeoutApis.url(server, brand.getString("logo")));
		bean.put("cuisine", brand.getString("notice") == null ? "" : brand.getString("notice"));
		bean.put("storeRating", brand.getFloatValue("rating"));
		bean.put("hasSelledNumber", String.valueOf(brand.getIntValue("sold")));
		for (String tag : new String[] { "newProduct", "free", "ticket", "subscribe", "piao", "xin" }) {
			bean.put(tag, String.valueOf(tags != null && tags.contains(tag)));
		}
		bean.put("subtract", String.valueOf(activity != null && "1".equals(activity.getString("type"))));
		boolean special = false;
		for (JSONObject dish : server.list("dishes")) {
			special |= brand.getString("brandId").equals(dish.getString("brandId")) && dish.containsKey("special");
		}
		bean.put("special", String.valueOf(special));
		JSONArray frames = new JSONArray();
		for (JSONObject frame : server.list("timeFrames")) {
			if (brand.getJSONArray("timeFrames") != null && brand.getJSONArray("timeFrames").contains(frame.getString("timeFrameId"))) {
				JSONObject timeFrame = new JSONObject(true);
				timeFrame.put("timeFrameId", frame.getString("timeFrameId"));
				timeFrame.put("timeFrameName", frame.getString("timeFrameName"));
				frames.add(timeFrame);
			}
		}
		bean.put("timeFrameIdList", frames);
		return bean;
	}

	/** A collected dish (takeout) or mall goods; null when it no longer exists. */
	private static JSONObject goodsBean(StubServer server, String goodsId) {
		JSONObject dish = TakeoutApis.dish(server, goodsId);
		JSONObject goods = dish != null ? dish : MallApis.goods(server, goodsId);
		if (goods == null) {
			return null;
		}
		JSONObject bean = new JSONObject(true);
		bean.put("goodsId", goodsId);
		bean.put("goodsName", dish != null ? dish.getString("dishName") : goods.getString("goodsName"));
		bean.put("pic", TakeoutApis.url(server, goods.getString("pic")));
		double price = dish != null ? dish.getDoubleValue("price") : goods.getDoubleValue("currentPrice");
		bean.put("currentPrice", price);
		bean.put("oldPrice", goods.containsKey("oldPrice") ? goods.getDoubleValue("oldPrice") : price);
		bean.put("salesVolume", String.valueOf(dish != null ? dish.getIntValue("sold") : goods.getIntValue("salesVolume")));
		bean.put("special", goods.containsKey("special") ? 1 : 0);
		bean.put("goodsType", dish != null ? "1" : "0");
		String storeId = dish != null ? dish.getString("brandId") : goods.getString("storeId");
		JSONObject store = dish != null ? TakeoutApis.brand(server, storeId) : server.find("mallStores", "storeId", storeId);
		bean.put("storeId", storeId);
		bean.put("storeName", store == null ? "" : dish != null ? store.getString("brandName") : store.getString("storeName"));
		JSONArray frames = dish != null ? (dish.containsKey("timeFrames") ? dish.getJSONArray("timeFrames")
				: store == null ? null : store.getJSONArray("timeFrames")) : goods.getJSONArray("timeFrames");
		bean.put("formatId", frames == null || frames.isEmpty() ? "" : frames.getString(0));
		return bean;
	}

	/* ------------------------------ 钱包与特权卡 ------------------------------ */

	private static JSONObject walletRecord(LocalDateTime time, String type, String change, String isAdd) {
		JSONObject record = new JSONObject(true);
		record.put("date", time.format(DAY));
		record.put("time", time.format(CLOCK));
		record.put("type", type);
		record.put("moneyChange", change);
		record.put("isAdd", isAdd);
		return record;
	}

	private static List<JSONObject> cards(StubServer server) {
		return server.list("privilegeCards");
	}

	/** The first card on sale of that type (0: any type), or null. */
	private static JSONObject onSale(StubServer server, int cardType) {
		for (JSONObject card : cards(server)) {
			if ((cardType == 0 || card.getIntValue("cardType") == cardType) && PayApis.cardStatus(server, card) == 1) {
				return card;
			}
		}
		return null;
	}

	/** Paid privilege card orders of every user, oldest first. */
	private static List<JSONObject> paidCardOrders(StubServer server) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject order : server.orders) {
			if ("privilege".equals(order.getString("kind")) && "paid".equals(order.getString("status"))) {
				list.add(order);
			}
		}
		return list;
	}

	/** The last moment a card is sold (as PayApis counts it). */
	private static LocalDateTime cardEnd(JSONObject card) {
		return LocalDate.now().plusDays(card.getIntValue("endDay")).atTime(LocalTime.of(23, 59, 59));
	}

	private static long millis(LocalDateTime time) {
		return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/* ------------------------------ 共用 ------------------------------ */

	private static String text(JSONObject object, String key) {
		return object.getString(key) == null ? "" : object.getString(key);
	}

	private static String money(BigDecimal value) {
		return PayApis.money(value == null ? BigDecimal.ZERO : value);
	}

	/** yyyyMMddHHmmss as yyyy-MM-dd HH:mm; other texts as they are, none as "". */
	private static String shown(String stamp) {
		if (stamp == null) {
			return "";
		}
		try {
			return LocalDateTime.parse(stamp, STAMP).format(SHOWN);
		} catch (RuntimeException e) {
			return stamp;
		}
	}

	private static int number(String text) throws StubServer.Refusal {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			throw new StubServer.Refusal("参数有误");
		}
	}

	private static long number(String text, long fallback) {
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
