/*
 * Holds one parsed take-out cart response in a static shared bean and works out prices, discounts,
 * gift and exchange lines, special-price limits and the settlement JSON from it.
 * getShopCarListData must run first, because every other method reads shopCarFristBean.
 * initShopCar then adds the default gift or exchange line for each cart that reaches a rule. The
 * add, minus and delete methods change goods lines and recompute the cart's stored count.
 * settlementButtonData finally serialises each cart with its reached rule ID. Gift lines are goods
 * of type "2", exchange lines type "3" and ordinary lines type "0", and the rule index chosen by
 * getRule selects entries in the cart's ruleList, giveList and huangouList alike.
 */
package com.jalranex.ifood.module.takeout.shopcar.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.basecommon.utils.Arith;
import com.jalranex.ifood.module.takeout.dish.model.TakeOutShopCarDishModel;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutJSONSendJson;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarGiveListBean;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarGoodsBean;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarGoodsListBean;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarHuoGouListBean;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarListBean;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarResponseBean;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarRuleBean;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopcarSendJson;

import java.util.ArrayList;
import java.util.List;

public class TakeOutShopCarModel {

    /**
     * Lazily created single instance; getInstance makes it on first call and returns the same
     * object afterwards.
     */
    private static TakeOutShopCarModel shopCarModel;

    /**
     * Shared cart state parsed from the last response; all price, rule and mutation methods read
     * or change this one bean, so it must be set by getShopCarListData before any of them run.
     */
    public static TakeOutShopCarResponseBean shopCarFristBean;

    public static TakeOutShopCarModel getInstance() {
        if (shopCarModel == null) {
            shopCarModel = new TakeOutShopCarModel();
        }
        return shopCarModel;
    }

    /**
     * False once any special-price line holds more than getMinSpecialNum allows; reset to true on
     * each parse.
     */
    public boolean isAccordSpecial = true;
    /**
     * When true, each parse also runs getAccordSpecial to recompute isAccordSpecial; when false
     * the flag simply stays true after a parse.
     */
    public boolean isCheckAccordSpecial = false;

    /*************************************
     * 处理请求回来的数据
     ***********************************/
    /**
     * 解析数据
     *
     * @param response
     */
    public void getShopCarListData(String response) {
        // The whole shared bean is replaced, so the gift, exchange and count changes made to the
        // previous response are dropped.
        shopCarFristBean = JSON.parseObject(response, new TypeReference<TakeOutShopCarResponseBean>() {
        });
        // Reset before the optional check so a false from an earlier response does not carry over
        // to this one.
        getInstance().isAccordSpecial = true;
        if (isCheckAccordSpecial) {
            getAccordSpecial();
        }
    }

    /**** 计算规则 *****/

    /**
     * 初始化活动，达到规则的就做优惠
     */
    public List<TakeOutShopCarListBean> initShopCar() {
        // Each cart is priced with special-price rules and then matched against its own rule list;
        // only activity types "2" and "3" get a default line added here.
        List<TakeOutShopCarListBean> shopCarList = shopCarFristBean.getCarList();
        for (int shopCarListIndex = 0; shopCarListIndex < shopCarList.size(); shopCarListIndex++) {
            TakeOutShopCarListBean takeOutShopCarListBean = shopCarList.get(shopCarListIndex);
            //获得菜单价格
            double totalPrice = getCount(shopCarListIndex);

            //获得当前达到了哪种优惠
            int ruleIndex = getRule(totalPrice, takeOutShopCarListBean.getRuleList());

            if (ruleIndex != -1) {
                // The gift entry is taken from giveList at the same position as the reached rule
                // in ruleList, so the two lists are paired by index; for example, reaching rule 1
                // adds giveList.get(1).
                if (takeOutShopCarListBean.getAvtivityType().equals("2")) {
                    //赠送默认添加ruleIndex

                    TakeOutShopCarGiveListBean take = takeOutShopCarListBean.getGiveList().get(ruleIndex);
                    defaultAddGive(take, shopCarListIndex);
                } else if (takeOutShopCarListBean.getAvtivityType().equals("3")) {
                    //换购默认添加ruleIndex
                    TakeOutShopCarHuoGouListBean take = takeOutShopCarListBean.getHuangouList().get(ruleIndex);
                    // As with gifts, huangouList is read at the rule index, so it must have at
                    // least ruleIndex+1 entries.
                    defaultAddHuangou(take, shopCarListIndex);
                }
            }
        }
        // The carts are changed in place, so this returns the same list that was read at the start
        // of the loop.
        return shopCarFristBean.getCarList();
    }

    /**
     * 默认为满足的规则添加赠送（1对1）
     *
     * @param takeOutShopCarGiveListBean
     */
    private void defaultAddGive(TakeOutShopCarGiveListBean takeOutShopCarGiveListBean, int shopCarListIndex) {
        //先删除赠送，然后再添加赠送
        deleteGiveList(shopCarListIndex);
        // Builds a cart goods line from the gift entry with an empty contain list and packing flag
        // "0"; the goods type is copied from the gift entry, and deleteGiveList and isGive only
        // recognise the line when that type is "2".
        TakeOutShopCarGoodsListBean giveGoodsListBean = new TakeOutShopCarGoodsListBean();
        giveGoodsListBean.setBrandId(takeOutShopCarGiveListBean.getBrandId());
        giveGoodsListBean.setGoodsAmount(takeOutShopCarGiveListBean.getGoodsAmount());
        List<TakeOutShopCarGoodsBean> takeOutShopCarGoodsBeans = new ArrayList<>();
        giveGoodsListBean.setGoodsContainList(takeOutShopCarGoodsBeans);
        giveGoodsListBean.setGoodsID(takeOutShopCarGiveListBean.getGoodsID());
        giveGoodsListBean.setGoodsName(takeOutShopCarGiveListBean.getGoodsName());
        giveGoodsListBean.setGoodsPic(takeOutShopCarGiveListBean.getGoodsPic());
        giveGoodsListBean.setGoodsPrice(takeOutShopCarGiveListBean.getGoodsPrice());
        giveGoodsListBean.setGoodsType(takeOutShopCarGiveListBean.getGoodsType());
        giveGoodsListBean.setIsDaBao("0");

        // The new line is appended after the existing goods, so it becomes the last line of the
        // cart.
        shopCarFristBean.getCarList().get(shopCarListIndex).getGoodsList().add(giveGoodsListBean);
        // The cart's standard becomes this gift's threshold; getCleanItemStandard later drops the
        // gift once the ordinary-goods total falls below it.
        shopCarFristBean.getCarList().get(shopCarListIndex).setStandard(takeOutShopCarGiveListBean.getMatchStandard());

    }

