/* Part of the backend stand-in (StubServer): the takeout order form (TakeOutOrderFormActivity and its old twin): the
 * cart's carJson priced by the server, delivery dates and times per brand, and submitting unpaid takeout orders. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Seed data (data.json): the takeout brands and dishes (TakeoutApis), takeoutSettings (deliveryDays: days offered from
 * today; freeSendStandard: a brand's goods net of 满减 from which delivery is free; boxMoney: the box charge per
 * portion or pack; payMinutes) and takeoutDeliverySlots (the delivery times of each time frame with their pick-up and
 * delivery charges). Addresses, coupons and peas are the ones MallApis keeps for both areas; orders go to the server's
 * shared list (StubServer.orders), unpaid.
 * <p>
 * An order form groups the carJson's goods by brand (one order per brand, each with its own delivery time): normal
 * dishes at the server's price (a special-price dish at its price for the portions the user may still buy, the rest at
 * its old price), self-pick packs (goodsID "dishId_num,dishId_num,", the free rice of the brand when the user's cart
 * had it) as packageId 30000+k with one entry per portion in the pack, and the gift (满赠) or add-on buy (换购) of a
 * rule the brand's goods reach (money >= standard, as the cart counts it).
 */
class OrderFormApis {

	/** The orderType of takeout orders (the cart and the home tab's recommendations send 1). */
	static final String TAKEOUT_ORDER_TYPE = "1";

	/** Ids of pack entries start here; the app shows ids above 29999 as packs ("N号套餐", N = id % 30000 + 1). */
	static final int PACK_ID_BASE = 30000;

	/** The order form each user had last (getOrderFormNoWeb_3_5): cabId, carJson, orderType; the old screen submits it. */
	public static class State {
		public final Map<String, JSONObject> forms = new HashMap<String, JSONObject>();
		private int nextId = 1;

		synchronized int nextId() {
			return nextId++;
		}
	}

	public static State state(StubServer server) {
		return server.state(State.class, State::new);
	}

	static void register(final StubServer server) {
		final State state = state(server);

		// 外卖订单页：按carJson计价，按商家分包裹，给出可选配送日期与时段、餐盒费、满减、豆和默认地址
		server.register("getOrderFormNoWeb_3_5", call -> {
			String user = server.user(call).getString("phone");
			String cabId = TakeoutApis.needCab(server, call);
			String carJson = call.need("carJson");
			String orderType = call.need("orderType");
			Priced priced = price(server, user, cabId, carJson, orderType);
			JSONObject kept = new JSONObject(true);
			kept.put("cabId", cabId);
			kept.put("carJson", carJson);
			kept.put("orderType", orderType);
			state.forms.put(user, kept);
			return orderForm(server, user, cabId, orderType, priced);
		});

		// 提交外卖订单：重新计价，按所选时段、配送方式、优惠券和豆算出应付，每个商家一张未支付订单
		server.register("submitOrderFormNoWeb_3_5", call -> {
			String user = server.user(call).getString("phone");
			String cabId = TakeoutApis.needCab(server, call);
			String orderType = call.need("orderType");
			Priced priced = price(server, user, cabId, call.need("carJson"), orderType);
			JSONObject answer = submit(server, state, user, cabId, orderType, priced, parseSubmit(call), false);
			state.forms.remove(user);
			return answer;
		});

		// 提交外卖订单（旧版订单页，不带carJson）：按该用户最后一次打开的订单页计价；豆至多抵应付的一半
		server.register("submitTakeoutOrderNew_3_5", call -> {
			String user = server.user(call).getString("phone");
			String cabId = TakeoutApis.needCab(server, call);
			JSONObject kept = state.forms.get(user);
			if (kept == null || !cabId.equals(kept.getString("cabId"))) {
				throw new StubServer.Refusal("订单已失效，请重新下单");
			}
			String orderType = call.need("orderType");
			if (!orderType.equals(kept.getString("orderType"))) {
				throw new StubServer.Refusal("订单已失效，请重新下单");
			}
			Priced priced = price(server, user, cabId, kept.getString("carJson"), orderType);
			JSONObject answer = submit(server, state, user, cabId, orderType, priced, parseSubmit(call), true);
			state.forms.remove(user);
			return answer;
		});
	}

	/* ------------------------------ 计价 ------------------------------ */

	/** One line of an order: a dish (or a pack, gift, add-on buy) at its unit price. */
	private static class Line {
		String goodsId;
		String name;
		String pic;
		String type = "0";// 0 普通 2 赠品 3 换购
		String label = "";
		BigDecimal price;
		int amount;
		/** A pack's dishes, one entry per portion in one pack (empty for other lines). */
		final List<Line> packItems = new ArrayList<Line>();
		/** Portions at the special price (special-price dishes only). */
		int special;
	}

