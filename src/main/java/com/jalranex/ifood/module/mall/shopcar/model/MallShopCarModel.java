/*
 * Holds one shopping-cart response, parsed from JSON into a static field shared by all callers,
 * and keeps its per-store entries, subtotals and promotion lines in step as the cart is edited.
 * getShopCarListData must run first, because the other methods read shopCarFristBean. initShopCar
 * then attaches a default gift or trade-in line to each entry whose subtotal reaches a rule.
 * Quantity and delete calls refresh the stored subtotal through getCount, and minus and deleteItem
 * also drop promotion lines once the regular goods fall below the entry's standard.
 * settlementButtonData serializes the chosen goods and rule ids into a JSON string for checkout.
 */
package com.jalranex.ifood.module.mall.shopcar.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.module.mall.shopcar.bean.MallJSONSendJson;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarGiveListBean;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarGoodsBean;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarGoodsListBean;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarHuoGouListBean;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarListBean;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarResponseBean;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarRuleBean;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopcarSendJson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A single instance comes from getInstance. Its methods operate on the static shopCarFristBean
 * rather than on instance fields.
 */
public class MallShopCarModel {
	/**
	 * Shared cart state. getShopCarListData replaces it wholesale, and most other methods mutate
	 * it in place. It is null until that first parse, so calling any other method before it throws
	 * NullPointerException.
	 */
	public static MallShopCarResponseBean shopCarFristBean;
	private static MallShopCarModel shopCarModel;
	
	public static MallShopCarModel getInstance(){
		// The instance is created on the first call, and later calls return that same instance.
		if (shopCarModel == null) {
			shopCarModel = new MallShopCarModel();
		}
		return shopCarModel;
	}
	public void getShopCarListData(String response){
		// Each call discards the previous cart and any edits made to it. The anonymous
		// TypeReference lets fastjson keep the generic bean type.
		shopCarFristBean = JSON.parseObject(response, new TypeReference<MallShopCarResponseBean>() {});
	}
	public List<MallShopCarListBean> initShopCar(){
		List<MallShopCarListBean> carList = shopCarFristBean.getCarList();
		for (int i = 0; i < carList.size(); i++) {
			MallShopCarListBean takeOutShopCarListBean = carList.get(i);
			// getCount also writes this subtotal into the entry, so the rule match below uses the
			// full total, including any gift or trade-in lines already present.
			BigDecimal count = getCount(i);
			// getRule returns -1 when the subtotal does not exceed the first rule's standard, and
			// then no promotion line is added.
			int ruleIndex = getRule(count, takeOutShopCarListBean.getRuleList());
			if (ruleIndex!=-1) {
				if (takeOutShopCarListBean.getAvtivityType().equals("2")) {
					// The gift list is indexed in step with the rule list, so the gift at
					// ruleIndex belongs to the matched rule. giveList must be long enough for that
					// index, or get throws.
					MallShopCarGiveListBean takeOutShopCarGiveListBean = takeOutShopCarListBean.getGiveList().get(ruleIndex);
					defaultAddGive(takeOutShopCarGiveListBean, i);
				}else if (takeOutShopCarListBean.getAvtivityType().equals("3")) {
					MallShopCarHuoGouListBean takeOutShopCarHuoGouListBean = takeOutShopCarListBean.getHuangouList().get(ruleIndex);
					defaultAddHuangou(takeOutShopCarHuoGouListBean, i);
				}
			}
		}
		return shopCarFristBean.getCarList();
	}
	
