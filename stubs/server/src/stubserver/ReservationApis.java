/* Part of the backend stand-in (StubServer): the buy-now and week reservation interfaces (now-buy dishes and their
 * order, the reservation dates, time windows and dishes). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Seed data (data.json), shared with the takeout area: cabinets, timeFrames, brands and dishes (see TakeoutApis).
 * <ul>
 * <li>A dish's "nowBuy" is the number of its portions ready in the cabinets of its brand for buying now; a now-buy
 * order takes one portion (and one of the dish's stock).</li>
 * <li>nowBuyTransports: the ways a now-buy dish reaches the user (one page each in the app), each with its fee.</li>
 * <li>reservation: notice, scoreTimes (score per yuan), days (dates per week page), closedWeekdays (1 Monday .. 7
 * Sunday: no reservation that day), times (the time frames open to reservation, each with its time windows).
 * A reservation window offers the dishes of the brands that serve the cabinet in the window's time frame.</li>
 * </ul>
 */
class ReservationApis {

	/** The orderType of a now-buy order (the pay screen gets the same). */
	static final String NOW_BUY_ORDER_TYPE = "25";

	private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static int nextOrder = 1;

	static void register(final StubServer server) {

		// 即刻订餐：每种配送方式一页，页内为本便利站有现成份数的餐品，按商家分组
		server.register("getNowBuyDishList_3_5", call -> {
			String cabId = needCab(server, call);
			JSONArray transports = new JSONArray();
			if (!nowBuyBrands(server, cabId).isEmpty()) {
				for (JSONObject transport : server.list("nowBuyTransports")) {
					JSONObject bean = new JSONObject(true);
					bean.put("transportId", transport.getString("transportId"));
					bean.put("transportName", transport.getString("transportName"));
					// 每页一份自己的商家列表（同一对象出现两次会被序列化成引用）
					bean.put("brandList", nowBuyBrands(server, cabId));
					transports.add(bean);
				}
			}
			JSONObject answer = new JSONObject(true);
			answer.put("transportList", transports);
			return answer;
		});

		// 即刻订餐下单：一份orderNowJson中的餐品，按服务器的价格加配送费，生成一张未支付订单，答以支付数据
		server.register("submitNowBuy_3_5", call -> {
			JSONObject user = server.user(call);
			String cabId = needCab(server, call);
			JSONObject brand = TakeoutApis.brand(server, call.need("brandId"));
			if (brand == null) {
				throw new StubServer.Refusal("商家不存在");
			}
			JSONObject transport = server.find("nowBuyTransports", "transportId", call.need("transportId"));
			if (transport == null) {
				throw new StubServer.Refusal("配送方式不存在");
			}
			String dishId;
			try {
				dishId = JSON.parseObject(call.need("orderNowJson")).getString("dishId");
			} catch (RuntimeException e) {
				dishId = null;
			}
			if (dishId == null) {
				throw new StubServer.Refusal("订单数据有误");
			}
			JSONObject dish = TakeoutApis.dish(server, dishId);
			if (dish == null || !brand.getString("brandId").equals(dish.getString("brandId"))) {
				throw new StubServer.Refusal("餐品不存在或已下架");
			}
			if (!TakeoutApis.servesCab(brand, cabId) || !TakeoutApis.isOpen(brand)) {
				throw new StubServer.Refusal(brand.getString("brandName") + "不在当前便利站营业");
			}
			if (residue(dish) <= 0) {
				throw new StubServer.Refusal(dish.getString("dishName") + "已售罄");
			}
			dish.put("nowBuy", residue(dish) - 1);
			dish.put("stock", Math.max(0, dish.getIntValue("stock") - 1));
			BigDecimal price = dish.getBigDecimal("price").add(money(transport.getBigDecimal("fee")));
			LocalDateTime created = LocalDateTime.now();
			LocalDateTime expire = created.plusMinutes(payMinutes(server));
			String number = "N" + created.format(STAMP) + String.format("%04d", nextOrder++);
			JSONObject order = new JSONObject(true);
			order.put("orderNumber", number);
			order.put("allOrderNumber", number);
			order.put("phone", user.getString("phone"));
			order.put("orderType", NOW_BUY_ORDER_TYPE);
			order.put("status", "unpaid");
			order.put("totalPrice", price);
			order.put("cabId", cabId);
			order.put("storeId", brand.getString("brandId"));
			order.put("storeName", brand.getString("brandName"));
			order.put("transportId", transport.getString("transportId"));
			order.put("dishId", dishId);
			order.put("dishName", dish.getString("dishName"));
			order.put("createTime", created.format(STAMP));
			order.put("expireTime", expire.format(STAMP));
			server.orders.add(order);
			JSONObject info = new JSONObject(true);
			info.put("orderNumber", number);
			info.put("orderPrice", price.setScale(2, RoundingMode.HALF_UP).toPlainString());
			info.put("storeId", brand.getString("brandId"));
			info.put("transportTime", created.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
			JSONArray infos = new JSONArray();
			infos.add(info);
			JSONObject answer = new JSONObject(true);
			answer.put("allOrderNumber", number);
			answer.put("paymentAmount", price.setScale(2, RoundingMode.HALF_UP).toPlainString());
			answer.put("mealCardPay", money(user.getBigDecimal("money")).setScale(2, RoundingMode.HALF_UP).toPlainString());
			answer.put("waitTime", String.valueOf(ChronoUnit.MILLIS.between(created, expire)));
			answer.put("deliveryType", transport.getBigDecimal("fee") != null && transport.getBigDecimal("fee").signum() > 0 ? "1" : "0");
			answer.put("deliveryAddress", cabName(server, cabId));
			answer.put("orderInfoList", infos);
			answer.put("time_start", created.format(STAMP));
			answer.put("time_expire", expire.format(STAMP));
			answer.put("backMoneyDesc", "");
			return answer;
		});

		// 周预订首页：可预订的时段及其送餐时间、本周的日期；json带着已选餐品时，已不能预订的那天ok为0
		server.register("getReservationMainData_3_5", call -> {
			String cabId = needCab(server, call);
			JSONObject reservation = server.data.getJSONObject("reservation");
			JSONArray chosen = null;
			String json = call.get("json");
			if (json != null && !json.trim().isEmpty()) {
				try {
					chosen = JSON.parseObject(json).getJSONArray("json");
				} catch (RuntimeException e) {
					chosen = null;
				}
				if (chosen == null) {
					throw new StubServer.Refusal("已选餐品数据有误");
				}
			}
			JSONArray frames = new JSONArray();
			JSONArray times = reservation.getJSONArray("times");
			for (int i = 0; i < times.size(); i++) {
				JSONObject open = times.getJSONObject(i);
				String frameId = open.getString("timeFrameId");
				JSONObject frame = server.find("timeFrames", "timeFrameId", frameId);
				if (frame == null || TakeoutApis.brandsAt(server, cabId, frameId).isEmpty()) {
					continue;
				}
				JSONObject bean = new JSONObject(true);
				bean.put("timeFrameId", Integer.parseInt(frameId));
				bean.put("timeFrameName", frame.getString("timeFrameName"));
				bean.put("timeList", open.getJSONArray("timeList"));
				frames.add(bean);
			}
			JSONArray dates = dateList(server, LocalDate.now().plusDays(1), cabId, chosen);
			JSONObject answer = new JSONObject(true);
			answer.put("id", cabId + "-" + LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE));
			answer.put("notice", frames.isEmpty() ? "" : reservation.getString("notice"));
			answer.put("scoreTimes", reservation.getDoubleValue("scoreTimes"));
			answer.put("bannerList", new JSONArray());
			answer.put("timeFrameList", frames);
			answer.put("dateList", frames.isEmpty() ? new JSONArray() : dates);
			return answer;
		});

		// 周预订下一周的日期（首页日期之后的一周）
		server.register("getReservationNextWeekData_3_5", call -> {
			String cabId = needCab(server, call);
			int days = Math.max(1, server.data.getJSONObject("reservation").getIntValue("days"));
			JSONObject answer = new JSONObject(true);
			answer.put("dateList", dateList(server, LocalDate.now().plusDays(1 + days), cabId, null));
			return answer;
		});

		// 某送餐时间、某星期几可预订的餐品：本便利站在该时段营业的商家，按商家、品类分组；带sid时标出已收藏的
		server.register("getReservationDishList_3_5", call -> {
			String cabId = needCab(server, call);
			String frameId = frameOfTime(server, call.need("timeId"));
			String week = call.need("week");
			int weekday = -1;
			for (int i = 0; i < WEEK_NAMES.length; i++) {
				if (WEEK_NAMES[i].equals(week)) {
					weekday = i + 1;
				}
			}
			if (weekday < 0) {
				throw new StubServer.Refusal("参数week有误");
			}
			JSONArray brands = new JSONArray();
			if (!closed(server, weekday)) {
				String user = TakeoutApis.userOf(server, call);
				for (JSONObject brand : TakeoutApis.brandsAt(server, cabId, frameId)) {
					brands.add(reservationBrand(server, brand, frameId, user));
				}
			}
			JSONObject answer = new JSONObject(true);
			answer.put("brandList", brands);
			return answer;
		});
	}

