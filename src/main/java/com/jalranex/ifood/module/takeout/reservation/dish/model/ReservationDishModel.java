/*
 * Keeps the parsed dish menu as one static tree of brands, categories and dishes, and updates
 * selection counts in that tree in place. getTimeData must run first, because it parses the JSON
 * into the static responses field that every other method reads. All instances and static callers
 * therefore share one state. The add, minus and delete methods move a dish's chooseNum and its
 * category's chooseTotalNum together, addressing the dish either by brand, category and dish index
 * or by searching every brand for its id. The two position helpers turn a flat position in a
 * brand's dish list into a category index and an offset within that category.
 */
package com.jalranex.ifood.module.takeout.reservation.dish.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationBrandBean;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishCategoryBean;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishInfoBean;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishResponseBean;

import java.util.List;

public class ReservationDishModel {

    /**
     * Stays null until the first parse. Each getTimeData call replaces it, so all counts held in
     * the previous tree are dropped.
     */
    public static ReservationDishResponseBean responses;
    private static ReservationDishModel dishModel;

    /**
     * Creates one instance lazily on the first call. The instance has no state of its own, because
     * the menu data lives in the static responses field.
     */
    public static ReservationDishModel getInstance() {
        if (dishModel == null) {
            dishModel = new ReservationDishModel();
        }
        return dishModel;
    }

    /**
     * Parses the JSON text with fastjson into a ReservationDishResponseBean, stores it in
     * responses and returns that same object, so the returned reference shows every later in-place
     * change.
     */
    public static ReservationDishResponseBean getTimeData(String dishResponse) {

        responses = JSON.parseObject(dishResponse, new TypeReference<ReservationDishResponseBean>() {
        });
        return responses;
    }


    /**
     * 菜品加法操作
     *
     * @param classifyIndex 品牌索引值
     * @param categoryIndex 品类索引值
     * @param dishIndex     菜品索引值
     * @param isOptional    是否是搭配套餐
     */
    public void addDishOperation(int classifyIndex, int categoryIndex, int dishIndex, String dishId, boolean isOptional) {
        if (true == isOptional) {
            addDish(classifyIndex, categoryIndex, dishIndex);
        } else {
            addDish(classifyIndex, categoryIndex, dishIndex);
        }
    }

    /**
     * Adds one to the dish's chooseNum and one to its category's chooseTotalNum, so the category
     * total keeps step with its dishes. For example, a dish at 2 with its category at 5 becomes 3
     * and 6. The indices must be in range and responses must already be parsed, or the chain of
     * get calls throws.
     */
    private void addDish(int classifyIndex, int categoryIndex, int dishIndex) {
        int dishNum = responses.getBrandList().get(classifyIndex).getCategoryList().get(categoryIndex).getDishList().get(dishIndex).getChooseNum() + 1;
        responses.getBrandList().get(classifyIndex).getCategoryList().get(categoryIndex).getDishList().get(dishIndex).setChooseNum(dishNum);

        int categoryChooseNum = responses.getBrandList().get(classifyIndex).getCategoryList().get(categoryIndex).getChooseTotalNum() + 1;
        responses.getBrandList().get(classifyIndex).getCategoryList().get(categoryIndex).setChooseTotalNum(categoryChooseNum);
    }

    /**
     * 菜品加法操作
     *
     * @param dishId 菜品ID
     */
    public void addDish(String dishId) {
        // Walks every brand, category and dish without stopping at the first match. A dish id
        // listed in several categories is therefore incremented in each of them, together with
        // each of those category totals. The comparison calls equals on the stored id, so a dish
        // whose id is null throws NullPointerException.
        List<ReservationBrandBean> dishClassifyBeans = responses.getBrandList();
        for (int i = 0; i < dishClassifyBeans.size(); i++) {
            List<ReservationDishCategoryBean> dishCategoryBeans = dishClassifyBeans.get(i).getCategoryList();
            for (int j = 0; j < dishCategoryBeans.size(); j++) {
                List<ReservationDishInfoBean> dishInfoBeans = dishCategoryBeans.get(j).getDishList();
                for (int k = 0; k < dishInfoBeans.size(); k++) {
                    ReservationDishInfoBean dishInfoBean = dishInfoBeans.get(k);
                    if (dishInfoBean.getDishId().equals(dishId)) {//找到指定的菜品
                        int dishNum = dishInfoBean.getChooseNum() + 1;
                        dishInfoBean.setChooseNum(dishNum);
                        int categoryNum = dishCategoryBeans.get(j).getChooseTotalNum() + 1;
                        dishCategoryBeans.get(j).setChooseTotalNum(categoryNum);
                    }
                }
            }
        }
    }


