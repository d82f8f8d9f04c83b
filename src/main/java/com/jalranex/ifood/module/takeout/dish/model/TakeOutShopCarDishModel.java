/*
 * Keeps one shared takeout cart in the static list shopCarBeans and provides add, increase,
 * decrease and delete operations, totals, and a JSON export over it. Entries come from two
 * builders: dishCarAddOptional turns the chosen dishes of a classify bean into one numbered combo
 * entry, and dishCarAddSuit wraps a single chosen dish. The increase, minus and delete operations
 * find an entry by its comboId. For entries whose isOptional is not "true", they also forward the
 * change to DishModel so its dish counts change too. Totals and the export read the list as it
 * stands when called.
 */
package com.jalranex.ifood.module.takeout.dish.model;

import com.jalranex.ifood.basecommon.utils.Arith;
import com.jalranex.ifood.basecommon.utils.json.ConvertJson;
import com.jalranex.ifood.module.takeout.dish.bean.DishCategoryBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishClassifyBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishInfoBean;
import com.jalranex.ifood.module.takeout.dish.bean.TakeOutSendDishBean;
import com.jalranex.ifood.module.takeout.dish.bean.TakeOutShopCarBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//购物车数据模型（适用于套餐、可选套餐、独立菜品）
public class TakeOutShopCarDishModel {
	/**
	 * Created lazily by getInstance; every instance still works on the same static cart.
	 */
	private static TakeOutShopCarDishModel shopCarModel;
	/**
	 * Cart entries kept in the order they were added; public and static, so any caller can read or
	 * change the list directly.
	 */
	public static List<TakeOutShopCarBean> shopCarBeans = new ArrayList<TakeOutShopCarBean>();
	/**
	 * Counts calls to dishCarAddOptional to number each combo name; it is never reset here and
	 * rises even when no entry is finally added.
	 */
	private static int num = 0;

	/**
	 * Creates the single instance on the first call and returns the same one on later calls.
	 */
	public static TakeOutShopCarDishModel getInstance() {
		if (null == shopCarModel) {
			shopCarModel = new TakeOutShopCarDishModel();
		}
		return shopCarModel;
	}

