/* Part of the backend stand-in (StubServer): the location interfaces (supported cities, a city's cabinets, cabinets near a point). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seed data (data.json): cities [cityId, cityName] and cabinets [cabinetId, cabinetName, cityId,
 * areaId, addressArea, businessTime, addressinfo, restDesc (optional), isSupportPickUp, lat, lng].
 * A city's cabinets are answered grouped by area (in seed order); "nearby" means within
 * NEARBY_METRES of the asked point, the distance computed on the great circle.
 */
class LocationApis {

	/** Cabinets this close to the point (metres) count as nearby ("3公里内"). */
	static final double NEARBY_METRES = 3000;

	static void register(final StubServer server) {

		// 城市列表（旧的选择页面）与支持的城市（新的选择页面）：同一份城市表
		server.register("getCityName_3_5", call -> cityList(server));
		server.register("getSupportCities_3_5", call -> cityList(server));

		// 城市下的便利站，按区域分组
		server.register("getCabinetList", call -> {
			String cityId = needCityWithCabinets(server, call.need("cityId"), "该城市暂未开通便利站");
			JSONObject answer = new JSONObject(true);
			answer.put("areaList", groupByArea(cabinetsOf(server, cityId), null));
			return answer;
		});

		// 输入地址或定位地址附近（3公里内）的便利站，由近到远，按区域分组，带距离
		server.register("getNearbyCabinetList", call -> {
			double lon = coordinate(call.need("lon"));
			double lat = coordinate(call.need("lat"));
			List<JSONObject> near = new ArrayList<JSONObject>();
			for (JSONObject cabinet : server.list("cabinets")) {
				if (distance(lat, lon, cabinet) <= NEARBY_METRES) {
					near.add(cabinet);
				}
			}
			if (near.isEmpty()) {
				throw new StubServer.Refusal("附近暂无便利站");
			}
			near.sort(Comparator.comparingDouble(cabinet -> distance(lat, lon, cabinet)));
			JSONObject answer = new JSONObject(true);
			answer.put("areaList", groupByArea(near, new double[]{lat, lon}));
			return answer;
		});

		// 按坐标查询用户周边的云超市：所选城市的便利站按区域分组；有坐标时带距离，3公里内的另列在"附近的"分组开头
		server.register("getAroundUserMarketsByCoordinates_3_5", call -> {
			String cityId = needCityWithCabinets(server, call.need("cityId"), "该城市暂未开通云超市");
			String lng = call.get("lng");
			String lat = call.get("lat");
			double[] point = null;
			if (lng != null && !lng.trim().isEmpty() && lat != null && !lat.trim().isEmpty()) {
				point = new double[]{coordinate(lat), coordinate(lng)};
			}
			List<JSONObject> cabinets = cabinetsOf(server, cityId);
			JSONArray areaList = new JSONArray();
			if (point != null) {
				final double[] p = point;
				List<JSONObject> near = new ArrayList<JSONObject>();
				for (JSONObject cabinet : cabinets) {
					if (distance(p[0], p[1], cabinet) <= NEARBY_METRES) {
						near.add(cabinet);
					}
				}
				near.sort(Comparator.comparingDouble(cabinet -> distance(p[0], p[1], cabinet)));
				if (!near.isEmpty()) {
					areaList.add(area(0, "附近的", near, point));
				}
			}
			areaList.addAll(groupByArea(cabinets, point));
			JSONObject answer = new JSONObject(true);
			answer.put("hasNearByMarkets", areaList.size() > 0 && "附近的".equals(areaList.getJSONObject(0).getString("addressArea")) ? 1 : 0);
			answer.put("areaList", areaList);
			return answer;
		});
	}

	private static JSONObject cityList(StubServer server) {
		JSONArray cities = new JSONArray();
		for (JSONObject city : server.list("cities")) {
			JSONObject bean = new JSONObject(true);
			bean.put("cityId", city.getString("cityId"));
			bean.put("cityName", city.getString("cityName"));
			cities.add(bean);
		}
		JSONObject answer = new JSONObject(true);
		answer.put("cityList", cities);
		return answer;
	}

