/*
 * Collects stateless helpers used across screens: app and device facts, dp and price conversions,
 * duration text, status-bar colour, request signing, and input checks that can show a toast. The
 * input checks share showToast, so each one prompts only when asked to and only with a non-null
 * context. getSign relies on SortedParams to supply its values in key order.
 */
package com.jalranex.ifood.basecommon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：版本号、尺寸换算、价格格式、输入校验、签名等。
 */
public class UtilUnit {

	/** 手机号：1开头的11位数字 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
	/** 电话号码：手机号，或带区号的座机号（可带分机） */
	private static final Pattern PHONE_PATTERN = Pattern
			.compile("^(1[3-9]\\d{9})|(0\\d{2,3}-?\\d{7,8}(-\\d{1,6})?)|(\\d{7,8})$");
	/** 密码：6-16位字母、数字或下划线 */
	private static final Pattern PASSWORD_PATTERN = Pattern.compile("^[A-Za-z0-9_]{6,16}$");

	/**
	 * 当前应用的版本名（versionName），取不到时为""。
	 */
	public static String getCurrentVersion(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 系统SDK版本号
	 */
	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 是否有可写的SD卡
	 */
	public static boolean cardExist() {
		// Only MEDIA_MOUNTED counts, so read-only storage reports false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * dp转px（四舍五入）
	 */
	public static int dp2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds a positive value; at density 2, 10.3 dp → 20.6 +
		// 0.5 → 21 px.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * 保留两位小数（四舍五入），如 3 -> "3.00"，2.345 -> "2.35"
	 */
	public static String lastTwo(double value) {
		// Going through Double.toString keeps the decimal the user sees; the double 2.345 is
		// really 2.34499…, which new BigDecimal(double) would round to 2.34, while this rounds
		// "2.345" to 2.35.
		return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 取整（四舍五入），如 2.5 -> 3
	 */
	public static int lastNo(double value) {
		// HALF_UP rounds halves away from zero, so -2.5 → -3.
		return new BigDecimal(Double.toString(value)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}

	/**
	 * 字符串转double，空串或不是数字时为0
	 */
	public static double StringToDouble(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 取出字符串中的所有数字，如 "2016-01-15 12:30" -> "201601151230"
	 */
	public static String extractNumber(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Signs and decimal points are dropped as well, so "-1.5" → "15".
		Matcher matcher = Pattern.compile("\\d+").matcher(str);
		while (matcher.find()) {
			sb.append(matcher.group());
		}
		return sb.toString();
	}

	/**
	 * 毫秒转成"X天X时X分X秒"（前面为0的单位不显示）
	 */
	public static String changeMillisToTime(long millis) {
		if (millis < 0) {
			millis = 0;
		}
		long totalSeconds = millis / 1000;
		long days = totalSeconds / 86400;
		long hours = (totalSeconds % 86400) / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;
		StringBuilder sb = new StringBuilder();
		// Each unit prints once any larger unit is present; for example, 3661000 → "1时1分1秒" and
		// 86400000 → "1天0时0分0秒".
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (days > 0 || hours > 0) {
			sb.append(hours).append("时");
		}
		if (days > 0 || hours > 0 || minutes > 0) {
			sb.append(minutes).append("分");
		}
		sb.append(seconds).append("秒");
		return sb.toString();
	}

	/**
	 * 设置状态栏颜色（5.0以上），如 "#C8000000"
	 */
	public static void changeStatusbarColor2(Activity activity, String color) {
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = activity.getWindow();
			// A translucent status bar ignores setStatusBarColor, and the window only paints the
			// bar colour with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. Color.parseColor throws
			// IllegalArgumentException for text it cannot read; "#AARRGGBB" carries alpha first.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor(color));
		}
	}

	/**
	 * 参数签名：按键名排序的 key=value 用 & 连接（跳过空值和 sign 本身），取MD5（32位小写）。
	 */
	public static String getSign(SortedParams params, Context context) {
		StringBuilder sb = new StringBuilder();
		// For example, a=1, b=2, c="" and sign=x give the string "a=1&b=2", which is then hashed.
		// Keys come in TreeMap order, which is case-sensitive, so uppercase keys sort before
		// lowercase ones.
		for (Map.Entry<String, String> entry : params.getSortedMap().entrySet()) {
			if ("sign".equals(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return md5(sb.toString());
	}

	private static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// UTF-8 and MD5 are always present on Android, so this only turns a checked exception
			// into an unchecked one.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 是否为手机号
	 *
	 * @param isShowToast 不是时是否提示
	 */
	public static boolean isMobile(Context context, boolean isShowToast, String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			showToast(context, isShowToast, "请输入手机号");
			return false;
		}
		// The input is trimmed here but not in isPassword, so spaces around a password make it
		// invalid.
		if (!MOBILE_PATTERN.matcher(mobile.trim()).matches()) {
			showToast(context, isShowToast, "请输入正确的手机号");
			return false;
		}
		return true;
	}

	/**
	 * 是否为合法的密码（6-16位字母、数字或下划线）
	 *
	 * @param isShowToast 不合法时是否提示
	 */
	public static boolean isPassword(Context context, boolean isShowToast, String password) {
		if (TextUtils.isEmpty(password)) {
			showToast(context, isShowToast, "请输入密码");
			return false;
		}
		if (!PASSWORD_PATTERN.matcher(password).matches()) {
			showToast(context, isShowToast, "密码为6-16位字母、数字或下划线");
			return false;
		}
		return true;
	}

	/**
	 * 两次输入的密码是否一致
	 *
	 * @param isShowToast 不一致时是否提示
	 */
	public static boolean isEqual(Context context, boolean isShowToast, String password, String passwordAgain) {
		// A null first password never matches, so two nulls are reported as unequal and prompt the
		// toast.
		if (password != null && password.equals(passwordAgain)) {
			return true;
		}
		showToast(context, isShowToast, "两次输入的密码不一致");
		return false;
	}

	/**
	 * 是否为电话号码（手机或座机）
	 */
	public static boolean isPhoneNumber(String phone) {
		return !TextUtils.isEmpty(phone) && PHONE_PATTERN.matcher(phone.trim()).matches();
	}

	private static void showToast(Context context, boolean isShowToast, String text) {
		if (isShowToast && context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}
