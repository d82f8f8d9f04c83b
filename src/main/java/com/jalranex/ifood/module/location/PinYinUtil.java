/*
 * Turns a Chinese name into search keys. Both public methods walk the string one char at a time
 * and ask firstReading for a lower-case, toneless reading. They then append that reading (whole,
 * or only its first letter) or else the char itself in lower case. One output format is built per
 * call and reused for every character of that call.
 */
package com.jalranex.ifood.module.location;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）：小写、无声调，多音字取第一个读音；非汉字原样保留。
 * 用于便利站名称的拼音搜索。
 */
public class PinYinUtil {

	private static HanyuPinyinOutputFormat format() {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as "v", so 绿 becomes "lv" rather than a non-ASCII letter.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		return format;
	}

	/**
	 * 一个汉字的第一个读音；非汉字或无读音时为null
	 */
	private static String firstReading(char c, HanyuPinyinOutputFormat format) {
		// Only the basic CJK block U+4E00 to U+9FA5 is looked up; letters, digits and rarer
		// characters skip the library and fall to the lower-casing branch of the callers.
		if (!Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
			return null;
		}
		try {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// A character with no entry gives a null or empty array; both are treated like a
			// non-Chinese char.
			return pinyins != null && pinyins.length > 0 ? pinyins[0] : null;
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}

	/**
	 * 全拼，如"中关村店" -> "zhongguancundian"；null为""
	 */
	public static String getPingYin(String src) {
		if (src == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = format();
		StringBuilder sb = new StringBuilder();
		for (char c : src.toCharArray()) {
			String reading = firstReading(c, format);
			if (reading != null) {
				sb.append(reading);
			} else {
				// Non-Chinese chars are kept but lower-cased, e.g. "7天A" becomes "7tiana".
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}

	/**
	 * 首字母，如"中关村店" -> "zgcd"；null为""
	 */
	public static String getFirstSpell(String src) {
		if (src == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = format();
		StringBuilder sb = new StringBuilder();
		for (char c : src.toCharArray()) {
			String reading = firstReading(c, format);
			// The length check keeps charAt(0) from throwing on an empty reading; e.g. "A区" gives
			// "aq".
			if (reading != null && reading.length() > 0) {
				sb.append(reading.charAt(0));
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}
}