	//添加默认赠品
	private void defaultAddGive(MallShopCarGiveListBean takeOutShopCarGiveListBean,int carListIndex){
		// This removes the first goods line with goodsType "2" before adding. deleteGiveList
		// recounts the subtotal at that moment, so the stored count excludes the line appended
		// below until getCount runs again.
		deleteGiveList(carListIndex);
		// The cart line is built from the gift bean by copying its brand, amount, id, name,
		// picture, price and type. goodsContainList starts empty and isDaBao is fixed at "0".
		MallShopCarGoodsListBean takeOutShopCarGoodsListBean = new MallShopCarGoodsListBean();
		takeOutShopCarGoodsListBean.setBrandId(takeOutShopCarGiveListBean.getBrandId());
		takeOutShopCarGoodsListBean.setGoodsAmount(takeOutShopCarGiveListBean.getGoodsAmount());
		List<MallShopCarGoodsBean> takeOutShopCarGoodsBeans = new ArrayList<>();
		takeOutShopCarGoodsListBean.setGoodsContainList(takeOutShopCarGoodsBeans);
		takeOutShopCarGoodsListBean.setGoodsID(takeOutShopCarGiveListBean.getGoodsID());
		takeOutShopCarGoodsListBean.setGoodsName(takeOutShopCarGiveListBean.getGoodsName());
		takeOutShopCarGoodsListBean.setGoodsPic(takeOutShopCarGiveListBean.getGoodsPic());
		takeOutShopCarGoodsListBean.setGoodsPrice(takeOutShopCarGiveListBean.getGoodsPrice());
		takeOutShopCarGoodsListBean.setGoodsType(takeOutShopCarGiveListBean.getGoodsType());
		takeOutShopCarGoodsListBean.setIsDaBao("0");
		
		shopCarFristBean.getCarList().get(carListIndex).getGoodsList().add(takeOutShopCarGoodsListBean);
		// The entry's standard becomes the gift's matchStandard. getCleanItemStandard later
		// compares the regular-goods subtotal against it to decide whether the gift stays.
		shopCarFristBean.getCarList().get(carListIndex).setStandard(takeOutShopCarGiveListBean.getMatchStandard());
	}
	
	//添加默认换购
	private void defaultAddHuangou(MallShopCarHuoGouListBean takeOutShopCarHuoGouListBean,int carListIndex){
		// This works like defaultAddGive but for the trade-in. It drops the first goodsType "3"
		// line and recounts, then appends a line built from the trade-in bean and sets the entry's
		// standard to that bean's matchStandard.
		deleteHuanGouList(carListIndex);
		MallShopCarGoodsListBean takeOutShopCarGoodsListBean = new MallShopCarGoodsListBean();
		takeOutShopCarGoodsListBean.setBrandId(takeOutShopCarHuoGouListBean.getBrandId());
		takeOutShopCarGoodsListBean.setGoodsAmount(takeOutShopCarHuoGouListBean.getGoodsAmount());
		List<MallShopCarGoodsBean> takeOutShopCarGoodsBeans = new ArrayList<>();
		takeOutShopCarGoodsListBean.setGoodsContainList(takeOutShopCarGoodsBeans);
		takeOutShopCarGoodsListBean.setGoodsID(takeOutShopCarHuoGouListBean.getGoodsID());
		takeOutShopCarGoodsListBean.setGoodsName(takeOutShopCarHuoGouListBean.getGoodsName());
		takeOutShopCarGoodsListBean.setGoodsPic(takeOutShopCarHuoGouListBean.getGoodsPic());
		takeOutShopCarGoodsListBean.setGoodsPrice(takeOutShopCarHuoGouListBean.getGoodsPrice());
		takeOutShopCarGoodsListBean.setGoodsType(takeOutShopCarHuoGouListBean.getGoodsType());
		takeOutShopCarGoodsListBean.setIsDaBao("0");
		
		shopCarFristBean.getCarList().get(carListIndex).getGoodsList().add(takeOutShopCarGoodsListBean);
		shopCarFristBean.getCarList().get(carListIndex).setStandard(takeOutShopCarHuoGouListBean.getMatchStandard());
	}
	
	//获取应付总额
	public BigDecimal getAmountPayable(){
		// Example: two entries have subtotals 120 and 30, and only the first has activity type
		// "1", matching a rule whose back is 15. The amount payable is 150 - 15 = 135.
		BigDecimal totalMoney = getTotalAmount();
		BigDecimal presentMoney = getPresentMoney();
		BigDecimal amountPayable = PriceUtils.subtract(totalMoney, presentMoney);
		// The result is also stored on the response bean, which is only current if this runs after
		// each change.
		shopCarFristBean.setAmountPayable(amountPayable);
		return amountPayable;
	}
	
	//获取总金额
	public BigDecimal getTotalAmount(){
		BigDecimal totalMoney = BigDecimal.ZERO;
		List<MallShopCarListBean> carList = shopCarFristBean.getCarList();
		for (int i = 0; i < carList.size(); i++) {
			// Each call also refreshes that entry's stored count, so this pass leaves every entry
			// holding its full subtotal.
			BigDecimal count = getCount(i);
			totalMoney = PriceUtils.add(totalMoney, count);
		}
		return totalMoney;
	}
	