	/**
	 * 可选套餐加入购物车
	 */
	public void dishCarAddOptional(DishClassifyBean dishClassifyBean, boolean isSend) {
		//加入套餐数量
		num = num + 1;
		//一份套餐部分
		TakeOutShopCarBean shopCarBean = new TakeOutShopCarBean();

		// Sums are kept in thousandths: each price times count is multiplied by 1000 before adding
		// and divided back at the end. For example, A at 12.5 x2 and B at 8 x1 give 25000 + 8000 =
		// 33000, stored as 33.0.
		double allCurretPrice = 0;
		double allOldPrice = 0;
		List<DishInfoBean> comboDishList = new ArrayList<DishInfoBean>();
		// The name is set before it is known whether any dish was chosen.
		shopCarBean.setComboName(num + "号套餐");
		StringBuffer optionalDetails = new StringBuffer();
		// comboId becomes the cart key, built as "id_count," for each chosen dish, e.g.
		// "A_2,B_1,". The increase, minus and delete lookups must be given this whole string.
		StringBuffer comboId = new StringBuffer();

		List<DishCategoryBean> dishCategoryBeans = dishClassifyBean.getCategoryList();
		for (int i = 0; i < dishCategoryBeans.size(); i++) {
			// Walks every category and every dish; only dishes with a nonzero chooseNum join the
			// combo.
			List<DishInfoBean> getDishInfoBeanList = dishCategoryBeans.get(i).getDishList();
			for (int j = 0; j < getDishInfoBeanList.size(); j++) {
				DishInfoBean dishInfoBean = getDishInfoBeanList.get(j);
				//套餐菜品被选中
				if (dishInfoBean.getChooseNum() != 0) {
					// The entry gets a new bean filled from the menu bean, so it holds its own
					// object instead of the menu's.
					DishInfoBean dishInfoBean2 = new DishInfoBean();
					String dishId = dishInfoBean.getDishId().toString();
					dishInfoBean2.setDishId(dishId);
					String dishName = dishInfoBean.getDishName().toString();
					dishInfoBean2.setDishName(dishName);
					double dishPrice = dishInfoBean.getCurrentPrice();
					dishInfoBean2.setCurrentPrice(dishPrice);
					double oldPrice = dishInfoBean.getOldPrice();
					dishInfoBean2.setOldPrice(oldPrice);
					int dishNum = dishInfoBean.getChooseNum();
					dishInfoBean2.setChooseNum(dishNum);
					String storeid = dishInfoBean.getBrandId().toString();
					dishInfoBean2.setBrandId(storeid);
					String pic = dishInfoBean.getPic();
					dishInfoBean2.setPic(pic);
					String special = dishInfoBean.getSpecial();
					dishInfoBean2.setSpecial(special);
					int specialNum = dishInfoBean.getSpecialNum();
					dishInfoBean2.setSpecialNum(specialNum);
					int specialStock = dishInfoBean.getSpecialStock();
					dishInfoBean2.setSpecialStock(specialStock);
					int availableBuyNum = dishInfoBean.getAvailableBuyNum();
					dishInfoBean2.setAvailableBuyNum(availableBuyNum);
					int lockedNum = dishInfoBean.getLockedNum();
					dishInfoBean2.setLockedNum(lockedNum);

					comboDishList.add(dishInfoBean2);
					comboId.append(dishId).append("_").append(dishNum).append(",");
					// Builds "name/count+" per dish, leaving a trailing "+".
					optionalDetails = optionalDetails.append(dishName + "/" + dishNum + "+");
					allCurretPrice = Arith.add(allCurretPrice,
							Arith.mul(Arith.mul(dishInfoBean.getCurrentPrice(), dishInfoBean.getChooseNum()), 1000));
					allOldPrice = Arith.add(allOldPrice,
							Arith.mul(Arith.mul(dishInfoBean.getOldPrice(), dishInfoBean.getChooseNum()), 1000));
				}
			}
		}

		// The gift dish goes into the dish list only. It adds nothing to comboId, the details or
		// the stored combo prices, but getAllCurrentPrice and getAllOldPrice later count it from
		// the list.
		if (isSend) {
			DishInfoBean dishInfoBean = sendDishContent();
			comboDishList.add(dishInfoBean);
		}
		// With no chosen dish and no gift, nothing is added even though num has already risen.
		// With only the gift, an entry with an empty comboId is added.
		if (comboDishList.size() != 0) {
			shopCarBean.setComboId(comboId.toString());
			shopCarBean.setIsOptional("true");
			shopCarBean.setOptionalDetails(optionalDetails.toString());
			shopCarBean.setDishInfoBeanList(comboDishList);
			// A new combo starts at count 1 even when the same selection is already in the cart,
			// so it becomes a second entry with the same comboId.
			shopCarBean.setComboNum(1);
			shopCarBean.setComboCurrentPrice(Arith.div(allCurretPrice, 1000));
			shopCarBean.setComboOldPrice(Arith.div(allOldPrice, 1000));
			shopCarBeans.add(shopCarBean);
		}
	}

	//赠送菜品
	private DishInfoBean sendDishContent() {
		// Reads the gift from DishModel.responses, which must already be loaded before isSend is
		// passed true. Fields the gift bean lacks are set to empty strings and zero stock.
		TakeOutSendDishBean takeOutSendDishBean = DishModel.responses.getSendDish();
		DishInfoBean dishInfoBean = new DishInfoBean();
		dishInfoBean.setBrandId(takeOutSendDishBean.getBrandId());
		dishInfoBean.setCategoryId("");
		dishInfoBean.setChooseNum(takeOutSendDishBean.getChooseNum());
		dishInfoBean.setCurrentPrice(takeOutSendDishBean.getCurrentPrice());
		dishInfoBean.setDishId(takeOutSendDishBean.getDishId());
		dishInfoBean.setDishName(takeOutSendDishBean.getDishName());
		dishInfoBean.setIntro("");
		dishInfoBean.setOldPrice(takeOutSendDishBean.getOldPrice());
		dishInfoBean.setPic(takeOutSendDishBean.getPic());
		dishInfoBean.setSalesVolume("");
		dishInfoBean.setStock(0);
		dishInfoBean.setSpecial(takeOutSendDishBean.getSpecial());
		dishInfoBean.setSpecialNum(takeOutSendDishBean.getSpecialNum());
		dishInfoBean.setSpecialStock(takeOutSendDishBean.getSpecialStock());
		dishInfoBean.setAvailableBuyNum(takeOutSendDishBean.getAvailableBuyNum());
		dishInfoBean.setLockedNum(takeOutSendDishBean.getLockedNum());
		return dishInfoBean;
	}