	/** The goods of one brand, delivered together as one order. */
	private static class Sub {
		JSONObject brand;
		final List<Line> lines = new ArrayList<Line>();
		BigDecimal goodsMoney = BigDecimal.ZERO;
		BigDecimal favorable = BigDecimal.ZERO;
		int boxes;
		String ruleId = "";
		/** The time frames in which every dish of the brand's lines is served. */
		Set<String> frames;
	}

	private static class Priced {
		final List<Sub> subs = new ArrayList<Sub>();
		/** Portions of each dish the order takes from its stock. */
		final Map<String, Integer> needed = new LinkedHashMap<String, Integer>();

		BigDecimal goodsMoney() {
			return StubServer.sum(subs, sub -> sub.goodsMoney);
		}

		BigDecimal favorable() {
			return StubServer.sum(subs, sub -> sub.favorable);
		}

		BigDecimal boxMoney(StubServer server) {
			int boxes = 0;
			for (Sub sub : subs) {
				boxes += sub.boxes;
			}
			return OrderFormApis.boxMoney(server, boxes);
		}
	}

	/** Prices a carJson ({"carJson":[{ruleID, activityType, list:[{goodsID, goodsType, isDaBao, goodsAmount...}]}]}). */
	private static Priced price(StubServer server, String user, String cabId, String carJson, String orderType)
			throws StubServer.Refusal {
		if (!TAKEOUT_ORDER_TYPE.equals(orderType)) {
			throw new StubServer.Refusal("不支持的订单类型");
		}
		JSONArray groups;
		try {
			groups = JSON.parseObject(carJson).getJSONArray("carJson");
		} catch (RuntimeException e) {
			groups = null;
		}
		if (groups == null || groups.isEmpty()) {
			throw new StubServer.Refusal("订单数据有误");
		}
		TakeoutApis.State takeout = TakeoutApis.state(server);
		Priced priced = new Priced();
		Map<String, Sub> subs = new LinkedHashMap<String, Sub>();
		Map<String, Integer> specialLeft = new HashMap<String, Integer>();
		List<JSONObject> offers = new ArrayList<JSONObject>();
		for (int g = 0; g < groups.size(); g++) {
			JSONArray items = groups.getJSONObject(g).getJSONArray("list");
			for (int i = 0; items != null && i < items.size(); i++) {
				JSONObject item = items.getJSONObject(i);
				String goodsType = item.getString("goodsType");
				if ("2".equals(goodsType) || "3".equals(goodsType)) {
					offers.add(item);
					continue;
				}
				if (goodsType != null && !"0".equals(goodsType)) {
					throw new StubServer.Refusal("订单数据有误");
				}
				int amount = amountOf(item);
				if ("1".equals(item.getString("isDaBao"))) {
					addPack(server, takeout, user, cabId, priced, subs, item.getString("goodsID"), amount);
					continue;
				}
				JSONObject dish = TakeoutApis.dish(server, item.getString("goodsID"));
				if (dish == null) {
					throw new StubServer.Refusal("餐品不存在或已下架");
				}
				Sub sub = subOf(server, subs, dish, cabId);
				need(priced, dish, amount);
				Line line = new Line();
				line.goodsId = dish.getString("dishId");
				line.name = dish.getString("dishName");
				line.pic = TakeoutApis.url(server, dish.getString("pic"));
				line.amount = amount;
				JSONObject special = dish.getJSONObject("special");
				BigDecimal money;
				if (special != null) {
					// 特价：本账号尚可购买且特价库存尚有的份数按特价，其余按原价
					Integer left = specialLeft.get(line.goodsId);
					if (left == null) {
						Integer sold = takeout.specialSold.get(line.goodsId);
						left = Math.max(0, Math.min(special.getIntValue("stock") - (sold == null ? 0 : sold),
								special.getIntValue("limit") - TakeoutApis.State.count(takeout.specialBought, user, line.goodsId)
										- TakeoutApis.State.count(takeout.specialLocked, user, line.goodsId)));
					}
					line.special = Math.min(left, amount);
					specialLeft.put(line.goodsId, left - line.special);
					money = dish.getBigDecimal("price").multiply(new BigDecimal(line.special))
							.add(oldPrice(dish).multiply(new BigDecimal(amount - line.special)));
					line.price = money.divide(new BigDecimal(amount), 2, RoundingMode.HALF_UP);
					line.label = line.special > 0 ? "特价" : "";
				} else {
					line.price = dish.getBigDecimal("price");
					money = line.price.multiply(new BigDecimal(amount));
				}
				sub.lines.add(line);
				sub.goodsMoney = sub.goodsMoney.add(money);
				sub.boxes += amount;
			}
		}
		if (subs.isEmpty()) {
			throw new StubServer.Refusal("订单中没有餐品");
		}
		for (Map.Entry<String, Integer> entry : priced.needed.entrySet()) {
			JSONObject dish = TakeoutApis.dish(server, entry.getKey());
			if (entry.getValue() > dish.getIntValue("stock")) {
				throw new StubServer.Refusal(dish.getString("dishName") + "库存不足");
			}
		}
		// 满减：所达到的最高一档
		for (Sub sub : subs.values()) {
			JSONObject rule = reachedRule(sub.brand, sub.goodsMoney);
			if (rule != null) {
				sub.ruleId = rule.getString("ruleID");
				if ("1".equals(activityType(sub.brand))) {
					sub.favorable = rule.getBigDecimal("back");
				}
			}
		}
		// 赠品与换购：须是该商家已达到的规则所给的那一件，每个商家至多一件
		for (JSONObject item : offers) {
			Sub sub = null;
			for (Sub candidate : subs.values()) {
				if (candidate.brand.getString("brandId").equals(item.getString("brandId"))) {
					sub = candidate;
				}
			}
			if (sub == null) {
				throw new StubServer.Refusal("赠品或换购餐品所属的商家没有餐品");
			}
			String goodsType = item.getString("goodsType");
			if (!goodsType.equals(activityType(sub.brand))) {
				throw new StubServer.Refusal("该商家没有此活动");
			}
			JSONObject activity = sub.brand.getJSONObject("activity");
			JSONArray rules = activity.getJSONArray("rules");
			JSONArray offered = activity.getJSONArray("2".equals(goodsType) ? "gives" : "huangou");
			JSONObject offer = null;
			for (int i = 0; offered != null && i < rules.size() && i < offered.size(); i++) {
				if (offered.getJSONObject(i).getString("goodsID").equals(item.getString("goodsID"))
						&& sub.goodsMoney.compareTo(rules.getJSONObject(i).getBigDecimal("standard")) >= 0) {
					offer = offered.getJSONObject(i);
				}
			}
			if (offer == null) {
				throw new StubServer.Refusal("未达到活动金额，不能领取" + item.getString("goodsName"));
			}
			for (Line old : sub.lines) {
				if (!"0".equals(old.type)) {
					throw new StubServer.Refusal("每个商家只能选一件赠品或换购餐品");
				}
			}
			Line line = new Line();
			line.goodsId = offer.getString("goodsID");
			line.name = offer.getString("goodsName");
			line.pic = TakeoutApis.url(server, offer.containsKey("goodsPic") ? offer.getString("goodsPic") : "/Uploads/takeout/dish.png");
			line.type = goodsType;
			line.label = "2".equals(goodsType) ? "赠品" : "换购";
			line.price = offer.getBigDecimal("goodsPrice");
			line.amount = 1;
			sub.lines.add(line);
			sub.goodsMoney = sub.goodsMoney.add(line.price);
		}
		priced.subs.addAll(subs.values());
		return priced;
	}