	//获取赠送总金额
	public BigDecimal getPresentMoney(){
		BigDecimal presentMoney = BigDecimal.ZERO;
		List<MallShopCarListBean> carList = shopCarFristBean.getCarList();
		for (int i = 0; i < carList.size(); i++) {
			MallShopCarListBean takeOutShopCarListBean = carList.get(i);
			// Only activity type "1" entries add a back amount here. Gift and trade-in lines sit
			// in goodsList and are already summed by getCount.
			if (takeOutShopCarListBean.getAvtivityType().equals("1")) {
				BigDecimal count = getCount(i);
				// Example: a subtotal of 120 against rule standards 50 and 100 matches index 1, so
				// that rule's back is added. A subtotal of exactly 100 matches only index 0,
				// because the comparison is strict.
				int ruleIndex = getRule(count, takeOutShopCarListBean.getRuleList());
				if (ruleIndex!=-1) {
					presentMoney = PriceUtils.add(presentMoney, takeOutShopCarListBean.getRuleList().get(ruleIndex).getBack());
				}
			}
		}
		return presentMoney;
	}
	
	//获取单个购物车项的赠送金额
	public BigDecimal getItemPresentMoney(int index){
		BigDecimal presentMoney = BigDecimal.ZERO;
		MallShopCarListBean takeOutShopCarListBean = shopCarFristBean.getCarList().get(index);
		// This is the per-entry form of getPresentMoney. Other activity types, or entries with no
		// matched rule, yield zero.
		if (takeOutShopCarListBean.getAvtivityType().equals("1")) {
			BigDecimal count = getCount(index);
			int ruleIndex = getRule(count, takeOutShopCarListBean.getRuleList());
			if (ruleIndex!=-1) {
				presentMoney = takeOutShopCarListBean.getRuleList().get(ruleIndex).getBack();
			}
		}
		return presentMoney;
	}
	
	//获取小计
	public BigDecimal getCount(int carListIndex){
		BigDecimal subtotal = BigDecimal.ZERO;
		// On an empty cart this returns zero without using carListIndex. Otherwise an out-of-range
		// index throws.
		if (shopCarFristBean.getCarList().size() > 0) {
			List<MallShopCarGoodsListBean> takeOutShopCarGoodsListBeans = shopCarFristBean.getCarList().get(carListIndex)
					.getGoodsList();
			for (int i = 0; i < takeOutShopCarGoodsListBeans.size(); i++) {
				MallShopCarGoodsListBean takeOutShopCarGoodsListBean = takeOutShopCarGoodsListBeans.get(i);
				// Example: lines priced 12.5 × 2 and 3 × 1 give a subtotal of 28. Price and amount
				// must hold numeric values, or the BigDecimal constructor throws.
				BigDecimal goodsPrice = PriceUtils.multiply(new BigDecimal(takeOutShopCarGoodsListBean.getGoodsPrice()), new BigDecimal(takeOutShopCarGoodsListBean.getGoodsAmount()));
				subtotal = PriceUtils.add(subtotal, goodsPrice);
			}
			// The subtotal is written back into the entry, and settlementButtonData later matches
			// rules against this stored value.
			shopCarFristBean.getCarList().get(carListIndex).setCount(subtotal);
		}
		return subtotal;
	}
	
	//获取普通商品小计
	public BigDecimal getNormalCount(int carListIndex){
		BigDecimal subtotal = BigDecimal.ZERO;
		if (shopCarFristBean.getCarList().size() > 0) {
			List<MallShopCarGoodsListBean> takeOutShopCarGoodsListBeans = shopCarFristBean.getCarList().get(carListIndex)
					.getGoodsList();
			for (int i = 0; i < takeOutShopCarGoodsListBeans.size(); i++) {
				MallShopCarGoodsListBean takeOutShopCarGoodsListBean = takeOutShopCarGoodsListBeans.get(i);
				// Only goodsType "0" lines count here, so gift and trade-in lines are left out.
				if (takeOutShopCarGoodsListBean.getGoodsType().equals("0")) {
					BigDecimal goodsprice = PriceUtils.multiply(new BigDecimal(takeOutShopCarGoodsListBean.getGoodsPrice()), new BigDecimal(takeOutShopCarGoodsListBean.getGoodsAmount()));
					subtotal = PriceUtils.add(subtotal, goodsprice);
				}
			}
			// This overwrites the same count field that getCount writes. After this call the
			// stored count is the regular-goods subtotal until getCount runs again.
			shopCarFristBean.getCarList().get(carListIndex).setCount(subtotal);
		}
		return subtotal;
	}
	