    /**
     * 默认为满足的规则添加换购（1对1）
     *
     * @param takeOutShopCarHuoGouListBean
     */
    private void defaultAddHuangou(TakeOutShopCarHuoGouListBean takeOutShopCarHuoGouListBean, int shopCarListIndex) {
        //先删除换购，然后再添加换购

        deleteHuanGouList(shopCarListIndex);
        // Same construction as defaultAddGive but from an exchange entry; deleteHuanGouList
        // removes a line only if its copied goods type is "3".
        TakeOutShopCarGoodsListBean huanGouGoodsListBean = new TakeOutShopCarGoodsListBean();
        huanGouGoodsListBean.setBrandId(takeOutShopCarHuoGouListBean.getBrandId());
        huanGouGoodsListBean.setGoodsAmount(takeOutShopCarHuoGouListBean.getGoodsAmount());
        List<TakeOutShopCarGoodsBean> takeOutShopCarGoodsBeans = new ArrayList<>();
        huanGouGoodsListBean.setGoodsContainList(takeOutShopCarGoodsBeans);
        huanGouGoodsListBean.setGoodsID(takeOutShopCarHuoGouListBean.getGoodsID());
        huanGouGoodsListBean.setGoodsName(takeOutShopCarHuoGouListBean.getGoodsName());
        huanGouGoodsListBean.setGoodsPic(takeOutShopCarHuoGouListBean.getGoodsPic());
        huanGouGoodsListBean.setGoodsPrice(takeOutShopCarHuoGouListBean.getGoodsPrice());
        huanGouGoodsListBean.setGoodsType(takeOutShopCarHuoGouListBean.getGoodsType());
        huanGouGoodsListBean.setIsDaBao("0");

        shopCarFristBean.getCarList().get(shopCarListIndex).getGoodsList().add(huanGouGoodsListBean);
        // Stores the exchange threshold so that reducing ordinary goods below it removes the
        // exchange line in getCleanItemStandard.
        shopCarFristBean.getCarList().get(shopCarListIndex).setStandard(takeOutShopCarHuoGouListBean.getMatchStandard());

    }

    //应付金额 = 原价总额 - 优惠金额
    public double getAmountPayable() {
        // Example: original total 100 and discount 20 give 80, which is also written to the bean
        // as amountPayable.
        double totalMoney = 0;
        double presentMoney = 0;

        totalMoney = getTotalAmount();
        presentMoney = getPresentMoney();
        // Arith is used here rather than plain subtraction so the money arithmetic goes through
        // its decimal helpers.
        double amountPayable = Arith.sub(totalMoney, presentMoney);
        shopCarFristBean.setAmountPayable(amountPayable);
        return amountPayable;

    }

    /**
     * 获得按原价计算的商品总价
     *
     * @return
     */
    public double getTotalAmount() {
        // Sums oldPrice × amount over every line of every cart, gift and exchange lines included,
        // ignoring any special price.
        double subtotal = 0;
        double itemPrice = 0;
        List<TakeOutShopCarListBean> getCarList = shopCarFristBean.getCarList();

        for (int shopListIndex = 0; shopListIndex < getCarList.size(); shopListIndex++) {
            TakeOutShopCarListBean takeOutShopCarListBean = getCarList.get(shopListIndex);
            List<TakeOutShopCarGoodsListBean> takeOutShopCarGoodsListBeans = takeOutShopCarListBean.getGoodsList();
            for (int goodsListIndex = 0; goodsListIndex < takeOutShopCarGoodsListBeans.size(); goodsListIndex++) {
                TakeOutShopCarGoodsListBean takeOutShopCarGoodsListBean = takeOutShopCarGoodsListBeans.get(goodsListIndex);
                // Example: oldPrice 12.5 and amount 2 add 25 to the subtotal.
                itemPrice = Arith.mul(takeOutShopCarGoodsListBean.getOldPrice(), takeOutShopCarGoodsListBean.getGoodsAmount());
                subtotal = Arith.add(subtotal, itemPrice);
            }
        }

        return subtotal;
    }

    /**
     * 获得按特价计算的所有购物车总价
     *
     * @return
     */
    public double getSpecialTotalAmount() {
        // Sums getCount for each cart, so lines over their special limit are counted at old price
        // and the others at goodsPrice; as a side effect every cart's stored count is refreshed.
        double totalMoney = 0;
        List<TakeOutShopCarListBean> getCarList = shopCarFristBean.getCarList();

        for (int shopListIndex = 0; shopListIndex < getCarList.size(); shopListIndex++) {
            double count = getCount(shopListIndex);
            totalMoney = Arith.add(totalMoney, count);
        }

        return totalMoney;
    }

    //获得优惠金额（满减返还 + 特价差价）
    public double getPresentMoney() {
        // Two parts: the back amount of the reached rule for every activity-type "1" cart, plus
        // the gap between the original-price total and the special-price total.
        double presentMoney = 0;
        List<TakeOutShopCarListBean> getCarList = shopCarFristBean.getCarList();

        for (int i = 0; i < getCarList.size(); i++) {
            TakeOutShopCarListBean takeOutShopCarListBean = getCarList.get(i);
            String type = takeOutShopCarListBean.getAvtivityType();


            // Only type "1" carts contribute a back amount; carts of other activity types add
            // nothing in this loop.
            if (type.equals("1")) {
                double totalPrice = getCount(i);
                int ruleIndex = getRule(totalPrice, takeOutShopCarListBean.getRuleList());
                if (ruleIndex != -1) {
                    double back = takeOutShopCarListBean.getRuleList().get(ruleIndex).getBack();
                    presentMoney = Arith.add(presentMoney, back);
                }
            }
        }

        double totalMoney = getTotalAmount();
        double speciaTotalMoney = getSpecialTotalAmount();
        // Example: back amounts 10, original total 100 and special total 90 give 10 + (100 - 90) =
        // 20.
        return Arith.add(presentMoney, Arith.sub(totalMoney, speciaTotalMoney));
    }

