/*
 * Does double addition, subtraction, multiplication and division through BigDecimal, so decimal
 * inputs give decimal results, and then converts the result back to double.
 */
package com.jalranex.ifood.basecommon.utils;

import java.math.BigDecimal;

/**
 * 由于Java的简单类型不能够精确的对浮点数进行运算，这个工具类提供精确的浮点数运算，包括加减乘除。
 */
public class Arith {

	/** 默认除法运算精度 */
	private static final int DEF_DIV_SCALE = 10;

	private Arith() {
	}

	/**
	 * 精确的加法运算
	 */
	public static double add(double v1, double v2) {
		// Double.toString gives the shortest decimal that names the double, so 0.1 becomes exactly
		// 0.1; add(0.1, 0.2) then returns 0.3 rather than 0.30000000000000004. NaN or an infinity
		// cannot be parsed into a BigDecimal, and the constructor throws NumberFormatException.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	/**
	 * 精确的减法运算
	 */
	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 精确的乘法运算
	 */
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * （相对）精确的除法运算，除不尽时精确到小数点以后10位，四舍五入
	 */
	public static double div(double v1, double v2) {
		// For example, div(1, 3) gives 0.3333333333. A zero divisor makes BigDecimal.divide throw
		// ArithmeticException.
		return div(v1, v2, DEF_DIV_SCALE);
	}

	/**
	 * （相对）精确的除法运算，除不尽时由scale指定精度，四舍五入
	 */
	private static double div(double v1, double v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// HALF_UP rounds at the scale-th decimal place, so with scale 2, 2 / 3 = 0.666... becomes
		// 0.67.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