	/**
	 * Counts goods lines of type "0", not their quantities: two such lines with amounts 3 and 1
	 * give 2.
	 */
	public int getCommonGoodsNum(int carListIndex){
		int num = 0;
		List<MallShopCarGoodsListBean> takeOutShopCarGoodsListBeans = shopCarFristBean.getCarList().get(carListIndex)
				.getGoodsList();
		for (int i = 0; i < takeOutShopCarGoodsListBeans.size(); i++) {
			MallShopCarGoodsListBean takeOutShopCarListBean = takeOutShopCarGoodsListBeans.get(i);
			if (takeOutShopCarListBean.getGoodsType().equals("0")) {
				num++;
			}
		}
		return num;
	}
	
	//数量 +
	public void add(int carListIndex,int goodsListIndex){
		// The amount has no upper bound here, and only the subtotal is recounted, with no standard
		// check.
		int goodsAmount = shopCarFristBean.getCarList().get(carListIndex)
				.getGoodsList().get(goodsListIndex).getGoodsAmount();
		shopCarFristBean.getCarList().get(carListIndex).getGoodsList().get(goodsListIndex)
				.setGoodsAmount(goodsAmount+1);
		getCount(carListIndex);
	}
	//数量 -
	public boolean minus(int carListIndex,int goodsListIndex){
		boolean isMinus = false;
		int goodsAmount = shopCarFristBean.getCarList().get(carListIndex)
				.getGoodsList().get(goodsListIndex).getGoodsAmount();
		int currentGoodsAmount = goodsAmount-1;
		// An amount of 1 is left unchanged and false is returned, so removing the line is up to
		// the caller.
		if (currentGoodsAmount>0) {
			
			shopCarFristBean.getCarList().get(carListIndex).getGoodsList().get(goodsListIndex)
			.setGoodsAmount(currentGoodsAmount);
			getCount(carListIndex);
			
			// After lowering the amount, the entry may fall below its standard, which removes its
			// gift or trade-in line. If no regular goods remain, the whole entry is removed, which
			// shifts the indexes of later entries.
			getCleanItemStandard(carListIndex);
			isMinus = true;
		}
		return isMinus;
	}
	//删除单个商品
	public void deleteItem(int carListIndex,int goodsListIndex){
		// When a single line is left, the whole entry is removed instead. Removing an entry shifts
		// every later carListIndex down by one.
		if (shopCarFristBean.getCarList().get(carListIndex)
				.getGoodsList().size() > 1) {
			shopCarFristBean.getCarList().get(carListIndex)
					.getGoodsList().remove(goodsListIndex);
			getCount(carListIndex);
			// Removing a regular line can leave only promotion lines, and in that case
			// getCleanItemStandard drops the entry as well.
			getCleanItemStandard(carListIndex);
		}else{
			shopCarFristBean.getCarList().remove(carListIndex);
		}
	}
	
	//单个购物车项的满额判断，不满足时删除赠品或换购
	public void getCleanItemStandard(int carListIndex){
		int commonGoodsNum = getCommonGoodsNum(carListIndex);
		if (commonGoodsNum >0) {
			BigDecimal count = getNormalCount(carListIndex);
			// The standard is the matchStandard set when a gift or trade-in was added, and only
			// regular goods are compared against it. Example: a regular subtotal of 80 against a
			// standard of 100 removes the promotion line.
			BigDecimal itemStandard = shopCarFristBean.getCarList().get(carListIndex).getStandard();
			if (PriceUtils.isSmallerThan(count, itemStandard)) {
				String avtivityType = shopCarFristBean.getCarList().get(carListIndex).getAvtivityType();
				if (avtivityType.equals("2")) {
					deleteGiveList(carListIndex);
				}else if (avtivityType.equals("3")) {
					deleteHuanGouList(carListIndex);
				}
			}
		}else{
			// No regular goods remain, so the whole entry is removed.
			shopCarFristBean.getCarList().remove(carListIndex);
		}
	}
	
