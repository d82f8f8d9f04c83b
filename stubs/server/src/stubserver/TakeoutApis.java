/* Part of the backend stand-in (StubServer): the takeout interfaces (home tab, brands, dishes, brand details, collections, the cart). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Seed data (data.json): timeFrames, banners, shortcuts, brands, dishes. A brand serves the
 * cabinets in its cabIds during the time frames in its timeFrames; a dish belongs to one brand
 * and is served in its own timeFrames (default: the brand's). Picture paths under /Uploads/ are
 * answered as full URLs of this server.
 */
class TakeoutApis {

	/** Brands per page of the brand list (getBrands_3_5 gives the first page, loadMoreBrands_3_5 the next ones). */
	static final int BRAND_PAGE_SIZE = 3;

	/** Server state of the takeout area, per user key (see userOf). Other areas may read and change it. */
	public static class State {
		/** brandId collected by each user (sendBrandCollect_3_5). */
		public final Map<String, Set<String>> collectedBrands = new HashMap<String, Set<String>>();
		/** goodsId collected by each user (collectGoods_403). */
		public final Map<String, Set<String>> collectedGoods = new HashMap<String, Set<String>>();
		/** The last cart each user had priced (getShopCarListNoWeb_3_5): the request's cart and the answer. */
		public final Map<String, JSONObject> carts = new HashMap<String, JSONObject>();
		/** Special-price portions each user has bought, per dishId (the order side adds to it). */
		public final Map<String, Map<String, Integer>> specialBought = new HashMap<String, Map<String, Integer>>();
		/** Special-price portions held by each user's unpaid orders, per dishId (the order side keeps it). */
		public final Map<String, Map<String, Integer>> specialLocked = new HashMap<String, Map<String, Integer>>();
		/** Special-price portions sold to anyone, per dishId. */
		public final Map<String, Integer> specialSold = new HashMap<String, Integer>();
		/** Number of a user's orders waiting (the order side sets it; none known yet gives 0). */
		public final Map<String, Integer> waitingOrders = new HashMap<String, Integer>();

		public Set<String> brandsOf(String user) {
			return setOf(collectedBrands, user);
		}

		public Set<String> goodsOf(String user) {
			return setOf(collectedGoods, user);
		}

		private static Set<String> setOf(Map<String, Set<String>> map, String user) {
			Set<String> set = map.get(user);
			if (set == null) {
				set = new LinkedHashSet<String>();
				map.put(user, set);
			}
			return set;
		}

		static int count(Map<String, Map<String, Integer>> map, String user, String dishId) {
			if (user == null || map.get(user) == null) {
				return 0;
			}
			Integer n = map.get(user).get(dishId);
			return n == null ? 0 : n;
		}
	}

	/** The takeout state of a server. */
	public static State state(StubServer server) {
		return server.state(State.class, State::new);
	}

	/**
	 * The user key (the phone) of the session the call names by "sid", or null without a sid or with
	 * one the server does not know.
	 */
	static String userOf(StubServer server, StubServer.Call call) {
		String sid = call.get("sid");
		String phone = sid == null ? null : server.sessions.get(sid.trim());
		return phone != null && server.users.containsKey(phone) ? phone : null;
	}

	/** The user key (phone) of the call's session (server.user); refuses with the login prompt without one. */
	static String needUser(StubServer server, StubServer.Call call) throws StubServer.Refusal {
		return server.user(call).getString("phone");
	}

