/* Part of the backend stand-in (StubServer): the pay interfaces (paying orders with the wallet, Alipay or WeChat pay,
 * the pay status checks, recharging the wallet) and the VIP privilege cards (card details, buying a card). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Orders are the server's shared list (StubServer.orders; any area's orders: orderNumber, allOrderNumber, phone,
 * status "unpaid"/"paid", totalPrice or orderPrice, expireTime). An order number the app pays may be the
 * allOrderNumber of several orders or one orderNumber.
 * <ul>
 * <li>The wallet of a user is its record's "money" (yuan, a string as the login answer gives it); paying with the
 * wallet ("Zeropay") takes the whole amount from it, or is refused when it is short.</li>
 * <li>Alipay and WeChat pay only record the chosen way: the order stays unpaid until the payment's notify arrives
 * (payNotify, the callBackNotifyUrl answered to the app, or {@link #paid} called by a test, as the pay provider's
 * server would call it). The app's own SDK stand-ins answer unpaid unless a test says otherwise.</li>
 * <li>Privilege cards (data.json "privilegeCards"): a stored-value card sold in steps of cardMoney up to the user's
 * limitMoney and the card's residue, between its start and end day; a paid card order adds its money to the
 * wallet. Recharge orders add theirs too.</li>
 * </ul>
 */
public class PayApis {

	static final String ZEROPAY = "Zeropay";
	static final String ALIPAY = "Alipay";
	static final String WECHATPAY = "wechatpay";

	/** The key the stand-in signs its WeChat prepay answers with (the real one is the merchant's secret). */
	static final String WECHAT_KEY = "stand-in-wechat-key";

	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd");
	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm");

	private static int nextId = 1;