	//根据金额获取位置
	public int getRule(BigDecimal currentPrice,List<MallShopCarRuleBean> ruleList){
		int size = ruleList.size();
		int i =-1;
		// Example: with standards 50, 100 and 200 and a price of 120, the shortcut fails, j=0 and
		// j=1 pass, and j=2 returns 1. A price of 250 takes the shortcut and returns 2.
		if (PriceUtils.isGreaterThan(currentPrice, ruleList.get(size-1).getStandard())) {
			i = size-1;
		}else{
			for (int j = 0; j < size; j++) {
				if (PriceUtils.isGreaterThan(currentPrice, ruleList.get(j).getStandard())) {
					i = j;
				}else{
					return i;
				}
			}
		}
		return i;
	}
	
	//修改点击赠送和换购的状态
	//0:赠送 1:换购
	public void modificationClickStatus(int type,int carListIndex){
		if (type == 0) {
			List<MallShopCarGiveListBean> carGiveListBeans = shopCarFristBean.getCarList().get(carListIndex).getGiveList();
			for (int i = 0; i < carGiveListBeans.size(); i++) {
				shopCarFristBean.getCarList().get(carListIndex).getGiveList().get(i).setCheck(false);
			}
		}else if (type == 1) {
			List<MallShopCarHuoGouListBean> huoGouLists_new = shopCarFristBean.getCarList().get(carListIndex).getHuangouList();
			for (int i = 0; i < huoGouLists_new.size(); i++) {
				shopCarFristBean.getCarList().get(carListIndex).getHuangouList().get(i).setCheck(false);
			}
		}
	}
	
	//获取当前规则的赠品信息
	public List<MallShopCarGiveListBean> currentGiveList(int ruleIndex,int carListIndex) {
		List<MallShopCarGiveListBean> oldGiveListBeans = shopCarFristBean.getCarList().get(carListIndex).getGiveList();
		List<MallShopCarGiveListBean> newGiveListBeans = new ArrayList<>();
		if (ruleIndex !=-1) {
			BigDecimal standard = shopCarFristBean.getCarList().get(carListIndex).getRuleList()
					.get(ruleIndex).getStandard();
			for (int i = 0; i < oldGiveListBeans.size(); i++) {
				MallShopCarGiveListBean shopCarGiveListBean = oldGiveListBeans.get(i);
				BigDecimal matchStandard =  shopCarGiveListBean.getMatchStandard();
				if (!PriceUtils.isGreaterThan(matchStandard,standard)) {
					newGiveListBeans.add(shopCarGiveListBean);
				}
			}
		}
		return newGiveListBeans;
	}
	//添加赠品
	public void addGive(List<MallShopCarGiveListBean> takeOutShopCarGiveListBeans,int carListIndex){
		deleteGiveList(carListIndex);
		for (int i = 0; i < takeOutShopCarGiveListBeans.size(); i++) {
			MallShopCarGiveListBean takeOutShopCarGiveListBean = takeOutShopCarGiveListBeans.get(i);
			if (takeOutShopCarGiveListBean.isCheck()) {
				MallShopCarGoodsListBean takeOutShopCarGoodsListBean = new MallShopCarGoodsListBean();
				takeOutShopCarGoodsListBean.setBrandId(takeOutShopCarGiveListBean.getBrandId());
				takeOutShopCarGoodsListBean.setGoodsAmount(takeOutShopCarGiveListBean.getGoodsAmount());
				List<MallShopCarGoodsBean> takeOutShopCarGoodsBeans = new ArrayList<>();
				takeOutShopCarGoodsListBean.setGoodsContainList(takeOutShopCarGoodsBeans);
				takeOutShopCarGoodsListBean.setGoodsID(takeOutShopCarGiveListBean.getGoodsID());
				takeOutShopCarGoodsListBean.setGoodsName(takeOutShopCarGiveListBean.getGoodsName());
				takeOutShopCarGoodsListBean.setGoodsPic(takeOutShopCarGiveListBean.getGoodsPic());
				takeOutShopCarGoodsListBean.setGoodsPrice(takeOutShopCarGiveListBean.getGoodsPrice());
				takeOutShopCarGoodsListBean.setGoodsType(takeOutShopCarGiveListBean.getGoodsType());
				takeOutShopCarGoodsListBean.setIsDaBao("0");
				
				shopCarFristBean.getCarList().get(carListIndex).getGoodsList().add(takeOutShopCarGoodsListBean);
				shopCarFristBean.getCarList().get(carListIndex).setStandard(takeOutShopCarGiveListBean.getMatchStandard());
				break;
			}
		}
		
	}
	//修改选中赠品
	public void changeGiveClickStatus(List<MallShopCarGiveListBean> takeOutShopCarGiveListBeans,int clickIndex){
		for (int i = 0; i < takeOutShopCarGiveListBeans.size(); i++) {
			if (clickIndex == i) {
				takeOutShopCarGiveListBeans.get(i).setCheck(true);
			}else{
				takeOutShopCarGiveListBeans.get(i).setCheck(false);
			}
		}
	}
	//判断是否有赠品
	public boolean isGive(int carListIndex){
		// Every line is scanned, and the result is true if any line has goodsType "2".
		boolean isGive = false;
		List<MallShopCarGoodsListBean> goodsList = shopCarFristBean.getCarList().get(carListIndex).getGoodsList();
		for (int i = 0; i < goodsList.size(); i++) {
			MallShopCarGoodsListBean takeOutShopCarGoodsListBean = goodsList.get(i);
			if (takeOutShopCarGoodsListBean.getGoodsType().equals("2")) {
				isGive = true;
			}
		}
		return isGive;
	}
	
