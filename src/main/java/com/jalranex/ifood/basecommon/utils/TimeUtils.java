/*
 * Formats a remaining time in milliseconds as countdown text; negative input counts as zero.
 */
package com.jalranex.ifood.basecommon.utils;

/**
 * 倒计时时间的显示格式（参数都是毫秒数）。
 */
public class TimeUtils {

	/**
	 * 短倒计时：不足一分钟为"X秒"，否则"X分X秒"，一小时以上为"X小时X分X秒"。
	 * 如 65000 -> "1分5秒"，59000 -> "59秒"
	 */
	public static String parseTime(long millis) {
		// Integer division drops sub-second parts, so 59999 ms shows as 59秒. With hours present,
		// zero minutes still show: 3600000 → 1小时0分0秒, and 3725000 → 1小时2分5秒.
		long totalSeconds = Math.max(0, millis) / 1000;
		long hours = totalSeconds / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;
		StringBuilder sb = new StringBuilder();
		if (hours > 0) {
			sb.append(hours).append("小时");
		}
		if (hours > 0 || minutes > 0) {
			sb.append(minutes).append("分");
		}
		sb.append(seconds).append("秒");
		return sb.toString();
	}

	/**
	 * 长倒计时："X天 HH:mm:ss"，不足一天为"HH:mm:ss"。
	 */
	public static String parseTime2(long millis) {
		long totalSeconds = Math.max(0, millis) / 1000;
		// For example, 90061000 ms gives 1 day, 1 h, 1 min and 1 s, shown as 1天 01:01:01; days are
		// never capped or padded.
		long days = totalSeconds / 86400;
		long hours = (totalSeconds % 86400) / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;
		String hms = String.format("%02d:%02d:%02d", hours, minutes, seconds);
		return days > 0 ? days + "天 " + hms : hms;
	}

	/**
	 * 支付剩余时间的起始显示，与parseTime的倒计时相同格式。
	 */
	public static String parseDate(long millis) {
		return parseTime(millis);
	}
}
