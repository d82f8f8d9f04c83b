/*
 * Turns a product-detail JSON response into a MallGoodsDetailsBean and maps its pictures onto the
 * BannerBean type that BannerAdapter displays. getInstance lazily creates one shared instance.
 * getData is static and needs no instance.
 */
package com.jalranex.ifood.module.mall.gooddetails.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;
import com.jalranex.ifood.module.mall.gooddetails.bean.MallGoodPicBean;
import com.jalranex.ifood.module.mall.gooddetails.bean.MallGoodsDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class MallGoodsDetailsModel {
    private static MallGoodsDetailsModel goodsDetailsModel;

    public static MallGoodsDetailsModel getInstance() {
        if (goodsDetailsModel == null) {
            goodsDetailsModel = new MallGoodsDetailsModel();
        }
        return goodsDetailsModel;
    }

    public static MallGoodsDetailsBean getData(String response) {
        // The anonymous TypeReference subclass carries the target type, so fastjson knows to bind
        // the JSON into MallGoodsDetailsBean.
        MallGoodsDetailsBean responses = JSON.parseObject(response, new TypeReference<MallGoodsDetailsBean>() {
        });
        return responses;
    }

    public List<BannerBean> getBannerBeans(List<MallGoodPicBean> goodPicBeans) {
        List<BannerBean> bannerBeans = new ArrayList<BannerBean>();
        // Makes one banner per picture, in the same order. An empty list yields an empty list.
        for (int i = 0; i < goodPicBeans.size(); i++) {
            BannerBean bannerBean = new BannerBean();
            // Only src carries over from each picture. The activity fields and url are set to
            // empty strings, so these banners link nowhere.
            bannerBean.setActivityId("");
            bannerBean.setActivitySwitch("");
            bannerBean.setSrc(goodPicBeans.get(i).getSrc());
            bannerBean.setUrl("");
            bannerBeans.add(bannerBean);
        }
        return bannerBeans;
    }
}
