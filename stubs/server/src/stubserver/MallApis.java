/* Part of the backend stand-in (StubServer): the mall interfaces (home tab, goods, activities, cart, order form), and the
 * delivery addresses, coupons and week order form that the mall shares with the takeout screens. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Seed data (data.json):
 * <ul>
 * <li>mallTimeFrames, mallBanners: the mall tab's time frames and banners.</li>
 * <li>mallStores: the mall's stores, each serving the cabinets in its cabIds, with its activity: activityType 0 none,
 * 1 满减 (back), 2 满赠, 3 换购; its rules (ascending standard; a rule is reached when the store's goods cost more
 * than its standard); offers[i] is the gift (2) or add-on buy (3) that rules[i] unlocks, at its goodsPrice.</li>
 * <li>goods: the mall's goods, each of one store, sold in its timeFrames; stock and salesVolume change with orders.</li>
 * <li>mallActivities: 秒杀 of one goods at a price, with its own stock and per-account limit, open today (day 0) or
 * tomorrow (day 1) from start to end.</li>
 * <li>mallDeliverySlots, mallSettings: pick-up/delivery time slots and their charges, days offered, free delivery
 * from, pea ratio, a new user's peas and wallet, minutes to pay.</li>
 * <li>addressAreas: the area and mansions a cabinet delivers to (scopeId).</li>
 * <li>coupons: coupon kinds a user adds by key (forNewUsers: every user has one from the start).</li>
 * </ul>
 * Picture paths under /Uploads/ are answered as full URLs of this server.
 */
class MallApis {

	/** The orderType of the mall cart's orders (a 秒杀 order comes with type 1 instead). */
	static final String MALL_ORDER_TYPE = "35";

	/** 秒杀 groups of a carJson carry this activityType (the cart's own groups use 0 to 3). */
	static final String SECKILL_TYPE = "4";

	/**
	 * Server state of the mall and of what it shares with takeout (addresses, coupons, orders), per user key (see
	 * userOf). Other areas may read and change it: the orders list holds every order submitted here, unpaid at first.
	 */
	public static class State {
		/** Delivery addresses of each user, newest first: id, name, sex, phone, address, scopeId, area and mansion. */
		public final Map<String, List<JSONObject>> addresses = new HashMap<String, List<JSONObject>>();
		/** Coupons of each user: couponsId, key, couponName, couponValue, couponsType, platform, minPrice, orderTypes, validDate, used. */
		public final Map<String, List<JSONObject>> coupons = new HashMap<String, List<JSONObject>>();
		/** The last mall cart each user had priced (getMallShopCarListNoWeb_3_5): cabId, cart, answer. */
		public final Map<String, JSONObject> carts = new HashMap<String, JSONObject>();
		/** The last week order form each user had priced (getWeekOrderForm_3_5): cabId, lines, answer. */
		public final Map<String, JSONObject> weekForms = new HashMap<String, JSONObject>();
		/** The server's shared orders (StubServer.orders), mall and week ones submitted here among them; status "unpaid" until paid. */
		public List<JSONObject> orders;
		/** Peas (豆) of each user; a user starts with mallSettings.startPeas. */
		public final Map<String, Integer> peas = new HashMap<String, Integer>();
		/** Wallet balance of each user, in yuan; a user starts with mallSettings.startWallet. */
		public final Map<String, BigDecimal> wallet = new HashMap<String, BigDecimal>();
		private int nextId = 1;

		synchronized int nextId() {
			return nextId++;
		}

		public List<JSONObject> addressesOf(String user) {
			List<JSONObject> list = addresses.get(user);
			if (list == null) {
				list = new ArrayList<JSONObject>();
				addresses.put(user, list);
			}
			return list;
		}

