/* Part of the backend stand-in (StubServer): the interfaces it serves, each computed from the call and the state. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

class Apis {

	static void registerAll(final StubServer server) {
		TakeoutApis.register(server);
		MallApis.register(server);
		AccountApis.register(server);
		LocationApis.register(server);
		ReservationApis.register(server);
		PayApis.register(server);
		MineApis.register(server);
		OrderFormApis.register(server);
		// 版本检查：请求的版本不低于最新版本时无需更新，否则按data.json的updateType（1可选，2强制）
		server.register("checkVersion_3_5", call -> {
			JSONObject version = server.data.getJSONObject("version");
			String latest = version.getString("appv");
			JSONObject answer = new JSONObject(true);
			answer.put("appv", latest);
			answer.put("updates", version.getString("updates"));
			boolean older = compareVersions(call.need("appv"), latest) < 0;
			answer.put("updateType", older ? version.getIntValue("updateType") : 0);
			return answer;
		});
	}

	/** Compares dotted versions such as "3.5" and "and3.6" by their numbers. */
	static int compareVersions(String a, String b) {
		String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
		String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}
}