    /**
     * Per-cart version of the back amount only; it returns 0 for any cart whose activity type is
     * not "1" or which reaches no rule, and it leaves out the special-price gap.
     */
    public double getItemPresentMoney(int listIndex) {
        double presentMoney = 0;
        TakeOutShopCarListBean takeOutShopCarListBean = shopCarFristBean.getCarList().get(listIndex);
        String type = takeOutShopCarListBean.getAvtivityType();

        if (type.equals("1")) {
            double totalPrice = getCount(listIndex);
            int ruleIndex = getRule(totalPrice, takeOutShopCarListBean.getRuleList());
            if (ruleIndex != -1) {
                double back = takeOutShopCarListBean.getRuleList().get(ruleIndex).getBack();
                presentMoney = back;
            }
        }
        return presentMoney;
    }

    /**
     * 某一辆购物车的总价
     *
     * @param shopCarIndex
     * @return
     */
    public double getCount(int shopCarIndex) {
        // An empty cart list returns 0 without reading the index, while any non-empty list
        // requires a valid shopCarIndex.
        double totalPrice = 0;
        if (shopCarFristBean.getCarList().size() > 0) {
            List<TakeOutShopCarGoodsListBean> newShopCarGoodsListBeans = shopCarFristBean.getCarList().get(shopCarIndex).getGoodsList();
            for (int i = 0; i < newShopCarGoodsListBeans.size(); i++) {
                TakeOutShopCarGoodsListBean bean = newShopCarGoodsListBeans.get(i);
                double priceItem = 0;
                // The status is computed from the amount in the cart list for this goods ID, not
                // from this line alone, because goodsNum searches every cart.
                SpecialStatus specialStatus = getSpecialStatus(bean);
                if (bean.getSpecial().equals("true")) {
                    //超出特价数量时按原价计算
                    if (specialStatus == SpecialStatus.SPECIAL_MAX || specialStatus == SpecialStatus.SPECIAL_STOCK_MAX) {
                        priceItem = Arith.mul(bean.getOldPrice(), bean.getGoodsAmount());
                    } else {
                        priceItem = Arith.mul(bean.getGoodsPrice(), bean.getGoodsAmount());
                    }
                } else {
                    priceItem = Arith.mul(bean.getGoodsPrice(), bean.getGoodsAmount());
                }
                totalPrice += priceItem;
            }
            // The total is cached on the cart, and settlementButtonData picks its rule from this
            // stored value.
            shopCarFristBean.getCarList().get(shopCarIndex).setCount(totalPrice);
        }
        return totalPrice;
    }

    /**
     * 获得普通商品的总额
     *
     * @param shopCarIndex
     * @return
     */
    public double getNormalCount(int shopCarIndex) {
        // Only type "0" lines count, each at goodsPrice regardless of special status, which gives
        // the figure compared against the cart standard.
        double totalPrice = 0;
        if (shopCarFristBean.getCarList().size() > 0) {
            List<TakeOutShopCarGoodsListBean> newShopCarGoodsListBeans = shopCarFristBean.getCarList().get(shopCarIndex).getGoodsList();
            for (int i = 0; i < newShopCarGoodsListBeans.size(); i++) {
                TakeOutShopCarGoodsListBean bean = newShopCarGoodsListBeans.get(i);
                double priceItem = 0;
                if (bean.getGoodsType().equals("0")) {
                    priceItem = Arith.mul(bean.getGoodsPrice(), bean.getGoodsAmount());
                    totalPrice = Arith.add(totalPrice, priceItem);
                }
            }
            // This overwrites the cart's stored count with the ordinary-goods total, replacing the
            // value getCount wrote.
            shopCarFristBean.getCarList().get(shopCarIndex).setCount(totalPrice);
        }
        return totalPrice;
    }

    /**
     * 获得普通商品的个数
     *
     * @param shopCarIndex
     * @return
     */
    public int getCommonGoodsNum(int shopCarIndex) {
        // Counts lines, not quantities; two ordinary lines with amounts 3 and 2 give 2.
        int num = 0;
        List<TakeOutShopCarGoodsListBean> newShopCarGoodsListBeans = shopCarFristBean.getCarList().get(shopCarIndex).getGoodsList();
        for (int i = 0; i < newShopCarGoodsListBeans.size(); i++) {
            TakeOutShopCarGoodsListBean bean = newShopCarGoodsListBeans.get(i);
            if (bean.getGoodsType().equals("0")) {
                num = num + 1;
            }
        }
        return num;
    }

    /**
     * 某一单个购物车的加号操作
     *
     * @param shopCarIndex  一级列表的下标
     * @param childrenIndex 二级列表的下标
     */
    public void add(int shopCarIndex, int childrenIndex) {
        // Only the quantity is raised; no stock or special limit is checked here, and callers read
        // getSpecialStatus for that.
        int goodsAmount = shopCarFristBean.getCarList().get(shopCarIndex).getGoodsList().get(childrenIndex).getGoodsAmount();
        goodsAmount += 1;
        shopCarFristBean.getCarList().get(shopCarIndex).getGoodsList().get(childrenIndex).setGoodsAmount(goodsAmount);
        // Refreshes the stored cart total so rule matching sees the new quantity.
        getCount(shopCarIndex);

    }