	static void register(final StubServer server) {

		// 支付订单（外卖、现买、超市、周订单）：Zeropay用钱包付全额，Alipay/wechatpay给出第三方应付金额与异步通知地址
		server.register("orderPay_3_5", call -> pay(server, call));

		// 一周预订付款（新）：同orderPay_3_5，另校验参数签名
		server.register("payWeekOrder_3_5", call -> {
			String sign = call.get("sign");
			if (sign == null || !sign.equals(sign(call.params))) {
				throw new StubServer.Refusal("签名错误");
			}
			return pay(server, call);
		});

		// 订单（含特权卡、充值订单）是否已支付：payStatus 1已支付，0未支付
		server.register("checkPayStatus", call -> {
			List<JSONObject> orders = ordersOf(server, server.user(call), call.need("orderCode"));
			JSONObject answer = new JSONObject(true);
			answer.put("payStatus", allPaid(orders) ? 1 : 0);
			return answer;
		});

		// 微信支付后的确认：商家已收到金额时成功，否则拒绝
		server.register("checkWechatPayStatus", call -> {
			List<JSONObject> orders = ordersOf(server, server.user(call), call.need("orderCode"));
			if (!allPaid(orders)) {
				throw new StubServer.Refusal("商家没有收到金额,请稍候查看支付状态");
			}
			JSONObject answer = new JSONObject(true);
			answer.put("payStatus", 1);
			return answer;
		});

		// 微信预支付订单：订单未支付且金额与应付一致时给出调起微信支付的参数（签名用本替身的密钥）
		server.register("getWechatPrepayOrder", call -> {
			JSONObject user = server.user(call);
			String number = call.need("orderNumber");
			List<JSONObject> orders = payable(ordersOf(server, user, number));
			BigDecimal fee = decimal(call.need("totalFee"));
			if (fee.compareTo(due(orders)) != 0) {
				throw new StubServer.Refusal("支付金额有误");
			}
			for (JSONObject order : orders) {
				order.put("payType", WECHATPAY);
			}
			Map<String, String> fields = new TreeMap<String, String>();
			fields.put("appid", "wx0000000000standin");
			fields.put("noncestr", Long.toHexString(System.nanoTime()));
			fields.put("package", "Sign=WXPay");
			fields.put("partnerid", "1900000000");
			// The prepay id is built here from the clock and a counter, while in WeChat pay a
			// prepay id is issued by WeChat's unified-order API. No WeChat server knows this id,
			// and the sign only checks out against WECHAT_KEY, so the answer can't start a real
			// WeChat payment.
			fields.put("prepayid", "wx" + LocalDateTime.now().format(STAMP) + String.format("%04d", nextId++));
			fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			JSONObject answer = new JSONObject(true);
			answer.put("appId", fields.get("appid"));
			answer.put("partnerId", fields.get("partnerid"));
			answer.put("prepayId", fields.get("prepayid"));
			answer.put("packageValue", fields.get("package"));
			answer.put("nonceStr", fields.get("noncestr"));
			answer.put("timeStamp", fields.get("timestamp"));
			answer.put("sign", md5(join(fields) + "&key=" + WECHAT_KEY).toUpperCase());
			return answer;
		});

		// 第三方支付的异步通知（支付宝/微信的服务器调用）：trade_status为TRADE_SUCCESS时订单记为已支付
		server.register("payNotify", call -> {
			// Only trade_status and out_trade_no are read. The sign and amount that Alipay sends
			// in its asynchronous notify are not checked. WeChat pay notifies in XML with
			// result_code rather than trade_status, and this handler doesn't read that form.
			if ("TRADE_SUCCESS".equals(call.need("trade_status"))) {
				paidNotified(server, call.need("out_trade_no"));
			}
			return "success";
		});

		// 充值页面：钱包余额；本便利站有抢购中的储值返利特权卡时，isPrivilege 1、起投金额与返利率
		server.register("getDataInChargePage", call -> {
			JSONObject user = server.user(call);
			JSONObject answer = new JSONObject(true);
			answer.put("money", wallet(server, user));
			JSONObject card = null;
			for (JSONObject each : cards(server)) {
				if (card == null && each.getIntValue("cardType") == 1 && cardStatus(server, each) == 1) {
					card = each;
				}
			}
			answer.put("isPrivilege", card == null ? 0 : 1);
			answer.put("rate", card == null ? "" : card.getString("rate") + "%");
			answer.put("baseMoney", card == null ? 0 : card.getBigDecimal("cardMoney"));
			return answer;
		});

		// 充值：Alipay或wechatpay，生成未支付的充值订单；支付通知到达后金额记入钱包
		server.register("rechargePay_3_5", call -> {
			JSONObject user = server.user(call);
			String paymen = thirdParty(call.need("paymen"));
			BigDecimal money = decimal(call.need("payMoney"));
			if (money.signum() <= 0 || money.scale() > 2) {
				throw new StubServer.Refusal("充值金额有误");
			}
			JSONObject order = newOrder(user, "R", "recharge", money);
			order.put("payType", paymen);
			server.orders.add(order);
			JSONObject answer = new JSONObject(true);
			answer.put("payType", paymen);
			answer.put("orderNumber", order.getString("orderNumber"));
			answer.put("callBackNotifyUrl", notifyUrl(server));
			answer.put("money", money(wallet(server, user)));
			return answer;
		});

		// 单个特权卡详情：状态按时钟与剩余额度计算；limitMoney为该用户还能买的额度
		server.register("getRebateCardDetail", call -> {
			JSONObject user = server.user(call);
			JSONObject card = card(server, call.need("cardId"));
			long clientTime = call.get("timeStamp") == null ? System.currentTimeMillis() : decimal(call.get("timeStamp")).longValue();
			return cardInfo(server, user, card, System.currentTimeMillis() - clientTime);
		});

		// 购买特权卡：按起投金额的整数倍、不超过可购额度，生成未支付的特权卡订单，由支付宝或微信支付
		server.register("buyPrivilegeCard", call -> {
			JSONObject user = server.user(call);
			String paymen = thirdParty(call.need("paymen"));
			JSONObject card = card(server, call.need("cardId"));
			int status = cardStatus(server, card);
			if (status == 0) {
				throw new StubServer.Refusal("抢购尚未开始");
			} else if (status == 2) {
				throw new StubServer.Refusal("已抢光");
			} else if (status != 1) {
				throw new StubServer.Refusal("抢购已结束");
			}
			BigDecimal money = decimal(call.need("payMoney"));
			BigDecimal step = card.getBigDecimal("cardMoney");
			if (money.signum() <= 0 || money.remainder(step).signum() != 0) {
				throw new StubServer.Refusal("购买金额须为" + step.toPlainString() + "元的整数倍");
			}
			long available = available(server, user, card);
			if (money.compareTo(new BigDecimal(available)) > 0) {
				throw new StubServer.Refusal("已超出金额上限，可购买金额为" + available);
			}
			JSONObject order = newOrder(user, "P", "privilege", money);
			order.put("cardId", card.getString("cardId"));
			order.put("payType", paymen);
			server.orders.add(order);
			JSONObject answer = new JSONObject(true);
			answer.put("payType", paymen);
			answer.put("orderNumber", order.getString("orderNumber"));
			answer.put("callBackNotifyUrl", notifyUrl(server));
			return answer;
		});
	}

