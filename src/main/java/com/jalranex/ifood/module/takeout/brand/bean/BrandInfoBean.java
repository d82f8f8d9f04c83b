/*
 * Holds one brand's display data and status flags as fastjson parses them from a brand list;
 * BrandListViewLayout reads the id, name and open flag when an entry is tapped.
 */
package com.jalranex.ifood.module.takeout.brand.bean;

public class BrandInfoBean {

	private String brandId;// 品牌id
	private String brandLogoUrl;// 品牌logo路径
	private String brandName;// 品牌名
	/**
	 * The only numeric field; fastjson converts a JSON number into it, and it stays at the float
	 * default of 0 when the setter is never called.
	 */
	private float brandRating;// 品牌星级
	/**
	 * Kept as text, so the count reaches the view exactly as the response wrote it.
	 */
	private String hasSelledNumber;// 已售出
	/**
	 * These flags are all strings, not booleans, so callers must compare text, as the open check
	 * does.
	 */
	private String newProduct;// 是否有新产品
	private String subtract;// 是否减优减活动
	private String free;// 是否减免
	private String ticket;// 是否代金券
	private String subscribe;// 是否预约
	private String piao;// 是否有票标识
	private String xin;// 是否有心标识
	private String special;// 是否有特单标识
	/**
	 * BrandListViewLayout treats a brand as open only when this equals exactly "true"; null, empty
	 * or any other text, including "TRUE", leads to the closed-shop toast.
	 */
	private String isOpen; // 是否营业
	
	public String getBrandId() {
		return brandId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public String getBrandLogoUrl() {
		return brandLogoUrl;
	}
	public void setBrandLogoUrl(String brandLogoUrl) {
		this.brandLogoUrl = brandLogoUrl;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public float getBrandRating() {
		return brandRating;
	}
	public void setBrandRating(float brandRating) {
		this.brandRating = brandRating;
	}
	public String getHasSelledNumber() {
		return hasSelledNumber;
	}
	public void setHasSelledNumber(String hasSelledNumber) {
		this.hasSelledNumber = hasSelledNumber;
	}
	public String getNewProduct() {
		return newProduct;
	}
	public void setNewProduct(String newProduct) {
		this.newProduct = newProduct;
	}
	public String getSubtract() {
		return subtract;
	}
	public void setSubtract(String subtract) {
		this.subtract = subtract;
	}
	public String getFree() {
		return free;
	}
	public void setFree(String free) {
		this.free = free;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public String getSubscribe() {
		return subscribe;
	}
	public void setSubscribe(String subscribe) {
		this.subscribe = subscribe;
	}
	public String getPiao() {
		return piao;
	}
	public void setPiao(String piao) {
		this.piao = piao;
	}
	public String getXin() {
		return xin;
	}
	public void setXin(String xin) {
		this.xin = xin;
	}
	public String getSpecial() {
		return special;
	}
	public void setSpecial(String special) {
		this.special = special;
	}
	public String getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
	
	
}