    /**
     * 某一单个购物车的减号操作，返回是否减成功
     *
     * @param shopCarIndex  一级列表的下标
     * @param childrenIndex 二级列表的下标
     */
    public boolean minus(int shopCarIndex, int childrenIndex) {
        boolean isMinus = false;
        int goodsAmount = shopCarFristBean.getCarList().get(shopCarIndex).getGoodsList().get(childrenIndex).getGoodsAmount();
        // An amount of 1 is not reduced to 0: the method returns false and leaves the line
        // unchanged, so the caller must delete it instead.
        goodsAmount -= 1;
        if (goodsAmount > 0) {
            shopCarFristBean.getCarList().get(shopCarIndex).getGoodsList().get(childrenIndex).setGoodsAmount(goodsAmount);
            getCount(shopCarIndex);
            // This can drop the gift or exchange line, or remove the whole cart when no ordinary
            // line is left, which shifts later cart indexes.
            getCleanItemStandard(shopCarIndex);
            isMinus = true;
        }
        return isMinus;
    }

    /**
     * 删除某一件item 需要外部进行刷新
     *
     * @param shopCarIndex
     * @param childrenIndex
     */
    public void deleteItem(int shopCarIndex, int childrenIndex) {
        // Removing the last remaining line removes the whole cart instead, so indexes of later
        // carts move down by one.
        if (shopCarFristBean.getCarList().get(shopCarIndex).getGoodsList().size() > 1) {
            shopCarFristBean.getCarList().get(shopCarIndex).getGoodsList().remove(childrenIndex);
            getCount(shopCarIndex);
            // After removal the remaining ordinary total is rechecked against the standard set by
            // the gift or exchange added last.
            getCleanItemStandard(shopCarIndex);
        } else {
            //当只剩余一个时 删除item等同于删除整个shopCar
            shopCarFristBean.getCarList().remove(shopCarIndex);
        }

    }

    /**
     * 检查item 是否符合删除的标准
     *
     * @param shopCarIndex
     */
    public void getCleanItemStandard(int shopCarIndex) {
        // With no ordinary lines left, only gift or exchange lines remain, so the whole cart is
        // removed.
        int num = getCommonGoodsNum(shopCarIndex);
        if (num > 0) {
            double count = getNormalCount(shopCarIndex);
            double standard = shopCarFristBean.getCarList().get(shopCarIndex).getStandard();
            // Example: standard 50 and ordinary total 45 remove the gift (activity "2") or
            // exchange (activity "3") line; the ordinary lines stay.
            if (count < standard) {
                String avtivityType = shopCarFristBean.getCarList().get(shopCarIndex).getAvtivityType();
                if (avtivityType.equals("2")) {
                    deleteGiveList(shopCarIndex);
                } else if (avtivityType.equals("3")) {
                    deleteHuanGouList(shopCarIndex);
                }
            }
        } else {
            shopCarFristBean.getCarList().remove(shopCarIndex);
        }

    }

    /**
     * 获得达到的折扣规则
     *
     * @param totalPrice
     * @param ruleBeans
     */

    public int getRule(double totalPrice, List<TakeOutShopCarRuleBean> ruleBeans) {
        // The rule list must be non-empty, since the last element is read first, and the
        // early-stop scan below expects standards in ascending order.
        int size = ruleBeans.size();
        int ruleIndex = -1;
        // Reaching the last (highest) standard picks it directly without scanning.
        if (totalPrice >= ruleBeans.get(size - 1).getStandard()) {
            ruleIndex = size - 1;
        } else {
            // The scan stops at the first unmet standard; with standards 20, 50 and 100, a total
            // of 60 gives 1, a total of 120 gives 2 and a total of 10 gives -1.
            for (int i = 0; i < size; i++) {
                if (totalPrice >= ruleBeans.get(i).getStandard()) {
                    ruleIndex = i;
                } else {
                    break;
                }
            }
        }
        return ruleIndex;
    }

    /**
     * 修改点击状态
     *
     * @param type      0 赠送，1 换购
     * @param shopIndex 购物车一级列表下标
     */
    public void modificationClickStatus(int type, int shopIndex) {
        // Only clears every check flag on the gift (0) or exchange (1) entries of one cart; any
        // other type does nothing.
        if (type == 0) {
            List<TakeOutShopCarGiveListBean> giveListBeans = shopCarFristBean.getCarList().get(shopIndex).getGiveList();
            for (int i = 0; i < giveListBeans.size(); i++) {
                shopCarFristBean.getCarList().get(shopIndex).getGiveList().get(i).setCheck(false);
            }
        } else if (type == 1) {
            List<TakeOutShopCarHuoGouListBean> huangouList = shopCarFristBean.getCarList().get(shopIndex).getHuangouList();
            for (int i = 0; i < huangouList.size(); i++) {
                shopCarFristBean.getCarList().get(shopIndex).getHuangouList().get(i).setCheck(false);
            }

        }
    }

    /*****************************************
     * 赠送活动 ruleIndex 购物车所能达到的优惠规则，在这里用于比较规则， shopCarListIndex 一级列表下标
     *************************/
    public List<TakeOutShopCarGiveListBean> currentGiveList(int ruleIndex, int shopCarListIndex) {
        // Returns the gift entries whose threshold is at or below the reached rule's standard, as
        // a new list holding the same entry objects.
        List<TakeOutShopCarGiveListBean> giveListBeans_old = shopCarFristBean.getCarList().get(shopCarListIndex).getGiveList();

        List<TakeOutShopCarGiveListBean> giveListBeans_new = new ArrayList<TakeOutShopCarGiveListBean>();
        // No reached rule (-1) gives an empty list.
        if (ruleIndex != -1) {
            double ruleStandard = shopCarFristBean.getCarList().get(shopCarListIndex).getRuleList().get(ruleIndex).getStandard();
            for (int i = 0; i < giveListBeans_old.size(); i++) {
                TakeOutShopCarGiveListBean giveListBean = giveListBeans_old.get(i);
                double giveStandard = giveListBean.getMatchStandard();
                // Example: a reached rule standard of 50 keeps gifts with thresholds 20 and 50 and
                // drops one at 100.
                if (giveStandard <= ruleStandard) {
                    giveListBeans_new.add(giveListBean);
                }
            }
        }

        return giveListBeans_new;
    }