	/** A self-pick pack: its key lists "dishId_num," of the brand's optional dishes; the brand's free rice when the cart had it. */
	private static void addPack(StubServer server, TakeoutApis.State takeout, String user, String cabId, Priced priced,
			Map<String, Sub> subs, String key, int amount) throws StubServer.Refusal {
		if (key == null || key.trim().isEmpty()) {
			throw new StubServer.Refusal("套餐数据有误");
		}
		Sub sub = null;
		Line pack = new Line();
		pack.goodsId = key;
		pack.amount = amount;
		pack.label = "套餐";
		BigDecimal unit = BigDecimal.ZERO;
		StringBuilder name = new StringBuilder();
		for (String part : key.split(",")) {
			if (part.trim().isEmpty()) {
				continue;
			}
			String[] idNum = part.trim().split("_");
			int num;
			try {
				num = idNum.length == 2 ? Integer.parseInt(idNum[1]) : 0;
			} catch (NumberFormatException e) {
				num = 0;
			}
			JSONObject dish = TakeoutApis.dish(server, idNum[0]);
			if (num <= 0 || dish == null || !dish.getBooleanValue("optional")) {
				throw new StubServer.Refusal("套餐数据有误");
			}
			Sub dishSub = subOf(server, subs, dish, cabId);
			if (sub != null && sub != dishSub) {
				throw new StubServer.Refusal("套餐中的餐品不属于同一商家");
			}
			sub = dishSub;
			need(priced, dish, num * amount);
			for (int n = 0; n < num; n++) {
				pack.packItems.add(packItem(server, dish.getString("dishId"), dish.getString("dishName"), dish.getString("pic"),
						dish.getBigDecimal("price")));
			}
			unit = unit.add(dish.getBigDecimal("price").multiply(new BigDecimal(num)));
			name.append(name.length() > 0 ? "+" : "").append(dish.getString("dishName")).append("/").append(num);
		}
		if (sub == null) {
			throw new StubServer.Refusal("套餐数据有误");
		}
		JSONObject send = sub.brand.getJSONObject("sendDish");
		if (send != null && cartPackHas(takeout, user, key, send.getString("dishId"))) {
			int num = send.containsKey("num") ? Math.max(1, send.getIntValue("num")) : 1;
			for (int n = 0; n < num; n++) {
				pack.packItems.add(packItem(server, send.getString("dishId"), send.getString("dishName"), send.getString("pic"),
						send.getBigDecimal("price")));
			}
			unit = unit.add(send.getBigDecimal("price").multiply(new BigDecimal(num)));
		}
		pack.name = "自选套餐(" + name + ")";
		pack.pic = TakeoutApis.url(server, "/Uploads/takeout/dish.png");
		pack.price = unit;
		sub.lines.add(pack);
		sub.goodsMoney = sub.goodsMoney.add(unit.multiply(new BigDecimal(amount)));
		sub.boxes += amount;
	}

