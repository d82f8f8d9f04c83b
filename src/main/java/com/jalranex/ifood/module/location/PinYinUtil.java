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
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		return format;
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
			String[] pinyins = null;
			if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
				try {
					pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					pinyins = null;
				}
			}
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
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
			String[] pinyins = null;
			if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
				try {
					pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					pinyins = null;
				}
			}
			if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
				sb.append(pinyins[0].charAt(0));
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}
}