    public void addGive(List<TakeOutShopCarGiveListBean> takeOutShopCarGiveListBeans, int shopCarListIndex) {
        //先删除赠送，然后再添加赠送
        deleteGiveList(shopCarListIndex);

        // Only the first checked entry is added, because of the break, and if none is checked the
        // cart is left with no gift line at all.
        for (int i = 0; i < takeOutShopCarGiveListBeans.size(); i++) {
            final TakeOutShopCarGiveListBean takeOutShopCarGiveListBean = takeOutShopCarGiveListBeans.get(i);
            boolean checked = takeOutShopCarGiveListBean.isCheck();
            if (checked) {
                TakeOutShopCarGoodsListBean giveGoodsListBean = new TakeOutShopCarGoodsListBean();
                giveGoodsListBean.setBrandId(takeOutShopCarGiveListBean.getBrandId());
                giveGoodsListBean.setGoodsAmount(takeOutShopCarGiveListBean.getGoodsAmount());
                List<TakeOutShopCarGoodsBean> takeOutShopCarGoodsBeans = new ArrayList<>();
                giveGoodsListBean.setGoodsContainList(takeOutShopCarGoodsBeans);
                giveGoodsListBean.setGoodsID(takeOutShopCarGiveListBean.getGoodsID());
                giveGoodsListBean.setGoodsName(takeOutShopCarGiveListBean.getGoodsName());
                giveGoodsListBean.setGoodsPic(takeOutShopCarGiveListBean.getGoodsPic());
                giveGoodsListBean.setGoodsPrice(takeOutShopCarGiveListBean.getGoodsPrice());
                giveGoodsListBean.setGoodsType(takeOutShopCarGiveListBean.getGoodsType());
                giveGoodsListBean.setIsDaBao("0");
                shopCarFristBean.getCarList().get(shopCarListIndex).getGoodsList().add(giveGoodsListBean);
                // The chosen gift's threshold becomes the cart standard used by
                // getCleanItemStandard.
                shopCarFristBean.getCarList().get(shopCarListIndex).setStandard(takeOutShopCarGiveListBean.getMatchStandard());
                break;
            }
        }
    }

    /**
     * 改变赠送商品点击状态
     *
     * @param giveList
     * @param nowClickIndex
     */
    public void changeGiveClickStatus(List<TakeOutShopCarGiveListBean> giveList, int nowClickIndex) {
        // Leaves exactly one entry checked when nowClickIndex is in range; an out-of-range index
        // leaves every entry unchecked.
        for (int i = 0; i < giveList.size(); i++) {
            if (nowClickIndex == i) {
                giveList.get(i).setCheck(true);
            } else {
                giveList.get(i).setCheck(false);
            }
        }
    }

    /**
     * 是否有赠送商品
     */
    public boolean isGive(int shopIndex) {
        // The whole list is scanned, so any type "2" line makes this true.
        boolean isGive = false;
        List<TakeOutShopCarGoodsListBean> goodsList = shopCarFristBean.getCarList().get(shopIndex).getGoodsList();
        for (int i = 0; i < goodsList.size(); i++) {
            TakeOutShopCarGoodsListBean takeOutShopCarGoodsListBean = goodsList.get(i);
            if (takeOutShopCarGoodsListBean.getGoodsType().equals("2")) {
                isGive = true;
            }
        }
        return isGive;
    }

    /**
     * 删除赠送商品中对应的一个item
     */
    public void deleteGiveList(int shopIndex) {
        // Removes only the first type "2" line, then refreshes the stored cart total through
        // getCount.
        List<TakeOutShopCarGoodsListBean> goodsList = shopCarFristBean.getCarList().get(shopIndex).getGoodsList();
        for (int j = 0; j < goodsList.size(); j++) {
            TakeOutShopCarGoodsListBean takeOutShopCarGoodsListBean = goodsList.get(j);
            if (takeOutShopCarGoodsListBean.getGoodsType().equals("2")) {
                shopCarFristBean.getCarList().get(shopIndex).getGoodsList().remove(j);
                break;
            }
        }
        getCount(shopIndex);
    }

    /**************************************
     * 获得换购活动列表
     ****************************/

    /**
     * 换购活动 ruleIndex 购物车所能达到的优惠规则，在这里用于比较规则， shopCarListIndex 一级列表下标
     *
     * @return
     */
    public List<TakeOutShopCarHuoGouListBean> currentHuangouList(int ruleIndex, int shopCarListIndex) {
        // Same filter as currentGiveList, applied to exchange entries; -1 gives an empty list.
        List<TakeOutShopCarHuoGouListBean> huoGouLists_old = shopCarFristBean.getCarList().get(shopCarListIndex).getHuangouList();

        List<TakeOutShopCarHuoGouListBean> huoGouLists_new = new ArrayList<TakeOutShopCarHuoGouListBean>();
        if (ruleIndex != -1) {
            double ruleStandard = shopCarFristBean.getCarList().get(shopCarListIndex).getRuleList().get(ruleIndex).getStandard();
            for (int i = 0; i < huoGouLists_old.size(); i++) {
                TakeOutShopCarHuoGouListBean huoGouListBean = huoGouLists_old.get(i);
                double giveStandard = huoGouListBean.getMatchStandard();
                if (giveStandard <= ruleStandard) {
                    huoGouLists_new.add(huoGouListBean);
                }
            }
        }

        return huoGouLists_new;
    }