	/** A known city that has cabinets; refuses an unknown one, and one without cabinets with the given text. */
	private static String needCityWithCabinets(StubServer server, String cityId, String noCabinets) throws StubServer.Refusal {
		boolean known = false;
		for (JSONObject city : server.list("cities")) {
			known |= cityId.equals(city.getString("cityId"));
		}
		if (!known) {
			throw new StubServer.Refusal("城市不存在");
		}
		if (cabinetsOf(server, cityId).isEmpty()) {
			throw new StubServer.Refusal(noCabinets);
		}
		return cityId;
	}

	private static List<JSONObject> cabinetsOf(StubServer server, String cityId) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject cabinet : server.list("cabinets")) {
			if (cityId.equals(cabinet.getString("cityId"))) {
				result.add(cabinet);
			}
		}
		return result;
	}

	/** The cabinets grouped by their area, areas in order of first appearance; with a point (lat, lng), each with its distance. */
	private static JSONArray groupByArea(List<JSONObject> cabinets, double[] point) {
		Map<Integer, List<JSONObject>> areas = new LinkedHashMap<Integer, List<JSONObject>>();
		Map<Integer, String> names = new LinkedHashMap<Integer, String>();
		for (JSONObject cabinet : cabinets) {
			int areaId = cabinet.getIntValue("areaId");
			if (!areas.containsKey(areaId)) {
				areas.put(areaId, new ArrayList<JSONObject>());
				names.put(areaId, cabinet.getString("addressArea"));
			}
			areas.get(areaId).add(cabinet);
		}
		JSONArray areaList = new JSONArray();
		for (Map.Entry<Integer, List<JSONObject>> entry : areas.entrySet()) {
			areaList.add(area(entry.getKey(), names.get(entry.getKey()), entry.getValue(), point));
		}
		return areaList;
	}

	private static JSONObject area(int id, String name, List<JSONObject> cabinets, double[] point) {
		JSONObject area = new JSONObject(true);
		area.put("id", id);
		area.put("addressArea", name);
		JSONArray cabinetList = new JSONArray();
		for (JSONObject cabinet : cabinets) {
			JSONObject bean = new JSONObject(true);
			bean.put("cabinetId", cabinet.getString("cabinetId"));
			bean.put("cabinetName", cabinet.getString("cabinetName"));
			bean.put("businessTime", cabinet.getString("businessTime"));
			bean.put("addressinfo", cabinet.getString("addressinfo"));
			bean.put("restDesc", cabinet.getString("restDesc") == null ? "" : cabinet.getString("restDesc"));
			bean.put("isSupportPickUp", cabinet.getIntValue("isSupportPickUp"));
			if (point != null) {
				bean.put("distance", distanceText(distance(point[0], point[1], cabinet)));
			}
			cabinetList.add(bean);
		}
		area.put("cabinetList", cabinetList);
		return area;
	}

	private static double coordinate(String text) throws StubServer.Refusal {
		try {
			double value = Double.parseDouble(text.trim());
			if (Double.isNaN(value) || Double.isInfinite(value)) {
				throw new NumberFormatException(text);
			}
			return value;
		} catch (NumberFormatException e) {
			throw new StubServer.Refusal("坐标有误");
		}
	}

	/** "350m" under a kilometre, else "1.2km". */
	static String distanceText(double metres) {
		return metres < 1000 ? Math.round(metres) + "m" : String.format(java.util.Locale.US, "%.1fkm", metres / 1000);
	}

	/** Great-circle distance in metres from (lat, lng) to the cabinet. */
	static double distance(double lat, double lng, JSONObject cabinet) {
		double lat2 = cabinet.getDoubleValue("lat");
		double lng2 = cabinet.getDoubleValue("lng");
		double dLat = Math.toRadians(lat2 - lat);
		double dLng = Math.toRadians(lng2 - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

}