	/* ------------------------------ 即刻订餐 ------------------------------ */

	private static int residue(JSONObject dish) {
		return Math.min(dish.getIntValue("nowBuy"), dish.getIntValue("stock"));
	}

	/** The open brands at the cabinet with now-buy portions left, each with those dishes. */
	private static JSONArray nowBuyBrands(StubServer server, String cabId) {
		JSONArray brands = new JSONArray();
		for (JSONObject brand : server.list("brands")) {
			if (!TakeoutApis.servesCab(brand, cabId) || !TakeoutApis.isOpen(brand)) {
				continue;
			}
			JSONArray dishes = new JSONArray();
			for (JSONObject dish : server.list("dishes")) {
				if (brand.getString("brandId").equals(dish.getString("brandId")) && residue(dish) > 0) {
					JSONObject bean = new JSONObject(true);
					bean.put("dishId", dish.getString("dishId"));
					bean.put("dishName", dish.getString("dishName"));
					bean.put("pic", TakeoutApis.url(server, dish.getString("pic")));
					bean.put("currentPrice", dish.getBigDecimal("price"));
					bean.put("oldPrice", dish.containsKey("oldPrice") ? dish.getBigDecimal("oldPrice") : dish.getBigDecimal("price"));
					bean.put("residue", residue(dish));
					dishes.add(bean);
				}
			}
			if (dishes.isEmpty()) {
				continue;
			}
			String notice = brand.getString("notice");
			JSONObject bean = new JSONObject(true);
			bean.put("brandId", brand.getString("brandId"));
			bean.put("brandName", brand.getString("brandName"));
			bean.put("brandDescription", brand.getString("brandName") + (notice == null || notice.isEmpty() ? "" : "（" + notice + "）"));
			bean.put("dishList", dishes);
			brands.add(bean);
		}
		return brands;
	}

