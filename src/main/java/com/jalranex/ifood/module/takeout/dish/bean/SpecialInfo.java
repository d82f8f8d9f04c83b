/*
 * Holds special-offer counters; every field is private and has no accessors.
 */
package com.jalranex.ifood.module.takeout.dish.bean;

public class SpecialInfo {
	private String special;
	private int specialNum;
	private int availableBuyNum;
	private int lockedNum;
	private int specialStock;
}