	/**
	 * Removes at most one line, the first with goodsType "2", then recounts the full subtotal even
	 * when nothing was removed. The break also stops the index loop once remove has shifted the
	 * list.
	 */
	public void deleteGiveList(int carListIndex){
		List<MallShopCarGoodsListBean> takeOutShopCarGoodsListBeans = shopCarFristBean.getCarList().get(carListIndex).getGoodsList();
		for (int i = 0; i < takeOutShopCarGoodsListBeans.size(); i++) {
			MallShopCarGoodsListBean shopCarGoodsListBean = takeOutShopCarGoodsListBeans.get(i);
			if (shopCarGoodsListBean.getGoodsType().equals("2")) {
				//删除
				shopCarFristBean.getCarList().get(carListIndex).getGoodsList().remove(i);
				break;
			}
		}
		getCount(carListIndex);
	}
	
	//获取当前规则的换购信息
	public List<MallShopCarHuoGouListBean> currentHuangouList(int ruleIndex,int carListIndex) {
		List<MallShopCarHuoGouListBean> huoGouLists_old = shopCarFristBean.getCarList().get(carListIndex).getHuangouList();
		List<MallShopCarHuoGouListBean> huoGouLists_new = new ArrayList<>();
		if (ruleIndex !=-1) {
			BigDecimal standard = shopCarFristBean.getCarList().get(carListIndex).getRuleList()
					.get(ruleIndex).getStandard();
			for (int i = 0; i < huoGouLists_old.size(); i++) {
				MallShopCarHuoGouListBean shopHuoGouList = huoGouLists_old.get(i);
				BigDecimal matchStandard =  shopHuoGouList.getMatchStandard();
				if (!PriceUtils.isGreaterThan(matchStandard,standard)) {
					huoGouLists_new.add(shopHuoGouList);
				}
			}
		}
		return huoGouLists_new;
	}
	//添加换购
	public void addHuangou(List<MallShopCarHuoGouListBean> takeOutShopCarHuoGouListBeans,int carListIndex){
		deleteHuanGouList(carListIndex);
		for (int i = 0; i < takeOutShopCarHuoGouListBeans.size(); i++) {
			MallShopCarHuoGouListBean takeOutShopCarHuoGouListBean = takeOutShopCarHuoGouListBeans.get(i);
			if (takeOutShopCarHuoGouListBean.isCheck()) {
				MallShopCarGoodsListBean takeOutShopCarGoodsListBean = new MallShopCarGoodsListBean();
				takeOutShopCarGoodsListBean.setBrandId(takeOutShopCarHuoGouListBean.getBrandId());
				takeOutShopCarGoodsListBean.setGoodsAmount(takeOutShopCarHuoGouListBean.getGoodsAmount());
				List<MallShopCarGoodsBean> takeOutShopCarGoodsBeans = new ArrayList<>();
				takeOutShopCarGoodsListBean.setGoodsContainList(takeOutShopCarGoodsBeans);
				takeOutShopCarGoodsListBean.setGoodsID(takeOutShopCarHuoGouListBean.getGoodsID());
				takeOutShopCarGoodsListBean.setGoodsName(takeOutShopCarHuoGouListBean.getGoodsName());
				takeOutShopCarGoodsListBean.setGoodsPic(takeOutShopCarHuoGouListBean.getGoodsPic());
				takeOutShopCarGoodsListBean.setGoodsPrice(takeOutShopCarHuoGouListBean.getGoodsPrice());
				takeOutShopCarGoodsListBean.setGoodsType(takeOutShopCarHuoGouListBean.getGoodsType());
				takeOutShopCarGoodsListBean.setIsDaBao("0");
				
				shopCarFristBean.getCarList().get(carListIndex).getGoodsList().add(takeOutShopCarGoodsListBean);
				shopCarFristBean.getCarList().get(carListIndex).setStandard(takeOutShopCarHuoGouListBean.getMatchStandard());
				break;
			}
		}
	}
	//修改选中换购
	public void changeHuanGouClickStatus(List<MallShopCarHuoGouListBean> takeOutShopCarHuoGouListBeans,int clickIndex){
		for (int i = 0; i < takeOutShopCarHuoGouListBeans.size(); i++) {
			if (clickIndex == i) {
				takeOutShopCarHuoGouListBeans.get(i).setCheck(true);
			}else{
				takeOutShopCarHuoGouListBeans.get(i).setCheck(false);
			}
		}
	}
	//判断是否有换购
	public boolean isHuanGou(int carListIndex){
		// True if any line has goodsType "3".
		boolean isGive = false;
		List<MallShopCarGoodsListBean> goodsList = shopCarFristBean.getCarList().get(carListIndex).getGoodsList();
		for (int i = 0; i < goodsList.size(); i++) {
			MallShopCarGoodsListBean takeOutShopCarGoodsListBean = goodsList.get(i);
			if (takeOutShopCarGoodsListBean.getGoodsType().equals("3")) {
				isGive = true;
			}
		}
		return isGive;
	}
	
