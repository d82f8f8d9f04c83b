/*
 * Turns a hotel-details JSON string into a HotelDetailsBean with fastjson. The parse is static and
 * keeps no state, while getInstance lazily creates the one instance that the private constructor
 * allows.
 */
package com.jalranex.ifood.module.takeout.dish.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.takeout.dish.bean.HotelDetailsBean;

public class HotelDetailsModel {

    private static HotelDetailsModel hotelDetailsModel;

    private HotelDetailsModel() {
    }

    public static HotelDetailsModel getInstance() {
        if (null == hotelDetailsModel) {
            hotelDetailsModel = new HotelDetailsModel();
        }
        return hotelDetailsModel;
    }


    public static HotelDetailsBean getHotelDetailsData(String hotelDetailsLists) {
        HotelDetailsBean response = JSON.parseObject(hotelDetailsLists, new TypeReference<HotelDetailsBean>() {
        });
        return response;
    }


}