	/**
	 * 套餐加入购物车（数据转换）
	 */
	public void dishCarAddSuit(DishInfoBean dishInfoBean) {
		//一份套餐部分
		TakeOutShopCarBean shopCarBean = new TakeOutShopCarBean();
		// The passed bean itself is stored as the entry's only dish, so later changes to its
		// chooseNum show up in the cart totals.
		double allCurretPrice = 0;
		double allOldPrice = 0;
		List<DishInfoBean> comboDishList = new ArrayList<DishInfoBean>();
		//套餐菜品被选中
		if (dishInfoBean.getChooseNum() != 0) {
			shopCarBean.setComboId(dishInfoBean.getDishId());
			shopCarBean.setComboName(dishInfoBean.getDishName());
			shopCarBean.setBrandId(dishInfoBean.getBrandId());
			comboDishList.add(dishInfoBean);
			// Same thousandths scheme: 9.9 x3 gives 29700, stored as 29.7.
			allCurretPrice = Arith
					.add(allCurretPrice, Arith.mul(Arith.mul(dishInfoBean.getCurrentPrice(), dishInfoBean.getChooseNum()), 1000));
			allOldPrice = Arith.add(allOldPrice, Arith.mul(Arith.mul(dishInfoBean.getOldPrice(), dishInfoBean.getChooseNum()), 1000));
		}
		// A dish with chooseNum 0 leaves the cart unchanged.
		if (comboDishList.size() != 0) {
			shopCarBean.setIsOptional("false");
			shopCarBean.setDishInfoBeanList(comboDishList);
			shopCarBean.setComboNum(1);
			shopCarBean.setComboCurrentPrice(Arith.div(allCurretPrice, 1000));
			shopCarBean.setComboOldPrice(Arith.div(allOldPrice, 1000));
			shopCarBeans.add(shopCarBean);
		}
	}

	//购物车增加菜品操作
	public void dishIncreaseCarItemDataOperation(String dishId, String isOptional) {
		// Both branches update the cart entry. A non-optional entry's key is a single dish id,
		// which is also passed on to DishModel.addDish.
		if (isOptional.equals("true")) {
			dishIncreaseCarItemData(dishId);
		} else {
			dishIncreaseCarItemData(dishId);
			DishModel.getInstance().addDish(dishId);
		}
	}

	//购物车增加菜品
	public void dishIncreaseCarItemData(String dishId) {
		for (int i = 0; i < shopCarBeans.size(); i++) {
			TakeOutShopCarBean takeOutShopCarBean = shopCarBeans.get(i);
			// Only the first entry whose key equals dishId is incremented: the same pack added
			// twice stands as two entries with one key.
			if (takeOutShopCarBean.getComboId().equals(dishId)) {
				int comboNum = shopCarBeans.get(i).getComboNum() + 1;
				shopCarBeans.get(i).setComboNum(comboNum);
				break;
			}
		}
	}

	//购物车减少菜品操作
	public void dishCarMinusItemDataOperation(String dishId, String isOptional, int num) {
		// Same split as the increase operation, with the count to remove passed on to
		// DishModel.minusDish.
		if (isOptional.equals("true")) {
			dishCarMinusItemData(dishId, num);
		} else {
			dishCarMinusItemData(dishId, num);
			DishModel.getInstance().minusDish(dishId, num);
		}
	}

	//购物车减少菜品
	public void dishCarMinusItemData(String dishId, int num) {
		for (int i = 0; i < shopCarBeans.size(); i++) {
			TakeOutShopCarBean takeOutShopCarBean = shopCarBeans.get(i);
			// Only the first entry with this key is changed.
			if (takeOutShopCarBean.getComboId().equals(dishId)) {
				int comboNum = shopCarBeans.get(i).getComboNum() - num;
				// The count drops by num, and the entry is removed at zero or below; count 2 minus
				// 3 removes it.
				if (comboNum > 0) {
					shopCarBeans.get(i).setComboNum(comboNum);
				} else {
					shopCarBeans.remove(i);
					i--;
				}
				break;
			}
		}
	}

	//购物车删除菜品操作
	public void dishCarDeleteItemDataOperation(String dishId, String isOptional) {
		// Same split as the other operations; only non-optional keys reach DishModel.deleteDish.
		if (isOptional.equals("true")) {
			dishCarDeleteItemData(dishId);
		} else {
			dishCarDeleteItemData(dishId);
			DishModel.getInstance().deleteDish(dishId);
		}
	}