	/* ------------------------------ 周预订 ------------------------------ */

	private static boolean closed(StubServer server, int weekday) {
		JSONArray closed = server.data.getJSONObject("reservation").getJSONArray("closedWeekdays");
		return closed != null && closed.contains(weekday);
	}

	/**
	 * One week page of dates from `from`: isCheck "0" on closed weekdays; ok 0 where the day can't be reserved, or
	 * where a chosen line of that day names a dish the cabinet no longer offers.
	 */
	private static JSONArray dateList(StubServer server, LocalDate from, String cabId, JSONArray chosen) {
		int days = Math.max(1, server.data.getJSONObject("reservation").getIntValue("days"));
		JSONArray dates = new JSONArray();
		for (int i = 0; i < days; i++) {
			LocalDate date = from.plusDays(i);
			boolean open = !closed(server, date.getDayOfWeek().getValue());
			boolean ok = open;
			if (chosen != null) {
				for (int k = 0; k < chosen.size(); k++) {
					JSONObject line = chosen.getJSONObject(k);
					if (String.valueOf(date.getDayOfMonth()).equals(line.getString("day"))
							&& String.valueOf(date.getMonthValue()).equals(line.getString("month"))) {
						ok &= offered(server, cabId, line.getString("goodsId"));
					}
				}
			}
			JSONObject bean = new JSONObject(true);
			bean.put("dateId", date.format(DateTimeFormatter.BASIC_ISO_DATE));
			bean.put("day", String.valueOf(date.getDayOfMonth()));
			bean.put("month", String.valueOf(date.getMonthValue()));
			bean.put("week", WEEK_NAMES[date.getDayOfWeek().getValue() - 1]);
			bean.put("isCheck", open ? "1" : "0");
			bean.put("ok", ok ? 1 : 0);
			dates.add(bean);
		}
		return dates;
	}

	/** A dish the cabinet offers for reservation: its brand serves the cabinet and it has stock. */
	private static boolean offered(StubServer server, String cabId, String dishId) {
		JSONObject dish = TakeoutApis.dish(server, dishId);
		return dish != null && TakeoutApis.servesCab(TakeoutApis.brand(server, dish.getString("brandId")), cabId)
				&& dish.getIntValue("stock") > 0;
	}