    /**
     * 菜品减法操作
     *
     * @param classifyIndex 品牌索引值
     * @param categoryIndex 品类索引值
     * @param dishIndex     菜品索引值
     * @param isOptional    是否是搭配套餐
     */
    public void minusDishOperation(int classifyIndex, int categoryIndex, int dishIndex, String dishId, boolean isOptional) {
        if (true == isOptional) {
            minusDish(classifyIndex, categoryIndex, dishIndex);
        } else {
            minusDish(classifyIndex, categoryIndex, dishIndex);
        }
    }

    /**
     * Mirrors the index-based add by subtracting one from both the dish count and its category
     * total. No lower bound is applied, so callers must only call it while the dish count is above
     * zero.
     */
    private void minusDish(int classifyIndex, int categoryIndex, int dishIndex) {

        int dishNum = responses.getBrandList().get(classifyIndex).getCategoryList().get(categoryIndex).getDishList().get(dishIndex).getChooseNum() - 1;
        responses.getBrandList().get(classifyIndex).getCategoryList().get(categoryIndex).getDishList().get(dishIndex).setChooseNum(dishNum);

        int categoryChooseNum = responses.getBrandList().get(classifyIndex).getCategoryList().get(categoryIndex).getChooseTotalNum() - 1;
        responses.getBrandList().get(classifyIndex).getCategoryList().get(categoryIndex).setChooseTotalNum(categoryChooseNum);
    }


    /**
     * 菜品减法操作
     *
     * @param dishId 菜品ID
     */
    public void minusDish(String dishId) {
        // Uses the same full search as addDish(String) and decrements every matching dish and its
        // category total by one, with no check against going below zero.
        List<ReservationBrandBean> dishClassifyBeans = responses.getBrandList();
        for (int i = 0; i < dishClassifyBeans.size(); i++) {
            List<ReservationDishCategoryBean> dishCategoryBeans = dishClassifyBeans.get(i).getCategoryList();
            for (int j = 0; j < dishCategoryBeans.size(); j++) {
                List<ReservationDishInfoBean> dishInfoBeans = dishCategoryBeans.get(j).getDishList();
                for (int k = 0; k < dishInfoBeans.size(); k++) {
                    ReservationDishInfoBean dishInfoBean = dishInfoBeans.get(k);
                    if (dishInfoBean.getDishId().equals(dishId)) {//找到指定的菜品
                        int dishNum = dishInfoBean.getChooseNum() - 1;
                        dishInfoBean.setChooseNum(dishNum);
                        int categoryNum = dishCategoryBeans.get(j).getChooseTotalNum() - 1;
                        dishCategoryBeans.get(j).setChooseTotalNum(categoryNum);
                    }
                }
            }
        }
    }

    /**
     * 删除菜品
     *
     * @param dishId 菜品ID
     */
    public void deleteDish(String dishId) {
        // Takes the dish's whole chooseNum off the category total before setting the dish to zero;
        // done in the opposite order, the total would not change. For example, a category at 7
        // with the dish at 3 ends with the category at 4 and the dish at 0.
        List<ReservationBrandBean> dishClassifyBeans = responses.getBrandList();
        for (int i = 0; i < dishClassifyBeans.size(); i++) {
            List<ReservationDishCategoryBean> dishCategoryBeans = dishClassifyBeans.get(i).getCategoryList();
            for (int j = 0; j < dishCategoryBeans.size(); j++) {
                List<ReservationDishInfoBean> dishInfoBeans = dishCategoryBeans.get(j).getDishList();
                for (int k = 0; k < dishInfoBeans.size(); k++) {
                    ReservationDishInfoBean dishInfoBean = dishInfoBeans.get(k);
                    if (dishInfoBean.getDishId().equals(dishId)) {//找到指定的菜品
                        int categoryNum = dishCategoryBeans.get(j).getChooseTotalNum() - dishInfoBean.getChooseNum();
                        dishCategoryBeans.get(j).setChooseTotalNum(categoryNum);
                        dishInfoBean.setChooseNum(0);
                    }
                }
            }
        }
    }

