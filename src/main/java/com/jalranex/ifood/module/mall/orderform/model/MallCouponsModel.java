/*
 * Turns an expect_ticket JSON string, which is an array of arrays, into a list of ticket groups.
 * Each inner array becomes one MallOrderFormTicketOutBean that holds its parsed
 * MallOrderFormTicketBean entries, in the outer array's order.
 */
package com.jalranex.ifood.module.mall.orderform.model;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallOrderFormTicketBean;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallOrderFormTicketOutBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:商城优惠券ModeL 
 */
public class MallCouponsModel {
	/**
	 * 
	 * @param jsonStr   expect_ticket的json字符串
	 * @return 
	 */
	public List<MallOrderFormTicketOutBean> getTickets(String jsonStr) {
		List<MallOrderFormTicketOutBean> couponsList=new ArrayList<MallOrderFormTicketOutBean>(); 
		List<Object> outList=JSON.parseArray(jsonStr);
		for (int i = 0; i < outList.size(); i++) {
			// Each element is turned back into JSON text with toString so the inner array can be
			// parsed again, this time as typed beans.
			String inJsonStr=outList.get(i).toString();
			List<MallOrderFormTicketBean> list = JSON.parseArray(inJsonStr,MallOrderFormTicketBean.class);
			MallOrderFormTicketOutBean mallOrderFormTicketOutBean=new MallOrderFormTicketOutBean();
			mallOrderFormTicketOutBean.setGroup(list);
			couponsList.add(mallOrderFormTicketOutBean);
		}
		return couponsList;
	}
}