    public void addHuangou(List<TakeOutShopCarHuoGouListBean> takeOutShopCarHuoGouListBeans, int shopCarListIndex) {
        //先删除换购，然后再添加换购
        deleteHuanGouList(shopCarListIndex);
        // Replaces any existing exchange line with the first checked entry; with none checked the
        // cart ends with no exchange line.
        for (int i = 0; i < takeOutShopCarHuoGouListBeans.size(); i++) {
            TakeOutShopCarHuoGouListBean takeOutShopCarHuoGouListBean = takeOutShopCarHuoGouListBeans.get(i);
            boolean checked = takeOutShopCarHuoGouListBean.isCheck();
            if (checked) {
                TakeOutShopCarGoodsListBean giveGoodsListBean = new TakeOutShopCarGoodsListBean();
                giveGoodsListBean.setBrandId(takeOutShopCarHuoGouListBean.getBrandId());
                giveGoodsListBean.setGoodsAmount(takeOutShopCarHuoGouListBean.getGoodsAmount());
                List<TakeOutShopCarGoodsBean> takeOutShopCarGoodsBeans = new ArrayList<>();
                giveGoodsListBean.setGoodsContainList(takeOutShopCarGoodsBeans);
                giveGoodsListBean.setGoodsID(takeOutShopCarHuoGouListBean.getGoodsID());
                giveGoodsListBean.setGoodsName(takeOutShopCarHuoGouListBean.getGoodsName());
                giveGoodsListBean.setGoodsPic(takeOutShopCarHuoGouListBean.getGoodsPic());
                giveGoodsListBean.setGoodsPrice(takeOutShopCarHuoGouListBean.getGoodsPrice());
                giveGoodsListBean.setGoodsType(takeOutShopCarHuoGouListBean.getGoodsType());
                giveGoodsListBean.setIsDaBao("0");
                shopCarFristBean.getCarList().get(shopCarListIndex).getGoodsList().add(giveGoodsListBean);
                // The threshold stored here decides when getCleanItemStandard removes the exchange
                // line again.
                shopCarFristBean.getCarList().get(shopCarListIndex).setStandard(takeOutShopCarHuoGouListBean.getMatchStandard());
                break;
            }

        }
    }

    /**
     * 改变换购商品点击状态
     *
     * @param huanGouList
     * @param nowClickIndex
     */
    public void changeHuanGouClickStatus(List<TakeOutShopCarHuoGouListBean> huanGouList, int nowClickIndex) {
        // Same single-selection rule as changeGiveClickStatus, applied to exchange entries.
        for (int i = 0; i < huanGouList.size(); i++) {
            if (nowClickIndex == i) {
                huanGouList.get(i).setCheck(true);
            } else {
                huanGouList.get(i).setCheck(false);
            }
        }

    }

    /**
     * 是否有换购商品
     */
    public boolean isHuanGou(int shopIndex) {
        // True when any line of the cart has goods type "3".
        boolean isGive = false;
        List<TakeOutShopCarGoodsListBean> goodsList = shopCarFristBean.getCarList().get(shopIndex).getGoodsList();
        for (int i = 0; i < goodsList.size(); i++) {
            TakeOutShopCarGoodsListBean takeOutShopCarGoodsListBean = goodsList.get(i);
            if (takeOutShopCarGoodsListBean.getGoodsType().equals("3")) {
                isGive = true;
            }
        }
        return isGive;
    }

    /**
     * 删除换购商品中对应的一个item
     */
    public void deleteHuanGouList(int shopIndex) {
        // Removes at most one type "3" line (the first found) and then recomputes the cart total.
        List<TakeOutShopCarGoodsListBean> goodsList = shopCarFristBean.getCarList().get(shopIndex).getGoodsList();
        for (int j = 0; j < goodsList.size(); j++) {
            TakeOutShopCarGoodsListBean shopCarGoodsListBean = goodsList.get(j);
            if (shopCarGoodsListBean.getGoodsType().equals("3")) {
                shopCarFristBean.getCarList().get(shopIndex).getGoodsList().remove(j);
                break;
            }
        }
        getCount(shopIndex);
    }

