/*
 * Part of the backend stand-in (StubServer): the account interfaces - log in with password or verify code,
 * send SMS / voice codes, register, retrieve the password, the user of a session, third-party login (always
 * refused: no QQ/WeChat/Weibo account can be verified here) and binding a phone to the session's user.
 * Users are server.users (by phone, seeded from data.json "users", with the password as the app sends it);
 * sessions are server.sessions (server.openSession / server.user). Each code sent is kept per phone in
 * state(server).codes, where a test reads it: no code is fixed and none is given back in an answer.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AccountApis {

	/** What a code was sent for: logging in, registering (or binding a phone), retrieving the password. */
	public static final String LOGIN = "login", REGISTER = "register", RETRIEVE = "retrieve";

	/** How long a code stays valid. */
	static final long CODE_MILLIS = 10 * 60 * 1000;

	private static final SecureRandom RANDOM = new SecureRandom();

	/** A verify code sent to a phone, with the sid its answer gave, which the app sends back with the code. */
	public static class Code {
		public final String vcode;
		public final String sid;
		public final String purpose;
		public final long expires;
		/** Set when verifyingVcodeForRetrievePwd_3_5 accepted the code; the new password may then be set. */
		public boolean verified;

		Code(String purpose) {
			this.vcode = String.format("%04d", RANDOM.nextInt(10000));
			this.sid = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
			this.purpose = purpose;
			this.expires = System.currentTimeMillis() + CODE_MILLIS;
		}
	}

	/** Account state of a server: the last code sent to each phone. */
	public static class State {
		public final Map<String, Code> codes = new HashMap<String, Code>();
	}

	public static State state(StubServer server) {
		return server.state(State.class, State::new);
	}

	static void register(final StubServer server) {
		final State state = state(server);

		// 账号密码登录：phone、pwd
		server.register("login_3_5", call -> {
			JSONObject user = server.users.get(call.need("phone").trim());
			String pwd = call.need("pwd");
			if (user == null || !pwd.equals(user.getString("pwd"))) {
				throw new StubServer.Refusal("账号或密码错误");
			}
			return userInfo(user, server.openSession(user.getString("phone")));
		});

		// 短信登录验证码：只发给已注册的手机号
		server.register("sendLoginVerifyCode", call -> {
			String phone = registeredPhone(server, call);
			return codeAnswer(send(state, phone, LOGIN), null);
		});

		// 语音验证码：type 1登录、2注册、3找回密码；应答含来电号码
		server.register("sendVoiceVerifyCode", call -> {
			String type = call.need("type");
			Code code;
			if ("1".equals(type)) {
				code = send(state, registeredPhone(server, call), LOGIN);
			} else if ("2".equals(type)) {
				code = send(state, newPhone(server, call), REGISTER);
			} else if ("3".equals(type)) {
				code = send(state, registeredPhone(server, call), RETRIEVE);
			} else {
				throw new StubServer.Refusal("参数type有误");
			}
			return codeAnswer(code, server.data.getString("voiceCallNumber"));
		});

		// 验证码登录：phone、verifyCode、sid（发码应答里的sid）
		server.register("loginWithVerifyCode", call -> {
			String phone = call.need("phone").trim();
			use(state, phone, LOGIN, codeSid(call), call.need("verifyCode"));
			JSONObject user = server.users.get(phone);
			if (user == null) {
				throw new StubServer.Refusal("该手机号未注册");
			}
			state.codes.remove(phone);
			return userInfo(user, server.openSession(phone));
		});

		// 会话的用户信息：phone须是该会话的用户
		server.register("getUserInfoBySid", call -> {
			JSONObject user = server.user(call);
			if (!user.getString("phone").equals(call.need("phone").trim())) {
				throw new StubServer.Refusal(StubServer.LOGIN_PROMPT);
			}
			return userInfo(user, call.get("sid"));
		});

		// 第三方登录：这里验证不了任何QQ/微信/微博账号，参数齐全也拒绝
		server.register("loginWithThird_407", call -> {
			String type = call.need("thirdType");
			if (!type.equals("qq") && !type.equals("weixin") && !type.equals("sina")) {
				throw new StubServer.Refusal("不支持的登录方式");
			}
			call.need("openId");
			call.need("token");
			throw new StubServer.Refusal("第三方账号授权无效，请重新授权");
		});

		// 注册前（或绑定手机前）发送验证码：手机号须未注册
		server.register("sendVcodeBeforeRegist_3_5", call -> {
			String phone = newPhone(server, call);
			return codeAnswer(send(state, phone, REGISTER), null);
		});

		// 注册：sid、phone、pwd、vcode
		server.register("regist_3_5", call -> {
			String phone = newPhone(server, call);
			String pwd = password(call.need("pwd"));
			use(state, phone, REGISTER, codeSid(call), call.need("vcode"));
			state.codes.remove(phone);
			JSONObject user = new JSONObject(true);
			user.put("phone", phone);
			user.put("pwd", pwd);
			user.put("uid", String.valueOf(nextUid(server)));
			user.put("nickname", "");
			user.put("sex", "");
			user.put("email", "");
			user.put("money", "0.00");
			user.put("score", "0");
			user.put("note", "");
			user.put("mailbox", "");
			user.put("wechat", "");
			user.put("isSignIn", "0");
			server.users.put(phone, user);
			return userInfo(user, null);
		});

		// 绑定手机号：会话的用户改用这个手机号（验证码由sendVcodeBeforeRegist_3_5发出）
		server.register("bindUserPhone_407", call -> {
			JSONObject user = server.user(call);
			String phone = call.need("phone").trim();
			if (!phone.matches("1[3-9]\\d{9}")) {
				throw new StubServer.Refusal("请输入正确的手机号");
			}
			if (server.users.containsKey(phone)) {
				throw new StubServer.Refusal("该手机号已被其他账号绑定");
			}
			use(state, phone, REGISTER, null, call.need("smsCode"));
			state.codes.remove(phone);
			String old = user.getString("phone");
			server.users.remove(old);
			user.put("phone", phone);
			server.users.put(phone, user);
			for (Map.Entry<String, String> session : server.sessions.entrySet()) {
				if (session.getValue().equals(old)) {
					session.setValue(phone);
				}
			}
			return userInfo(user, call.get("sid"));
		});

		// 找回密码：发码（手机号须已注册）、校验验证码、设置新密码
		server.register("sendVcodeForRetrievePwd_3_5", call -> {
			String phone = registeredPhone(server, call);
			return codeAnswer(send(state, phone, RETRIEVE), null);
		});
		server.register("verifyingVcodeForRetrievePwd_3_5", call -> {
			String phone = registeredPhone(server, call);
			Code code = use(state, phone, RETRIEVE, codeSid(call), call.need("vcode"));
			code.verified = true;
			JSONObject answer = new JSONObject(true);
			answer.put("sid", code.sid);
			return answer;
		});
		server.register("retrievePwdByPhone_3_5", call -> {
			String phone = registeredPhone(server, call);
			Code code = state.codes.get(phone);
			if (code == null || !code.purpose.equals(RETRIEVE) || !code.verified || !code.sid.equals(call.get("sid"))) {
				throw new StubServer.Refusal("请先验证手机号");
			}
			if (code.expires < System.currentTimeMillis()) {
				throw new StubServer.Refusal("验证码已过期，请重新获取");
			}
			server.users.get(phone).put("pwd", password(call.need("newPwd")));
			state.codes.remove(phone);
			JSONObject answer = new JSONObject(true);
			answer.put("phone", phone);
			return answer;
		});
	}

	/** The user as LoginResponseBean reads it; sid may be null (no session opened). */
	static JSONObject userInfo(JSONObject user, String sid) {
		JSONObject info = new JSONObject(true);
		info.put("sid", sid);
		info.put("loginName", user.getString("phone"));
		info.put("name", user.getString("nickname"));
		for (String key : new String[] { "uid", "sex", "email", "money", "score", "note", "mailbox", "wechat", "isSignIn" }) {
			info.put(key, user.getString(key) == null ? "" : user.getString(key));
		}
		return info;
	}

	private static String phone(StubServer.Call call) throws StubServer.Refusal {
		String phone = call.need("phone").trim();
		if (!phone.matches("1[3-9]\\d{9}")) {
			throw new StubServer.Refusal("请输入正确的手机号");
		}
		return phone;
	}

	private static String registeredPhone(StubServer server, StubServer.Call call) throws StubServer.Refusal {
		String phone = phone(call);
		if (!server.users.containsKey(phone)) {
			throw new StubServer.Refusal("该手机号未注册");
		}
		return phone;
	}

	private static String newPhone(StubServer server, StubServer.Call call) throws StubServer.Refusal {
		String phone = phone(call);
		if (server.users.containsKey(phone)) {
			throw new StubServer.Refusal("该手机号已注册");
		}
		return phone;
	}

	private static String password(String pwd) throws StubServer.Refusal {
		if (!pwd.matches("[A-Za-z0-9_]{6,16}")) {
			throw new StubServer.Refusal("密码为6-16位字母、数字或下划线");
		}
		return pwd;
	}

	/** Sends a new code to the phone (it replaces the one sent before). */
	private static Code send(State state, String phone, String purpose) {
		Code code = new Code(purpose);
		state.codes.put(phone, code);
		return code;
	}

	/** The answer to a code request: the sid to send back with the code (and the number a voice call comes from). */
	private static JSONObject codeAnswer(Code code, String callingNumber) {
		JSONObject answer = new JSONObject(true);
		answer.put("sid", code.sid);
		if (callingNumber != null) {
			answer.put("inComingCallsNumber", callingNumber);
		}
		return answer;
	}

	/** The sid of the code request's answer, which the app sends back with the code. */
	private static String codeSid(StubServer.Call call) throws StubServer.Refusal {
		String sid = call.get("sid");
		if (sid == null || sid.trim().isEmpty()) {
			throw new StubServer.Refusal("请先获取验证码");
		}
		return sid.trim();
	}

	/** Checks a code entered for the phone: sent for that purpose, with that sid (binding gives none), not expired. */
	private static Code use(State state, String phone, String purpose, String sid, String vcode) throws StubServer.Refusal {
		Code code = state.codes.get(phone);
		if (code == null || !code.purpose.equals(purpose) || (sid != null && !code.sid.equals(sid))) {
			throw new StubServer.Refusal("验证码已失效，请重新获取");
		}
		if (code.expires < System.currentTimeMillis()) {
			throw new StubServer.Refusal("验证码已过期，请重新获取");
		}
		if (!code.vcode.equals(vcode.trim())) {
			throw new StubServer.Refusal("验证码错误");
		}
		return code;
	}

	private static int nextUid(StubServer server) {
		int max = 10000;
		for (JSONObject user : server.users.values()) {
			try {
				max = Math.max(max, Integer.parseInt(user.getString("uid")));
			} catch (NumberFormatException e) {
				// a uid that is not a number does not count
			}
		}
		return max + 1;
	}
}