	/* ------------------------------ 支付 ------------------------------ */

	private static JSONObject pay(StubServer server, StubServer.Call call) throws StubServer.Refusal {
		JSONObject user = server.user(call);
		List<JSONObject> orders = payable(ordersOf(server, user, call.need("allorderNumber")));
		String paymen = call.need("paymen");
		String cardPart = call.get("mealCardPay");
		BigDecimal mealCardPay = cardPart == null || cardPart.trim().isEmpty() ? BigDecimal.ZERO : decimal(cardPart);
		BigDecimal total = total(orders);
		if (mealCardPay.signum() < 0 || mealCardPay.compareTo(total) > 0) {
			throw new StubServer.Refusal("钱包支付金额有误");
		}
		BigDecimal wallet = wallet(server, user);
		if (wallet.compareTo(mealCardPay) < 0) {
			throw new StubServer.Refusal("钱包余额不足，请充值或选择其他支付方式");
		}
		JSONObject answer = new JSONObject(true);
		if (ZEROPAY.equals(paymen)) {
			if (mealCardPay.compareTo(total) != 0) {
				throw new StubServer.Refusal("钱包支付金额有误");
			}
			setWallet(user, wallet.subtract(total));
			for (JSONObject order : orders) {
				order.put("payType", ZEROPAY);
				order.put("mealCardPay", money(price(order)));
				markPaid(order);
			}
			answer.put("payType", ZEROPAY);
			answer.put("tenpay", "0.00");
			answer.put("callBackNotifyUrl", "");
		} else {
			thirdParty(paymen);
			// 钱包部分在第三方支付到账时一并扣除（记在第一张订单上）
			for (int i = 0; i < orders.size(); i++) {
				orders.get(i).put("payType", paymen);
				orders.get(i).put("mealCardPay", money(i == 0 ? mealCardPay : BigDecimal.ZERO));
			}
			answer.put("payType", paymen);
			answer.put("tenpay", money(total.subtract(mealCardPay)));
			answer.put("callBackNotifyUrl", notifyUrl(server));
		}
		answer.put("money", money(wallet(server, user)));
		answer.put("score", user.getString("score") == null ? "0" : user.getString("score"));
		return answer;
	}

	/**
	 * The pay provider's notify: the unpaid orders of that number are paid (their wallet part taken); a privilege card
	 * or recharge order adds its money to the wallet. Unknown numbers are refused. Tests call it as the provider would.
	 */
	public static void paid(StubServer server, String number) throws StubServer.Refusal {
		synchronized (server) {
			paidNotified(server, number);
		}
	}

	private static void paidNotified(StubServer server, String number) throws StubServer.Refusal {
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (JSONObject order : server.orders) {
			if (number.equals(order.getString("allOrderNumber")) || number.equals(order.getString("orderNumber"))) {
				orders.add(order);
			}
		}
		if (orders.isEmpty()) {
			throw new StubServer.Refusal("订单不存在");
		}
		for (JSONObject order : orders) {
			if (!"unpaid".equals(order.getString("status"))) {
				continue;
			}
			JSONObject user = server.users.get(order.getString("phone"));
			if (user != null) {
				BigDecimal wallet = wallet(server, user);
				BigDecimal cardPart = order.getBigDecimal("mealCardPay");
				if (cardPart != null) {
					wallet = wallet.subtract(cardPart);
				}
				if ("privilege".equals(order.getString("kind")) || "recharge".equals(order.getString("kind"))) {
					wallet = wallet.add(price(order));
				}
				setWallet(user, wallet);
			}
			if ("privilege".equals(order.getString("kind"))) {
				JSONObject card = card(server, order.getString("cardId"));
				card.put("soldMoney", card.getBigDecimal("soldMoney").add(price(order)).toPlainString());
				if (residue(card) <= 0) {
					card.put("soldOutTime", LocalDateTime.now().format(MINUTE));
				}
			}
			markPaid(order);
		}
	}

	private static void markPaid(JSONObject order) {
		order.put("status", "paid");
		order.put("payTime", LocalDateTime.now().format(STAMP));
	}

