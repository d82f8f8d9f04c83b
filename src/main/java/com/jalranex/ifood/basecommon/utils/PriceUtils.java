/*
 * Static helpers for money arithmetic, comparison and formatting on BigDecimal. add, subtract and
 * the comparisons treat a null argument as zero. multiply and divide return zero instead of
 * computing when an operand they check is null, and divide also returns zero for a zero divisor.
 */
package com.jalranex.ifood.basecommon.utils;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * BigDecimal 高精度浮点数运算
 */
public class PriceUtils {

	/**
	 * 加法运算
	 **/
	public static BigDecimal add(BigDecimal num1, BigDecimal num2) {
		num1 = num1 == null ? BigDecimal.ZERO : num1;
		num2 = num2 == null ? BigDecimal.ZERO : num2;
		return num1.add(num2);
	}

	public static BigDecimal add(BigDecimal num1, BigDecimal num2,
			BigDecimal num3) {
		// Nulls in the first two operands are handled by the two-argument add.
		return add(num1, num2).add(num3 == null ? BigDecimal.ZERO : num3);
	}

	/**
	 * 减法运算
	 **/
	public static BigDecimal subtract(BigDecimal num1, BigDecimal num2) {
		num1 = num1 == null ? BigDecimal.ZERO : num1;
		num2 = num2 == null ? BigDecimal.ZERO : num2;
		return num1.subtract(num2);
	}

	/**
	 * 乘法运算
	 **/
	public static BigDecimal multiply(BigDecimal num1, BigDecimal num2) {
		// Returning zero gives the same result as treating the null as zero.
		if (null == num1 || null == num2) {
			return BigDecimal.ZERO;
		}
		return num1.multiply(num2);
	}

	/**
	 * 除法运算
	 **/
	public static BigDecimal divide(BigDecimal num1, BigDecimal num2) {
		if (null == num1) {
			return BigDecimal.ZERO;
		}
		// compareTo ignores scale, so a divisor of 0.00 also gives zero (5 / 0.00 -> 0) instead of
		// an ArithmeticException.
		if (num2.compareTo(BigDecimal.ZERO) == 0) {
			return BigDecimal.ZERO;
		}
		// A quotient that does not terminate, e.g. 1 / 3, is rounded to DECIMAL128 precision.
		return num1.divide(num2, MathContext.DECIMAL128);
	}

	/**
	 * 比较大小 当bd1大于bd2时，返回true；否则返回false
	 */
	public static boolean isGreaterThan(BigDecimal bd1, BigDecimal bd2) {
		bd1 = bd1 == null ? BigDecimal.ZERO : bd1;
		bd2 = bd2 == null ? BigDecimal.ZERO : bd2;
		// Because null counts as zero, isGreaterThan(null, -1) is true; 2.0 and 2.00 are not
		// greater than each other.
		return bd1.compareTo(bd2) > 0 ? true : false;
	}

	/**
	 * 比较大小 当bd1小于bd2时，返回true；否则返回false
	 */
	public static boolean isSmallerThan(BigDecimal bd1, BigDecimal bd2) {
		bd1 = bd1 == null ? BigDecimal.ZERO : bd1;
		bd2 = bd2 == null ? BigDecimal.ZERO : bd2;
		return bd1.compareTo(bd2) < 0 ? true : false;
	}

	/**
	 * 比较大小 当bd1等于bd2时，返回true；否则返回false
	 */
	public static boolean isEqualsTo(BigDecimal bd1, BigDecimal bd2) {
		bd1 = bd1 == null ? BigDecimal.ZERO : bd1;
		bd2 = bd2 == null ? BigDecimal.ZERO : bd2;
		// Scale is ignored, so isEqualsTo(null, 0.00) is true.
		return bd1.compareTo(bd2) == 0 ? true : false;
	}

	/**
	 * 将金额保留两位小数显示 BigDecimal 转 String
	 */
	public static String bdToStringWithTwoDecimal(BigDecimal bd) {
		// With half-down rounding, 1.235 -> "1.23" and 1.236 -> "1.24".
		return bd.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
	}

	/**
	 * BigDecimal转Integer
	 */
	public static int bdToInteger(BigDecimal bd) {
		// Mode 4 is ROUND_HALF_UP, so 2.5 -> 3 and -2.5 -> -3.
		return bd.setScale(0, 4).intValue();
	}

	public static boolean isNumber(String str) {
		boolean number = false;
		try {
			// Commas are stripped first, so "1,234.5" counts as a number; a null str throws inside
			// the try and yields false.
			new BigDecimal(str.replaceAll(",", ""));
			number = true;
		} catch (Exception e) {
		}
		return number;
	}

	/**
	 * 保留两位小数，多余的位数直接舍去（不四舍五入），如 7.259 -> 7.25
	 */
	public static double cutDownDouble(double value) {
		// Going through Double.toString keeps 7.259 as written instead of its binary expansion;
		// ROUND_DOWN moves toward zero, so -7.259 -> -7.25.
		return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
	}

}
