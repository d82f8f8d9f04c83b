/*
 * Holds the parsed order form in static fields and regroups its set-meal packages for display.
 * resolveJson must run before classifyPackage, which reads the static bean; it parses the same
 * JSON twice so that oldBean is a separate object untouched by classifyPackage's edits to bean.
 * classifyPackage renumbers and merges packages whose id is above 29999 within each submenu and
 * passes the others through. Weekly order JSON is parsed separately and not stored.
 */
package com.jalranex.ifood.module.takeout.orderform.model;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.basecommon.utils.Arith;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutPackageBean;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.TakeOutOrderFormBean;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.TakeOutSubMenuBean;
import com.jalranex.ifood.module.takeout.orderform.bean.week.WeekOrderFormBean;

import java.util.ArrayList;
import java.util.List;

public class TakeOutOrderFormModel {
    public static TakeOutOrderFormBean oldBean;

    private static  TakeOutOrderFormModel takeOutOrderFormModel;
    /**
     * Created on the first call and reused afterwards, while the static bean fields are shared by
     * every caller.
     */
    public static TakeOutOrderFormModel getInstance(){
        if (takeOutOrderFormModel==null){
            takeOutOrderFormModel=new TakeOutOrderFormModel();
        }
        return takeOutOrderFormModel;
    }

    public static TakeOutOrderFormBean bean;
    public TakeOutOrderFormBean resolveJson(String json){
        bean=JSON.parseObject(json, TakeOutOrderFormBean.class);
        oldBean=JSON.parseObject(json,TakeOutOrderFormBean.class);
        return bean;
    }
    public WeekOrderFormBean resolveWeekJson(String json){
        return JSON.parseObject(json,WeekOrderFormBean.class);
    }
    /**
     *  把返回值分类
     */
public  List<TakeOutSubMenuBean>  classifyPackage(){
    // returnList is a new list but holds the same submenu objects as bean, so the titles, prices,
    // numbers and package lists set below also change bean's data; a null submenu list yields an
    // empty result.
    List<TakeOutSubMenuBean> mList=bean.getSubMenuList();
    List<TakeOutSubMenuBean> returnList=new ArrayList<>();
    if (null!=mList){
        returnList.addAll(mList);
    }
    for (int i = 0; i <returnList.size() ; i++) {
        List<TakeOutPackageBean> takeOutPackageBeanList=new ArrayList<>();
        for (int j = 0; j <returnList.get(i).getSubMenuPackageList().size() ; j++) {
            String stringPackageId=returnList.get(i).getSubMenuPackageList().get(j).getPackageId();
            // Integer.valueOf throws NumberFormatException for a non-numeric packageId, which
            // aborts the whole call.
            int intPackageId=Integer.valueOf(stringPackageId);
            int numbebPackage=intPackageId%30000;
            int difference=intPackageId-29999;
            // Ids above 29999 count as set meals; for id 30002 the number is 30002 % 30000 = 2,
            // shown as 3 after the increment, giving the title 3号套餐.
            if (difference>0){
                boolean hasTheVaue=false;
                // A repeated set-meal id in the same submenu is folded into the first copy, which
                // gains the repeat's price times its number: a first copy of 12 × 2 becomes 24,
                // then a repeat of 12 × 1 brings it to 36, and the repeat itself is dropped.
                for(int k=0;k<takeOutPackageBeanList.size();k++){
                   if (stringPackageId.equals(takeOutPackageBeanList.get(k).getPackageId())){
                       hasTheVaue=true;
                       double price=Double.valueOf(returnList.get(i).getSubMenuPackageList().get(j).getPrice());
                       int num=Integer.valueOf(returnList.get(i).getSubMenuPackageList().get(j).getNumber());
                       double addMoney=Arith.mul(price,num);
                       double money=Double.valueOf(takeOutPackageBeanList.get(k).getPrice());
                       double allMoney=Arith.add(addMoney,money);
                       takeOutPackageBeanList.get(k).setPrice(allMoney);
                   }
                }
                if (!hasTheVaue){
                    numbebPackage++;
                    returnList.get(i).getSubMenuPackageList().get(j).setTitle(numbebPackage + "号套餐");
                    // The first copy's price is scaled by its number, which is then set to 1, and
                    // the merged price holds the total for all copies.
                    double firstPrice=Double.valueOf(returnList.get(i).getSubMenuPackageList().get(j).getPrice());
                    int firstNum=Integer.valueOf(returnList.get(i).getSubMenuPackageList().get(j).getNumber());
                    returnList.get(i).getSubMenuPackageList().get(j).setPrice(Arith.mul(firstPrice,firstNum));
                    returnList.get(i).getSubMenuPackageList().get(j).setNumber("1");
                    takeOutPackageBeanList.add(returnList.get(i).getSubMenuPackageList().get(j));
                }

            }else {
                // Ids up to 29999 are kept unchanged and never merged, even when they repeat.
                takeOutPackageBeanList.add(returnList.get(i).getSubMenuPackageList().get(j));
            }
        }
        // Each submenu's package list is replaced by the rebuilt one, which leaves out folded
        // repeats.
        returnList.get(i).setSubMenuPackageList(takeOutPackageBeanList);
    }
    return returnList;
}
}
