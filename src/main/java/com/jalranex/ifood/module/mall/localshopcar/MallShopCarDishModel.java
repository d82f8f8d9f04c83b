/*
 * Keeps the local mall shopping cart in one static list of MallShopCarDishBean entries and works
 * on it through a shared instance that is created lazily. add creates an entry for a goods id not
 * yet in the cart, or raises the count of the entry that already has it. The increment, decrement
 * and delete methods find entries by comboId, and the query methods total counts and prices.
 * dataTransitionJSON turns the whole list into the order JSON. Because the list is static, all
 * callers read and change the same cart.
 */
package com.jalranex.ifood.module.mall.localshopcar;

import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.json.ConvertJson;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarGoodsListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallShopCarDishModel {

    private static MallShopCarDishModel shopCarModel;
    /**
     * Public, static and created at class load, so every instance and any outside code share this
     * one cart. Lookups call getComboId().equals on each entry, so each entry needs a non-null
     * comboId.
     */
    public static List<MallShopCarDishBean> shopCarBeans = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same instance afterwards; the cart
     * data itself lives in the static list.
     */
    public static MallShopCarDishModel getInstance() {
        if (shopCarModel == null) {
            shopCarModel = new MallShopCarDishModel();
        }
        return shopCarModel;
    }

    public void add(MallGoodsBean goods) {
        // isAdd is true only when no entry has this id. The first add of id "7" creates an entry
        // with count 1, and two more adds raise that entry to 3.
        boolean isCar = isAdd(goods.getGoodsId());
        if (true == isCar) {
            mallDishCar(goods);
        } else {
            dishIncreaseCarItemData(goods.getGoodsId());
        }
    }

    public void mallDishCar(MallGoodsBean goods) {
        MallShopCarDishBean shopCarBean = new MallShopCarDishBean();
        shopCarBean.setComboId(goods.getGoodsId());
        shopCarBean.setComboName(goods.getGoodsName());
        shopCarBean.setStoreId(goods.getStoreId());
        shopCarBean.setOptional(false);
        shopCarBean.setComboNum(1);
        // currentPrice must be a numeric string, or Double.parseDouble throws. The parsed value is
        // divided by 1000, so "12500" is stored as 12.5.
        shopCarBean.setComboCurrentPrice(Double.parseDouble(goods.getCurrentPrice()) / 1000);
        List<MallGoodsBean> mallGoodsBeans = new ArrayList<>();
        mallGoodsBeans.add(goods);
        shopCarBean.setMallGoodsBeans(mallGoodsBeans);
        shopCarBeans.add(shopCarBean);
    }


    /**
     * 加减菜对购物车的修改操作
     */
    public void dishIncreaseCarItemData(String dishId,
                                        MallShopCarGoodsListBean takeOutShopCarGoodsListBean) {
        // Same search and increment as the one-argument overload: the first entry whose comboId
        // equals dishId gains one unit and the loop stops. An unknown id changes nothing.
        for (int i = 0; i < shopCarBeans.size(); i++) {
            MallShopCarDishBean mallShopCarBean = shopCarBeans.get(i);
            String CarDishId = mallShopCarBean.getComboId();
            if (CarDishId.equals(dishId)) {
                int num = mallShopCarBean.getComboNum();
                num++;
                mallShopCarBean.setComboNum(num);
                break;
            }
        }
    }


    public void dishIncreaseCarItemData(String dishId) {
        for (int i = 0; i < shopCarBeans.size(); i++) {
            MallShopCarDishBean mallShopCarBean = shopCarBeans.get(i);
            String CarDishId = mallShopCarBean.getComboId();
            if (CarDishId.equals(dishId)) {
                int num = mallShopCarBean.getComboNum();
                num++;
                mallShopCarBean.setComboNum(num);
                break;
            }
        }
    }

    public boolean isSmallShopCarContainsTheGood(String dishId) {
        // Returns true at the first entry whose comboId equals dishId, and false for an empty cart
        // or an unknown id.
        boolean is = false;
        for (int i = 0; i < shopCarBeans.size(); i++) {
            MallShopCarDishBean mallShopCarBean = shopCarBeans.get(i);
            String CarDishId = mallShopCarBean.getComboId();
            if (CarDishId.equals(dishId)) {
                is = true;
                break;
            }
        }
        return is;
    }


    public void dishCarMinusItemData(String dishId) {
        for (int i = 0; i < shopCarBeans.size(); i++) {
            MallShopCarDishBean mallShopCarBean = shopCarBeans.get(i);
            String CarDishId = mallShopCarBean.getComboId();
            if (CarDishId.equals(dishId)) {
                // A count of 3 becomes 2 and the entry stays. A count of 1 would become 0, so the
                // entry is removed rather than kept at zero.
                int num = mallShopCarBean.getComboNum();
                num--;
                if (num > 0) {
                    shopCarBeans.get(i).setComboNum(num);
                } else {
                    shopCarBeans.remove(i);
                }
            }
        }
    }


    /**
     * 菜单界面删除菜品，购物车跟随菜品删除
     */
    public void dishCarDeleteItemData(String dishId) {
        // Removes the entry with this comboId whatever its count; an id not in the cart leaves the
        // cart unchanged.
        for (int i = 0; i < shopCarBeans.size(); i++) {
            MallShopCarDishBean mallShopCarDishBean = shopCarBeans.get(i);
            if (mallShopCarDishBean.getComboId().equals(dishId)) {
                shopCarBeans.remove(i);
            }
        }
    }

    /**
     * Returns true when no entry has dishId and false when one does; add takes true to mean a new
     * entry must be created.
     */
    private boolean isAdd(String dishId) {
        boolean is = true;
        for (int i = 0; i < shopCarBeans.size(); i++) {
            String CarDishId = shopCarBeans.get(i).getComboId();
            if (CarDishId.equals(dishId)) {
                is = false;
            }
        }
        return is;

    }

    /**
     * 查询所有选购菜品总数
     */
    public int getAllNum() {
        // Sums comboNum over the entries: counts 2 and 3 give 5, and an empty cart gives 0.
        int allnum = 0;
        if (shopCarBeans != null) {
            for (int i = 0; i < shopCarBeans.size(); i++) {
                allnum += shopCarBeans.get(i).getComboNum();
            }
        }
        return allnum;
    }


    public int getTargetGoodsNum(String goodId) {
        // Count of the first entry matching goodId, or 0 when that goods is not in the cart.
        int allnum = 0;
        if (shopCarBeans != null) {
            for (int i = 0; i < shopCarBeans.size(); i++) {
                if (shopCarBeans.get(i).getComboId().equals(goodId)) {
                    allnum = shopCarBeans.get(i).getComboNum();
                    break;
                }
            }
        }
        return allnum;
    }


    /**
     * 查询所有选购菜品的总价
     */
    public String getAllPrice() {
        // Sums unit price times count, for example 12.5 times 2 plus 3.0 times 1 gives 28.0, then
        // passes the double to UtilUnit.lastTwo for the returned string.
        double allprice = 0;
        if (shopCarBeans != null) {
            for (int i = 0; i < shopCarBeans.size(); i++) {
                allprice += (shopCarBeans.get(i).getComboCurrentPrice() * shopCarBeans.get(i).getComboNum());
            }


        }
        return UtilUnit.lastTwo(allprice);
    }


    /**
     * 转换成JSON字符串
     */
    public String dataTransitionJSON() {
        // Builds a map whose single dishList key holds one map per cart entry, then serialises it
        // with ConvertJson.
        Map<String, Object> cartJson = new HashMap<>();
        List<Map<String, Object>> dishList = new ArrayList<>();
        for (int i = 0; i < shopCarBeans.size(); i++) {

            MallShopCarDishBean carBean = shopCarBeans.get(i);
            Map<String, Object> comboMap = new HashMap<>();
            comboMap.put("dishId", carBean.getComboId());//菜id
            comboMap.put("num", carBean.getComboNum());//菜数量

            if (carBean.isOptional()) {
                comboMap.put("isDaBao", "1");
            } else {
                comboMap.put("isDaBao", "0");//商品是否打包 0单点菜 1为套餐菜
            }
            List<Map<String, Object>> packageList = new ArrayList<>();

            List<MallGoodsBean> mallGoodsBeans = carBean.getMallGoodsBeans();
            // mallGoodsBeans must be non-null; entries built by mallDishCar always carry a
            // one-item list.
            for(int k = 0;k<mallGoodsBeans.size();k++){
                MallGoodsBean mallGoodsBean = mallGoodsBeans.get(k);
                Map<String, Object> dish = new HashMap<>();
                dish.put("dishId",mallGoodsBean.getGoodsId());//菜id
                dish.put("dishName",mallGoodsBean.getGoodsName());//菜名称
                // Each package item is written with num "1" and the raw currentPrice string, not
                // the divided price kept on the entry; the entry's own count goes in comboMap's
                // num.
                dish.put("num","1");
                dish.put("price",mallGoodsBean.getCurrentPrice());

                // pic keeps only the text after the last slash: "img/goods/a.png" gives "a.png",
                // and a URL with no slash is kept whole. imgUrl must be non-null.
                String[] split =mallGoodsBean.getImgUrl().split("/");
                dish.put("parentId",carBean.getComboId());
                dish.put("pic",split[split.length-1]);
                dish.put("stock",""+mallGoodsBean.stock);
                packageList.add(dish);
                // Set on every pass, so brandId ends up as the store id of the entry's last goods.
                comboMap.put("brandId",mallGoodsBean.getStoreId());
            }
            comboMap.put("packageList",packageList);
            dishList.add(comboMap);
        }

        cartJson.put("dishList", dishList);
        return ConvertJson.object2json(cartJson);
    }
}