	static void register(final StubServer server) {
		final State state = state(server);

		// 外卖首页：轮播、时段、快捷入口、今日推荐（按所选便利站）
		server.register("getTakeOutMainData_3_5", call -> {
			String cabId = needCab(server, call);
			JSONObject answer = new JSONObject(true);
			JSONArray banners = new JSONArray();
			for (JSONObject banner : server.list("banners")) {
				if (!banner.containsKey("cabIds") || banner.getJSONArray("cabIds").contains(cabId)) {
					JSONObject bean = new JSONObject(true);
					bean.put("activityId", banner.getString("activityId"));
					bean.put("activitySwitch", banner.getString("activitySwitch"));
					bean.put("src", url(server, banner.getString("src")));
					bean.put("url", url(server, banner.getString("url")));
					bean.put("isAppInternal", banner.getIntValue("isAppInternal"));
					bean.put("appLink", banner.getString("appLink"));
					banners.add(bean);
				}
			}
			answer.put("bannerList", banners);
			JSONArray frames = new JSONArray();
			for (JSONObject frame : server.list("timeFrames")) {
				if (!brandsAt(server, cabId, frame.getString("timeFrameId")).isEmpty()) {
					frames.add(timeFrameBean(server, frame));
				}
			}
			answer.put("timeFrameList", frames);
			JSONArray shortcuts = new JSONArray();
			for (JSONObject shortcut : server.list("shortcuts")) {
				JSONObject dish = dish(server, shortcut.getString("dishId"));
				if (dish != null && servesCab(brand(server, dish.getString("brandId")), cabId)) {
					JSONObject bean = new JSONObject(true);
					bean.put("shortcutId", shortcut.getString("shortcutId"));
					bean.put("shortcutPic", url(server, shortcut.getString("shortcutPic")));
					bean.put("shortcutUrl", url(server, shortcut.getString("shortcutUrl")));
					bean.put("dishId", dish.getString("dishId"));
					bean.put("dishName", dish.getString("dishName"));
					shortcuts.add(bean);
				}
			}
			answer.put("shortcutList", shortcuts);
			JSONArray recommends = new JSONArray();
			for (JSONObject dish : server.list("dishes")) {
				JSONObject brand = brand(server, dish.getString("brandId"));
				if (!dish.getBooleanValue("recommend") || !servesCab(brand, cabId) || !isOpen(brand)) {
					continue;
				}
				String frameId = null;
				for (Object frame : dishFrames(dish, brand)) {
					if (brand.getJSONArray("timeFrames").contains(frame)) {
						frameId = String.valueOf(frame);
						break;
					}
				}
				if (frameId == null) {
					continue;
				}
				JSONObject bean = new JSONObject(true);
				bean.put("dishId", dish.getString("dishId"));
				bean.put("dishName", dish.getString("dishName"));
				bean.put("pic", url(server, dish.getString("pic")));
				bean.put("currentPrice", dish.getDoubleValue("price"));
				bean.put("oldPrice", oldPrice(dish));
				bean.put("salesVolume", String.valueOf(dish.getIntValue("sold")));
				bean.put("storeId", brand.getString("brandId"));
				bean.put("storeName", brand.getString("brandName"));
				bean.put("timeFrameId", frameId);
				bean.put("special", dish.containsKey("special") ? 1 : 0);
				recommends.add(bean);
			}
			answer.put("todayRecommendList", recommends);
			return answer;
		});

		// 首页快捷导航：用户待取餐订单数、本便利站现买餐品数
		server.register("getWaitingOrderAndNowBuyNum_404", call -> {
			String marketId = call.need("marketId");
			if (!knownCab(server, marketId)) {
				throw new StubServer.Refusal("便利站不存在");
			}
			String user = userOf(server, call);
			Integer waiting = user == null ? null : state.waitingOrders.get(user);
			int nowBuy = 0;
			for (JSONObject dish : server.list("dishes")) {
				JSONObject brand = brand(server, dish.getString("brandId"));
				if (dish.getIntValue("nowBuy") > 0 && servesCab(brand, marketId) && isOpen(brand)) {
					nowBuy++;
				}
			}
			JSONObject answer = new JSONObject(true);
			answer.put("waitingOrderNum", waiting == null ? 0 : waiting);
			answer.put("nowBuyGoodsNum", nowBuy);
			return answer;
		});

		// 商家列表（某便利站某时段）：热销推荐及第一页商家
		server.register("getBrands_3_5", call -> {
			String cabId = needCab(server, call);
			JSONObject frame = needFrame(server, call.need("type"));
			String frameId = frame.getString("timeFrameId");
			List<JSONObject> brands = brandsAt(server, cabId, frameId);
			JSONObject answer = new JSONObject(true);
			answer.put("hotSellerTitle", frame.getString("timeFrameName") + "热销");
			JSONArray hot = new JSONArray();
			for (JSONObject brand : brands) {
				if (!isOpen(brand)) {
					continue;
				}
				for (JSONObject dish : dishesOf(server, brand, frameId)) {
					if (dish.getBooleanValue("hot")) {
						JSONObject bean = new JSONObject(true);
						bean.put("id", dish.getString("dishId"));
						bean.put("hotSellerTitle", dish.getString("dishName"));
						bean.put("imgUrl", url(server, dish.getString("pic")));
						bean.put("currentPrice", dish.getDoubleValue("price"));
						bean.put("oldPrice", oldPrice(dish));
						bean.put("brandId", brand.getString("brandId"));
						bean.put("brandName", brand.getString("brandName"));
						bean.put("special", dish.containsKey("special") ? "1" : "0");
						hot.add(bean);
					}
				}
			}
			answer.put("hotSellerBeanList", hot);
			JSONArray page = new JSONArray();
			for (int i = 0; i < brands.size() && i < BRAND_PAGE_SIZE; i++) {
				page.add(brandInfoBean(server, brands.get(i), frameId));
			}
			answer.put("brandInfoList", page);
			return answer;
		});

		// 商家列表加载更多：size为已加载的商家数
		server.register("loadMoreBrands_3_5", call -> {
			String cabId = needCab(server, call);
			String frameId = needFrame(server, call.need("type")).getString("timeFrameId");
			int size;
			try {
				size = Integer.parseInt(call.need("size").trim());
			} catch (NumberFormatException e) {
				throw new StubServer.Refusal("参数size有误");
			}
			if (size < 0) {
				throw new StubServer.Refusal("参数size有误");
			}
			List<JSONObject> brands = brandsAt(server, cabId, frameId);
			JSONArray more = new JSONArray();
			for (int i = size; i < brands.size() && i < size + BRAND_PAGE_SIZE; i++) {
				more.add(brandInfoBean(server, brands.get(i), frameId));
			}
			JSONObject answer = new JSONObject(true);
			answer.put("moreBrandsList", more);
			answer.put("loadAll", size + more.size() >= brands.size() ? "true" : "false");
			return answer;
		});

		// 商家菜单：某时段的菜单、公告、起送价、赠送米饭；sid可为空
		server.register("getDishList_3_5", call -> {
			String cabId = needCab(server, call);
			JSONObject brand = needBrand(server, call.need("brandId"));
			String frameId = needFrame(server, call.need("timeFrameId")).getString("timeFrameId");
			if (!servesCab(brand, cabId)) {
				throw new StubServer.Refusal("该商家不在当前便利站");
			}
			if (!brand.getJSONArray("timeFrames").contains(frameId)) {
				throw new StubServer.Refusal("该商家本时段不营业");
			}
			String user = userOf(server, call);
			JSONObject answer = new JSONObject(true);
			answer.put("notice", brand.getString("notice") == null ? "" : brand.getString("notice"));
			answer.put("sendPrice", brand.getDoubleValue("sendPrice"));
			answer.put("sendDish", sendDishBean(server, brand));
			// 购物车在客户端：离开菜单即清空，所以每次进入时为空
			answer.put("shopCarList", new JSONArray());
			Map<String, JSONObject> classifies = new LinkedHashMap<String, JSONObject>();
			// 打烊的商家没有可点的餐品
			List<JSONObject> dishes = isOpen(brand) ? dishesOf(server, brand, frameId) : new ArrayList<JSONObject>();
			for (JSONObject dish : dishes) {
				String classifyName = dish.getString("classify");
				JSONObject classify = classifies.get(classifyName);
				if (classify == null) {
					classify = new JSONObject(true);
					classify.put("classifyName", classifyName);
					classify.put("isOptional", "false");
					classify.put("categoryList", new JSONArray());
					classifies.put(classifyName, classify);
				}
				if (dish.getBooleanValue("optional")) {
					classify.put("isOptional", "true");
				}
				JSONArray categories = classify.getJSONArray("categoryList");
				JSONObject category = null;
				for (int i = 0; i < categories.size(); i++) {
					if (categories.getJSONObject(i).getString("categoryId").equals(dish.getString("categoryId"))) {
						category = categories.getJSONObject(i);
					}
				}
				if (category == null) {
					category = new JSONObject(true);
					category.put("categoryId", dish.getString("categoryId"));
					category.put("categoryName", dish.getString("categoryName"));
					category.put("chooseTotalNum", 0);
					category.put("dishList", new JSONArray());
					categories.add(category);
				}
				category.getJSONArray("dishList").add(dishInfoBean(server, state, dish, user));
			}
			answer.put("classifyList", new JSONArray(new ArrayList<Object>(classifies.values())));
			return answer;
		});

		// 餐厅详情；sid为空时未收藏
		server.register("getBrandDetails_3_5", call -> {
			JSONObject brand = needBrand(server, call.need("brandId"));
			String user = userOf(server, call);
			JSONObject answer = new JSONObject(true);
			answer.put("brandName", brand.getString("brandName"));
			answer.put("brandPic", url(server, brand.getString("logo")));
			answer.put("stars", brand.containsKey("rating") ? brand.getString("rating") : "");
			answer.put("isCollect", user != null && state.brandsOf(user).contains(brand.getString("brandId")) ? "1" : "0");
			answer.put("deliveryTime", brand.getString("deliveryTime"));
			answer.put("certificate", brand.getString("certificate"));
			answer.put("notice", brand.getString("notice"));
			answer.put("invoice", brand.getString("invoice"));
			JSONArray favorables = new JSONArray();
			JSONObject activity = brand.getJSONObject("activity");
			if (activity != null && activity.getJSONArray("rules") != null) {
				for (int i = 0; i < activity.getJSONArray("rules").size(); i++) {
					JSONObject favorable = new JSONObject(true);
					favorable.put("favorablePic", url(server, "/Uploads/takeout/banner.png"));
					favorable.put("favorableContent", activity.getJSONArray("rules").getJSONObject(i).getString("title"));
					favorables.add(favorable);
				}
			}
			answer.put("favorableList", favorables);
			return answer;
		});

		// 收藏（collect=1）或取消收藏（collect=0）商家
		server.register("sendBrandCollect_3_5", call -> {
			String user = needUser(server, call);
			JSONObject brand = needBrand(server, call.need("brandId"));
			String collect = call.need("collect");
			if (!collect.equals("1") && !collect.equals("0")) {
				throw new StubServer.Refusal("参数collect有误");
			}
			Set<String> brands = state.brandsOf(user);
			if (collect.equals("1")) {
				brands.add(brand.getString("brandId"));
			} else {
				brands.remove(brand.getString("brandId"));
			}
			JSONObject answer = new JSONObject(true);
			answer.put("brandId", brand.getString("brandId"));
			answer.put("isCollect", collect);
			return answer;
		});

		// 收藏商品：收藏与取消收藏发同样的参数，每次切换收藏状态
		server.register("collectGoods_403", call -> {
			String user = needUser(server, call);
			String goodsId = call.need("goodsId");
			JSONObject goods = dish(server, goodsId);
			if (goods == null) {
				goods = server.find("goods", "goodsId", goodsId);
			}
			if (goods == null) {
				throw new StubServer.Refusal("商品不存在");
			}
			String storeId = call.get("storeId");
			String owner = goods.containsKey("brandId") ? goods.getString("brandId") : goods.getString("storeId");
			if (storeId != null && !storeId.trim().isEmpty() && owner != null && !owner.equals(storeId.trim())) {
				throw new StubServer.Refusal("商品不属于该商家");
			}
			Set<String> collected = state.goodsOf(user);
			boolean nowCollected = !collected.remove(goodsId);
			if (nowCollected) {
				collected.add(goodsId);
			}
			JSONObject answer = new JSONObject(true);
			answer.put("goodsId", goodsId);
			answer.put("isCollect", nowCollected ? 1 : 0);
			return answer;
		});

		// 外卖购物车：按服务器的价格和活动为客户端的购物车（cart）计价，按商家分组
		server.register("getShopCarListNoWeb_3_5", call -> {
			String user = needUser(server, call);
			String cabId = needCab(server, call);
			if (!"1".equals(call.need("orderType"))) {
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
			JSONObject answer = priceCart(server, state, user, cabId, dishList);
			JSONObject kept = new JSONObject(true);
			kept.put("cabId", cabId);
			kept.put("cart", dishList);
			kept.put("answer", answer);
			state.carts.put(user, kept);
			return answer;
		});
	}

	/* ------------------------------ 购物车计价 ------------------------------ */

	private static JSONObject priceCart(StubServer server, State state, String user, String cabId, JSONArray dishList)
			throws StubServer.Refusal {
		Map<String, JSONObject> cars = new LinkedHashMap<String, JSONObject>();
		Map<String, Integer> needed = new HashMap<String, Integer>();
		for (int i = 0; i < dishList.size(); i++) {
			JSONObject entry = dishList.getJSONObject(i);
			int num = entry.getIntValue("num");
			String entryId = entry.getString("dishId");
			if (num <= 0 || entryId == null) {
				throw new StubServer.Refusal("购物车数据有误");
			}
			JSONObject line = new JSONObject(true);
			JSONObject brand;
			if ("1".equals(entry.getString("isDaBao"))) {
				// 自选套餐：包内各菜按服务器价格计，赠送的米饭按其赠送价
				JSONArray packageList = entry.getJSONArray("packageList");
				if (packageList == null || packageList.isEmpty()) {
					throw new StubServer.Refusal("购物车数据有误");
				}
				brand = null;
				double price = 0;
				double old = 0;
				int packs = Integer.MAX_VALUE;
				JSONArray contains = new JSONArray();
				StringBuilder name = new StringBuilder();
				for (int k = 0; k < packageList.size(); k++) {
					JSONObject item = packageList.getJSONObject(k);
					int itemNum = Math.max(1, item.getIntValue("num"));
					JSONObject dish = dish(server, item.getString("dishId"));
					JSONObject sendBrand = sendDishBrand(server, item.getString("dishId"));
					String goodsName;
					double itemPrice;
					double itemOld;
					if (dish != null) {
						JSONObject dishBrand = brand(server, dish.getString("brandId"));
						if (brand == null) {
							brand = dishBrand;
						} else if (!brand.getString("brandId").equals(dishBrand.getString("brandId"))) {
							throw new StubServer.Refusal("套餐中的餐品不属于同一商家");
						}
						goodsName = dish.getString("dishName");
						itemPrice = dish.getDoubleValue("price");
						itemOld = oldPrice(dish);
						add(needed, dish.getString("dishId"), itemNum * num);
						packs = Math.min(packs, dish.getIntValue("stock") / itemNum);
						if (name.length() > 0) {
							name.append("+");
						}
						name.append(goodsName).append("/").append(itemNum);
					} else if (sendBrand != null) {
						JSONObject send = sendBrand.getJSONObject("sendDish");
						goodsName = send.getString("dishName");
						itemPrice = send.getDoubleValue("price");
						itemOld = send.containsKey("oldPrice") ? send.getDoubleValue("oldPrice") : itemPrice;
					} else {
						throw new StubServer.Refusal("餐品不存在或已下架");
					}
					price += itemPrice * itemNum;
					old += itemOld * itemNum;
					JSONObject contain = new JSONObject(true);
					contain.put("goodsName", goodsName);
					contain.put("goodsPrice", itemPrice);
					contain.put("goodsAmount", itemNum);
					contains.add(contain);
				}
				if (brand == null) {
					throw new StubServer.Refusal("购物车数据有误");
				}
				line.put("goodsID", entryId);
				line.put("brandId", brand.getString("brandId"));
				line.put("goodsName", "自选套餐(" + name + ")");
				line.put("goodsPic", url(server, "/Uploads/takeout/dish.png"));
				line.put("goodsPrice", round(price));
				line.put("oldPrice", round(old));
				line.put("goodsAmount", num);
				line.put("isDaBao", "1");
				line.put("goodsType", "0");
				line.put("special", "false");
				line.put("specialNum", 0);
				line.put("specialStock", 0);
				line.put("availableBuyNum", 0);
				line.put("lockedNum", 0);
				line.put("stock", packs);
				line.put("goodsContainList", contains);
			} else {
				JSONObject dish = dish(server, entryId);
				if (dish == null) {
					throw new StubServer.Refusal("餐品不存在或已下架");
				}
				brand = brand(server, dish.getString("brandId"));
				add(needed, entryId, num);
				JSONObject info = dishInfoBean(server, state, dish, user);
				line.put("goodsID", entryId);
				line.put("brandId", brand.getString("brandId"));
				line.put("goodsName", dish.getString("dishName"));
				line.put("goodsPic", info.getString("pic"));
				line.put("goodsPrice", dish.getDoubleValue("price"));
				line.put("oldPrice", oldPrice(dish));
				line.put("goodsAmount", num);
				line.put("isDaBao", "0");
				line.put("goodsType", "0");
				line.put("special", info.getString("special"));
				line.put("specialNum", info.getIntValue("specialNum"));
				line.put("specialStock", info.getIntValue("specialStock"));
				line.put("availableBuyNum", info.getIntValue("availableBuyNum"));
				line.put("lockedNum", info.getIntValue("lockedNum"));
				line.put("stock", info.getIntValue("stock"));
				JSONArray contains = new JSONArray();
				JSONObject contain = new JSONObject(true);
				contain.put("goodsName", dish.getString("dishName"));
				contain.put("goodsPrice", dish.getDoubleValue("price"));
				contain.put("goodsAmount", 1);
				contains.add(contain);
				line.put("goodsContainList", contains);
			}
			if (!servesCab(brand, cabId)) {
				throw new StubServer.Refusal(brand.getString("brandName") + "不在当前便利站");
			}
			if (!isOpen(brand)) {
				throw new StubServer.Refusal(brand.getString("brandName") + "已打烊");
			}
			JSONObject car = cars.get(brand.getString("brandId"));
			if (car == null) {
				car = newCar(server, brand);
				cars.put(brand.getString("brandId"), car);
			}
			car.getJSONArray("goodsList").add(line);
		}
		for (Map.Entry<String, Integer> entry : needed.entrySet()) {
			JSONObject dish = dish(server, entry.getKey());
			if (entry.getValue() > dish.getIntValue("stock")) {
				throw new StubServer.Refusal(dish.getString("dishName") + "库存不足");
			}
		}
		// 小计（特价超出可享份数的按原价）、满减返现、原价总额
		double total = 0;
		double special = 0;
		double back = 0;
		JSONArray carList = new JSONArray();
		for (JSONObject car : cars.values()) {
			double count = 0;
			JSONArray goods = car.getJSONArray("goodsList");
			for (int i = 0; i < goods.size(); i++) {
				JSONObject line = goods.getJSONObject(i);
				int amount = line.getIntValue("goodsAmount");
				boolean overSpecial = "true".equals(line.getString("special"))
						&& amount > Math.min(Math.min(line.getIntValue("specialNum"), line.getIntValue("specialStock")),
								line.getIntValue("availableBuyNum"));
				count += (overSpecial ? line.getDoubleValue("oldPrice") : line.getDoubleValue("goodsPrice")) * amount;
				total += line.getDoubleValue("oldPrice") * amount;
			}
			car.put("count", round(count));
			special += count;
			if ("1".equals(car.getString("avtivityType"))) {
				JSONArray rules = car.getJSONArray("ruleList");
				for (int i = rules.size() - 1; i >= 0; i--) {
					if (count >= rules.getJSONObject(i).getDoubleValue("standard")) {
						back += rules.getJSONObject(i).getDoubleValue("back");
						break;
					}
				}
			}
			carList.add(car);
		}
		double present = back + (total - special);
		JSONObject answer = new JSONObject(true);
		answer.put("carList", carList);
		answer.put("amountPayable", round(total - present));
		answer.put("presentMoney", round(present));
		return answer;
	}

	/** One car of the cart: a brand's goods with its activity (type, rules, gifts, add-on buys). */
	private static JSONObject newCar(StubServer server, JSONObject brand) {
		JSONObject activity = brand.getJSONObject("activity");
		String type = activity == null ? "0" : activity.getString("type");
		JSONArray rules = new JSONArray();
		JSONArray gives = new JSONArray();
		JSONArray huangou = new JSONArray();
		if (activity != null && activity.getJSONArray("rules") != null) {
			for (int i = 0; i < activity.getJSONArray("rules").size(); i++) {
				JSONObject rule = activity.getJSONArray("rules").getJSONObject(i);
				JSONObject bean = new JSONObject(true);
				bean.put("ruleID", rule.getIntValue("ruleID"));
				bean.put("title", rule.getString("title"));
				bean.put("standard", rule.getDoubleValue("standard"));
				bean.put("back", rule.getDoubleValue("back"));
				bean.put("isNew", rule.getIntValue("isNew"));
				rules.add(bean);
				// 赠品、换购与规则一一对应
				if ("2".equals(type) && activity.getJSONArray("gives") != null) {
					gives.add(offerBean(server, brand, activity.getJSONArray("gives").getJSONObject(i), "2", rule));
				} else if ("3".equals(type) && activity.getJSONArray("huangou") != null) {
					huangou.add(offerBean(server, brand, activity.getJSONArray("huangou").getJSONObject(i), "3", rule));
				}
			}
		}
		if (rules.isEmpty()) {
			// 客户端总要读第一条规则
			JSONObject bean = new JSONObject(true);
			bean.put("ruleID", 0);
			bean.put("title", "暂无优惠活动");
			bean.put("standard", 0.0);
			bean.put("back", 0.0);
			bean.put("isNew", 0);
			rules.add(bean);
			type = "0";
		}
		JSONObject car = new JSONObject(true);
		car.put("avtivityType", type);
		car.put("count", 0.0);
		car.put("standard", 0.0);
		car.put("ruleList", rules);
		car.put("goodsList", new JSONArray());
		car.put("giveList", gives);
		car.put("huangouList", huangou);
		return car;
	}

	private static JSONObject offerBean(StubServer server, JSONObject brand, JSONObject offer, String goodsType, JSONObject rule) {
		JSONObject bean = new JSONObject(true);
		bean.put("brandId", brand.getString("brandId"));
		bean.put("goodsID", offer.getString("goodsID"));
		bean.put("goodsName", offer.getString("goodsName"));
		bean.put("goodsPic", url(server, offer.containsKey("goodsPic") ? offer.getString("goodsPic") : "/Uploads/takeout/dish.png"));
		bean.put("goodsPrice", offer.getDoubleValue("goodsPrice"));
		bean.put("goodsType", goodsType);
		bean.put("goodsAmount", offer.containsKey("goodsAmount") ? offer.getIntValue("goodsAmount") : 1);
		bean.put("matchStandard", rule.getDoubleValue("standard"));
		bean.put("check", false);
		return bean;
	}

	/* ------------------------------ beans ------------------------------ */

	private static JSONObject timeFrameBean(StubServer server, JSONObject frame) {
		JSONObject bean = new JSONObject(true);
		bean.put("timeFrameId", frame.getString("timeFrameId"));
		bean.put("timeFrameName", frame.getString("timeFrameName"));
		bean.put("timeFramePic", url(server, frame.getString("timeFramePic")));
		return bean;
	}

	private static JSONObject brandInfoBean(StubServer server, JSONObject brand, String frameId) {
		JSONArray tags = brand.getJSONArray("tags");
		JSONObject activity = brand.getJSONObject("activity");
		boolean special = false;
		for (JSONObject dish : dishesOf(server, brand, frameId)) {
			special |= dish.containsKey("special");
		}
		JSONObject bean = new JSONObject(true);
		bean.put("brandId", brand.getString("brandId"));
		bean.put("brandLogoUrl", url(server, brand.getString("logo")));
		bean.put("brandName", brand.getString("brandName"));
		bean.put("brandRating", brand.getFloatValue("rating"));
		bean.put("hasSelledNumber", String.valueOf(brand.getIntValue("sold")));
		bean.put("newProduct", flag(tags, "newProduct"));
		bean.put("subtract", String.valueOf(activity != null && "1".equals(activity.getString("type"))));
		bean.put("free", flag(tags, "free"));
		bean.put("ticket", flag(tags, "ticket"));
		bean.put("subscribe", flag(tags, "subscribe"));
		bean.put("piao", flag(tags, "piao"));
		bean.put("xin", flag(tags, "xin"));
		bean.put("special", String.valueOf(special));
		bean.put("isOpen", String.valueOf(isOpen(brand)));
		return bean;
	}

	private static String flag(JSONArray tags, String tag) {
		return String.valueOf(tags != null && tags.contains(tag));
	}

	/** A dish as the menu shows it to the user (null: not signed in): special-price figures are the user's. */
	private static JSONObject dishInfoBean(StubServer server, State state, JSONObject dish, String user) {
		String dishId = dish.getString("dishId");
		JSONObject bean = new JSONObject(true);
		bean.put("dishId", dishId);
		bean.put("dishName", dish.getString("dishName"));
		bean.put("brandId", dish.getString("brandId"));
		bean.put("categoryId", dish.getString("categoryId"));
		bean.put("currentPrice", dish.getDoubleValue("price"));
		bean.put("oldPrice", oldPrice(dish));
		bean.put("pic", url(server, dish.getString("pic")));
		bean.put("intro", dish.getString("intro") == null ? "" : dish.getString("intro"));
		bean.put("salesVolume", String.valueOf(dish.getIntValue("sold")));
		bean.put("stock", dish.getIntValue("stock"));
		bean.put("chooseNum", 0);
		bean.put("shouldSendRice", dish.getIntValue("shouldSendRice"));
		JSONObject special = dish.getJSONObject("special");
		if (special != null) {
			Integer sold = state.specialSold.get(dishId);
			int limit = special.getIntValue("limit");
			bean.put("special", "true");
			bean.put("specialNum", limit);
			bean.put("specialStock", Math.max(0, special.getIntValue("stock") - (sold == null ? 0 : sold)));
			bean.put("availableBuyNum", Math.max(0, limit - State.count(state.specialBought, user, dishId)
					- State.count(state.specialLocked, user, dishId)));
			bean.put("lockedNum", State.count(state.specialLocked, user, dishId));
		} else {
			bean.put("special", "false");
			bean.put("specialNum", 0);
			bean.put("specialStock", 0);
			bean.put("availableBuyNum", 0);
			bean.put("lockedNum", 0);
		}
		bean.put("bigPic", url(server, dish.containsKey("bigPic") ? dish.getString("bigPic") : dish.getString("pic")));
		bean.put("desc", dish.getString("desc") == null ? "" : dish.getString("desc"));
		bean.put("isCollect", user != null && state.goodsOf(user).contains(dishId) ? 1 : 0);
		return bean;
	}

	/** The brand's free dish for optional packs (rice); without one an empty object (no dishId). */
	private static JSONObject sendDishBean(StubServer server, JSONObject brand) {
		JSONObject bean = new JSONObject(true);
		JSONObject send = brand.getJSONObject("sendDish");
		if (send != null) {
			bean.put("dishId", send.getString("dishId"));
			bean.put("dishName", send.getString("dishName"));
			bean.put("brandId", brand.getString("brandId"));
			bean.put("pic", url(server, send.getString("pic")));
			bean.put("currentPrice", send.getDoubleValue("price"));
			bean.put("oldPrice", send.containsKey("oldPrice") ? send.getDoubleValue("oldPrice") : send.getDoubleValue("price"));
			bean.put("chooseNum", send.containsKey("num") ? send.getIntValue("num") : 1);
			bean.put("special", "false");
			bean.put("specialNum", 0);
			bean.put("specialStock", 0);
			bean.put("availableBuyNum", 0);
			bean.put("lockedNum", 0);
			bean.put("mustPacketNum", send.getIntValue("mustPacketNum"));
		}
		return bean;
	}

	/* ------------------------------ lookups ------------------------------ */



	static JSONObject brand(StubServer server, String brandId) {
		return server.find("brands", "brandId", brandId);
	}

	static JSONObject dish(StubServer server, String dishId) {
		return server.find("dishes", "dishId", dishId);
	}

	/** The brand whose free dish (sendDish) has this id, or null. */
	private static JSONObject sendDishBrand(StubServer server, String dishId) {
		for (JSONObject brand : server.list("brands")) {
			JSONObject send = brand.getJSONObject("sendDish");
			if (send != null && dishId != null && dishId.equals(send.getString("dishId"))) {
				return brand;
			}
		}
		return null;
	}

	/** A cabinet is known when the seed data lists it (cabinets) or, without that list, when a brand serves it. */
	static boolean knownCab(StubServer server, String cabId) {
		JSONArray cabinets = server.data.getJSONArray("cabinets");
		if (cabinets != null) {
			for (int i = 0; i < cabinets.size(); i++) {
				JSONObject cabinet = cabinets.getJSONObject(i);
				if (cabId.equals(cabinet.getString("cabinetId")) || cabId.equals(cabinet.getString("cabId"))) {
					return true;
				}
			}
		}
		for (JSONObject brand : server.list("brands")) {
			if (servesCab(brand, cabId)) {
				return true;
			}
		}
		return false;
	}

	static String needCab(StubServer server, StubServer.Call call) throws StubServer.Refusal {
		String cabId = call.get("cabId");
		if (cabId == null || cabId.trim().isEmpty()) {
			throw new StubServer.Refusal("请先选择便利站");
		}
		if (!knownCab(server, cabId)) {
			throw new StubServer.Refusal("便利站不存在");
		}
		return cabId;
	}

	private static JSONObject needFrame(StubServer server, String frameId) throws StubServer.Refusal {
		JSONObject frame = server.find("timeFrames", "timeFrameId", frameId);
		if (frame == null) {
			throw new StubServer.Refusal("时段不存在");
		}
		return frame;
	}

	private static JSONObject needBrand(StubServer server, String brandId) throws StubServer.Refusal {
		JSONObject brand = brand(server, brandId);
		if (brand == null) {
			throw new StubServer.Refusal("商家不存在");
		}
		return brand;
	}

	static boolean servesCab(JSONObject brand, String cabId) {
		return brand != null && brand.getJSONArray("cabIds") != null && brand.getJSONArray("cabIds").contains(cabId);
	}

	static boolean isOpen(JSONObject brand) {
		return !brand.containsKey("isOpen") || brand.getBooleanValue("isOpen");
	}

	/** Brands serving the cabinet in the time frame, in seed order. */
	static List<JSONObject> brandsAt(StubServer server, String cabId, String frameId) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject brand : server.list("brands")) {
			if (servesCab(brand, cabId) && brand.getJSONArray("timeFrames").contains(frameId)) {
				result.add(brand);
			}
		}
		return result;
	}

	private static JSONArray dishFrames(JSONObject dish, JSONObject brand) {
		return dish.containsKey("timeFrames") ? dish.getJSONArray("timeFrames") : brand.getJSONArray("timeFrames");
	}

	/** The brand's dishes served in the time frame, in seed order. */
	static List<JSONObject> dishesOf(StubServer server, JSONObject brand, String frameId) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject dish : server.list("dishes")) {
			if (brand.getString("brandId").equals(dish.getString("brandId")) && dishFrames(dish, brand).contains(frameId)) {
				result.add(dish);
			}
		}
		return result;
	}

	private static double oldPrice(JSONObject dish) {
		return dish.containsKey("oldPrice") ? dish.getDoubleValue("oldPrice") : dish.getDoubleValue("price");
	}

	/** A path under /Uploads/ as a full URL of this server; other values unchanged ("" for none). */
	static String url(StubServer server, String path) {
		if (path == null) {
			return "";
		}
		return path.startsWith("/") ? server.url() + path : path;
	}

	private static void add(Map<String, Integer> map, String key, int n) {
		Integer old = map.get(key);
		map.put(key, (old == null ? 0 : old) + n);
	}

	private static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}
}