	private static Line packItem(StubServer server, String id, String name, String pic, BigDecimal price) {
		Line item = new Line();
		item.goodsId = id;
		item.name = name;
		item.pic = TakeoutApis.url(server, pic);
		item.price = price;
		item.amount = 1;
		return item;
	}

	/** Whether the user's last priced takeout cart holds that pack with the dish (the free rice is not in the pack's key). */
	private static boolean cartPackHas(TakeoutApis.State takeout, String user, String key, String dishId) {
		JSONObject kept = takeout.carts.get(user);
		JSONArray cart = kept == null ? null : kept.getJSONArray("cart");
		for (int i = 0; cart != null && i < cart.size(); i++) {
			JSONObject entry = cart.getJSONObject(i);
			JSONArray packageList = entry.getJSONArray("packageList");
			if (key.equals(entry.getString("dishId")) && packageList != null) {
				for (int k = 0; k < packageList.size(); k++) {
					if (dishId.equals(packageList.getJSONObject(k).getString("dishId"))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** The brand's order part of a dish; refuses a brand not at the cabinet or closed. Narrows the time frames to the dish's. */
	private static Sub subOf(StubServer server, Map<String, Sub> subs, JSONObject dish, String cabId) throws StubServer.Refusal {
		JSONObject brand = TakeoutApis.brand(server, dish.getString("brandId"));
		if (!TakeoutApis.servesCab(brand, cabId)) {
			throw new StubServer.Refusal(brand.getString("brandName") + "不在当前便利站");
		}
		if (!TakeoutApis.isOpen(brand)) {
			throw new StubServer.Refusal(brand.getString("brandName") + "已打烊");
		}
		Sub sub = subs.get(brand.getString("brandId"));
		if (sub == null) {
			sub = new Sub();
			sub.brand = brand;
			sub.frames = new LinkedHashSet<String>(strings(brand.getJSONArray("timeFrames")));
			subs.put(brand.getString("brandId"), sub);
		}
		if (dish.containsKey("timeFrames")) {
			sub.frames.retainAll(strings(dish.getJSONArray("timeFrames")));
		}
		return sub;
	}

	private static void need(Priced priced, JSONObject dish, int amount) {
		Integer before = priced.needed.get(dish.getString("dishId"));
		priced.needed.put(dish.getString("dishId"), (before == null ? 0 : before) + amount);
	}

	private static int amountOf(JSONObject item) throws StubServer.Refusal {
		int amount;
		try {
			amount = Integer.parseInt(String.valueOf(item.get("goodsAmount")).trim());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			throw new StubServer.Refusal("餐品数量有误");
		}
		return amount;
	}

	private static String activityType(JSONObject brand) {
		JSONObject activity = brand.getJSONObject("activity");
		return activity == null || activity.getString("type") == null ? "0" : activity.getString("type");
	}

	/** The highest rule whose standard the money reaches (rules ascending), or null. */
	private static JSONObject reachedRule(JSONObject brand, BigDecimal money) {
		JSONObject activity = brand.getJSONObject("activity");
		JSONArray rules = activity == null ? null : activity.getJSONArray("rules");
		JSONObject reached = null;
		for (int i = 0; rules != null && i < rules.size(); i++) {
			if (money.compareTo(rules.getJSONObject(i).getBigDecimal("standard")) >= 0) {
				reached = rules.getJSONObject(i);
			}
		}
		return reached;
	}

	/* ------------------------------ 订单页 ------------------------------ */

	/** The delivery dates offered now for a brand's part: deliveryDays from today, in its time frames, today's from 30 minutes on. */
	private static JSONArray dateList(StubServer server, Sub sub) {
		List<JSONObject> slots = new ArrayList<JSONObject>();
		for (JSONObject slot : server.list("takeoutDeliverySlots")) {
			if (sub.frames.contains(slot.getString("timeFrameId"))) {
				slots.add(slot);
			}
		}
		return MallApis.dateList(settings(server).getIntValue("deliveryDays"), slots, freeSend(server, sub));
	}

	private static boolean freeSend(StubServer server, Sub sub) {
		BigDecimal free = settings(server).getBigDecimal("freeSendStandard");
		return free != null && sub.goodsMoney.subtract(sub.favorable).compareTo(free) >= 0;
	}

	/** The order form (TakeOutOrderFormBean, and the old TakeOutOrderFormBeanOld's avaliableCouponNum): no time chosen yet. */
	private static JSONObject orderForm(StubServer server, String user, String cabId, String orderType, Priced priced)
			throws StubServer.Refusal {
		JSONArray subMenus = new JSONArray();
		boolean invoice = true;
		for (Sub sub : priced.subs) {
			if (sub.frames.isEmpty()) {
				throw new StubServer.Refusal(sub.brand.getString("brandName") + "的餐品不在同一供餐时段，请分开下单");
			}
			JSONArray dates = dateList(server, sub);
			if (dates.isEmpty()) {
				throw new StubServer.Refusal("暂无可选的配送时间");
			}
			JSONArray packages = new JSONArray();
			int packs = 0;
			for (Line line : sub.lines) {
				if (line.packItems.isEmpty()) {
					packages.add(packageBean(line.goodsId, line, line.label, String.valueOf(line.amount), 0));
				} else {
					String packageId = String.valueOf(PACK_ID_BASE + packs++);
					for (Line item : line.packItems) {
						packages.add(packageBean(packageId, item, "打包", "1", line.amount));
					}
				}
			}
			JSONObject subMenu = new JSONObject(true);
			subMenu.put("brandId", sub.brand.getString("brandId"));
			subMenu.put("brandName", sub.brand.getString("brandName"));
			subMenu.put("subMenuPackageList", packages);
			subMenu.put("time", "");
			subMenu.put("datePosition", 0);
			subMenu.put("timePosition", 0);
			subMenu.put("selectedDatePickerId", "");
			subMenu.put("selectedTimePickerId", "");
			subMenu.put("selectedDateTime", "");
			subMenu.put("dateList", dates);
			subMenu.put("defaultDatePosition", 0);
			subMenus.add(subMenu);
			invoice &= "可开发票".equals(sub.brand.getString("invoice"));
		}
		BigDecimal goodsMoney = priced.goodsMoney();
		BigDecimal favorable = priced.favorable();
		BigDecimal box = priced.boxMoney(server);
		BigDecimal all = goodsMoney.add(box).subtract(favorable);
		MallApis.State mall = MallApis.state(server);
		int peas = MallApis.peasOf(server, mall, user);
		int ratio = peasRatio(server);
		int coupons = 0;
		for (JSONObject coupon : MallApis.couponsOf(server, mall, user)) {
			if (MallApis.usable(coupon, orderType, goodsMoney.subtract(favorable))) {
				coupons++;
			}
		}
		JSONObject answer = new JSONObject(true);
		answer.put("stationId", cabId);
		answer.put("defultStation", cabName(server, cabId));
		List<JSONObject> addresses = MallApis.addressesAt(server, mall, user, cabId);
		if (!addresses.isEmpty()) {
			answer.put("customerAddressBean", addressBean(addresses.get(0)));
		}
		answer.put("subMenuList", subMenus);
		answer.put("invoice", invoice ? "1" : "0");
		BigDecimal free = settings(server).getBigDecimal("freeSendStandard");
		answer.put("freightNotice", free == null ? "" : "单个商家满" + MallApis.money(free) + "元免配送费");
		answer.put("peasNumber", peas);
		answer.put("peasMoney", new BigDecimal(peas).divide(new BigDecimal(ratio), 2, RoundingMode.DOWN));
		answer.put("peasRatio", ratio);
		answer.put("subMoney", goodsMoney);
		answer.put("favorableMoney", favorable);
		answer.put("freightMoney", BigDecimal.ZERO);
		answer.put("containerMoney", box);
		answer.put("subTrueMoney", all.max(BigDecimal.ZERO));
		answer.put("subAllMoney", all);
		answer.put("coupon", new JSONArray());
		answer.put("avaliableCouponNum", coupons);
		return answer;
	}

	private static JSONObject packageBean(String packageId, Line line, String type, String number, int packNum) {
		JSONObject bean = new JSONObject(true);
		bean.put("packageId", packageId);
		bean.put("title", line.name);
		bean.put("imgUrl", line.pic);
		bean.put("type", type);
		bean.put("price", line.price);
		bean.put("number", number);
		bean.put("packNum", packNum);
		return bean;
	}

	/* ------------------------------ 提交 ------------------------------ */

	private static JSONObject parseSubmit(StubServer.Call call) throws StubServer.Refusal {
		JSONObject submit;
		try {
			submit = JSON.parseObject(call.need("orderFormJson"));
		} catch (RuntimeException e) {
			submit = null;
		}
		if (submit == null || submit.getJSONObject("orderFormBean") == null) {
			throw new StubServer.Refusal("订单数据有误");
		}
		return submit;
	}

	/**
	 * Creates one unpaid order per brand as the submitted form chose (time of each part, pick-up or delivery and its
	 * address, coupons, peas, invoice); the client's money is not used. halfPeas: peas pay at most half (old screen).
	 */
	private static JSONObject submit(StubServer server, State state, String user, String cabId, String orderType, Priced priced,
			JSONObject submit, boolean halfPeas) throws StubServer.Refusal {
		MallApis.State mall = MallApis.state(server);
		JSONObject form = submit.getJSONObject("orderFormBean");
		String delivery = "1".equals(submit.getString("distributionType")) ? "1" : "0";
		JSONObject address = null;
		if ("1".equals(delivery)) {
			JSONObject chosen = form.getJSONObject("customerAddressBean");
			if (chosen == null || chosen.getString("id") == null) {
				throw new StubServer.Refusal("请添加您的配送地址信息");
			}
			address = MallApis.needAddress(mall, user, chosen.getString("id"));
			if (!MallApis.addressesAt(server, mall, user, cabId).contains(address)) {
				throw new StubServer.Refusal("该地址不在配送范围内");
			}
		}
		JSONArray subMenus = form.getJSONArray("subMenuList");
		if (subMenus == null || subMenus.size() != priced.subs.size()) {
			throw new StubServer.Refusal("订单已变化，请返回重新下单");
		}
		// 各商家所选的日期与时段，及其运费
		List<BigDecimal> freights = new ArrayList<BigDecimal>();
		List<String> times = new ArrayList<String>();
		for (int i = 0; i < priced.subs.size(); i++) {
			JSONObject[] chosen = MallApis.chosenSlot(dateList(server, priced.subs.get(i)), subMenus.getJSONObject(i));
			freights.add(chosen[1].getBigDecimal("1".equals(delivery) ? "sendDeliveryMoney" : "selfDeliveryMoney"));
			times.add(StubServer.transportTime(chosen[0].getJSONObject("datePickerBean").getString("date"), chosen[1].getString("time")));
		}
		// 发票：所有商家都可开时才能要；单位发票须有抬头
		boolean bill = submit.getBooleanValue("bill");
		if (bill) {
			for (Sub sub : priced.subs) {
				if (!"可开发票".equals(sub.brand.getString("invoice"))) {
					throw new StubServer.Refusal(sub.brand.getString("brandName") + "不提供发票");
				}
			}
			String billStr = submit.getString("billStr");
			if ("1".equals(submit.getString("billType")) && (billStr == null || billStr.trim().isEmpty())) {
				throw new StubServer.Refusal("请输入您的发票信息");
			}
		}
		// 每张订单：餐品 + 餐盒费 + 运费 - 满减
		List<BigDecimal> prices = new ArrayList<BigDecimal>();
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 0; i < priced.subs.size(); i++) {
			Sub sub = priced.subs.get(i);
			BigDecimal price = sub.goodsMoney.add(boxMoney(server, sub.boxes)).add(freights.get(i)).subtract(sub.favorable)
					.max(BigDecimal.ZERO);
			prices.add(price);
			total = total.add(price);
		}
		// 优惠券：该用户未用、适用本单（餐品金额减满减）的券，每种至多一张
		List<JSONObject> coupons = MallApis.chosenCoupons(server, mall, user, form.getJSONArray("coupon"), orderType,
				priced.goodsMoney().subtract(priced.favorable()));
		BigDecimal couponMoney = StubServer.sum(coupons, coupon -> coupon.getBigDecimal("couponValue")).min(total);
		// 豆：按比例抵现，至多抵到0元（旧版订单页至多抵一半）
		int ratio = peasRatio(server);
		BigDecimal due = total.subtract(couponMoney);
		if (halfPeas) {
			due = due.divide(new BigDecimal(2), 2, RoundingMode.DOWN);
		}
		BigDecimal peasMoney = !submit.getBooleanValue("usePeas") ? BigDecimal.ZERO
				: MallApis.peasMoney(server, mall, user, form.getIntValue("peasNumber"), ratio, due);
		int peasUsed = MallApis.peasFor(peasMoney, ratio);
		BigDecimal pay = total.subtract(couponMoney).subtract(peasMoney).max(BigDecimal.ZERO);
		// 记账：扣库存（特价份数记为该用户锁定）、券与豆，建订单，清空购物车
		TakeoutApis.State takeout = TakeoutApis.state(server);
		for (Map.Entry<String, Integer> entry : priced.needed.entrySet()) {
			JSONObject dish = TakeoutApis.dish(server, entry.getKey());
			dish.put("stock", dish.getIntValue("stock") - entry.getValue());
			dish.put("sold", dish.getIntValue("sold") + entry.getValue());
		}
		for (Sub sub : priced.subs) {
			for (Line line : sub.lines) {
				if (line.special > 0) {
					Map<String, Integer> locked = takeout.specialLocked.get(user);
					if (locked == null) {
						locked = new HashMap<String, Integer>();
						takeout.specialLocked.put(user, locked);
					}
					add(locked, line.goodsId, line.special);
					add(takeout.specialSold, line.goodsId, line.special);
				}
			}
		}
		for (JSONObject coupon : coupons) {
			coupon.put("used", true);
		}
		mall.peas.put(user, MallApis.peasOf(server, mall, user) - peasUsed);
		String deliveryAddress = address == null ? pickupPlace(server, cabId) : addressText(address);
		BigDecimal discountLeft = couponMoney.add(peasMoney);
		String allNumber = number("TA", state.nextId());
		JSONArray infos = new JSONArray();
		LocalDateTime created = LocalDateTime.now();
		int minutes = settings(server).getIntValue("payMinutes");
		LocalDateTime expire = created.plusMinutes(minutes > 0 ? minutes : 15);
		for (int i = 0; i < priced.subs.size(); i++) {
			Sub sub = priced.subs.get(i);
			BigDecimal discount = discountLeft.min(prices.get(i));
			discountLeft = discountLeft.subtract(discount);
			int id = state.nextId();
			JSONObject order = new JSONObject(true);
			order.put("orderNumber", number("T", id));
			order.put("allOrderNumber", allNumber);
			order.put("user", user);
			order.put("phone", user);
			order.put("kind", "takeout");
			order.put("orderType", orderType);
			order.put("cabId", cabId);
			order.put("brandId", sub.brand.getString("brandId"));
			order.put("brandName", sub.brand.getString("brandName"));
			order.put("storeId", sub.brand.getString("brandId"));
			order.put("storeName", sub.brand.getString("brandName"));
			order.put("takeDishNum", String.format("%06d", (id * 7919 + 104723) % 1000000));
			order.put("createTime", created.format(STAMP));
			order.put("expireTime", expire.format(STAMP));
			order.put("status", "unpaid");
			JSONArray items = new JSONArray();
			for (Line line : sub.lines) {
				JSONObject item = new JSONObject(true);
				item.put("goodsId", line.goodsId);
				item.put("goodsName", line.name);
				item.put("goodsType", line.type);
				item.put("isDaBao", line.packItems.isEmpty() ? "0" : "1");
				item.put("price", line.price);
				item.put("amount", line.amount);
				item.put("specialAmount", line.special);
				item.put("pic", line.pic);
				items.add(item);
			}
			order.put("items", items);
			order.put("goodsMoney", sub.goodsMoney);
			order.put("containerMoney", boxMoney(server, sub.boxes));
			order.put("freightMoney", freights.get(i));
			order.put("favorableMoney", sub.favorable);
			order.put("marketingId", sub.ruleId);
			order.put("discountMoney", discount);
			order.put("orderPrice", prices.get(i).subtract(discount));
			order.put("totalPrice", order.get("orderPrice"));
			order.put("deliveryType", delivery);
			order.put("deliveryAddress", deliveryAddress);
			order.put("transportTime", times.get(i));
			if (i == 0) {
				JSONArray couponIds = new JSONArray();
				for (JSONObject coupon : coupons) {
					couponIds.add(coupon.getString("couponsId"));
				}
				order.put("couponIds", couponIds);
				order.put("couponMoney", couponMoney);
				order.put("peasNumber", peasUsed);
				order.put("peasMoney", peasMoney);
			}
			order.put("bill", bill);
			if (bill) {
				order.put("billType", submit.getString("billType"));
				order.put("billStr", "1".equals(submit.getString("billType")) ? submit.getString("billStr") : "个人");
			}
			server.orders.add(order);
			JSONObject info = new JSONObject(true);
			info.put("orderNumber", order.getString("orderNumber"));
			info.put("orderPrice", MallApis.money(order.getBigDecimal("orderPrice")));
			info.put("storeId", order.getString("storeId"));
			info.put("transportTime", order.getString("transportTime"));
			info.put("takeDishNum", order.getString("takeDishNum"));
			infos.add(info);
		}
		takeout.carts.remove(user);
		add(takeout.waitingOrders, user, priced.subs.size());
		JSONObject answer = new JSONObject(true);
		answer.put("allOrderNumber", allNumber);
		answer.put("paymentAmount", MallApis.money(pay));
		answer.put("mealCardPay", MallApis.money(MallApis.walletOf(server, mall, user)));
		answer.put("waitTime", String.valueOf(ChronoUnit.MILLIS.between(created, expire)));
		answer.put("deliveryType", delivery);
		answer.put("deliveryAddress", deliveryAddress);
		answer.put("orderInfoList", infos);
		answer.put("time_start", created.format(STAMP));
		answer.put("time_expire", expire.format(STAMP));
		answer.put("backMoneyDesc", "");
		return answer;
	}

	/* ------------------------------ 查找与数值 ------------------------------ */

	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	private static String number(String prefix, int id) {
		return prefix + LocalDateTime.now().format(STAMP) + String.format("%04d", id);
	}

	private static JSONObject settings(StubServer server) {
		JSONObject settings = server.data.getJSONObject("takeoutSettings");
		return settings == null ? new JSONObject() : settings;
	}

	/** Peas per yuan: one pea balance serves the mall and takeout, so the mall's ratio (mallSettings.peasRatio). */
	private static int peasRatio(StubServer server) {
		JSONObject mall = server.data.getJSONObject("mallSettings");
		return Math.max(1, mall == null ? 100 : mall.getIntValue("peasRatio"));
	}

	private static BigDecimal boxMoney(StubServer server, int boxes) {
		BigDecimal each = settings(server).getBigDecimal("boxMoney");
		return each == null ? BigDecimal.ZERO : each.multiply(new BigDecimal(boxes));
	}

	private static BigDecimal oldPrice(JSONObject dish) {
		return dish.containsKey("oldPrice") ? dish.getBigDecimal("oldPrice") : dish.getBigDecimal("price");
	}

	private static String cabName(StubServer server, String cabId) {
		for (JSONObject cabinet : server.list("cabinets")) {
			if (cabId.equals(cabinet.getString("cabinetId")) || cabId.equals(cabinet.getString("cabId"))) {
				return cabinet.getString("cabinetName") == null ? "" : cabinet.getString("cabinetName");
			}
		}
		return "";
	}

	private static String pickupPlace(StubServer server, String cabId) {
		String name = cabName(server, cabId);
		return name.isEmpty() ? "便利站自取" : name;
	}

	private static JSONObject addressBean(JSONObject address) {
		JSONObject bean = new JSONObject(true);
		for (String key : new String[] {"id", "name", "sex", "phone", "address", "addressAreaName", "mansionName", "scopeId"}) {
			bean.put(key, address.getString(key));
		}
		return bean;
	}

	private static String addressText(JSONObject address) {
		return address.getString("addressAreaName") + address.getString("mansionName") + address.getString("address") + " "
				+ address.getString("name") + address.getString("sex") + " " + address.getString("phone");
	}

	private static List<String> strings(JSONArray array) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; array != null && i < array.size(); i++) {
			list.add(array.getString(i));
		}
		return list;
	}

	private static void add(Map<String, Integer> map, String key, int n) {
		Integer old = map.get(key);
		map.put(key, (old == null ? 0 : old) + n);
	}
}