    /* ------------------根据具体数据计算规则------ */
    //结算按钮的数据
    public String settlementButtonData() {


        // Builds one send object per cart, each holding its activity type, a rule ID and the goods
        // lines to submit, and wraps them all in a TakeOutJSONSendJson.
        List<TakeOutShopCarListBean> list_shopmianList = shopCarFristBean.getCarList();

        List<Object> listobject = new ArrayList<>();


        for (int i = 0; i < list_shopmianList.size(); i++) {
            List<Object> listitem = new ArrayList<>();
            String activityType = list_shopmianList.get(i).getAvtivityType();

            TakeOutShopcarSendJson jsonitem = new TakeOutShopcarSendJson();
            jsonitem.setActivityType(activityType);


            // Activity "0" sends only ordinary lines with rule ID 0; gift and exchange lines are
            // left out.
            if (activityType.equals("0")) {//无优惠


                jsonitem.setRuleID(0);
                //循环添加普通商品
                List<TakeOutShopCarGoodsListBean> list_goodsList = list_shopmianList.get(i).getGoodsList();
                if (list_goodsList != null) {
                    if (list_goodsList.size() > 0) {
                        for (int j = 0; j < list_goodsList.size(); j++) {
                            String goodsType = list_goodsList.get(j).getGoodsType();
                            if (goodsType.equals("0")) {
                                listitem.add(list_goodsList.get(j));
                            }
                        }
                    }
                }
            } else {
                //先判断是否达到了规则
                int rule = getRule(list_shopmianList.get(i).getCount(), list_shopmianList.get(i).getRuleList());
                // A cart that reaches no rule is sent like a no-offer cart: ordinary lines only
                // and rule ID 0.
                if (rule < 0) {//不达规则 按照默认规则去走
                    jsonitem.setRuleID(0);
                    //循环添加普通商品
                    List<TakeOutShopCarGoodsListBean> list_goodsList = list_shopmianList.get(i).getGoodsList();
                    if (list_goodsList != null) {
                        if (list_goodsList.size() > 0) {
                            for (int j = 0; j < list_goodsList.size(); j++) {
                                String goodsType = list_goodsList.get(j).getGoodsType();
                                if (goodsType.equals("0")) {
                                    listitem.add(list_goodsList.get(j));
                                }
                            }
                        }
                    }
                } else {
                    // Activity "1" sends the ordinary lines with the reached rule's ID; the back
                    // amount is not sent here.
                    if (activityType.equals("1")) {//特惠

                        List<TakeOutShopCarGoodsListBean> list_goodsList = list_shopmianList.get(i).getGoodsList();
                        if (list_goodsList != null) {
                            if (list_goodsList.size() > 0) {
                                for (int j = 0; j < list_goodsList.size(); j++) {
                                    String goodsType = list_goodsList.get(j).getGoodsType();
                                    if (goodsType.equals("0")) {
                                        listitem.add(list_goodsList.get(j));
                                    }
                                }
                            }
                        }
                        jsonitem.setRuleID(
                                list_shopmianList.get(i).getRuleList().get(rule).getRuleID()
                        );

                    } else if (activityType.equals("11")) {
                        //大于特价门槛的部分 正常走 满多少赠送走


                        List<TakeOutShopCarGoodsListBean> list_goodsList = list_shopmianList.get(i).getGoodsList();
                        // The rule ID is set from the normal lines. Once a line exceeds its special
                        // quantity it is set to 0, and later lines keep it at 0.
                        int level = -1;// 特价
                        if (list_goodsList != null) {
                            if (list_goodsList.size() > 0) {
                                for (int j = 0; j < list_goodsList.size(); j++) {
                                    String goodsType = list_goodsList.get(j).getGoodsType();
                                    if (goodsType.equals("0")) {
                                        listitem.add(list_goodsList.get(j));

                                        // The limit is the smallest of the special quantity, the
                                        // special stock and the buy limit, as computed in
                                        // getMinSpecialNum.
                                        int specialExchangeNum = getMinSpecialNum(list_goodsList.get(j));
                                        if (list_goodsList.get(j).getSpecial().equals("true") &&
                                                list_goodsList.get(j).getGoodsAmount() > specialExchangeNum) {
                                            level = 0;
                                            jsonitem.setRuleID(level);
                                        } else if (level != 0) {
                                            jsonitem.setRuleID(
                                                    list_shopmianList.get(i).getRuleList().get(rule).getRuleID()
                                            );
                                        }
                                    }
                                }
                            }
                        }


                    } else if (activityType.equals("2")) {//赠送
                        // Activity "2" sends ordinary lines as they are, while gift lines are
                        // replaced by the matching giveList entry.
                        List<TakeOutShopCarGoodsListBean> list_goodsList = list_shopmianList.get(i).getGoodsList();
                        if (list_goodsList != null) {
                            if (list_goodsList.size() > 0) {
                                for (int j = 0; j < list_goodsList.size(); j++) {
                                    String goodsType = list_goodsList.get(j).getGoodsType();
                                    if (goodsType.equals("0")) {
                                        listitem.add(list_goodsList.get(j));

                                    } else if (goodsType.equals("2")) {
                                        //添加赠送
                                        List<TakeOutShopCarGiveListBean> giveList = list_shopmianList.get(i).getGiveList();
                                        // The gift sent is the giveList entry matching the gift
                                        // line held in the cart, else the one at the rule index.
                                        listitem.add(chosenItem(giveList, rule, list_goodsList.get(j).getGoodsID()));
                                    }
                                }
                            }
                        }
                        // The rule ID is taken from the same index used to pick the gift entry.
                        jsonitem.setRuleID(
                                list_shopmianList.get(i).getRuleList().get(rule).getRuleID()
                        );

                    } else if (activityType.equals("3")) {
                        //换购
                        List<TakeOutShopCarGoodsListBean> list_goodsList = list_shopmianList.get(i).getGoodsList();
                        if (list_goodsList != null) {
                            if (list_goodsList.size() > 0) {
                                for (int j = 0; j < list_goodsList.size(); j++) {
                                    String goodsType = list_goodsList.get(j).getGoodsType();
                                    if (goodsType.equals("0")) {
                                        listitem.add(list_goodsList.get(j));
                                    } else if (goodsType.equals("3")) {
                                        //添加换购
                                        List<TakeOutShopCarHuoGouListBean> huangouList = list_shopmianList.get(i).getHuangouList();
                                        // The exchange item sent is the huangouList entry matching
                                        // the exchange line held in the cart, else the one at the
                                        // rule index.
                                        listitem.add(chosenItem(huangouList, rule, list_goodsList.get(j).getGoodsID()));
                                    }
                                }
                            }
                        }

                        // Activity "3" uses the reached rule's ID just as gifts do.
                        jsonitem.setRuleID(
                                list_shopmianList.get(i).getRuleList().get(rule).getRuleID()
                        );
                    }
                }
            }
            jsonitem.setList(listitem);
            listobject.add(jsonitem);
        }
        TakeOutJSONSendJson mainjson = new TakeOutJSONSendJson();
        mainjson.setCarJson(listobject);
        // JSONArray inherits fastjson's static toJSONString, so this serialises the wrapper object
        // to a JSON string.
        return JSONArray.toJSONString(mainjson);
    }

    //获取是否新用户
    public int getIsNew() {
        // Returns 1 when the first rule of any cart has isNew 1, else 0; each cart reached before
        // a match needs at least one rule.
        int isNewValue = 0;
        List<TakeOutShopCarListBean> list_shopmianList = shopCarFristBean.getCarList();
        for (int i = 0; i < list_shopmianList.size(); i++) {
            if (list_shopmianList.get(i).getRuleList().get(0).getIsNew() == 1) {
                isNewValue = 1;
                break;
            }
        }
        return isNewValue;
    }


    //返回是否是特价的状态
    public enum SpecialStatus {
        /**
         * getSpecialStatus checks its cases in a fixed order and returns the first match, and
         * getCount prices at old price only for SPECIAL_MAX and SPECIAL_STOCK_MAX.
         */
        SPECIAL, //是特价商品
        SPECIAL_STOCK_NO, //特价数量取完了
        SPECIAL_STOCK_MAX, //特价数量取到最大
        LOCKE_NUM, // 超过个人限购且有锁定数量
        IS_SPECIAL_MAX, //超过个人限购
        SPECIAL_MAX, //最多只能买到大库存  limit   不能超过这个最小(库存，限购)
    }