	//购物车删除菜品
	private void dishCarDeleteItemData(String dishId) {
		for (int i = 0; i < shopCarBeans.size(); i++) {
			TakeOutShopCarBean takeOutShopCarBean = shopCarBeans.get(i);
			// Removes only the first entry with this key; other entries sharing it stay.
			if (takeOutShopCarBean.getComboId().equals(dishId)) {
				shopCarBeans.remove(i);
				i--;
				break;
			}
		}
	}
	//--------------------逻辑功能模块--------------------//
	/**
	 * 获取购物车菜品数量
	 */
	public int getAllNum() {
		// Adds comboNum over all entries, so a combo counts once per copy, not once per dish
		// inside it.
		int size = 0;
		if (shopCarBeans != null) {
			for (int i = 0; i < shopCarBeans.size(); i++) {
				size = size + shopCarBeans.get(i).getComboNum();
			}
		}
		return size;
	}

	/**
	 * 获取本菜品在购物车数量
	 */
	public int getDishNum(String dishId) {
		int size = 0;
		if (shopCarBeans != null) {
			for (int i = 0; i < shopCarBeans.size(); i++) {
				// Matches on the first dish of each entry: a suit entry matches its own dish id,
				// and an optional combo matches its first chosen dish. Returns the first match's
				// count, or 0 if none. get(0) relies on entries never having an empty dish list,
				// which the two add methods ensure.
				String carDishId = shopCarBeans.get(i).getDishInfoBeanList().get(0).getDishId();
				if (carDishId.equals(dishId)) {
					size = size + shopCarBeans.get(i).getComboNum();
					return size;
				}
			}
		}
		return size;
	}
	/**
	 * 获取购物车菜品现价
	 */
	public double getAllCurrentPrice() {
		double allCurrentPrice = 0;
		if (shopCarBeans != null) {
			for (int i = 0; i < shopCarBeans.size(); i++) {
				String isOptional = shopCarBeans.get(i).getIsOptional();  //是否为可选套餐
				double dishListAllPrice = 0;
				List<DishInfoBean> dishInfoBeanList = shopCarBeans.get(i).getDishInfoBeanList();
				for (int j = 0; j < dishInfoBeanList.size(); j++) {
					DishInfoBean dishInfoBean = dishInfoBeanList.get(j);
					// A special-price dish is charged at its old price when DishModel reports
					// SPECIAL_MAX or SPECIAL_STOCK_MAX.
					DishModel.SpecialStatus specialStatus = DishModel.getInstance().getSpecialStatus(dishInfoBean);
					//特价
					if (dishInfoBean.getSpecial().equals("true")) {
						//特价超限、超量，则不优惠
						if (specialStatus == DishModel.SpecialStatus.SPECIAL_MAX || specialStatus == DishModel.SpecialStatus.SPECIAL_STOCK_MAX) {
							dishListAllPrice = Arith
									.add(dishListAllPrice, Arith.mul(dishInfoBean.getOldPrice(), dishInfoBean.getChooseNum()));
						} else {
							dishListAllPrice = Arith
									.add(dishListAllPrice, Arith.mul(dishInfoBean.getCurrentPrice(), dishInfoBean.getChooseNum()));
						}
					} else {
						//非特价
						dishListAllPrice = Arith.add(dishListAllPrice, Arith.mul(dishInfoBean.getCurrentPrice(), dishInfoBean.getChooseNum()));
					}
				}
				// An optional combo's line total is multiplied by comboNum: dishes 10x1 + 5x2 = 20
				// with comboNum 3 give 60. A suit entry's total is added as is, so its quantity
				// comes from the dish's chooseNum.
				if (isOptional.equals("true")) {
					allCurrentPrice = Arith.add(allCurrentPrice, Arith.mul(dishListAllPrice, shopCarBeans.get(i).getComboNum()));
				} else {
					allCurrentPrice = Arith.add(allCurrentPrice, dishListAllPrice);
				}
			}
		}
		return allCurrentPrice;
	}
	/**
	 * 获取购物车菜品原价
	 */
	public double getAllOldPrice() {
		double allOldPrice = 0;
		if (shopCarBeans != null) {
			for (int i = 0; i < shopCarBeans.size(); i++) {
				String isOptional = shopCarBeans.get(i).getIsOptional(); //是否为可选套餐
				double dishListAllPrice = 0;
				List<DishInfoBean> dishInfoBeanList = shopCarBeans.get(i).getDishInfoBeanList();
				for (int j = 0; j < dishInfoBeanList.size(); j++) {
					DishInfoBean dishInfoBean = dishInfoBeanList.get(j);
					// Old prices are summed with no special-price rule.
					dishListAllPrice = Arith.add(dishListAllPrice, Arith.mul(dishInfoBean.getOldPrice(), dishInfoBean.getChooseNum()));
				}
				if (isOptional.equals("true")) {
					allOldPrice = Arith.add(allOldPrice, Arith.mul(dishListAllPrice, shopCarBeans.get(i).getComboNum()));
				} else {
					allOldPrice = Arith.add(allOldPrice, dishListAllPrice);
				}
			}
		}
		return allOldPrice;
	}
	/**
	 * 获取购物车菜品优惠价
	 */
	public double getAllFavourablePrice() {
		double allOldPrice = getAllOldPrice();
		double allCurrentPrice = getAllCurrentPrice();
		// Saving is old total minus current total, e.g. 60 - 45 = 15; both totals are recomputed
		// on each call, so special status is checked again.
		double getAllFavourablePrice = Arith.sub(allOldPrice, allCurrentPrice);
		return getAllFavourablePrice;
	}
	//--------------------提交请求部分--------------------//
	/**
	 * 把购物车菜品数据转化成json
	 */
	public String dataTransitionJSON() {
		Map<String, Object> cartJson = new HashMap<String, Object>();
		List<Map<String, Object>> dishList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < shopCarBeans.size(); i++) {
			TakeOutShopCarBean getShopCarBean = shopCarBeans.get(i);
			Map<String, Object> dataMap = new HashMap<String, Object>();
			// Each entry becomes one map holding its comboId and comboNum.
			dataMap.put("dishId", getShopCarBean.getComboId());
			dataMap.put("num", getShopCarBean.getComboNum());

			List<Map<String, Object>> packageList = new ArrayList<Map<String, Object>>();
			if (getShopCarBean.getIsOptional().equals("true")) {
				// Optional combos send each dish's chooseNum as a number; suit entries send num as
				// the string "1".
				dataMap.put("isDaBao", "1");
				List<DishInfoBean> getDishInfoBeanList = getShopCarBean.getDishInfoBeanList();
				for (int k = 0; k < getDishInfoBeanList.size(); k++) {
					DishInfoBean dishInfoBean = getDishInfoBeanList.get(k);
					Map<String, Object> packageMap = new HashMap<String, Object>();
					packageMap.put("dishId", dishInfoBean.getDishId());
					packageMap.put("dishName", dishInfoBean.getDishName());
					packageMap.put("num", dishInfoBean.getChooseNum());
					packageMap.put("price", dishInfoBean.getCurrentPrice());
					packageMap.put("oldPrice", dishInfoBean.getOldPrice());
					packageMap.put("brandId", dishInfoBean.getBrandId());
					packageMap.put("parentId", getShopCarBean.getComboId());
					packageMap.put("stock", "" + dishInfoBean.getStock());

					// Keeps only the text after the last "/", e.g. "img/d/x.jpg" becomes "x.jpg";
					// a null pic throws here.
					String[] picList = dishInfoBean.getPic().split("/");
					packageMap.put("pic", picList[picList.length - 1]);

					packageList.add(packageMap);
					// Rewritten for every dish, so the entry's brandId ends up as its last dish's.
					dataMap.put("brandId", dishInfoBean.getBrandId());
				}
			} else {
				dataMap.put("isDaBao", "0");
				List<DishInfoBean> getDishInfoBeanList = getShopCarBean.getDishInfoBeanList();
				for (int k = 0; k < getDishInfoBeanList.size(); k++) {
					DishInfoBean dishInfoBean = getDishInfoBeanList.get(k);
					Map<String, Object> packageMap = new HashMap<String, Object>();
					packageMap.put("dishId", dishInfoBean.getDishId());
					packageMap.put("dishName", dishInfoBean.getDishName());
					packageMap.put("num", "1");
					packageMap.put("price", dishInfoBean.getCurrentPrice());
					packageMap.put("oldPrice", dishInfoBean.getOldPrice());
					packageMap.put("brandId", dishInfoBean.getBrandId());
					packageMap.put("parentId", getShopCarBean.getComboId());
					packageMap.put("stock", "" + dishInfoBean.getStock());

					String[] picList = dishInfoBean.getPic().split("/");
					packageMap.put("pic", picList[picList.length - 1]);

					packageList.add(packageMap);
					dataMap.put("brandId", dishInfoBean.getBrandId());
				}
			}
			dataMap.put("packageList", packageList);
			dishList.add(dataMap);
		}
		cartJson.put("dishList", dishList);
		// Output is {"dishList":[{dishId, num, isDaBao, brandId, packageList}]}; HashMap gives no
		// fixed key order.
		String jsonString = ConvertJson.object2json(cartJson);
		return jsonString;
	}

}
