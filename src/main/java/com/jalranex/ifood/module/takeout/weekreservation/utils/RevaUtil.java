/*
 * Static helpers for the weekly reservation code. One copies a reservation dish bean into a new
 * ChooseDish with a count of one. The other does a quick check on the shape of a string.
 */
package com.jalranex.ifood.module.takeout.weekreservation.utils;

import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishInfoBean;
import com.jalranex.ifood.module.takeout.weekreservation.model.ChooseDish;

public class RevaUtil {

	public static ChooseDish convertChooseDish(ReservationDishInfoBean dishInfoBean) {

		if(dishInfoBean == null)
			return null;
		ChooseDish chooseDish  = new ChooseDish();
		chooseDish.brandId = dishInfoBean.getBrandId();							
		// A freshly converted dish always starts with a selected count of 1, whatever the source
		// bean holds.
		chooseDish.chooseNum = 	1;						
		chooseDish.currentPrice = 	dishInfoBean.getCurrentPrice();					
		chooseDish.dishId = 	dishInfoBean.getDishId();							
		chooseDish.dishName = 	dishInfoBean.getDishName();						
		chooseDish.feePacking = 	dishInfoBean.getFeePacking();					
		chooseDish.intro = 	dishInfoBean.getIntro();								
		chooseDish.oldPrice = 	dishInfoBean.getOldPrice();							
		chooseDish.pic = 	dishInfoBean.getPic();								
		chooseDish.stock = 	dishInfoBean.getStock();								
		chooseDish.salesVolume = dishInfoBean.getSalesVolume();						
		chooseDish.isSupportInvoice = dishInfoBean.isSupportInvoice;

		return chooseDish;
	}
	
	/**
	 * Only the first and last characters are checked and nothing is parsed, so "{a}" returns true.
	 * Null or "" returns false.
	 */
	public static boolean isGoogObjectJson(String content) {
		if(content == null || content.equals(""))
			return false;
		
		if( content.startsWith("{") && content.endsWith("}") ) {
			return true;
		}else {
			return false;
		}

	}
}