    /**
     * 品类循环选中状态效果控制操作
     */
    public static void chooseCategory(int classifyIndex, int categoryIndex) {

        // Static because it only touches the static responses tree. Categories of other brands are
        // left as they are, and an out-of-range categoryIndex leaves every category of this brand
        // NOT_CLOCK.
        int size = responses.getBrandList().get(classifyIndex).getCategoryList().size();
        for (int i = 0; i < size; i++) {
            if (i == categoryIndex) {
                responses.getBrandList().get(classifyIndex).getCategoryList().get(i).setCategoryClickStatus(ReservationDishCategoryBean.ReservationDishCategoryClickStatus.CLOCK);
            } else {
                responses.getBrandList().get(classifyIndex).getCategoryList().get(i).setCategoryClickStatus(ReservationDishCategoryBean.ReservationDishCategoryClickStatus.NOT_CLOCK);
            }
        }
    }

    /**
     * @param classifyIndex 品牌索引
     */
    //清空该品牌下菜品数量
    public void optionalPack(int classifyIndex) {
        // Sets every category total and every dish count in this one brand to zero; other brands
        // keep their counts.
        ReservationBrandBean dishClassifyBean = responses.getBrandList().get(classifyIndex);
        List<ReservationDishCategoryBean> dishCategoryBeans = dishClassifyBean.getCategoryList();
        for (int i = 0; i < dishCategoryBeans.size(); i++) {
            ReservationDishCategoryBean dishCategoryBean = dishCategoryBeans.get(i);
            dishCategoryBean.setChooseTotalNum(0);
            List<ReservationDishInfoBean> dishInfoBeans = dishCategoryBean.getDishList();
            for (int j = 0; j < dishInfoBeans.size(); j++) {
                dishInfoBeans.get(j).setChooseNum(0);
            }
        }
    }

    /**
     * 获取品类点击的position
     */
    public int getCategoryItemPosition(int classifyPosition, int clickDishPosition) {
        // Finds which category holds a flat dish position by adding up category sizes until the
        // running sum passes the position. For example, with sizes 3, 2 and 4 and position 4, the
        // sums are 3 and then 5, so category 1 is returned.
        int itemPosition = 0;
        // Returns 0 instead of throwing when no menu has been parsed yet.
        if (responses != null) {
            List<ReservationDishCategoryBean> dishCategoryBeans = responses.getBrandList().get(classifyPosition).getCategoryList();
            if (dishCategoryBeans != null) {
                int categorySize = dishCategoryBeans.size();
                for (int i = 0; i < categorySize; i++) {
                    ReservationDishCategoryBean dishCategoryBean = dishCategoryBeans.get(i);
                    int size = dishCategoryBean.getDishList().size();
                    itemPosition += size;
                    // If the position is at or past the brand's total dish count, the loop never
                    // breaks, and the running sum itself is returned rather than a category index.
                    if (itemPosition > clickDishPosition) {
                        itemPosition = i;
                        break;
                    }
                }
            }
        }
        return itemPosition;
    }

    /**
     * 计算点击菜品的索引值
     *
     * @param classifyPosition     品牌Item位置
     * @param gategoryItemPosition 品类Item位置
     * @param clickDishPosition    所点击菜品Item位置
     */
    public int getDishItemPosition(int classifyPosition, int gategoryItemPosition, int clickDishPosition) {
        // Gives the dish's offset inside its category by subtracting the sizes of all earlier
        // categories from the flat position. For example, with sizes 3, 2 and 4, category 1 and
        // position 4, the result is 4 − 3 = 1. gategoryItemPosition must not be larger than the
        // number of categories, and the method returns 0 when responses is null.
        int dishItemPosition = 0;
        if (responses != null) {
            List<ReservationDishCategoryBean> dishCategoryBeans = responses.getBrandList().get(classifyPosition).getCategoryList();
            if (dishCategoryBeans != null) {
                int itemPosition = 0;
                for (int i = 0; i < gategoryItemPosition; i++) {
                    ReservationDishCategoryBean dishCategoryBean = dishCategoryBeans.get(i);
                    int size = dishCategoryBean.getDishList().size();
                    itemPosition += size;
                }
                dishItemPosition = clickDishPosition - itemPosition;
            }
        }
        return dishItemPosition;
    }
}