		/** The user's orders, oldest first. */
		public List<JSONObject> ordersOf(String user) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject order : orders) {
				if (user.equals(order.getString("user"))) {
					list.add(order);
				}
			}
			return list;
		}
	}

	/** The mall state of a server. */
	public static State state(StubServer server) {
		return server.state(State.class, () -> {
			State state = new State();
			state.orders = server.orders;
			return state;
		});
	}

	/**
	 * The user key of the session the call names by "sid": the user's phone, or null without a sid or with one the
	 * server does not know.
	 */
	static String userOf(StubServer server, StubServer.Call call) {
		return TakeoutApis.userOf(server, call);
	}

	/** The user key (phone) of the call's session (server.user); refuses with the login prompt without one. */
	static String needUser(StubServer server, StubServer.Call call) throws StubServer.Refusal {
		return server.user(call).getString("phone");
	}

	static void register(final StubServer server) {
		final State state = state(server);

		/* ------------------------------ 超市首页、商品、活动 ------------------------------ */

		// 超市首页：轮播、有货的时段、限时秒杀入口（按状态分组）、今日推荐（所选便利站）
		server.register("getMallMainData_3_5", call -> {
			String cabId = needCab(server, call);
			JSONObject answer = new JSONObject(true);
			JSONArray banners = new JSONArray();
			for (JSONObject banner : server.list("mallBanners")) {
				JSONObject bean = banner.clone();
				bean.put("src", url(server, banner.getString("src")));
				bean.put("url", url(server, banner.getString("url")));
				banners.add(bean);
			}
			answer.put("bannerList", banners);
			JSONArray frames = new JSONArray();
			for (JSONObject frame : server.list("mallTimeFrames")) {
				if (!goodsAt(server, cabId, frame.getString("timeFrameId")).isEmpty()) {
					frames.add(timeFrameBean(server, frame));
				}
			}
			answer.put("timeFrameList", frames);
			JSONArray shortcuts = new JSONArray();
			for (JSONObject activity : server.list("mallActivities")) {
				JSONObject goods = goods(server, activity.getString("goodsId"));
				int status = shortcutStatus(activity);
				if (goods != null && soldAt(server, goods, cabId) && status > 0) {
					JSONObject store = store(server, goods.getString("storeId"));
					JSONObject bean = new JSONObject(true);
					bean.put("shortcutId", activity.getString("activityId"));
					bean.put("shortcutPic", url(server, activity.getString("pic")));
					bean.put("shortcutStatus", status);
					bean.put("status", String.valueOf(status));
					bean.put("goodsId", goods.getString("goodsId"));
					bean.put("storeId", store.getString("storeId"));
					bean.put("storeName", store.getString("storeName"));
					bean.put("time", (activity.getIntValue("day") == 1 ? "明日" : "") + activity.getString("start"));
					bean.put("shortcutTitle", SHORTCUT_TITLES[status]);
					shortcuts.add(bean);
				}
			}
			answer.put("shortcutList", shortcuts);
			JSONArray recommends = new JSONArray();
			for (JSONObject goods : goodsAt(server, cabId, null)) {
				if (goods.getBooleanValue("recommend")) {
					recommends.add(goodsBean(server, goods));
				}
			}
			answer.put("todayRecommendList", recommends);
			return answer;
		});

		// 某时段的商品列表：热销（有货的热销商品）与全部商品
		server.register("getGoodsList_3_5", call -> {
			String cabId = needCab(server, call);
			String frameId = call.need("timeFrameId");
			if (server.find("mallTimeFrames", "timeFrameId", frameId) == null) {
				throw new StubServer.Refusal("时段不存在");
			}
			JSONArray hot = new JSONArray();
			JSONArray all = new JSONArray();
			for (JSONObject goods : goodsAt(server, cabId, frameId)) {
				if (goods.getBooleanValue("hot") && goods.getIntValue("stock") > 0) {
					JSONObject bean = goodsBean(server, goods);
					bean.remove("salesVolume");
					bean.remove("stock");
					hot.add(bean);
				}
				all.add(goodsBean(server, goods));
			}
			JSONObject answer = new JSONObject(true);
			answer.put("hotSellerTitle", "热销推荐");
			answer.put("hotSellerBeanList", hot);
			answer.put("goodsList", all);
			return answer;
		});

		// 商品详情：图片、价格、销量、库存、详情、是否已收藏（带sid时）与同站点的推荐商品
		server.register("getGoodsDetails_3_5", call -> {
			String cabId = needCab(server, call);
			JSONObject goods = needGoods(server, call.need("goodsId"), call.get("storeId"), cabId);
			JSONObject answer = new JSONObject(true);
			answer.put("goodsId", goods.getString("goodsId"));
			answer.put("goodsName", goods.getString("goodsName"));
			answer.put("oldPrice", money(oldPrice(goods)));
			answer.put("currentPrice", money(price(goods)));
			answer.put("salesVolume", goods.getString("salesVolume"));
			answer.put("goodDetails", text(goods.getString("details")));
			answer.put("isCollect", isCollected(server, call, goods.getString("goodsId")) ? "1" : "0");
			answer.put("stock", goods.getIntValue("stock"));
			answer.put("goodPicList", picList(server, goods.getString("pic")));
			answer.put("recommendList", recommendList(server, goods, cabId));
			return answer;
		});

		// 秒杀详情：活动状态（0未开始、1进行中、2已结束）与倒计时、限购与本账号已购数
		server.register("getActivityDetails_404", call -> {
			String cabId = needCab(server, call);
			JSONObject activity = needActivity(server, call.need("activityId"));
			JSONObject goods = goods(server, activity.getString("goodsId"));
			String goodsId = call.get("goodsId");
			if (goodsId != null && !goodsId.isEmpty() && !goodsId.equals(goods.getString("goodsId"))) {
				throw new StubServer.Refusal("活动商品不符");
			}
			if (!soldAt(server, goods, cabId)) {
				throw new StubServer.Refusal("该便利站没有此活动");
			}
			String user = userOf(server, call);
			JSONObject store = store(server, goods.getString("storeId"));
			LocalDateTime now = LocalDateTime.now();
			LocalDateTime start = activityStart(activity);
			LocalDateTime end = activityEnd(activity);
			JSONObject answer = new JSONObject(true);
			answer.put("goodsId", goods.getString("goodsId"));
			answer.put("goodsName", goods.getString("goodsName"));
			answer.put("storeId", store.getString("storeId"));
			answer.put("currentPrice", activity.getBigDecimal("price"));
			answer.put("oldPrice", price(goods));
			answer.put("salesVolume", String.valueOf(activitySold(state, activity.getString("activityId"), null)));
			answer.put("goodDetails", text(goods.getString("details")));
			answer.put("activityDetails", text(activity.getString("details")));
			answer.put("isCollect", isCollected(server, call, goods.getString("goodsId")) ? "1" : "0");
			answer.put("stock", activity.getIntValue("stock"));
			if (now.isBefore(start)) {
				answer.put("timeType", 0);
				answer.put("countDownTimer", String.valueOf(ChronoUnit.MILLIS.between(now, start)));
			} else if (now.isBefore(end)) {
				answer.put("timeType", 1);
				answer.put("countDownTimer", String.valueOf(ChronoUnit.MILLIS.between(now, end)));
			} else {
				answer.put("timeType", 2);
				answer.put("countDownTimer", "0");
			}
			answer.put("buyAmountLimit", activity.getIntValue("buyAmountLimit"));
			answer.put("haveBuy", user == null ? 0 : activitySold(state, activity.getString("activityId"), user));
			answer.put("ruleId", Integer.parseInt(activity.getString("activityId")));
			answer.put("activityType", SECKILL_TYPE);
			answer.put("cartId", "");
			answer.put("packageId", goods.getString("goodsId"));
			answer.put("goodsType", "0");
			answer.put("goodPicList", picList(server, activity.getString("pic"), goods.getString("pic")));
			answer.put("recommendList", recommendList(server, goods, cabId));
			return answer;
		});

		/* ------------------------------ 超市购物车 ------------------------------ */

		// 超市购物车：按服务器的价格与各商店的活动为客户端的购物车（cart的dishList）计价，按商店分组；记为该用户的购物车
		server.register("getMallShopCarListNoWeb_3_5", call -> {
			String user = needUser(server, call);
			String cabId = needCab(server, call);
			if (!MALL_ORDER_TYPE.equals(call.need("orderType"))) {
				throw new StubServer.Refusal("不支持的订单类型");
			}
			JSONArray dishList;
			try {
				dishList = JSON.parseObject(call.need("cart")).getJSONArray("dishList");
			} catch (RuntimeException e) {
				dishList = null;
			}
			if (dishList == null) {
				throw new StubServer.Refusal("购物车数据有误");
			}
			JSONObject answer = priceCart(server, cabId, dishList);
			JSONObject kept = new JSONObject(true);
			kept.put("cabId", cabId);
			kept.put("cart", dishList);
			kept.put("answer", answer);
			state.carts.put(user, kept);
			return answer;
		});

		/* ------------------------------ 超市订单 ------------------------------ */

		// 超市订单页：按carJson（购物车结算或秒杀）计价，分商店给出包裹、可选配送日期与时段、运费、优惠、豆与默认地址
		server.register("getMallOrderFormNoWeb_3_5", call -> {
			String user = needUser(server, call);
			String cabId = needCab(server, call);
			Priced priced = priceOrder(server, state, user, cabId, call.need("carJson"), call.get("type"), call.need("orderType"));
			return orderForm(server, state, user, cabId, priced);
		});

		// 提交超市订单：重新计价，按所选时段、配送方式、优惠券和豆算出应付，每个商店一张未支付订单；扣库存、券和豆
		server.register("mallSubmitOrderFormNoWeb_3_5", call -> {
			String user = needUser(server, call);
			String cabId = needCab(server, call);
			Priced priced = priceOrder(server, state, user, cabId, call.need("carJson"), call.get("type"), call.need("orderType"));
			JSONObject submit;
			try {
				submit = JSON.parseObject(call.need("orderFormJson"));
			} catch (RuntimeException e) {
				submit = null;
			}
			if (submit == null || submit.getJSONObject("orderFormBean") == null) {
				throw new StubServer.Refusal("订单数据有误");
			}
			JSONObject answer = submitMallOrder(server, state, user, cabId, call.get("orderType"), priced, submit);
			addWaiting(server, TakeoutApis.userOf(server, call), answer.getJSONArray("orderInfoList").size());
			return answer;
		});

		/* ------------------------------ 收货地址（超市与外卖共用） ------------------------------ */

		// 用户在所选便利站配送范围内的收货地址（新的在前；不带cabId时为全部）
		server.register("getCustomerAddresses_3_5", call -> {
			String user = needUser(server, call);
			JSONArray answer = new JSONArray();
			for (JSONObject address : addressesAt(server, state, user, call.get("cabId"))) {
				answer.add(addressBean(address));
			}
			return answer;
		});

		// 新增收货地址：answer是新地址的id
		server.register("saveCustomerAddress_3_5", call -> {
			String user = needUser(server, call);
			JSONObject address = new JSONObject(true);
			address.put("id", String.valueOf(700 + state.nextId()));
			fillAddress(server, address, call);
			state.addressesOf(user).add(0, address);
			return address.getString("id");
		});

		// 修改收货地址（id为该用户的地址）
		server.register("updateCustomerAddress_3_5", call -> {
			String user = needUser(server, call);
			JSONObject address = needAddress(state, user, call.need("id"));
			fillAddress(server, address, call);
			return addressBean(address);
		});

		// 删除收货地址
		server.register("deleteCustomerAddress_3_5", call -> {
			String user = needUser(server, call);
			JSONObject address = needAddress(state, user, call.need("id"));
			state.addressesOf(user).remove(address);
			return address.getString("id");
		});

		// 便利站可配送的区域及其大厦
		server.register("getAddressesBasicInfo_3_5", call -> {
			String cabId = needCab(server, call);
			JSONObject area = areaOf(server, cabId);
			if (area == null) {
				throw new StubServer.Refusal("该便利站暂不支持配送");
			}
			JSONObject answer = new JSONObject(true);
			answer.put("addressAreaName", area.getString("addressAreaName"));
			JSONArray scopes = new JSONArray();
			for (int i = 0; i < area.getJSONArray("scopeList").size(); i++) {
				JSONObject scope = area.getJSONArray("scopeList").getJSONObject(i);
				JSONObject bean = new JSONObject(true);
				bean.put("scopeId", scope.getString("scopeId"));
				bean.put("mansionName", scope.getString("mansionName"));
				bean.put("status", "0");
				scopes.add(bean);
			}
			answer.put("scopeList", scopes);
			return answer;
		});

		/* ------------------------------ 优惠券（超市、外卖与我的共用） ------------------------------ */

		// 本单可用的券：未用、未过期、满足最低金额与订单类型；按券种分组（每组只能选一张）
		server.register("getCouponsList_3_5", call -> {
			String user = needUser(server, call);
			String orderType = call.need("orderType");
			BigDecimal total = number(call.need("totalPrice"), "订单金额有误");
			Map<Integer, JSONArray> groups = new LinkedHashMap<Integer, JSONArray>();
			for (JSONObject coupon : couponsOf(server, state, user)) {
				if (usable(coupon, orderType, total)) {
					JSONArray group = groups.get(coupon.getIntValue("couponsType"));
					if (group == null) {
						group = new JSONArray();
						groups.put(coupon.getIntValue("couponsType"), group);
					}
					group.add(couponBean(coupon));
				}
			}
			return new JSONArray(new ArrayList<Object>(groups.values()));
		});

		// 用券号领券（每种券每个用户一张）
		server.register("addCoupon_3_5", call -> {
			String user = needUser(server, call);
			String key = call.need("key").trim();
			JSONObject kind = null;
			for (JSONObject item : server.list("coupons")) {
				if (item.getString("key").equalsIgnoreCase(key)) {
					kind = item;
				}
			}
			if (kind == null) {
				throw new StubServer.Refusal("券号无效");
			}
			for (JSONObject coupon : couponsOf(server, state, user)) {
				if (kind.getString("key").equals(coupon.getString("key"))) {
					throw new StubServer.Refusal("您已领取过该券");
				}
			}
			JSONObject coupon = newCoupon(state, kind);
			state.coupons.get(user).add(coupon);
			JSONObject answer = couponBean(coupon);
			answer.put("couponList", MineApis.couponList(coupon)); // 我的优惠券页把新券加进可用列表
			return answer;
		});

		/* ------------------------------ 周订单（超市与外卖共用） ------------------------------ */

		// 周订单页：按所选各天的餐品（cart的carJson）计价，按服务器的价格、餐盒费与每天的运费
		server.register("getWeekOrderForm_3_5", call -> {
			String user = needUser(server, call);
			String cabId = needCab(server, call);
			JSONArray lines;
			try {
				lines = JSON.parseObject(call.need("cart")).getJSONArray("carJson");
			} catch (RuntimeException e) {
				lines = null;
			}
			if (lines == null || lines.isEmpty()) {
				throw new StubServer.Refusal("请先选择餐品");
			}
			JSONObject answer = weekOrderForm(server, state, user, cabId, lines);
			JSONObject kept = new JSONObject(true);
			kept.put("cabId", cabId);
			kept.put("timeFrameId", call.get("timeFrameId"));
			kept.put("timeId", call.get("timeId"));
			kept.put("answer", answer);
			state.weekForms.put(user, kept);
			return answer;
		});

		// 提交周订单：按该用户最后一次的周订单页、配送方式与所用的豆算出应付，每天一张未支付订单
		server.register("submitWeekOrderForm_3_5", call -> {
			String user = needUser(server, call);
			JSONObject kept = state.weekForms.get(user);
			if (kept == null) {
				throw new StubServer.Refusal("订单已失效，请重新下单");
			}
			JSONObject submit;
			try {
				submit = JSON.parseObject(call.need("subOrderJson"));
			} catch (RuntimeException e) {
				submit = null;
			}
			if (submit == null) {
				throw new StubServer.Refusal("订单数据有误");
			}
			JSONObject answer = submitWeekOrder(server, state, user, kept, submit);
			addWaiting(server, TakeoutApis.userOf(server, call), answer.getJSONArray("orderInfoList").size());
			state.weekForms.remove(user);
			return answer;
		});
	}

	/* ------------------------------ 首页与商品 ------------------------------ */

	/** Group titles of the home tab's activity entrances by shortcutStatus. */
	private static final String[] SHORTCUT_TITLES = {"", "即将开抢", "限时秒杀", "明日预告", "已抢光"};

	/** 1 starts later today, 2 running, 3 starts tomorrow, 4 sold out; 0 ended (not shown). */
	private static int shortcutStatus(JSONObject activity) {
		LocalDateTime now = LocalDateTime.now();
		if (!now.isBefore(activityEnd(activity))) {
			return 0;
		}
		if (activity.getIntValue("stock") <= 0) {
			return 4;
		}
		if (now.isBefore(activityStart(activity))) {
			return activity.getIntValue("day") == 0 ? 1 : 3;
		}
		return 2;
	}

	private static LocalDateTime activityStart(JSONObject activity) {
		return LocalDate.now().plusDays(activity.getIntValue("day")).atTime(LocalTime.parse(activity.getString("start")));
	}

	private static LocalDateTime activityEnd(JSONObject activity) {
		return LocalDate.now().plusDays(activity.getIntValue("day")).atTime(LocalTime.parse(activity.getString("end")));
	}

	/** Portions of the activity in orders (of the user, or of everyone when user is null). */
	private static int activitySold(State state, String activityId, String user) {
		int n = 0;
		for (JSONObject order : state.orders) {
			if (activityId.equals(order.getString("activityId")) && (user == null || user.equals(order.getString("user")))
					&& !"cancelled".equals(order.getString("status"))) {
				n += order.getIntValue("activityAmount");
			}
		}
		return n;
	}

	private static JSONObject timeFrameBean(StubServer server, JSONObject frame) {
		JSONObject bean = new JSONObject(true);
		bean.put("timeFrameId", frame.getString("timeFrameId"));
		bean.put("timeFrameName", frame.getString("timeFrameName"));
		bean.put("timeFramePic", url(server, frame.getString("timeFramePic")));
		return bean;
	}

	/** A goods as the lists show it (MallGoodsBean). */
	private static JSONObject goodsBean(StubServer server, JSONObject goods) {
		JSONObject store = store(server, goods.getString("storeId"));
		JSONObject bean = new JSONObject(true);
		bean.put("goodsId", goods.getString("goodsId"));
		bean.put("goodsName", goods.getString("goodsName"));
		bean.put("storeId", goods.getString("storeId"));
		bean.put("storeName", store == null ? "" : store.getString("storeName"));
		bean.put("currentPrice", money(price(goods)));
		bean.put("salesVolume", goods.getString("salesVolume"));
		bean.put("imgUrl", url(server, goods.getString("pic")));
		bean.put("stock", goods.getIntValue("stock"));
		return bean;
	}

	private static JSONArray picList(StubServer server, String... pics) {
		JSONArray list = new JSONArray();
		for (String pic : pics) {
			JSONObject bean = new JSONObject(true);
			bean.put("placeholder", "");
			bean.put("src", url(server, pic));
			list.add(bean);
		}
		return list;
	}

	/** Up to four other goods in stock at the cabinet, those of the same store first. */
	private static JSONArray recommendList(StubServer server, JSONObject goods, String cabId) {
		List<JSONObject> same = new ArrayList<JSONObject>();
		List<JSONObject> other = new ArrayList<JSONObject>();
		for (JSONObject item : goodsAt(server, cabId, null)) {
			if (!item.getString("goodsId").equals(goods.getString("goodsId")) && item.getIntValue("stock") > 0) {
				(item.getString("storeId").equals(goods.getString("storeId")) ? same : other).add(item);
			}
		}
		same.addAll(other);
		JSONArray list = new JSONArray();
		for (int i = 0; i < same.size() && i < 4; i++) {
			list.add(goodsBean(server, same.get(i)));
		}
		return list;
	}

	/** Collections are the takeout side's (collectGoods_403), under its user key. */
	private static boolean isCollected(StubServer server, StubServer.Call call, String goodsId) {
		String user = TakeoutApis.userOf(server, call);
		return user != null && TakeoutApis.state(server).goodsOf(user).contains(goodsId);
	}

	/* ------------------------------ 购物车计价 ------------------------------ */

	private static JSONObject priceCart(StubServer server, String cabId, JSONArray dishList) throws StubServer.Refusal {
		Map<String, JSONObject> cars = new LinkedHashMap<String, JSONObject>();
		Map<String, JSONObject> lines = new LinkedHashMap<String, JSONObject>();
		for (int i = 0; i < dishList.size(); i++) {
			JSONObject entry = dishList.getJSONObject(i);
			int num = entry.getIntValue("num");
			if (num <= 0) {
				throw new StubServer.Refusal("购物车数据有误");
			}
			JSONObject goods = needGoods(server, entry.getString("dishId"), null, cabId);
			JSONObject line = lines.get(goods.getString("goodsId"));
			if (line == null) {
				JSONObject store = store(server, goods.getString("storeId"));
				JSONObject car = cars.get(store.getString("storeId"));
				if (car == null) {
					car = newCar(server, store);
					cars.put(store.getString("storeId"), car);
				}
				line = new JSONObject(true);
				line.put("brandId", store.getString("storeId"));
				line.put("goodsID", goods.getString("goodsId"));
				line.put("goodsName", goods.getString("goodsName"));
				line.put("goodsPic", url(server, goods.getString("pic")));
				line.put("goodsPrice", money(price(goods)));
				line.put("goodsType", "0");
				line.put("isDaBao", "0");
				line.put("goodsAmount", 0);
				line.put("goodsContainList", new JSONArray());
				line.put("stock", goods.getIntValue("stock"));
				car.getJSONArray("goodsList").add(line);
				lines.put(goods.getString("goodsId"), line);
			}
			line.put("goodsAmount", line.getIntValue("goodsAmount") + num);
			if (line.getIntValue("goodsAmount") > goods.getIntValue("stock")) {
				throw new StubServer.Refusal("亲~您所购买的商品库存不足：" + goods.getString("goodsName"));
			}
		}
		BigDecimal total = BigDecimal.ZERO;
		BigDecimal present = BigDecimal.ZERO;
		JSONArray carList = new JSONArray();
		for (JSONObject car : cars.values()) {
			BigDecimal count = BigDecimal.ZERO;
			JSONArray goodsList = car.getJSONArray("goodsList");
			for (int i = 0; i < goodsList.size(); i++) {
				JSONObject line = goodsList.getJSONObject(i);
				count = count.add(new BigDecimal(line.getString("goodsPrice")).multiply(new BigDecimal(line.getIntValue("goodsAmount"))));
			}
			car.put("count", count);
			if ("1".equals(car.getString("avtivityType"))) {
				JSONObject rule = reachedRule(car.getJSONArray("ruleList"), count);
				if (rule != null) {
					present = present.add(rule.getBigDecimal("back"));
				}
			}
			total = total.add(count);
			carList.add(car);
		}
		JSONObject answer = new JSONObject(true);
		answer.put("carList", carList);
		answer.put("amountPayable", total.subtract(present));
		answer.put("presentMoney", present);
		return answer;
	}

	/** One cart entry (MallShopCarListBean) for a store: its activity, rules and the gifts or add-on buys they unlock. */
	private static JSONObject newCar(StubServer server, JSONObject store) {
		String type = storeActivityType(store);
		JSONObject car = new JSONObject(true);
		car.put("avtivityType", type);
		car.put("storeId", store.getString("storeId"));
		car.put("storeName", store.getString("storeName"));
		car.put("count", BigDecimal.ZERO);
		car.put("standard", BigDecimal.ZERO);
		JSONArray rules = new JSONArray();
		JSONArray gives = new JSONArray();
		JSONArray huangou = new JSONArray();
		JSONArray seedRules = store.getJSONArray("rules");
		if ("0".equals(type)) {
			JSONObject rule = new JSONObject(true);
			rule.put("ruleID", 0);
			rule.put("title", "");
			rule.put("content", "");
			rule.put("standard", BigDecimal.ZERO);
			rule.put("back", BigDecimal.ZERO);
			rule.put("isNew", 0);
			rules.add(rule);
		} else {
			for (int i = 0; i < seedRules.size(); i++) {
				JSONObject seed = seedRules.getJSONObject(i);
				JSONObject rule = new JSONObject(true);
				rule.put("ruleID", seed.getIntValue("ruleID"));
				rule.put("title", seed.getString("title"));
				rule.put("content", seed.getString("content"));
				rule.put("standard", seed.getBigDecimal("standard"));
				rule.put("back", seed.containsKey("back") ? seed.getBigDecimal("back") : BigDecimal.ZERO);
				rule.put("isNew", seed.getIntValue("isNew"));
				rules.add(rule);
				JSONObject offer = offerOf(store, i);
				if (offer != null) {
					(("2".equals(type)) ? gives : huangou).add(offerBean(server, store, offer, rule));
				}
			}
		}
		car.put("ruleList", rules);
		car.put("goodsList", new JSONArray());
		car.put("giveList", gives);
		car.put("huangouList", huangou);
		return car;
	}

	private static JSONObject offerBean(StubServer server, JSONObject store, JSONObject offer, JSONObject rule) {
		JSONObject bean = new JSONObject(true);
		bean.put("brandId", store.getString("storeId"));
		bean.put("goodsID", offer.getString("goodsID"));
		bean.put("goodsName", offer.getString("goodsName"));
		bean.put("goodsPic", url(server, offer.getString("goodsPic")));
		bean.put("goodsPrice", money(offer.getBigDecimal("goodsPrice")));
		bean.put("goodsType", "2".equals(storeActivityType(store)) ? "2" : "3");
		bean.put("goodsAmount", 1);
		bean.put("matchStandard", rule.getBigDecimal("standard"));
		bean.put("check", false);
		return bean;
	}

	/** The offer (gift or add-on buy) rules[index] unlocks: offers[index], or the last one when fewer. */
	private static JSONObject offerOf(JSONObject store, int index) {
		JSONArray offers = store.getJSONArray("offers");
		if (offers == null || offers.isEmpty()) {
			return null;
		}
		return offers.getJSONObject(Math.min(index, offers.size() - 1));
	}

	/** The highest rule whose standard the amount exceeds (as the app's MallShopCarModel.getRule), or null. */
	private static JSONObject reachedRule(JSONArray rules, BigDecimal amount) {
		JSONObject reached = null;
		for (int i = 0; rules != null && i < rules.size(); i++) {
			JSONObject rule = rules.getJSONObject(i);
			if (amount.compareTo(rule.getBigDecimal("standard")) > 0) {
				reached = rule;
			}
		}
		return reached;
	}

	private static String storeActivityType(JSONObject store) {
		JSONArray rules = store.getJSONArray("rules");
		return rules == null || rules.isEmpty() || store.getString("activityType") == null ? "0" : store.getString("activityType");
	}

	/* ------------------------------ 订单计价 ------------------------------ */

	/** One line of a priced order: a goods (or gift, add-on buy, 秒杀 goods) with its unit price and amount. */
	private static class Line {
		String goodsId;
		String name;
		String pic;
		String type;// 0 普通 2 赠品 3 换购
		String label;// 包裹上的类型文字
		BigDecimal price;
		int amount;
	}

	/** The goods of one store in a priced order, delivered together. */
	private static class SubOrder {
		JSONObject store;
		final List<Line> lines = new ArrayList<Line>();
		BigDecimal goodsMoney = BigDecimal.ZERO;
		BigDecimal favorable = BigDecimal.ZERO;
		String ruleId = "";
	}

	private static class Priced {
		final List<SubOrder> subOrders = new ArrayList<SubOrder>();
		JSONObject activity;
		int activityAmount;

		BigDecimal goodsMoney() {
			return StubServer.sum(subOrders, sub -> sub.goodsMoney);
		}

		BigDecimal favorable() {
			return StubServer.sum(subOrders, sub -> sub.favorable);
		}
	}

	/**
	 * Prices a carJson ({"carJson":[{ruleID, activityType, list:[{goodsID, goodsType, goodsAmount...}]}]}) at the
	 * server's prices: type "1" is a 秒杀 (one goods of a running activity, within its stock and the account's limit);
	 * otherwise normal goods in stock, and gifts or add-on buys only where their store's rule is reached.
	 */
	private static Priced priceOrder(StubServer server, State state, String user, String cabId, String carJson, String type,
			String orderType) throws StubServer.Refusal {
		if (!"1".equals(type) && !MALL_ORDER_TYPE.equals(orderType)) {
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
		Priced priced = new Priced();
		Map<String, SubOrder> subs = new LinkedHashMap<String, SubOrder>();
		if ("1".equals(type)) {
			JSONObject group = groups.getJSONObject(0);
			JSONObject activity = needActivity(server, group.getString("ruleID"));
			JSONObject goods = goods(server, activity.getString("goodsId"));
			JSONArray items = group.getJSONArray("list");
			if (groups.size() != 1 || items == null || items.size() != 1
					|| !goods.getString("goodsId").equals(items.getJSONObject(0).getString("goodsID"))) {
				throw new StubServer.Refusal("秒杀订单数据有误");
			}
			if (!soldAt(server, goods, cabId)) {
				throw new StubServer.Refusal("该便利站没有此活动");
			}
			int amount = amountOf(items.getJSONObject(0));
			LocalDateTime now = LocalDateTime.now();
			if (now.isBefore(activityStart(activity))) {
				throw new StubServer.Refusal("活动尚未开始");
			}
			if (!now.isBefore(activityEnd(activity))) {
				throw new StubServer.Refusal("活动已结束");
			}
			if (activity.getIntValue("stock") < amount || goods.getIntValue("stock") < amount) {
				throw new StubServer.Refusal("已抢光");
			}
			if (activitySold(state, activity.getString("activityId"), user) + amount > activity.getIntValue("buyAmountLimit")) {
				throw new StubServer.Refusal("同一个账号只能秒杀" + activity.getIntValue("buyAmountLimit") + "件");
			}
			SubOrder sub = new SubOrder();
			sub.store = store(server, goods.getString("storeId"));
			sub.ruleId = activity.getString("activityId");
			Line line = line(server, goods.getString("goodsId"), goods.getString("goodsName"), goods.getString("pic"), "0",
					"秒杀", activity.getBigDecimal("price"), amount);
			sub.lines.add(line);
			sub.goodsMoney = line.price.multiply(new BigDecimal(amount));
			priced.subOrders.add(sub);
			priced.activity = activity;
			priced.activityAmount = amount;
			return priced;
		}
		List<JSONObject> offers = new ArrayList<JSONObject>();
		Map<String, Integer> amounts = new HashMap<String, Integer>();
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
				JSONObject goods = needGoods(server, item.getString("goodsID"), null, cabId);
				int amount = amountOf(item);
				Integer before = amounts.get(goods.getString("goodsId"));
				amounts.put(goods.getString("goodsId"), (before == null ? 0 : before) + amount);
				if (amounts.get(goods.getString("goodsId")) > goods.getIntValue("stock")) {
					throw new StubServer.Refusal("亲~您所购买的商品库存不足：" + goods.getString("goodsName"));
				}
				SubOrder sub = subOf(server, subs, goods.getString("storeId"));
				Line line = null;
				for (Line old : sub.lines) {
					if (old.goodsId.equals(goods.getString("goodsId"))) {
						line = old;
					}
				}
				if (line == null) {
					line = line(server, goods.getString("goodsId"), goods.getString("goodsName"), goods.getString("pic"), "0", "",
							price(goods), 0);
					sub.lines.add(line);
				}
				line.amount += amount;
				sub.goodsMoney = sub.goodsMoney.add(line.price.multiply(new BigDecimal(amount)));
			}
		}
		if (subs.isEmpty()) {
			throw new StubServer.Refusal("订单中没有商品");
		}
		for (SubOrder sub : subs.values()) {
			String activityType = storeActivityType(sub.store);
			JSONObject rule = reachedRule(sub.store.getJSONArray("rules"), sub.goodsMoney);
			if (rule != null && !"0".equals(activityType)) {
				sub.ruleId = rule.getString("ruleID");
				if ("1".equals(activityType)) {
					sub.favorable = rule.getBigDecimal("back");
				}
			}
		}
		// 赠品与换购：须是其商店已达到的规则所给的那一件，每个商店至多一件
		for (JSONObject item : offers) {
			String brandId = item.getString("brandId");
			SubOrder sub = subs.get(brandId);
			if (sub == null) {
				throw new StubServer.Refusal("赠品或换购商品所属的商店没有商品");
			}
			String activityType = storeActivityType(sub.store);
			String goodsType = item.getString("goodsType");
			if (!goodsType.equals(activityType)) {
				throw new StubServer.Refusal("该商店没有此活动");
			}
			JSONObject offer = null;
			JSONArray rules = sub.store.getJSONArray("rules");
			for (int i = 0; i < rules.size(); i++) {
				JSONObject candidate = offerOf(sub.store, i);
				if (candidate != null && candidate.getString("goodsID").equals(item.getString("goodsID"))
						&& sub.goodsMoney.compareTo(rules.getJSONObject(i).getBigDecimal("standard")) > 0) {
					offer = candidate;
				}
			}
			if (offer == null) {
				throw new StubServer.Refusal("未达到活动金额，不能领取" + item.getString("goodsName"));
			}
			for (Line old : sub.lines) {
				if (!"0".equals(old.type)) {
					throw new StubServer.Refusal("每个商店只能选一件赠品或换购商品");
				}
			}
			Line line = line(server, offer.getString("goodsID"), offer.getString("goodsName"), offer.getString("goodsPic"),
					goodsType, "2".equals(goodsType) ? "赠品" : "换购", offer.getBigDecimal("goodsPrice"), 1);
			sub.lines.add(line);
			sub.goodsMoney = sub.goodsMoney.add(line.price);
		}
		priced.subOrders.addAll(subs.values());
		return priced;
	}

	private static SubOrder subOf(StubServer server, Map<String, SubOrder> subs, String storeId) {
		SubOrder sub = subs.get(storeId);
		if (sub == null) {
			sub = new SubOrder();
			sub.store = store(server, storeId);
			subs.put(storeId, sub);
		}
		return sub;
	}

	private static Line line(StubServer server, String goodsId, String name, String pic, String type, String label,
			BigDecimal price, int amount) {
		Line line = new Line();
		line.goodsId = goodsId;
		line.name = name;
		line.pic = url(server, pic);
		line.type = type;
		line.label = label;
		line.price = price;
		line.amount = amount;
		return line;
	}

	private static int amountOf(JSONObject item) throws StubServer.Refusal {
		int amount;
		try {
			amount = Integer.parseInt(String.valueOf(item.get("goodsAmount")).trim());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			throw new StubServer.Refusal("商品数量有误");
		}
		return amount;
	}

	/** The delivery dates offered now: mallSettings.deliveryDays days from today, today's slots from 30 minutes on. */
	private static JSONArray dateList(StubServer server, boolean freeSend) {
		return dateList(settings(server).getIntValue("deliveryDays"), server.list("mallDeliverySlots"), freeSend);
	}

	/**
	 * The date picker's dates (shared with the takeout order form): days from today, each with the slots that start
	 * more than 30 minutes from now; a day without any is left out.
	 */
	static JSONArray dateList(int deliveryDays, List<JSONObject> slots, boolean freeSend) {
		JSONArray dates = new JSONArray();
		LocalDateTime now = LocalDateTime.now();
		int days = Math.max(1, deliveryDays);
		for (int d = 0; d < days; d++) {
			LocalDate date = LocalDate.now().plusDays(d);
			JSONArray times = new JSONArray();
			for (JSONObject slot : slots) {
				LocalTime from = LocalTime.parse(slot.getString("time").substring(0, 5));
				if (date.atTime(from).isAfter(now.plusMinutes(30))) {
					JSONObject time = new JSONObject(true);
					time.put("time", slot.getString("time"));
					time.put("selfDeliveryMoney", slot.getBigDecimal("selfDeliveryMoney"));
					time.put("sendDeliveryMoney", freeSend ? BigDecimal.ZERO : slot.getBigDecimal("sendDeliveryMoney"));
					time.put("timePickerId", slot.getString("timePickerId"));
					times.add(time);
				}
			}
			if (times.isEmpty()) {
				continue;
			}
			JSONObject picker = new JSONObject(true);
			picker.put("datePickerId", date.format(DateTimeFormatter.BASIC_ISO_DATE));
			picker.put("date", date.format(DateTimeFormatter.ofPattern("MM-dd")));
			picker.put("fullDate", date.format(DateTimeFormatter.ofPattern("MM月dd日 ")) + weekDay(date));
			JSONObject entry = new JSONObject(true);
			entry.put("datePickerBean", picker);
			entry.put("timePickerList", times);
			entry.put("defaultTimePosition", 0);
			dates.add(entry);
		}
		return dates;
	}

	private static boolean freeSend(StubServer server, SubOrder sub) {
		BigDecimal free = settings(server).getBigDecimal("freeSendStandard");
		return free != null && sub.goodsMoney.subtract(sub.favorable).compareTo(free) >= 0;
	}

	/** The order form (MallOrderFormBean) of a priced carJson. */
	private static JSONObject orderForm(StubServer server, State state, String user, String cabId, Priced priced)
			throws StubServer.Refusal {
		JSONObject settings = settings(server);
		JSONArray subMenus = new JSONArray();
		// 不预选配送时间：用户为每个包裹选时段（请选择配送时间），运费是所选各时段的和，此时为0
		for (SubOrder sub : priced.subOrders) {
			JSONArray dates = dateList(server, freeSend(server, sub));
			if (dates.isEmpty()) {
				throw new StubServer.Refusal("暂无可选的配送时间");
			}
			String date = dates.getJSONObject(0).getJSONObject("datePickerBean").getString("date");
			JSONArray packages = new JSONArray();
			for (Line line : sub.lines) {
				JSONObject bean = new JSONObject(true);
				bean.put("packageId", line.goodsId);
				bean.put("title", line.name);
				bean.put("type", line.label);
				bean.put("price", line.price);
				bean.put("number", String.valueOf(line.amount));
				bean.put("imgUrl", line.pic);
				bean.put("date", date);
				packages.add(bean);
			}
			JSONObject subMenu = new JSONObject(true);
			subMenu.put("storeId", sub.store.getString("storeId"));
			subMenu.put("storeName", sub.store.getString("storeName"));
			subMenu.put("time", "");
			subMenu.put("subMenuPackageList", packages);
			subMenu.put("selectedDatePickerId", "");
			subMenu.put("selectedTimePickerId", "");
			subMenu.put("selectedDateTime", "");
			subMenu.put("dateList", dates);
			subMenu.put("defaultDatePosition", 0);
			subMenu.put("datePosition", 0);
			subMenu.put("timePosition", 0);
			subMenus.add(subMenu);
		}
		BigDecimal goodsMoney = priced.goodsMoney();
		BigDecimal favorable = priced.favorable();
		BigDecimal all = goodsMoney.subtract(favorable);
		int peas = peasOf(server, state, user);
		int ratio = Math.max(1, settings.getIntValue("peasRatio"));
		JSONObject answer = new JSONObject(true);
		answer.put("stationId", cabId);
		answer.put("defultStation", cabName(server, cabId));
		List<JSONObject> addresses = addressesAt(server, state, user, cabId);
		if (!addresses.isEmpty()) {
			answer.put("customerAddressBean", addressBean(addresses.get(0)));
		}
		answer.put("subMenuList", subMenus);
		answer.put("invoice", settings.getString("invoice") == null ? "0" : settings.getString("invoice"));
		BigDecimal free = settings.getBigDecimal("freeSendStandard");
		answer.put("freightNotice", free == null ? "" : "单个商店满" + money(free) + "元免配送费");
		answer.put("peasMoney", new BigDecimal(peas).divide(new BigDecimal(ratio), 2, RoundingMode.DOWN));
		answer.put("subMoney", goodsMoney);
		answer.put("freightMoney", BigDecimal.ZERO);
		answer.put("favorableMoney", favorable);
		answer.put("containerMoney", BigDecimal.ZERO);
		answer.put("subTrueMoney", all.max(BigDecimal.ZERO));
		answer.put("subAllMoney", all);
		answer.put("marketingId", marketingId(priced));
		answer.put("peasNumber", peas);
		answer.put("peasRatio", ratio);
		answer.put("coupon", new JSONArray());
		answer.put("invoiceMoney", "");
		return answer;
	}

	private static String marketingId(Priced priced) {
		StringBuilder ids = new StringBuilder();
		for (SubOrder sub : priced.subOrders) {
			if (!sub.ruleId.isEmpty()) {
				ids.append(ids.length() > 0 ? "," : "").append(sub.ruleId);
			}
		}
		return ids.toString();
	}

	/** Creates one unpaid order per store of a priced carJson, as the submitted order form chose. */
	private static JSONObject submitMallOrder(StubServer server, State state, String user, String cabId, String orderType,
			Priced priced, JSONObject submit) throws StubServer.Refusal {
		JSONObject form = submit.getJSONObject("orderFormBean");
		String delivery = "1".equals(submit.getString("distributionType")) ? "1" : "0";
		JSONObject address = null;
		if ("1".equals(delivery)) {
			JSONObject chosen = form.getJSONObject("customerAddressBean");
			if (chosen == null || chosen.getString("id") == null) {
				throw new StubServer.Refusal("请添加您的配送地址信息");
			}
			address = needAddress(state, user, chosen.getString("id"));
			if (!addressesAt(server, state, user, cabId).contains(address)) {
				throw new StubServer.Refusal("该地址不在配送范围内");
			}
		}
		JSONArray subMenus = form.getJSONArray("subMenuList");
		if (subMenus == null || subMenus.size() != priced.subOrders.size()) {
			throw new StubServer.Refusal("订单已变化，请返回重新下单");
		}
		// 各包裹所选的日期与时段，及其运费
		List<BigDecimal> freights = new ArrayList<BigDecimal>();
		List<String> times = new ArrayList<String>();
		for (int i = 0; i < priced.subOrders.size(); i++) {
			JSONObject[] chosen = chosenSlot(dateList(server, freeSend(server, priced.subOrders.get(i))), subMenus.getJSONObject(i));
			freights.add(chosen[1].getBigDecimal("1".equals(delivery) ? "sendDeliveryMoney" : "selfDeliveryMoney"));
			times.add(StubServer.transportTime(chosen[0].getJSONObject("datePickerBean").getString("date"), chosen[1].getString("time")));
		}
		// 订单金额：商品 + 运费 - 优惠
		List<BigDecimal> prices = new ArrayList<BigDecimal>();
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 0; i < priced.subOrders.size(); i++) {
			SubOrder sub = priced.subOrders.get(i);
			BigDecimal price = sub.goodsMoney.add(freights.get(i)).subtract(sub.favorable).max(BigDecimal.ZERO);
			prices.add(price);
			total = total.add(price);
		}
		// 优惠券：该用户未用、适用本单（商品金额减优惠）的券，每种至多一张；秒杀不用券
		JSONArray chosenCoupons = form.getJSONArray("coupon");
		if (chosenCoupons != null && !chosenCoupons.isEmpty() && priced.activity != null) {
			throw new StubServer.Refusal("秒杀商品不能使用优惠券");
		}
		List<JSONObject> coupons = chosenCoupons(server, state, user, chosenCoupons, orderType,
				priced.goodsMoney().subtract(priced.favorable()));
		BigDecimal couponMoney = StubServer.sum(coupons, coupon -> coupon.getBigDecimal("couponValue")).min(total);
		// 豆：按比例抵现，至多抵到0元
		int ratio = Math.max(1, settings(server).getIntValue("peasRatio"));
		BigDecimal peasMoney = !submit.getBooleanValue("usePeas") ? BigDecimal.ZERO
				: peasMoney(server, state, user, form.getIntValue("peasNumber"), ratio, total.subtract(couponMoney));
		int peasUsed = peasFor(peasMoney, ratio);
		BigDecimal pay = total.subtract(couponMoney).subtract(peasMoney).max(BigDecimal.ZERO);
		// 记账：扣库存、券与豆，建订单
		for (SubOrder sub : priced.subOrders) {
			for (Line line : sub.lines) {
				JSONObject goods = goods(server, line.goodsId);
				if (goods != null && "0".equals(line.type)) {
					goods.put("stock", goods.getIntValue("stock") - line.amount);
					goods.put("salesVolume", goods.getIntValue("salesVolume") + line.amount);
				}
			}
		}
		if (priced.activity != null) {
			priced.activity.put("stock", priced.activity.getIntValue("stock") - priced.activityAmount);
		}
		for (JSONObject coupon : coupons) {
			coupon.put("used", true);
		}
		state.peas.put(user, peasOf(server, state, user) - peasUsed);
		String deliveryAddress = address == null ? pickupPlace(server, cabId) : addressText(address);
		BigDecimal discountLeft = couponMoney.add(peasMoney);
		String allNumber = orderNumber("A", state.nextId());
		JSONArray infos = new JSONArray();
		LocalDateTime created = LocalDateTime.now();
		LocalDateTime expire = created.plusMinutes(payMinutes(server));
		for (int i = 0; i < priced.subOrders.size(); i++) {
			SubOrder sub = priced.subOrders.get(i);
			BigDecimal discount = discountLeft.min(prices.get(i));
			discountLeft = discountLeft.subtract(discount);
			JSONObject order = newOrder(state, user, "mall", allNumber, cabId, sub.store, created, expire);
			order.put("orderType", orderType);
			JSONArray items = new JSONArray();
			for (Line line : sub.lines) {
				JSONObject item = new JSONObject(true);
				item.put("goodsId", line.goodsId);
				item.put("goodsName", line.name);
				item.put("goodsType", line.type);
				item.put("price", line.price);
				item.put("amount", line.amount);
				item.put("pic", line.pic);
				items.add(item);
			}
			order.put("items", items);
			order.put("goodsMoney", sub.goodsMoney);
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
				order.put("couponIds", couponIds(coupons));
				order.put("couponMoney", couponMoney);
				order.put("peasNumber", peasUsed);
				order.put("peasMoney", peasMoney);
			}
			if (priced.activity != null) {
				order.put("activityId", priced.activity.getString("activityId"));
				order.put("activityAmount", priced.activityAmount);
			}
			putBill(order, submit.getBooleanValue("bill"), submit.getString("billType"), submit.getString("billStr"));
			state.orders.add(order);
			infos.add(orderInfo(order));
		}
		state.carts.remove(user);
		return payBean(server, state, user, allNumber, pay, delivery, deliveryAddress, infos, created, expire);
	}

	/* ------------------------------ 周订单 ------------------------------ */

	/** The week order form (WeekOrderFormBean) of the chosen days' dishes ({day, week, month, goodsId, num...}). */
	private static JSONObject weekOrderForm(StubServer server, State state, String user, String cabId, JSONArray lines)
			throws StubServer.Refusal {
		JSONObject settings = settings(server);
		JSONArray packages = new JSONArray();
		BigDecimal subMoney = BigDecimal.ZERO;
		BigDecimal container = BigDecimal.ZERO;
		List<String> days = new ArrayList<String>();
		for (int i = 0; i < lines.size(); i++) {
			JSONObject line = lines.getJSONObject(i);
			int num;
			try {
				num = Integer.parseInt(String.valueOf(line.get("num")).trim());
			} catch (NumberFormatException e) {
				num = 0;
			}
			if (num <= 0) {
				throw new StubServer.Refusal("餐品数量有误");
			}
			String id = line.getString("goodsId");
			JSONObject dish = TakeoutApis.dish(server, id);
			String name;
			String pic;
			BigDecimal price;
			BigDecimal packing;
			if (dish != null) {
				JSONObject brand = TakeoutApis.brand(server, dish.getString("brandId"));
				if (!TakeoutApis.servesCab(brand, cabId)) {
					throw new StubServer.Refusal("该便利站没有此餐品：" + dish.getString("dishName"));
				}
				name = dish.getString("dishName");
				pic = dish.getString("pic");
				price = dish.getBigDecimal("price");
				packing = dish.containsKey("feePacking") ? dish.getBigDecimal("feePacking") : BigDecimal.ZERO;
			} else {
				if (goods(server, id) == null) {
					throw new StubServer.Refusal("餐品不存在或已下架");
				}
				JSONObject goods = needGoods(server, id, null, cabId);
				name = goods.getString("goodsName");
				pic = goods.getString("pic");
				price = price(goods);
				packing = BigDecimal.ZERO;
			}
			String day = line.getString("day");
			String month = line.getString("month");
			if (day == null || month == null) {
				throw new StubServer.Refusal("配送日期有误");
			}
			String date = month + "月" + day + "日" + (line.getString("week") == null ? "" : " " + line.getString("week"));
			if (!days.contains(date)) {
				days.add(date);
			}
			JSONObject bean = new JSONObject(true);
			bean.put("title", name);
			bean.put("price", price);
			bean.put("number", String.valueOf(num));
			bean.put("imgUrl", url(server, pic));
			bean.put("date", date);
			bean.put("goodsId", id);
			bean.put("feePacking", packing);
			packages.add(bean);
			subMoney = subMoney.add(price.multiply(new BigDecimal(num)));
			container = container.add(packing.multiply(new BigDecimal(num)));
		}
		BigDecimal perDaySend = settings.containsKey("weekSendMoneyPerDay") ? settings.getBigDecimal("weekSendMoneyPerDay") : BigDecimal.ZERO;
		BigDecimal perDaySelf = settings.containsKey("weekSelfMoneyPerDay") ? settings.getBigDecimal("weekSelfMoneyPerDay") : BigDecimal.ZERO;
		BigDecimal dayCount = new BigDecimal(days.size());
		int peas = peasOf(server, state, user);
		int ratio = Math.max(1, settings.getIntValue("peasRatio"));
		JSONObject answer = new JSONObject(true);
		answer.put("stationId", cabId);
		answer.put("defultStation", cabName(server, cabId));
		answer.put("invoice", settings.getString("invoice") == null ? "0" : settings.getString("invoice"));
		List<JSONObject> addresses = addressesAt(server, state, user, cabId);
		if (!addresses.isEmpty()) {
			answer.put("customerAddressBean", addressBean(addresses.get(0)));
		}
		answer.put("subMenuPackageList", packages);
		answer.put("time", days.size() == 1 ? days.get(0) : days.get(0) + "至" + days.get(days.size() - 1) + "，共" + days.size() + "天");
		answer.put("peasNumber", peas);
		answer.put("freightNotice", "配送每天" + money(perDaySend) + "元，自取每天" + money(perDaySelf) + "元");
		answer.put("peasMoney", new BigDecimal(peas).divide(new BigDecimal(ratio), 2, RoundingMode.DOWN));
		answer.put("subMoney", subMoney);
		answer.put("selfFreightMoney", perDaySelf.multiply(dayCount));
		answer.put("sendFreightMoney", perDaySend.multiply(dayCount));
		answer.put("containerMoney", container);
		BigDecimal self = subMoney.add(perDaySelf.multiply(dayCount)).add(container);
		answer.put("subTrueMoney", self);
		answer.put("subAllMoney", self);
		answer.put("peasRatio", ratio);
		return answer;
	}

	/** Creates one unpaid order per day of the user's last week order form. */
	private static JSONObject submitWeekOrder(StubServer server, State state, String user, JSONObject kept, JSONObject submit)
			throws StubServer.Refusal {
		JSONObject form = kept.getJSONObject("answer");
		String cabId = kept.getString("cabId");
		String freightType = submit.getString("freightType");
		if (!"0".equals(freightType) && !"1".equals(freightType)) {
			throw new StubServer.Refusal("请选择配送方式");
		}
		JSONObject chosen = submit.getJSONObject("weekOrderFormBean");
		JSONObject address = null;
		if ("1".equals(freightType)) {
			JSONObject bean = chosen == null ? null : chosen.getJSONObject("customerAddressBean");
			if (bean == null || bean.getString("id") == null) {
				throw new StubServer.Refusal("请输入您的配送地址信息");
			}
			address = needAddress(state, user, bean.getString("id"));
			if (!addressesAt(server, state, user, cabId).contains(address)) {
				throw new StubServer.Refusal("该地址不在配送范围内");
			}
		}
		BigDecimal freight = form.getBigDecimal("1".equals(freightType) ? "sendFreightMoney" : "selfFreightMoney");
		BigDecimal total = form.getBigDecimal("subMoney").add(freight).add(form.getBigDecimal("containerMoney"));
		int ratio = Math.max(1, settings(server).getIntValue("peasRatio"));
		BigDecimal peasMoney = !"1".equals(submit.getString("usedPeas")) && !"true".equals(submit.getString("usedPeas"))
				? BigDecimal.ZERO : peasMoney(server, state, user, chosen == null ? 0 : chosen.getIntValue("peasNumber"), ratio, total);
		int peasUsed = peasFor(peasMoney, ratio);
		BigDecimal pay = total.subtract(peasMoney).max(BigDecimal.ZERO);
		state.peas.put(user, peasOf(server, state, user) - peasUsed);
		// 每天一张订单：当天的餐品、餐盒费与当天的运费
		Map<String, List<JSONObject>> byDay = new LinkedHashMap<String, List<JSONObject>>();
		JSONArray packages = form.getJSONArray("subMenuPackageList");
		for (int i = 0; i < packages.size(); i++) {
			JSONObject bean = packages.getJSONObject(i);
			List<JSONObject> day = byDay.get(bean.getString("date"));
			if (day == null) {
				day = new ArrayList<JSONObject>();
				byDay.put(bean.getString("date"), day);
			}
			day.add(bean);
		}
		BigDecimal perDay = freight.divide(new BigDecimal(byDay.size()), 2, RoundingMode.HALF_UP);
		String deliveryAddress = address == null ? pickupPlace(server, cabId) : addressText(address);
		String allNumber = orderNumber("W", state.nextId());
		LocalDateTime created = LocalDateTime.now();
		LocalDateTime expire = created.plusMinutes(payMinutes(server));
		BigDecimal discountLeft = peasMoney;
		JSONArray infos = new JSONArray();
		boolean first = true;
		for (Map.Entry<String, List<JSONObject>> day : byDay.entrySet()) {
			BigDecimal price = perDay;
			JSONArray items = new JSONArray();
			String storeId = "";
			for (JSONObject bean : day.getValue()) {
				BigDecimal num = new BigDecimal(bean.getString("number"));
				price = price.add(bean.getBigDecimal("price").add(bean.getBigDecimal("feePacking")).multiply(num));
				JSONObject item = new JSONObject(true);
				item.put("goodsId", bean.getString("goodsId"));
				item.put("goodsName", bean.getString("title"));
				item.put("goodsType", "0");
				item.put("price", bean.getBigDecimal("price"));
				item.put("amount", num.intValue());
				item.put("pic", bean.getString("imgUrl"));
				items.add(item);
				JSONObject dish = TakeoutApis.dish(server, bean.getString("goodsId"));
				if (storeId.isEmpty()) {
					storeId = dish != null ? dish.getString("brandId") : goods(server, bean.getString("goodsId")).getString("storeId");
				}
			}
			BigDecimal discount = discountLeft.min(price);
			discountLeft = discountLeft.subtract(discount);
			JSONObject store = new JSONObject(true);
			store.put("storeId", storeId);
			JSONObject dishBrand = TakeoutApis.brand(server, storeId);
			store.put("storeName", dishBrand != null ? dishBrand.getString("brandName") : "");
			JSONObject order = newOrder(state, user, "week", allNumber, cabId, store, created, expire);
			order.put("items", items);
			order.put("freightMoney", perDay);
			order.put("discountMoney", discount);
			order.put("orderPrice", price.subtract(discount));
			order.put("totalPrice", order.get("orderPrice"));
			order.put("deliveryType", freightType);
			order.put("deliveryAddress", deliveryAddress);
			order.put("transportTime", StubServer.transportTime(day.getKey(), weekDeliveryTime(server, kept.getString("timeId"))));
			if (first) {
				order.put("peasNumber", peasUsed);
				order.put("peasMoney", peasMoney);
				first = false;
			}
			putBill(order, "1".equals(submit.getString("bill")) || "true".equals(submit.getString("bill")),
					submit.getString("billType"), submit.getString("billStr"));
			state.orders.add(order);
			infos.add(orderInfo(order));
		}
		return payBean(server, state, user, allNumber, pay, freightType, deliveryAddress, infos, created, expire);
	}

	/* ------------------------------ 订单与支付数据 ------------------------------ */

	private static JSONObject newOrder(State state, String user, String kind, String allNumber, String cabId, JSONObject store,
			LocalDateTime created, LocalDateTime expire) {
		int id = state.nextId();
		JSONObject order = new JSONObject(true);
		order.put("orderNumber", orderNumber("week".equals(kind) ? "W" : "M", id));
		order.put("allOrderNumber", allNumber);
		order.put("user", user);
		order.put("phone", user);
		order.put("kind", kind);
		order.put("cabId", cabId);
		order.put("storeId", store.getString("storeId"));
		order.put("storeName", store.getString("storeName"));
		order.put("takeDishNum", String.format("%06d", (id * 7919 + 104729) % 1000000));
		order.put("createTime", created.format(STAMP));
		order.put("expireTime", expire.format(STAMP));
		order.put("status", "unpaid");
		return order;
	}

	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	private static String orderNumber(String prefix, int id) {
		return prefix + LocalDateTime.now().format(STAMP) + String.format("%04d", id);
	}

	private static JSONObject orderInfo(JSONObject order) {
		JSONObject info = new JSONObject(true);
		info.put("orderNumber", order.getString("orderNumber"));
		info.put("orderPrice", money(order.getBigDecimal("orderPrice")));
		info.put("storeId", order.getString("storeId"));
		info.put("transportTime", order.getString("transportTime"));
		info.put("takeDishNum", order.getString("takeDishNum"));
		return info;
	}

	/** What the pay screen reads (PayBean). */
	private static JSONObject payBean(StubServer server, State state, String user, String allNumber, BigDecimal pay,
			String delivery, String deliveryAddress, JSONArray infos, LocalDateTime created, LocalDateTime expire) {
		JSONObject answer = new JSONObject(true);
		answer.put("allOrderNumber", allNumber);
		answer.put("paymentAmount", money(pay));
		answer.put("mealCardPay", money(walletOf(server, state, user)));
		answer.put("waitTime", String.valueOf(ChronoUnit.MILLIS.between(created, expire)));
		answer.put("deliveryType", delivery);
		answer.put("deliveryAddress", deliveryAddress);
		answer.put("orderInfoList", infos);
		answer.put("time_start", created.format(STAMP));
		answer.put("time_expire", expire.format(STAMP));
		answer.put("backMoneyDesc", "");
		return answer;
	}

	private static void putBill(JSONObject order, boolean bill, String billType, String billStr) {
		order.put("bill", bill);
		if (bill) {
			order.put("billType", billType);
			order.put("billStr", "1".equals(billType) ? billStr : "个人");
		}
	}

	private static JSONArray couponIds(List<JSONObject> coupons) {
		JSONArray ids = new JSONArray();
		for (JSONObject coupon : coupons) {
			ids.add(coupon.getString("couponsId"));
		}
		return ids;
	}

	/** Counts new orders as waiting on the home quick nav (the takeout side's getWaitingOrderAndNowBuyNum_404, under its user key). */
	private static void addWaiting(StubServer server, String user, int n) {
		Map<String, Integer> waiting = TakeoutApis.state(server).waitingOrders;
		Integer old = waiting.get(user);
		waiting.put(user, (old == null ? 0 : old) + n);
	}

	private static int payMinutes(StubServer server) {
		int minutes = settings(server).getIntValue("payMinutes");
		return minutes > 0 ? minutes : 15;
	}

	static int peasOf(StubServer server, State state, String user) {
		Integer peas = state.peas.get(user);
		if (peas == null) {
			peas = settings(server).getIntValue("startPeas");
			state.peas.put(user, peas);
		}
		return peas;
	}

	static BigDecimal walletOf(StubServer server, State state, String user) {
		if (server.users.containsKey(user)) {
			return PayApis.wallet(server, server.users.get(user));
		}
		BigDecimal wallet = state.wallet.get(user);
		if (wallet == null) {
			BigDecimal start = settings(server).getBigDecimal("startWallet");
			wallet = start == null ? BigDecimal.ZERO : start;
			state.wallet.put(user, wallet);
		}
		return wallet;
	}

	/* ------------------------------ 地址 ------------------------------ */

	/** Fills an address from the call (name, address, customerPhone, sex, scopeId), checking each. */
	private static void fillAddress(StubServer server, JSONObject address, StubServer.Call call) throws StubServer.Refusal {
		String name = call.need("name").trim();
		String detail = call.need("address").trim();
		String phone = call.need("customerPhone").trim();
		// 手机号或固定电话（与客户端UtilUnit.isPhoneNumber相同的规则）
		if (!phone.matches("1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}(-\\d{1,6})?|\\d{7,8}")) {
			throw new StubServer.Refusal("请输入正确的电话号码");
		}
		String scopeId = call.need("scopeId");
		JSONObject area = null;
		JSONObject scope = null;
		for (JSONObject item : server.list("addressAreas")) {
			JSONArray scopes = item.getJSONArray("scopeList");
			for (int i = 0; i < scopes.size(); i++) {
				if (scopeId.equals(scopes.getJSONObject(i).getString("scopeId"))) {
					area = item;
					scope = scopes.getJSONObject(i);
				}
			}
		}
		if (scope == null) {
			throw new StubServer.Refusal("所选大厦不存在");
		}
		String sex = call.get("sex");
		address.put("name", name);
		address.put("sex", sex == null || sex.isEmpty() ? "先生" : sex);
		address.put("phone", phone);
		address.put("address", detail);
		address.put("scopeId", scopeId);
		address.put("addressAreaName", area.getString("addressAreaName"));
		address.put("mansionName", scope.getString("mansionName"));
	}

	/** An address as the app reads it (MallCustomerAddressBean / TakeOutCustomerAddressBean). */
	private static JSONObject addressBean(JSONObject address) {
		JSONObject bean = new JSONObject(true);
		bean.put("id", address.getString("id"));
		bean.put("name", address.getString("name"));
		bean.put("sex", address.getString("sex"));
		bean.put("phone", address.getString("phone"));
		bean.put("address", address.getString("address"));
		bean.put("addressAreaName", address.getString("addressAreaName"));
		bean.put("mansionName", address.getString("mansionName"));
		bean.put("region_name", address.getString("addressAreaName"));
		bean.put("mansion_name", address.getString("mansionName"));
		bean.put("scopeId", address.getString("scopeId"));
		return bean;
	}

	private static String addressText(JSONObject address) {
		return address.getString("addressAreaName") + address.getString("mansionName") + address.getString("address") + " "
				+ address.getString("name") + address.getString("sex") + " " + address.getString("phone");
	}

	static JSONObject needAddress(State state, String user, String id) throws StubServer.Refusal {
		for (JSONObject address : state.addressesOf(user)) {
			if (address.getString("id").equals(id)) {
				return address;
			}
		}
		throw new StubServer.Refusal("地址不存在");
	}

	/** The date and the time slot {date, slot} among dates that a submitted sub-menu chose; refuses without one. */
	static JSONObject[] chosenSlot(JSONArray dates, JSONObject subMenu) throws StubServer.Refusal {
		for (int d = 0; d < dates.size(); d++) {
			JSONObject date = dates.getJSONObject(d);
			if (date.getJSONObject("datePickerBean").getString("datePickerId").equals(subMenu.getString("selectedDatePickerId"))) {
				JSONArray slots = date.getJSONArray("timePickerList");
				for (int t = 0; t < slots.size(); t++) {
					if (slots.getJSONObject(t).getString("timePickerId").equals(subMenu.getString("selectedTimePickerId"))) {
						return new JSONObject[] { date, slots.getJSONObject(t) };
					}
				}
			}
		}
		throw new StubServer.Refusal("请选择配送时间");
	}

	/**
	 * The coupons a submitted form chose (entries with money_pay_coupon_id): the user's own, unused, usable for the
	 * order (goodsNet: goods less favourable), at most one of each kind; refuses any other.
	 */
	static List<JSONObject> chosenCoupons(StubServer server, State state, String user, JSONArray chosen, String orderType,
			BigDecimal goodsNet) throws StubServer.Refusal {
		List<JSONObject> coupons = new ArrayList<JSONObject>();
		Set<Integer> kinds = new HashSet<Integer>();
		for (int i = 0; chosen != null && i < chosen.size(); i++) {
			String couponId = chosen.getJSONObject(i).getString("money_pay_coupon_id");
			JSONObject coupon = null;
			for (JSONObject owned : couponsOf(server, state, user)) {
				if (owned.getString("couponsId").equals(couponId)) {
					coupon = owned;
				}
			}
			if (coupon == null || !usable(coupon, orderType, goodsNet) || !kinds.add(coupon.getIntValue("couponsType"))
					|| coupons.contains(coupon)) {
				throw new StubServer.Refusal("优惠券不可用");
			}
			coupons.add(coupon);
		}
		return coupons;
	}

	/** The money peas pay at ratio peas a yuan, at most due; refuses more peas than the user has. */
	static BigDecimal peasMoney(StubServer server, State state, String user, int peas, int ratio, BigDecimal due)
			throws StubServer.Refusal {
		if (peas < 0 || peas > peasOf(server, state, user)) {
			throw new StubServer.Refusal("豆数量不足");
		}
		return new BigDecimal(peas).divide(new BigDecimal(ratio), 2, RoundingMode.DOWN).min(due);
	}

	/** The peas that pay that money at ratio peas a yuan. */
	static int peasFor(BigDecimal money, int ratio) {
		return money.multiply(new BigDecimal(ratio)).setScale(0, RoundingMode.UP).intValue();
	}

	/** The user's addresses in the cabinet's delivery area (all of them when no cabId is given). */
	static List<JSONObject> addressesAt(StubServer server, State state, String user, String cabId) {
		if (cabId == null || cabId.trim().isEmpty()) {
			return state.addressesOf(user);
		}
		List<JSONObject> result = new ArrayList<JSONObject>();
		JSONObject area = areaOf(server, cabId);
		for (JSONObject address : state.addressesOf(user)) {
			JSONArray scopes = area == null ? new JSONArray() : area.getJSONArray("scopeList");
			for (int i = 0; i < scopes.size(); i++) {
				if (scopes.getJSONObject(i).getString("scopeId").equals(address.getString("scopeId"))) {
					result.add(address);
				}
			}
		}
		return result;
	}

	/** The delivery area of a cabinet: the addressAreas entry listing it. */
	private static JSONObject areaOf(StubServer server, String cabId) {
		for (JSONObject area : server.list("addressAreas")) {
			if (area.getJSONArray("cabIds") != null && area.getJSONArray("cabIds").contains(cabId)) {
				return area;
			}
		}
		return null;
	}

	/* ------------------------------ 优惠券 ------------------------------ */

	/** The user's coupons; a user first seen gets one of each kind for new users. */
	static List<JSONObject> couponsOf(StubServer server, State state, String user) {
		List<JSONObject> list = state.coupons.get(user);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			state.coupons.put(user, list);
			for (JSONObject kind : server.list("coupons")) {
				if (kind.getBooleanValue("forNewUsers")) {
					list.add(newCoupon(state, kind));
				}
			}
		}
		return list;
	}

	private static JSONObject newCoupon(State state, JSONObject kind) {
		JSONObject coupon = new JSONObject(true);
		coupon.put("couponsId", String.valueOf(800 + state.nextId()));
		coupon.put("key", kind.getString("key"));
		coupon.put("couponName", kind.getString("couponName"));
		coupon.put("couponValue", kind.getBigDecimal("couponValue"));
		coupon.put("couponsType", kind.getIntValue("couponsType"));
		coupon.put("platform", kind.getString("platform"));
		coupon.put("minPrice", kind.containsKey("minPrice") ? kind.getBigDecimal("minPrice") : BigDecimal.ZERO);
		coupon.put("orderTypes", kind.getJSONArray("orderTypes"));
		int days = kind.containsKey("validDays") ? kind.getIntValue("validDays") : 30;
		coupon.put("validDate", LocalDate.now().plusDays(days).toString());
		coupon.put("used", false);
		return coupon;
	}

	/** Not used, not expired, the order reaches its minimum and it is for this order type (or any). */
	static boolean usable(JSONObject coupon, String orderType, BigDecimal total) {
		JSONArray types = coupon.getJSONArray("orderTypes");
		return !coupon.getBooleanValue("used") && !LocalDate.now().isAfter(LocalDate.parse(coupon.getString("validDate")))
				&& total.compareTo(coupon.getBigDecimal("minPrice")) >= 0 && (types == null || types.contains(orderType));
	}

	/** A coupon as the order form's ticket screen reads it (MallOrderFormTicketBean / TakeOutOrderFormTicketBean). */
	private static JSONObject couponBean(JSONObject coupon) {
		JSONObject bean = new JSONObject(true);
		bean.put("couponsId", coupon.getString("couponsId"));
		bean.put("couponName", coupon.getString("couponName"));
		bean.put("couponDescription", coupon.getString("platform") + "_满" + money(coupon.getBigDecimal("minPrice")) + "元可用");
		bean.put("validDate", coupon.getString("validDate"));
		bean.put("couponValue", coupon.getBigDecimal("couponValue"));
		bean.put("couponsType", coupon.getIntValue("couponsType"));
		bean.put("status", "0");
		return bean;
	}

	/* ------------------------------ 查找 ------------------------------ */



	static JSONObject goods(StubServer server, String goodsId) {
		return server.find("goods", "goodsId", goodsId);
	}

	static JSONObject store(StubServer server, String storeId) {
		return server.find("mallStores", "storeId", storeId);
	}

	private static JSONObject settings(StubServer server) {
		JSONObject settings = server.data.getJSONObject("mallSettings");
		return settings == null ? new JSONObject() : settings;
	}

	static boolean soldAt(StubServer server, JSONObject goods, String cabId) {
		JSONObject store = store(server, goods.getString("storeId"));
		return store != null && store.getJSONArray("cabIds") != null && store.getJSONArray("cabIds").contains(cabId);
	}

	/** The goods sold at the cabinet in the time frame (any frame when null), in seed order. */
	static List<JSONObject> goodsAt(StubServer server, String cabId, String frameId) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject goods : server.list("goods")) {
			if (soldAt(server, goods, cabId) && (frameId == null || goods.getJSONArray("timeFrames").contains(frameId))) {
				result.add(goods);
			}
		}
		return result;
	}

	/** The cabinet the call names by cabId: known to the seed (cabinets), the takeout brands or the mall's stores. */
	private static String needCab(StubServer server, StubServer.Call call) throws StubServer.Refusal {
		String cabId = call.get("cabId");
		if (cabId == null || cabId.trim().isEmpty()) {
			throw new StubServer.Refusal("请先选择便利站");
		}
		boolean known = TakeoutApis.knownCab(server, cabId);
		for (JSONObject store : server.list("mallStores")) {
			known |= store.getJSONArray("cabIds") != null && store.getJSONArray("cabIds").contains(cabId);
		}
		if (!known) {
			throw new StubServer.Refusal("便利站不存在");
		}
		return cabId;
	}

	/** Where a pick-up order is taken: the cabinet's name. */
	private static String pickupPlace(StubServer server, String cabId) {
		String name = cabName(server, cabId);
		return name.isEmpty() ? "便利站自取" : name;
	}

	private static String cabName(StubServer server, String cabId) {
		JSONArray cabinets = server.data.getJSONArray("cabinets");
		for (int i = 0; cabinets != null && i < cabinets.size(); i++) {
			JSONObject cabinet = cabinets.getJSONObject(i);
			if (cabId.equals(cabinet.getString("cabinetId")) || cabId.equals(cabinet.getString("cabId"))) {
				String name = cabinet.getString("cabinetName");
				return name != null ? name : cabinet.getString("name") == null ? "" : cabinet.getString("name");
			}
		}
		return "";
	}

	/** A goods by id; refuses when unknown, of another store (when storeId is given) or not sold at the cabinet. */
	private static JSONObject needGoods(StubServer server, String goodsId, String storeId, String cabId) throws StubServer.Refusal {
		JSONObject goods = goods(server, goodsId);
		if (goods == null) {
			throw new StubServer.Refusal("商品不存在或已下架");
		}
		if (storeId != null && !storeId.isEmpty() && !storeId.equals(goods.getString("storeId"))) {
			throw new StubServer.Refusal("商品不属于该商店");
		}
		if (!soldAt(server, goods, cabId)) {
			throw new StubServer.Refusal("该便利站没有此商品：" + goods.getString("goodsName"));
		}
		return goods;
	}

	private static JSONObject needActivity(StubServer server, String activityId) throws StubServer.Refusal {
		JSONObject activity = server.find("mallActivities", "activityId", activityId);
		if (activity == null || goods(server, activity.getString("goodsId")) == null) {
			throw new StubServer.Refusal("活动不存在");
		}
		return activity;
	}

	/* ------------------------------ 数值与文字 ------------------------------ */

	private static BigDecimal price(JSONObject goods) {
		return goods.getBigDecimal("currentPrice");
	}

	private static BigDecimal oldPrice(JSONObject goods) {
		return goods.containsKey("oldPrice") ? goods.getBigDecimal("oldPrice") : price(goods);
	}

	static String money(BigDecimal value) {
		return value == null ? "0.00" : value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static BigDecimal number(String text, String refusal) throws StubServer.Refusal {
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			throw new StubServer.Refusal(refusal);
		}
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static String weekDay(LocalDate date) {
		return "周" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1);
	}

	/** A path under /Uploads/ as a full URL of this server; other values unchanged ("" for none). */
	static String url(StubServer server, String path) {
		if (path == null) {
			return "";
		}
		return path.startsWith("/") ? server.url() + path : path;
	}

	/** The week orders' delivery time: the chosen time window of the week reservation (the first one if unknown). */
	static String weekDeliveryTime(StubServer server, String timeId) {
		JSONArray times = server.data.getJSONObject("reservation").getJSONArray("times");
		for (int i = 0; i < times.size(); i++) {
			JSONArray windows = times.getJSONObject(i).getJSONArray("timeList");
			for (int k = 0; k < windows.size(); k++) {
				if (windows.getJSONObject(k).getString("timeId").equals(timeId)) {
					return windows.getJSONObject(k).getString("timeName");
				}
			}
		}
		return times.getJSONObject(0).getJSONArray("timeList").getJSONObject(0).getString("timeName");
	}
}
