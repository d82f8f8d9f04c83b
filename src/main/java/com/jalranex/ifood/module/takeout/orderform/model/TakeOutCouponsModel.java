/*
 * Turns a JSON array of arrays into coupon groups: each inner array is parsed into ticket beans
 * and wrapped in one TakeOutOrderFormTicketOutBean, in outer-array order.
 */
package com.jalranex.ifood.module.takeout.orderform.model;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutOrderFormTicketBean;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutOrderFormTicketOutBean;

import java.util.ArrayList;
import java.util.List;

public class TakeOutCouponsModel {
    public   List<TakeOutOrderFormTicketOutBean> getTickets(String jsonStr){
        List<TakeOutOrderFormTicketOutBean> couponsList=new ArrayList<>();
        final List outList = JSON.parseArray(jsonStr);
        for (int i = 0; i < outList.size(); i++) {
            // Each outer element is turned back into a JSON string so fastjson can parse it as a
            // typed ticket list; for example, [[a,b],[c]] yields two groups holding two tickets
            // and one ticket.
            final String inJsonStr = outList.get(i).toString();
            final List<TakeOutOrderFormTicketBean> list = JSON.parseArray(inJsonStr,TakeOutOrderFormTicketBean.class);
            TakeOutOrderFormTicketOutBean bean=new TakeOutOrderFormTicketOutBean();
            bean.setGroup(list);
            couponsList.add(bean);
        }
        return couponsList;
    }
}