    /**
     * 获取特价商品的状态
     *
     * @return
     */
    public SpecialStatus getSpecialStatus(TakeOutShopCarGoodsListBean dishInfoBean) {
        // Uses the amount of the last line with this goods ID found across all carts.
        int goodsNum = goodsNum(dishInfoBean.getGoodsID());     //当前取到的值
        // Stock used up exactly: amount equals the special stock, and that stock is also the
        // effective limit.
        if (goodsNum == dishInfoBean.getSpecialStock() && goodsNum == getMinSpecialNum(dishInfoBean)) {
            return SpecialStatus.SPECIAL_STOCK_NO;
        } else if (goodsNum > dishInfoBean.getSpecialStock()) {
            return SpecialStatus.SPECIAL_STOCK_MAX;
        } else if (goodsNum == dishInfoBean.getAvailableBuyNum() && goodsNum == getMinSpecialNum(dishInfoBean)) {
            if (dishInfoBean.getLockedNum() > 0) {
                return SpecialStatus.LOCKE_NUM;
            } else {
                return SpecialStatus.IS_SPECIAL_MAX;
            }
        } else if ((goodsNum) > dishInfoBean.getAvailableBuyNum()) {//超过个人限购的数量，不能超过这个最小(库存，限购)
            return SpecialStatus.SPECIAL_MAX;
        } else {
            return SpecialStatus.SPECIAL;
        }
    }

    private int goodsNum(String goodsID) {
        // Later matches overwrite earlier ones, so the result is one line's amount, not a sum; it
        // is 0 when no line matches.
        int goodsNum = 0;
        List<TakeOutShopCarListBean> takeOutShopCarListBeans = shopCarFristBean.getCarList();

        for (int i = 0; i < takeOutShopCarListBeans.size(); i++) {
            List<TakeOutShopCarGoodsListBean> goodsList = takeOutShopCarListBeans.get(i).getGoodsList();
            for (int j = 0; j < goodsList.size(); j++) {
                TakeOutShopCarGoodsListBean takeOutShopCarGoodsListBean = goodsList.get(j);
                if (takeOutShopCarGoodsListBean.getGoodsID().equals(goodsID)) {
                    goodsNum = takeOutShopCarGoodsListBean.getGoodsAmount();
                }

            }

        }
        return goodsNum;
    }

    /**
     * Cuts every special line down to its effective limit and asks the dish model to remove the
     * surplus from its own data as well.
     */
    public void useSpecial() {
        //合理使用特价
        List<TakeOutShopCarListBean> takeOutShopCarListBeans = shopCarFristBean.getCarList();
        for (int i = 0; i < takeOutShopCarListBeans.size(); i++) {
            List<TakeOutShopCarGoodsListBean> goodsList = takeOutShopCarListBeans.get(i).getGoodsList();
            for (int j = 0; j < goodsList.size(); j++) {
                TakeOutShopCarGoodsListBean takeOutShopCarGoodsListBean = goodsList.get(j);
                String isDabao;
                // The dish model takes the packing flag as the text "false" for "0" and "true" for
                // any other value.
                if (takeOutShopCarGoodsListBean.getIsDaBao().equals("0")) {
                    isDabao = "false";
                } else {
                    isDabao = "true";
                }
                int minSpecialNum = getMinSpecialNum(takeOutShopCarGoodsListBean);
                if (takeOutShopCarGoodsListBean.getSpecial().equals("true") && takeOutShopCarGoodsListBean.getGoodsAmount() > minSpecialNum) {

                    // Example: amount 6 and limit 4 give 2 removed, and the line keeps 4.
                    int num = takeOutShopCarGoodsListBean.getGoodsAmount() - minSpecialNum;
                    TakeOutShopCarDishModel.getInstance().dishCarMinusItemDataOperation(takeOutShopCarGoodsListBean.getGoodsID(), isDabao, num);
                    // Only a limit of 0 makes the surplus equal the whole amount; the line (or the
                    // whole cart) is then deleted and the scan restarts from the first cart,
                    // because the indexes have shifted.
                    if (num >= takeOutShopCarGoodsListBean.getGoodsAmount()) {
                        deleteItem(i, j);
                        useSpecial();
                        return;
                    } else {
                        takeOutShopCarGoodsListBean.setGoodsAmount(minSpecialNum);
                    }
                }
            }

        }

    }

    /**
     * Example: special quantity 3, special stock 5 and buy limit 4 give 3.
     */
    public int getMinSpecialNum(TakeOutShopCarGoodsListBean takeOutShopCarGoodsListBean) {
        int minSpecial;
        if (takeOutShopCarGoodsListBean.getSpecialNum() < takeOutShopCarGoodsListBean.getSpecialStock()) {
            minSpecial = takeOutShopCarGoodsListBean.getSpecialNum();
        } else {
            minSpecial = takeOutShopCarGoodsListBean.getSpecialStock();
        }
        if (takeOutShopCarGoodsListBean.getAvailableBuyNum() < minSpecial) {
            minSpecial = takeOutShopCarGoodsListBean.getAvailableBuyNum();
        }
        return minSpecial;
    }

    private void getAccordSpecial() {
        List<TakeOutShopCarListBean> takeOutShopCarListBeans = shopCarFristBean.getCarList();

        for (int i = 0; i < takeOutShopCarListBeans.size(); i++) {
            List<TakeOutShopCarGoodsListBean> goodsList = takeOutShopCarListBeans.get(i).getGoodsList();
            for (int j = 0; j < goodsList.size(); j++) {
                TakeOutShopCarGoodsListBean takeOutShopCarGoodsListBean = goodsList.get(j);
                // A special line above its limit marks the response as not following the
                // special-price rules; nothing is changed in the cart.
                int minSpecialNum = getInstance().getMinSpecialNum(takeOutShopCarGoodsListBean);
                if (takeOutShopCarGoodsListBean.getSpecial().equals("true")
                        && takeOutShopCarGoodsListBean.getGoodsAmount() > minSpecialNum) {
                    getInstance().isAccordSpecial = false;
                }
            }
        }
    }

    /**
     * The entry of a gift or trade-in list matching the goods id of the line held in the cart, else
     * the one at the rule's index.
     */
    private static <T extends TakeOutShopCarGiveListBean> T chosenItem(List<T> items, int rule, String goodsId) {
        // The rule index is read first, so it must be valid even when a matching goods ID exists;
        // the loop then overrides it with the first entry whose ID equals the cart line's ID, and
        // goodsId goes through String.valueOf so a null ID becomes "null".
        T chosen = items.get(rule);
        for (T item : items) {
            if (String.valueOf(item.getGoodsID()).equals(String.valueOf(goodsId))) {
                chosen = item;
                break;
            }
        }
        return chosen;
    }
}
