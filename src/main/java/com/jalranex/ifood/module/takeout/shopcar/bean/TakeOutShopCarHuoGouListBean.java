package com.jalranex.ifood.module.takeout.shopcar.bean;

/**
 * 换购活动中可选的一件换购商品；matchStandard 为换购该商品所需达到的金额，check 为弹窗中的选中状态。
 */
public class TakeOutShopCarHuoGouListBean {

	private String brandId;
	private String goodsID;
	private String goodsName;
	private String goodsPic;
	private Double goodsPrice;
	private String goodsType;
	private int goodsAmount;
	private double matchStandard;
	private boolean check;
	
	public String getBrandId() {
		return brandId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public String getGoodsID() {
		return goodsID;
	}
	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsPic() {
		return goodsPic;
	}
	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}
	public Double getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(Double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public int getGoodsAmount() {
		return goodsAmount;
	}
	public void setGoodsAmount(int goodsAmount) {
		this.goodsAmount = goodsAmount;
	}
	public double getMatchStandard() {
		return matchStandard;
	}
	public void setMatchStandard(double matchStandard) {
		this.matchStandard = matchStandard;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
	
}