	/** The user's orders of that number (an allOrderNumber or an orderNumber). */
	static List<JSONObject> ordersOf(StubServer server, JSONObject user, String number) throws StubServer.Refusal {
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (JSONObject order : server.orders) {
			if (user.getString("phone").equals(order.getString("phone"))
					&& (number.equals(order.getString("allOrderNumber")) || number.equals(order.getString("orderNumber")))) {
				orders.add(order);
			}
		}
		if (orders.isEmpty()) {
			throw new StubServer.Refusal("订单不存在");
		}
		return orders;
	}

	/** The orders, when every one of them may still be paid. */
	private static List<JSONObject> payable(List<JSONObject> orders) throws StubServer.Refusal {
		String now = LocalDateTime.now().format(STAMP);
		for (JSONObject order : orders) {
			String status = order.getString("status");
			if ("paid".equals(status)) {
				throw new StubServer.Refusal("订单已支付");
			}
			if (!"unpaid".equals(status)) {
				throw new StubServer.Refusal("订单已取消");
			}
			String expire = order.getString("expireTime");
			if (expire != null && expire.compareTo(now) < 0) {
				throw new StubServer.Refusal("亲~已过支付时间，订单被取消");
			}
		}
		return orders;
	}

	private static boolean allPaid(List<JSONObject> orders) {
		for (JSONObject order : orders) {
			if (!"paid".equals(order.getString("status"))) {
				return false;
			}
		}
		return true;
	}

	static BigDecimal price(JSONObject order) {
		BigDecimal price = order.getBigDecimal("totalPrice");
		return price != null ? price : order.getBigDecimal("orderPrice");
	}

	private static BigDecimal total(List<JSONObject> orders) {
		return StubServer.sum(orders, PayApis::price);
	}

	/** What is left for the third party: the total less the wallet part chosen at orderPay. */
	private static BigDecimal due(List<JSONObject> orders) {
		BigDecimal due = total(orders);
		for (JSONObject order : orders) {
			if (order.getBigDecimal("mealCardPay") != null && !"privilege".equals(order.getString("kind"))
					&& !"recharge".equals(order.getString("kind"))) {
				due = due.subtract(order.getBigDecimal("mealCardPay"));
			}
		}
		return due;
	}

	private static String thirdParty(String paymen) throws StubServer.Refusal {
		if (!ALIPAY.equals(paymen) && !WECHATPAY.equals(paymen)) {
			throw new StubServer.Refusal("暂不支持该支付方式");
		}
		return paymen;
	}

	private static JSONObject newOrder(JSONObject user, String prefix, String kind, BigDecimal money) {
		LocalDateTime now = LocalDateTime.now();
		String number = prefix + now.format(STAMP) + String.format("%04d", nextId++);
		JSONObject order = new JSONObject(true);
		order.put("orderNumber", number);
		order.put("allOrderNumber", number);
		order.put("phone", user.getString("phone"));
		order.put("kind", kind);
		order.put("orderType", kind);
		order.put("status", "unpaid");
		order.put("totalPrice", money);
		order.put("createTime", now.format(STAMP));
		return order;
	}

	private static String notifyUrl(StubServer server) {
		return server.url() + StubServer.API_PREFIX + "payNotify";
	}

	/* ------------------------------ 钱包 ------------------------------ */

	/** The user's wallet balance (its record's "money"; none yet: the mall's start wallet). */
	public static BigDecimal wallet(StubServer server, JSONObject user) {
		BigDecimal money = user.getBigDecimal("money");
		if (money == null) {
			JSONObject settings = server.data.getJSONObject("mallSettings");
			money = settings == null || settings.getBigDecimal("startWallet") == null ? BigDecimal.ZERO
					: settings.getBigDecimal("startWallet");
			setWallet(user, money);
		}
		return money;
	}

	static void setWallet(JSONObject user, BigDecimal money) {
		user.put("money", money(money));
	}