	/** The time frame of a reservation time window; refuses an unknown window. */
	private static String frameOfTime(StubServer server, String timeId) throws StubServer.Refusal {
		JSONArray times = server.data.getJSONObject("reservation").getJSONArray("times");
		for (int i = 0; i < times.size(); i++) {
			JSONArray windows = times.getJSONObject(i).getJSONArray("timeList");
			for (int k = 0; k < windows.size(); k++) {
				if (timeId.equals(windows.getJSONObject(k).getString("timeId"))) {
					return times.getJSONObject(i).getString("timeFrameId");
				}
			}
		}
		throw new StubServer.Refusal("送餐时间不存在");
	}

	private static JSONObject reservationBrand(StubServer server, JSONObject brand, String frameId, String user) {
		int invoice = "可开发票".equals(brand.getString("invoice")) ? 1 : 0;
		boolean optional = false;
		List<JSONObject> categories = new ArrayList<JSONObject>();
		for (JSONObject dish : TakeoutApis.dishesOf(server, brand, frameId)) {
			optional |= dish.getBooleanValue("optional");
			JSONObject category = null;
			for (JSONObject known : categories) {
				if (known.getString("categoryId").equals(dish.getString("categoryId"))) {
					category = known;
				}
			}
			if (category == null) {
				category = new JSONObject(true);
				category.put("categoryId", dish.getString("categoryId"));
				category.put("categoryName", dish.getString("categoryName"));
				category.put("chooseTotalNum", 0);
				category.put("isSupportInvoice", invoice);
				category.put("dishList", new JSONArray());
				categories.add(category);
			}
			String dishId = dish.getString("dishId");
			JSONObject bean = new JSONObject(true);
			bean.put("dishId", dishId);
			bean.put("dishName", dish.getString("dishName"));
			bean.put("pic", TakeoutApis.url(server, dish.getString("pic")));
			bean.put("bigPic", TakeoutApis.url(server, dish.containsKey("bigPic") ? dish.getString("bigPic") : dish.getString("pic")));
			bean.put("desc", dish.getString("desc") == null ? "" : dish.getString("desc"));
			bean.put("intro", dish.getString("intro") == null ? "" : dish.getString("intro"));
			bean.put("currentPrice", dish.getBigDecimal("price"));
			bean.put("oldPrice", dish.containsKey("oldPrice") ? dish.getBigDecimal("oldPrice") : dish.getBigDecimal("price"));
			bean.put("salesVolume", String.valueOf(dish.getIntValue("sold")));
			bean.put("chooseNum", 0);
			bean.put("stock", dish.getIntValue("stock"));
			bean.put("brandId", brand.getString("brandId"));
			bean.put("feePacking", dish.containsKey("feePacking") ? dish.getString("feePacking") : "0");
			bean.put("isSupportInvoice", invoice);
			bean.put("isCollect", user != null && TakeoutApis.state(server).goodsOf(user).contains(dishId) ? 1 : 0);
			category.getJSONArray("dishList").add(bean);
		}
		JSONObject bean = new JSONObject(true);
		bean.put("brandId", brand.getString("brandId"));
		bean.put("brandName", brand.getString("brandName"));
		bean.put("isOptional", String.valueOf(optional));
		bean.put("isSupportInvoice", invoice);
		bean.put("categoryList", new JSONArray(new ArrayList<Object>(categories)));
		return bean;
	}

	/* ------------------------------ lookups ------------------------------ */

	private static String needCab(StubServer server, StubServer.Call call) throws StubServer.Refusal {
		String cabId = call.get("cabId");
		if (cabId == null || cabId.trim().isEmpty()) {
			throw new StubServer.Refusal("请先选择便利站");
		}
		if (!TakeoutApis.knownCab(server, cabId.trim())) {
			throw new StubServer.Refusal("便利站不存在");
		}
		return cabId.trim();
	}

	private static String cabName(StubServer server, String cabId) {
		JSONObject cabinet = server.find("cabinets", "cabinetId", cabId);
		return cabinet == null ? "" : cabinet.getString("cabinetName");
	}

	private static int payMinutes(StubServer server) {
		JSONObject settings = server.data.getJSONObject("mallSettings");
		return settings != null && settings.getIntValue("payMinutes") > 0 ? settings.getIntValue("payMinutes") : 15;
	}

	private static BigDecimal money(BigDecimal value) {
		return value == null ? BigDecimal.ZERO : value;
	}
}
