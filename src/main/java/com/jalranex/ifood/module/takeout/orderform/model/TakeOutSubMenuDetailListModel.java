/*
 * Builds a fixed list of four TakeOutPackageBean entries without reading any input, returning a
 * new list on every call.
 */
package com.jalranex.ifood.module.takeout.orderform.model;

import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutPackageBean;

import java.util.ArrayList;
import java.util.List;

public class TakeOutSubMenuDetailListModel {
    public  List<TakeOutPackageBean> dataResolve(){
        List<TakeOutPackageBean> list=new ArrayList<>();

        // Entry i gets type 赠品, a title ending in i, price 10 + i and number 2 + i, so entries run
        // from price 10 with number 2 up to price 13 with number 5.
        for (int i = 0; i < 4; i++) {
            TakeOutPackageBean subMenuPackageInfoBean=new TakeOutPackageBean();
            subMenuPackageInfoBean.setImgUrl("www.baidu.com");
            subMenuPackageInfoBean.setType("赠品");
            subMenuPackageInfoBean.setTitle("小米粥"+i);
            subMenuPackageInfoBean.setPrice(10+i);
            subMenuPackageInfoBean.setNumber(String.valueOf(2+i));
            list.add(subMenuPackageInfoBean);
        }
        return list;
    }
}