	static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static BigDecimal decimal(String text) throws StubServer.Refusal {
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			throw new StubServer.Refusal("金额有误");
		}
	}

	/* ------------------------------ 特权卡 ------------------------------ */

	private static List<JSONObject> cards(StubServer server) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray array = server.data.getJSONArray("privilegeCards");
		for (int i = 0; array != null && i < array.size(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	static JSONObject card(StubServer server, String cardId) throws StubServer.Refusal {
		for (JSONObject card : cards(server)) {
			if (card.getString("cardId").equals(cardId)) {
				return card;
			}
		}
		throw new StubServer.Refusal("特权卡不存在");
	}

	private static LocalDateTime start(JSONObject card) {
		return LocalDate.now().plusDays(card.getIntValue("startDay")).atStartOfDay();
	}

	private static LocalDateTime end(JSONObject card) {
		return LocalDate.now().plusDays(card.getIntValue("endDay")).atTime(LocalTime.of(23, 59, 59));
	}

	private static LocalDateTime runEnd(JSONObject card) {
		return end(card).plusMonths(card.getIntValue("runMonth"));
	}

	private static long residue(JSONObject card) {
		return card.getBigDecimal("maxMoney").subtract(card.getBigDecimal("soldMoney")).longValue();
	}

	/** 0 not started, 1 on sale, 2 sold out, 3 paying back (sale ended), 4 ended. */
	static int cardStatus(StubServer server, JSONObject card) {
		LocalDateTime now = LocalDateTime.now();
		if (now.isBefore(start(card))) {
			return 0;
		} else if (now.isAfter(runEnd(card))) {
			return 4;
		} else if (now.isAfter(end(card))) {
			return 3;
		}
		return residue(card) <= 0 ? 2 : 1;
	}

	/** What the user has bought of the card (paid card orders). */
	private static BigDecimal bought(StubServer server, JSONObject user, JSONObject card) {
		BigDecimal bought = BigDecimal.ZERO;
		for (JSONObject order : server.orders) {
			if ("privilege".equals(order.getString("kind")) && "paid".equals(order.getString("status"))
					&& user.getString("phone").equals(order.getString("phone"))
					&& card.getString("cardId").equals(order.getString("cardId"))) {
				bought = bought.add(price(order));
			}
		}
		return bought;
	}

	/** The user's limit left on the card, never negative. */
	private static long limitLeft(StubServer server, JSONObject user, JSONObject card) {
		return Math.max(0, card.getBigDecimal("limitMoney").subtract(bought(server, user, card)).longValue());
	}

	private static long available(StubServer server, JSONObject user, JSONObject card) {
		return Math.min(limitLeft(server, user, card), residue(card));
	}

	private static JSONObject cardInfo(StubServer server, JSONObject user, JSONObject card, long differenceTime) {
		JSONObject info = new JSONObject(true);
		info.put("cardId", card.getString("cardId"));
		info.put("cardStatus", cardStatus(server, card));
		info.put("rate", card.getString("rate"));
		info.put("bankRate", card.getString("bankRate"));
		info.put("maxMoney", card.getBigDecimal("maxMoney").toBigInteger().toString());
		info.put("residueMoney", String.valueOf(Math.max(0, residue(card))));
		info.put("limitMoney", String.valueOf(limitLeft(server, user, card)));
		info.put("avaliableMoney", String.valueOf(available(server, user, card)));
		info.put("cardMoney", card.getBigDecimal("cardMoney").toBigInteger().toString());
		info.put("couponMoney", card.getString("couponMoney"));
		BigDecimal sold = card.getBigDecimal("soldMoney").multiply(new BigDecimal(100))
				.divide(card.getBigDecimal("maxMoney"), 2, RoundingMode.DOWN);
		info.put("percentage", "已抢" + sold.toPlainString() + "%");
		info.put("privilege", card.getString("privilege"));
		info.put("runMonth", card.getIntValue("runMonth"));
		info.put("runEndTime", runEnd(card).format(DAY));
		info.put("startTime", millis(start(card)));
		info.put("endTime", millis(end(card)));
		info.put("differenceTime", differenceTime);
		info.put("timeGone", card.getString("soldOutTime") != null ? card.getString("soldOutTime") : end(card).format(MINUTE));
		info.put("moneyDesc", card.getString("moneyDesc"));
		info.put("couponDesc", card.getString("couponDesc"));
		return info;
	}

	private static long millis(LocalDateTime time) {
		return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/* ------------------------------ 签名 ------------------------------ */

	/** The app's parameter sign (UtilUnit.getSign): MD5 of the sorted non-empty key=value pairs but sign, joined by &. */
	static String sign(Map<String, String> params) {
		Map<String, String> sorted = new TreeMap<String, String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (!"sign".equals(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
				sorted.put(entry.getKey(), entry.getValue());
			}
		}
		return md5(join(sorted));
	}

	private static String join(Map<String, String> sorted) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return sb.toString();
	}

	private static String md5(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
