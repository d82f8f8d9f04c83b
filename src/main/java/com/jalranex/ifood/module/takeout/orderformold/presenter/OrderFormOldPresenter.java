/*
 * Prepares data for the old order page. A single takeout order is parsed twice: the static cache
 * keeps the server's unmerged category list, and the returned bean has its package rows merged for
 * display. Week orders are parsed directly with no extra step. The cache is shared by every caller
 * and is replaced on each takeout parse, so it always holds the list from the last order parsed.
 * classifyPackage changes the given lists and package beans in place.
 */
package com.jalranex.ifood.module.takeout.orderformold.presenter;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.basecommon.utils.Arith;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutPackageBean;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.TakeOutSubMenuBean;
import com.jalranex.ifood.module.takeout.orderformold.beanold.TakeOutOrderFormBeanOld;
import com.jalranex.ifood.module.takeout.orderformold.beanold.WeekOrderFormBeanOld;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版订单页（单品外卖和周订单）的数据处理：解析订单数据，合并打包项用于显示，
 * 并缓存服务器返回的原始品类列表，提交订单时按下标还原套餐列表。
 */
public class OrderFormOldPresenter {

    /**
     * 服务器返回的原始品类列表（未合并打包项），提交时使用。
     */
    public static class TakeOutSubMenuCache {
        /**
         * Static, so there is one list for the whole process; setSubMenuList replaces it rather
         * than clearing it.
         */
        private static List<TakeOutSubMenuBean> subMenuList = new ArrayList<TakeOutSubMenuBean>();

        public static List<TakeOutSubMenuBean> getSubMenuList() {
            return subMenuList;
        }

        public static void setSubMenuList(List<TakeOutSubMenuBean> list) {
            // Null is turned into a fresh empty list, so getSubMenuList never returns null.
            subMenuList = list == null ? new ArrayList<TakeOutSubMenuBean>() : list;
        }
    }

    /**
     * 解析单品外卖订单：同一份 json 解析两次，一份缓存原始品类列表，一份合并打包项后用于显示。
     */
    public TakeOutOrderFormBeanOld resolveTakeOutJson(String json) {
        TakeOutOrderFormBeanOld bean = JSON.parseObject(json, TakeOutOrderFormBeanOld.class);
        // A second, independent parse is needed because classifyPackage rewrites titles, prices
        // and counts on the package beans and replaces each category's list; sharing the beans
        // would change the cached copy too.
        TakeOutOrderFormBeanOld original = JSON.parseObject(json, TakeOutOrderFormBeanOld.class);
        TakeOutSubMenuCache.setSubMenuList(original.getSubMenuList());
        // classifyPackage does not accept a null list, so the display bean gets an empty one.
        if (bean.getSubMenuList() == null) {
            bean.setSubMenuList(new ArrayList<TakeOutSubMenuBean>());
        }
        classifyPackage(bean.getSubMenuList());
        return bean;
    }

    /**
     * 解析周订单。
     */
    public WeekOrderFormBeanOld resolveWeekJson(String json) {
        return JSON.parseObject(json, WeekOrderFormBeanOld.class);
    }

    /**
     * 把每个品类中编号大于 29999 的打包项按编号合并：第一次出现的记为“N号套餐”、价格为其 价格×份数、份数为 1，
     * 之后重复出现的按 价格×份数 累加到第一次出现的价格上；其余套餐原样保留。
     */
    public void classifyPackage(List<TakeOutSubMenuBean> subMenuList) {
        for (int i = 0; i < subMenuList.size(); i++) {
            List<TakeOutPackageBean> packages = subMenuList.get(i).getSubMenuPackageList();
            if (packages == null) {
                continue;
            }
            List<TakeOutPackageBean> merged = new ArrayList<TakeOutPackageBean>();
            for (int j = 0; j < packages.size(); j++) {
                TakeOutPackageBean packageBean = packages.get(j);
                // Package ids must be integer text; a null or non-numeric id throws
                // NumberFormatException and stops the whole merge.
                int packageId = Integer.valueOf(packageBean.getPackageId());
                if (packageId > 29999) {
                    boolean found = false;
                    for (int k = 0; k < merged.size(); k++) {
                        if (packageBean.getPackageId().equals(merged.get(k).getPackageId())) {
                            found = true;
                            // Example: rows 30002 (price 5, number 2) then 30002 (price 3, number
                            // 1). The first row becomes "3号套餐" with price 10 and number "1". The
                            // second adds 3×1, giving 13, and is itself dropped.
                            double addMoney = Arith.mul(packageBean.getPrice(), Integer.valueOf(packageBean.getNumber()));
                            merged.get(k).setPrice(Arith.add(addMoney, merged.get(k).getPrice()));
                        }
                    }
                    if (!found) {
                        // Titles count from 1: id 30000 gives "1号套餐" and 30004 gives "5号套餐"; ids
                        // from 60000 up wrap around, so 60000 also gives "1号套餐".
                        packageBean.setTitle((packageId % 30000 + 1) + "号套餐");
                        packageBean.setPrice(Arith.mul(packageBean.getPrice(), Integer.valueOf(packageBean.getNumber())));
                        // The number is reset to 1 because price now holds the row total; the bean
                        // is reused, so the input list's object changes as well.
                        packageBean.setNumber("1");
                        merged.add(packageBean);
                    }
                } else {
                    merged.add(packageBean);
                }
            }
            // Rows keep their original order, and each merged package sits where it first
            // appeared.
            subMenuList.get(i).setSubMenuPackageList(merged);
        }
    }
}