	/**
	 * Removes only the first goodsType "3" line, and always recounts.
	 */
	public void deleteHuanGouList(int carListIndex){
		List<MallShopCarGoodsListBean> takeOutShopCarGoodsListBeans = shopCarFristBean.getCarList().get(carListIndex).getGoodsList();
		for (int i = 0; i < takeOutShopCarGoodsListBeans.size(); i++) {
			MallShopCarGoodsListBean shopCarGoodsListBean = takeOutShopCarGoodsListBeans.get(i);
			if (shopCarGoodsListBean.getGoodsType().equals("3")) {
				shopCarFristBean.getCarList().get(carListIndex).getGoodsList().remove(i);
				break;
			}
		}
		getCount(carListIndex);
	}
	
	
	
	
	//结算按钮的数据
	public String settlementButtonData(){
		List<MallShopCarListBean> list_shopmianList = shopCarFristBean.getCarList();
		List<Object> listobject = new ArrayList<>();
		for (int i = 0; i < list_shopmianList.size(); i++) {			
			List<Object> listitem = new ArrayList<>();
			String activityType = list_shopmianList.get(i).getAvtivityType();
			MallShopcarSendJson jsonitem = new MallShopcarSendJson();
			jsonitem.setActivityType(activityType);
			// Type "0" entries never consult the rules.
			if (activityType.equals("0")) {
				jsonitem.setRuleID(0);
				List<MallShopCarGoodsListBean> list_goodsList = list_shopmianList.get(i).getGoodsList();
				if (list_goodsList!=null && list_goodsList.size()>0) {
					for (int j = 0; j < list_goodsList.size(); j++) {
						String goodsType = list_goodsList.get(j).getGoodsType();
						if (goodsType.equals("0")) {
							listitem.add(list_goodsList.get(j));
						}
					}
				}
			}else{
				// The rule is matched against the count stored on the entry, not a fresh total. It
				// reflects whichever of getCount or getNormalCount last wrote that field.
				int rule = getRule(list_shopmianList.get(i).getCount(), list_shopmianList.get(i).getRuleList());
				// Below the first rule's standard, the entry is sent like a plain one, with rule
				// id 0 and regular goods only.
				if (rule<0) {
					jsonitem.setRuleID(0);
					List<MallShopCarGoodsListBean> list_goodsList = list_shopmianList.get(i).getGoodsList();
					if (list_goodsList!=null && list_goodsList.size()>0) {
						for (int j = 0; j < list_goodsList.size(); j++) {
							String goodsType = list_goodsList.get(j).getGoodsType();
							if (goodsType.equals("0")) {
								listitem.add(list_goodsList.get(j));
							}
						}
					}
				}else{
					// Type "1" sends only regular goods, and its back amount is tied to the rule
					// id set below.
					if (activityType.equals("1")) {
						List<MallShopCarGoodsListBean> list_goodsList = list_shopmianList.get(i).getGoodsList();
						if (list_goodsList!=null && list_goodsList.size()>0) {
							for (int j = 0; j < list_goodsList.size(); j++) {
								String goodsType = list_goodsList.get(j).getGoodsType();
								if (goodsType.equals("0")) {
									listitem.add(list_goodsList.get(j));
								}
							}
						}
					}else if (activityType.equals("2")) {
						List<MallShopCarGoodsListBean> list_goodsList = list_shopmianList.get(i).getGoodsList();
						if (list_goodsList!=null && list_goodsList.size()>0) {
							for (int j = 0; j < list_goodsList.size(); j++) {
								String goodsType = list_goodsList.get(j).getGoodsType();
								if (goodsType.equals("0")) {
									listitem.add(list_goodsList.get(j));
								}else if (goodsType.equals("2")) {
									List<MallShopCarGiveListBean> giveList = list_shopmianList.get(i).getGiveList();
									// The gift sent is the giveList entry matching the gift item
									// held in goodsList, else the one at the rule's index.
									listitem.add(chosenItem(giveList, rule, list_goodsList.get(j).getGoodsID()));
								}
							}
						}
					}else if (activityType.equals("3")) {
						List<MallShopCarGoodsListBean> list_goodsList = list_shopmianList.get(i).getGoodsList();
						if (list_goodsList!=null && list_goodsList.size()>0) {
							for (int j = 0; j < list_goodsList.size(); j++) {
								String goodsType = list_goodsList.get(j).getGoodsType();
								if (goodsType.equals("0")) {
									listitem.add(list_goodsList.get(j));
								}else if (goodsType.equals("3")) {
									List<MallShopCarHuoGouListBean> huangouList = list_shopmianList.get(i).getHuangouList();
									// The trade-in item sent is the huangouList entry matching the
									// item held in goodsList, else the one at the rule's index.
									listitem.add(chosenItem(huangouList, rule, list_goodsList.get(j).getGoodsID()));
								}
							}
						}
					}
					// This runs for every matched rule, including activity types other than 1 to
					// 3, which send an empty goods list with this rule id.
					jsonitem.setRuleID(list_shopmianList.get(i).getRuleList().get(rule).getRuleID());
				}	
			}
			jsonitem.setList(listitem);
			listobject.add(jsonitem);
		}
		MallJSONSendJson mainjson = new MallJSONSendJson();
		mainjson.setCarJson(listobject);
		// JSONArray.toJSONString is fastjson's static serializer inherited from JSON. Since
		// mainjson is a bean, the result is one JSON object wrapping the per-entry list.
		String endStr = JSONArray.toJSONString(mainjson);
		return endStr;
	}
	
	
	//任一购物车项的首条规则 isNew 为 1 时返回 1
	public int getIsNew() {
		int isNewValue=0;
		List<MallShopCarListBean> carList = shopCarFristBean.getCarList();
		for (int i = 0; i < carList.size(); i++) {
			// Only the first rule of each entry is checked, and an entry with an empty ruleList
			// throws here.
			if (carList.get(i).getRuleList().get(0).getIsNew() ==1) {
				isNewValue = 1;
				break;
			}
		}
		return isNewValue;
	}
	
	
	/**
	 * The entry of a gift or trade-in list matching the goods id of the line held in the cart, else
	 * the one at the rule's index.
	 */
	private static <T extends MallShopCarGiveListBean> T chosenItem(List<T> items, int rule, String goodsId) {
		// The fallback is read before the search, so rule must be a valid index into items even
		// when a goods id matches, or get throws.
		T chosen = items.get(rule);
		for (T item : items) {
			// Ids are compared as text through String.valueOf, and the first match wins.
			if (String.valueOf(item.getGoodsID()).equals(String.valueOf(goodsId))) {
				chosen = item;
				break;
			}
		}
		return chosen;
	}
}
