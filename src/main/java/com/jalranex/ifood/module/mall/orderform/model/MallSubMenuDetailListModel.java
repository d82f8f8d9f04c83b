/*
 * Builds a fixed list of four MallPackageBean entries in memory without reading any input. Every
 * entry shares the same image URL and type.
 */
package com.jalranex.ifood.module.mall.orderform.model;

import com.jalranex.ifood.module.mall.orderform.bean.common.MallPackageBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MallSubMenuDetailListModel {
	public List<MallPackageBean> dataResolve() {
		List<MallPackageBean> list = new ArrayList<MallPackageBean>();
		for (int i = 0; i < 4; i++) {
			MallPackageBean subMenuPackageInfoBean = new MallPackageBean();
			subMenuPackageInfoBean.setImgUrl("www.baidu.com");
			subMenuPackageInfoBean.setType("赠品");
			subMenuPackageInfoBean.setTitle("小米粥" +i);
			// Entry i gets price 10+i and number 2+i, so for i = 3 the price is 13 and the number
			// is "5". The prices are whole BigDecimal values.
			subMenuPackageInfoBean.setPrice(new BigDecimal(10+i));
			subMenuPackageInfoBean.setNumber(String.valueOf(2+i));
			list.add(subMenuPackageInfoBean);
		}
		return list;
	}
}
