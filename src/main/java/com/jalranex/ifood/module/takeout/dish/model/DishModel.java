/*
 * Keeps the parsed menu in the static field responses and updates each dish's chooseNum and each
 * category's chooseTotalNum as items are added or removed, passing non-suit changes on to
 * TakeOutShopCarDishModel. getTimeData has to run first, because most methods read responses
 * without a null check. Position-based add and minus calls take classify, category and dish
 * indexes. The id-based addDish, minusDish and deleteDish methods search the whole menu tree.
 * Helper methods convert a flat dish position into a category index and an offset, add up counts,
 * and work out a dish's special-price status from its cart count, login state, stock and purchase
 * limits.
 */
package com.jalranex.ifood.module.takeout.dish.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.dish.bean.DishCategoryBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishClassifyBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishInfoBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishResponseBean;
import com.jalranex.ifood.module.takeout.dish.bean.TakeOutShopCarBean;

import java.util.ArrayList;
import java.util.List;

public class DishModel {

    /**
     * Set only in getTimeData. Because it is static, every DishModel instance and the static
     * methods read and change the same beans.
     */
    public static DishResponseBean responses;
    /**
     * Created lazily by getInstance. Each instance still works on the one static responses.
     */
    private static DishModel dishModel;

    /**
     * The login branch of getSpecialStatus returns SPECIAL_STOCK_NO, SPECIAL_STOCK_MAX, LOCKE_NUM,
     * IS_SPECIAL_MAX, SPECIAL_MAX or SPECIAL. The logged-out branch returns MIN_THAN_SPECIAL_NUM,
     * MIN_THAN_SPECIAL_STOCK_NUM or SPECIAL.
     */
    public enum SpecialStatus {
        SPECIAL,                                 //可以购买的特价菜品
        SPECIAL_STOCK_NO,                        //特价菜特价份数为0但有特价时间
        SPECIAL_STOCK_MAX,                       //购物车内特价菜超过特价份数
        LOCKE_NUM,                               //特价菜品被锁定
        IS_SPECIAL_MAX,                          //特价菜品达到限购数量，但还有特价份数
        SPECIAL_MAX,                             //特价菜品达到限购数量并且没有特价份数（包括过了特价时间）
        MIN_THAN_SPECIAL_NUM,                    //小于限购数量不能点特价，可以购买
        MIN_THAN_SPECIAL_STOCK_NUM               //小于特价份数不能点特价，可以购买
    }

    public static DishModel getInstance() {
        if (dishModel == null) {
            dishModel = new DishModel();
        }
        return dishModel;
    }

    /**
     * Parses the JSON into a new bean tree and replaces responses, so all chooseNum and
     * chooseTotalNum values from the earlier tree are dropped.
     */
    public static DishResponseBean getTimeData(String storeShopTiming) {
        DishResponseBean response = JSON.parseObject(storeShopTiming, new TypeReference<DishResponseBean>() {
        });
        responses = response;
        return response;
    }

    //分类区加号
    public void addDishOperation(int classPosition, int cateposition,
                                 int adClickDishPosition, String dishID, boolean isSuit) {
        // true 套餐
        if (true == isSuit) {
            // For a suit only the menu counts change; the cart is not touched here.
            addDish(classPosition, cateposition, adClickDishPosition);
        } else { //非套餐
            // Counts are raised before the cart call, so the menu and the cart move together by
            // one.
            addDish(classPosition, cateposition, adClickDishPosition);
            //判断是否是购物车第一次将非套餐数据存入
            boolean isAdd = isAdd(dishID);
            // On the first add the whole dish bean is handed to the cart; after that the existing
            // cart entry is incremented by id.
            if (true == isAdd) {
                // Uses the same three indexes as addDish, so they must be in range or List.get
                // throws.
                DishInfoBean dishInfoBean = responses.getClassifyList()
                        .get(classPosition).getCategoryList().get(cateposition)
                        .getDishList().get(adClickDishPosition);
                TakeOutShopCarDishModel.getInstance().
                        dishCarAddSuit(dishInfoBean);
            } else {
                TakeOutShopCarDishModel.getInstance()
                        .dishIncreaseCarItemData(dishID);
            }
        }
    }

    //判断是否第一次非套餐添加进购物车中
    private boolean isAdd(String dishID) {
        // Returns true when the cart is empty or no entry's comboId equals dishID. The loop does
        // not break, so repeated matches just set false again. A null comboId throws on equals.
        boolean isAdd = true;
        // 1、看购物车里面是否有
        List<TakeOutShopCarBean> shopCarBeans = TakeOutShopCarDishModel.shopCarBeans;
        for (int i = 0; i < shopCarBeans.size(); i++) {
            String uuid = shopCarBeans.get(i).getComboId();
            if (uuid.equals(dishID)) {
                isAdd = false;
            }
        }
        return isAdd;
    }


    /**
     * Adds 1 to the dish's chooseNum and 1 to its category's chooseTotalNum, with no upper bound.
     * An index out of range throws IndexOutOfBoundsException.
     */
    private void addDish(int classPosition, int categoryPosition,
                         int adClickDishPosition) {
        //记录菜品点击的总数
        int dishnum = responses.getClassifyList().get(classPosition)
                .getCategoryList().get(categoryPosition).getDishList().get(adClickDishPosition)
                .getChooseNum() + 1;
        //添加后刷新
        responses.getClassifyList().get(classPosition)
                .getCategoryList().get(categoryPosition).getDishList().get(adClickDishPosition)
                .setChooseNum(dishnum);
        //记录菜品大类的总数
        int categoryChooseNum = responses.getClassifyList().get(classPosition)
                .getCategoryList().get(categoryPosition).getChooseTotalNum() + 1;
        //添加后刷新
        responses.getClassifyList().get(classPosition)
                .getCategoryList().get(categoryPosition).setChooseTotalNum(categoryChooseNum);
    }


    /**
     * Walks every classify, category and dish. If the same dishId appears in several categories,
     * each match and its own category are raised by 1; for example, a dish listed twice raises two
     * chooseNum values. An unknown id changes nothing.
     */
    public void addDish(String dishId) {
        List<DishClassifyBean> classifyList = responses.getClassifyList();
        for (int i = 0; i < classifyList.size(); i++) {
            List<DishCategoryBean> categoryList = classifyList.get(i).getCategoryList();
            for (int j = 0; j < categoryList.size(); j++) {
                List<DishInfoBean> dishList = categoryList.get(j).getDishList();
                for (int k = 0; k < dishList.size(); k++) {
                    DishInfoBean dishInfoBean = dishList.get(k);
                    // A dish whose id is null throws here.
                    if (dishInfoBean.getDishId().equals(dishId)) {
                        //记录菜品点击的总数
                        int dishnum = dishInfoBean.getChooseNum() + 1;
                        //添加后刷新
                        dishInfoBean.setChooseNum(dishnum);
                        //记录菜品类别的总数
                        int categoryNum = categoryList.get(j).getChooseTotalNum() + 1;
                        //添加后刷新
                        categoryList.get(j).setChooseTotalNum(categoryNum);
                    }
                }
            }
        }
    }


    //减去分类去除加号
    public void minusDishOperation(int classPosition, int cateposition, int
            adClickDishPosition, String dishID, boolean isSuit) {
        //true 是套餐 false 非套餐
        if (true == isSuit) {
            // For a suit only the menu counts go down; the cart is left unchanged.
            minusDish(classPosition, cateposition, adClickDishPosition);
        } else {
            minusDish(classPosition, cateposition, adClickDishPosition);
            //购物车套餐
            TakeOutShopCarDishModel.getInstance().
                    dishCarMinusItemData(dishID, 1);
        }

    }

    /**
     * Subtracts 1 and keeps the result only if it is not negative. The dish and category checks
     * are independent: a dish at 0 with a category at 2 leaves the dish at 0 and sets the category
     * to 1.
     */
    private void minusDish(int classPosition, int categoryPosition,
                           int adClickDishPosition) {
        int dishnum = responses.getClassifyList().get(classPosition)
                .getCategoryList().get(categoryPosition).getDishList().get(adClickDishPosition)
                .getChooseNum() - 1;
        if (dishnum >= 0) {
            responses.getClassifyList().get(classPosition)
                    .getCategoryList().get(categoryPosition).getDishList().get(adClickDishPosition)
                    .setChooseNum(dishnum);
        }
        int categoryChooseNum = responses.getClassifyList().get(classPosition)
                .getCategoryList().get(categoryPosition).getChooseTotalNum() - 1;
        if (categoryChooseNum >= 0) {
            responses.getClassifyList().get(classPosition)
                    .getCategoryList().get(categoryPosition).setChooseTotalNum(categoryChooseNum);
        }
    }


    /**
     * 购物车去出菜品时减
     */
    public void minusDish(String dishId, int dishNum) {

        // Subtracts dishNum from every matching dish whose chooseNum is above 0, and from that
        // dish's category. There is no lower bound: a chooseNum of 1 with dishNum 3 gives -2, and
        // the category drops by 3 as well.
        List<DishClassifyBean> classifyList = responses.getClassifyList();
        for (int i = 0; i < classifyList.size(); i++) {
            List<DishCategoryBean> categoryList = classifyList.get(i).getCategoryList();
            for (int j = 0; j < categoryList.size(); j++) {
                List<DishInfoBean> dishList = categoryList.get(j).getDishList();
                for (int k = 0; k < dishList.size(); k++) {
                    DishInfoBean dishInfoBean = dishList.get(k);
                    if (dishInfoBean.getDishId().equals(dishId)) {
                        // Only dishes already at 0 or below are skipped; this guard does not limit
                        // how far the count can fall.
                        if (dishInfoBean.getChooseNum() > 0) {
                            //记录菜品点击的总数
                            int dishCount = dishInfoBean.getChooseNum() - dishNum;
                            //添加后刷新
                            dishInfoBean.setChooseNum(dishCount);
                            //记录菜品类别的总数
                            int categoryNum = categoryList.get(j).getChooseTotalNum() - dishNum;
                            //添加后刷新
                            categoryList.get(j).setChooseTotalNum(categoryNum);
                        }
                    }
                }
            }
        }
    }


    /**
     * 购物车中去除菜品
     */
    public void deleteDish(String dishId) {

        // Takes the dish's whole chooseNum off its category total and then sets the dish to 0; for
        // example, a dish at 3 in a category at 5 leaves the category at 2.
        List<DishClassifyBean> classifyList = responses.getClassifyList();
        for (int i = 0; i < classifyList.size(); i++) {
            List<DishCategoryBean> categoryList = classifyList.get(i).getCategoryList();
            for (int j = 0; j < categoryList.size(); j++) {
                List<DishInfoBean> dishList = categoryList.get(j).getDishList();
                for (int k = 0; k < dishList.size(); k++) {
                    DishInfoBean dishInfoBean = dishList.get(k);
                    if (dishInfoBean.getDishId().equals(dishId)) {
                        //记录菜品类别的总数
                        int categoryNum = categoryList.get(j).getChooseTotalNum() - dishInfoBean.getChooseNum();
                        //添加后刷新
                        categoryList.get(j).setChooseTotalNum(categoryNum);
                        // This has to come after the category update, which reads the old
                        // chooseNum; zeroing first would subtract 0.
                        dishInfoBean.setChooseNum(0);
                    }
                }
            }
        }
    }


    /**
     * 点击菜品分类点击的效果
     */
    public static void chooseCategory(int classPosition, int categoryPosition) {
        // Marks only categoryPosition as CLOCK and every other category in the classify as
        // NOT_CLOCK. A categoryPosition out of range leaves all of them NOT_CLOCK.
        int size = responses.getClassifyList().get(classPosition).getCategoryList().size();
        for (int i = 0; i < size; i++) {
            if (i == categoryPosition) {
                responses.getClassifyList().get(classPosition)
                        .getCategoryList().get(i).setCategoryClickStatus
                        (DishCategoryBean.DishCategoryClickStatus.CLOCK);
            } else {
                responses.getClassifyList().get(classPosition)
                        .getCategoryList().get(i).setCategoryClickStatus
                        (DishCategoryBean.DishCategoryClickStatus.NOT_CLOCK);
            }
        }
    }

    /**
     * 是否打包
     */
    public void optionalPack(int classposition, boolean isSend) {
        // The cart call runs while the chosen counts are still set. The loop below then sets every
        // category total and dish count in this classify to 0; reversing the order would hand the
        // cart a classify with all counts at 0.
        DishClassifyBean dishClassifyBean = responses.getClassifyList().get(classposition);
        //购物车打包
        TakeOutShopCarDishModel.getInstance().dishCarAddOptional(dishClassifyBean, isSend);
        //去处加号还原数据
        List<DishCategoryBean> categoryList = dishClassifyBean.getCategoryList();
        for (int i = 0; i < categoryList.size(); i++) {
            DishCategoryBean dishCategoryBean = categoryList.get(i);
            //将分类中的菜名总数置零
            dishCategoryBean.setChooseTotalNum(0);
            //将菜的点击事件置零
            List<DishInfoBean> dishList = dishCategoryBean.getDishList();
            for (int j = 0; j < dishList.size(); j++) {
                dishList.get(j).setChooseNum(0);
            }
        }
    }

    /**
     * 根据菜品的标签获取在列表中的位置
     */
    public int getCategoryItemPosition(int clickMenuPosition, int adClickDishPosition) {
        //菜品分类位置
        int cateposition = 0;
        // Maps a flat dish position to a category by adding up category sizes. With categories of
        // 3, 2 and 4 dishes, position 4 gives sums 3 (not above 4) and then 5 (above 4), so the
        // result is 1. A null responses or category list gives 0.
        if (responses == null) {
            return cateposition;
        }
        List<DishCategoryBean> categoryList = responses.getClassifyList()
                .get(clickMenuPosition).getCategoryList();
        if (categoryList == null) {
            return cateposition;
        }
        // 当前菜品分类中菜品的数量
        int itemNumber;
        // 累计的菜品总数
        int foodItemCount = 0;
        int cateorySize = categoryList.size();
        for (int i = 0; i < cateorySize; i++) {
            DishCategoryBean dishCategoryBean = categoryList.get(i);
            itemNumber = dishCategoryBean.getDishList().size();
            // 累加菜品的数量
            foodItemCount += itemNumber;
            // The comparison is strict because positions start at 0: position 3 is the first dish
            // of category 1.
            if (foodItemCount > adClickDishPosition) {
                cateposition = i;
                return cateposition;
            }
        }
        // 未找到时返回累计的菜品总数
        return foodItemCount;
    }


    /**
     * 点击右侧菜单，获取菜品的位置
     */
    public int getDishItemPosition(int clickmenuposition, int cateposition, int adClickDishPosition) {
        // Returns 0 when responses or the category list is null.
        int dishPosition = 0;
        if (responses == null) {
            return dishPosition;
        }
        List<DishCategoryBean> categoryList = responses.getClassifyList()
                .get(clickmenuposition).getCategoryList();
        if (categoryList == null) {
            return dishPosition;
        }
        // 当前菜品分类中菜品的数量
        int itemNumber;
        // 当前菜品分类之前的菜品总数
        int itemPosition = 0;
        // 累计的菜品总数
        int foodItemCount = 0;

        // Adds up the sizes of the categories before cateposition. With sizes 3, 2 and 4,
        // cateposition 1 and adClickDishPosition 4 give 4 - 3 = 1, the second dish of category 1.
        // Mismatched inputs give a negative offset, and a cateposition past the list throws.
        for (int i = 0; i < cateposition; i++) {
            DishCategoryBean dishCategoryBean = categoryList.get(i);
            itemNumber = dishCategoryBean.getDishList().size();
            // 累加菜品的数量，方便于判断位置的依据
            foodItemCount += itemNumber;
        }
        itemPosition = itemPosition + foodItemCount;
        dishPosition = adClickDishPosition - itemPosition;
        return dishPosition;
    }


    /**
     * Sums chooseTotalNum over the categories of one classify. It does not check responses for
     * null.
     */
    public int getCategoryNum(int clickmenuposition) {
        int num = 0;
        List<DishCategoryBean> getCategoryList = responses.getClassifyList().get
                (clickmenuposition).getCategoryList();
        for (int i = 0; i < getCategoryList.size(); i++) {
            int chooseTotalNum = getCategoryList.get(i).getChooseTotalNum();
            num += chooseTotalNum;
        }
        return num;
    }

    /**
     * 获取总数
     */
    public int getAllCategoryNum() {
        // Sums chooseTotalNum over every category of every classify, returning 0 when responses is
        // null.
        DishResponseBean dishBean = responses;
        int num = 0;
        if (dishBean != null) {
            List<DishClassifyBean> classifyList = dishBean.getClassifyList();
            for (int j = 0; j < classifyList.size(); j++) {
                List<DishCategoryBean> getCategoryList = classifyList.get(j).getCategoryList();
                for (int i = 0; i < getCategoryList.size(); i++) {
                    int chooseTotalNum = getCategoryList.get(i).getChooseTotalNum();
                    num += chooseTotalNum;
                }
            }
        }
        return num;
    }

    /**
     * 套餐打包的份数
     */
    public int sendDishNum(int clickmenuposition) {
        // Returns 0 when responses is null or the classify is not optional.
        int sendNum = 0;
        DishResponseBean dishBean = responses;
        if (dishBean != null) {
            DishClassifyBean dishClassifyBean = dishBean.getClassifyList().get(clickmenuposition);
            // Only the exact string "true" counts; a null isOptional throws.
            if (dishClassifyBean.getIsOptional().equals("true")) {
                List<DishCategoryBean> getCategoryList = dishClassifyBean.getCategoryList();
                for (int i = 0; i < getCategoryList.size(); i++) {
                    List<DishInfoBean> getDishList = getCategoryList.get(i).getDishList();
                    for (int j = 0; j < getDishList.size(); j++) {
                        DishInfoBean dishInfoBean = getDishList.get(j);
                        int shouldSendRice = dishInfoBean.getShouldSendRice();
                        int chooseNum = dishInfoBean.getChooseNum();
                        // Each dish contributes shouldSendRice × chooseNum; for example, dishes
                        // with values 1 and 2 chosen 3 and 1 times give 3 + 2 = 5.
                        int num = shouldSendRice * chooseNum;
                        sendNum += num;
                    }
                }
            }
        }
        return sendNum;
    }

    /**
     * 热销菜品加入到购物车 返回的集合0 1 2 的值分别代表classify，category和dish
     */
    public ArrayList<Integer> addHotDish(String dishId) {
        // Appends classify, category and dish indexes for each dish whose id matches. The list is
        // empty when nothing matches. Several matches give 6, 9 or more entries, and the first
        // triple is the first match in loop order.
        ArrayList<Integer> index = new ArrayList<>();
        List<DishClassifyBean> classifyList = responses.getClassifyList();
        for (int i = 0; i < classifyList.size(); i++) {
            List<DishCategoryBean> categoryList = classifyList.get(i).getCategoryList();
            for (int j = 0; j < categoryList.size(); j++) {
                List<DishInfoBean> dishList = categoryList.get(j).getDishList();
                for (int k = 0; k < dishList.size(); k++) {
                    DishInfoBean dishInfoBean = dishList.get(k);
                    if (dishInfoBean.getDishId().equals(dishId)) {
                        index.add(i);
                        index.add(j);
                        index.add(k);
                    }
                }
            }
        }
        return index;
    }

    /**
     * 获取特惠状态
     */
    public SpecialStatus getSpecialStatus(DishInfoBean dishInfoBean) {
        //购物车中购买的菜品的购买份数
        int dishNum = TakeOutShopCarDishModel.getInstance().getDishNum(dishInfoBean.getDishId());

        //用户登录的情况
        if (LoginModel.loginResponseBean != null) {
            //如果购物车内该菜品份数==特惠份数并且等于最小特惠值
            if (dishNum == dishInfoBean.getSpecialStock() && dishNum == getMinSpecialNum(dishInfoBean)) {
                // Login is detected by LoginModel.loginResponseBean being non-null. This first
                // check needs the cart count to equal specialStock and also getMinSpecialNum; for
                // example, stock 2, specialNum 3, availableBuyNum 5 and a cart of 2 give
                // SPECIAL_STOCK_NO. Each later check runs only when the earlier ones fail, so
                // their order decides which status is returned.
                return SpecialStatus.SPECIAL_STOCK_NO;
            }

            //如果购物车内该菜品份数大于特惠份数
            if (dishNum > dishInfoBean.getSpecialStock()) {
                // For example, stock 2 and a cart of 3.
                return SpecialStatus.SPECIAL_STOCK_MAX;
            }

            //如果购物车内该菜品份数==可以购买数量份数并且等于最小特惠值
            if (dishNum == dishInfoBean.getAvailableBuyNum() && dishNum == getMinSpecialNum(dishInfoBean)) {

                //特价菜品是否包含锁定份数
                if (dishInfoBean.getLockedNum() > 0) {
                    // Any locked amount gives LOCKE_NUM ahead of IS_SPECIAL_MAX.
                    return SpecialStatus.LOCKE_NUM;
                }

                // For example, availableBuyNum 1, specialNum 3, stock 5 and a cart of 1.
                return SpecialStatus.IS_SPECIAL_MAX;
            }

            //如果菜品购买的份数大于可以购买数量
            if (dishNum > dishInfoBean.getAvailableBuyNum()) {
                return SpecialStatus.SPECIAL_MAX;
            } else {
                // Any other logged-in case, including a cart count of 0 when none of the tests
                // above match.
                return SpecialStatus.SPECIAL;
            }
        }

        //用户未登录的情况
        //如果菜品购买的份数大于等于最小特惠值
        if (dishNum >= getMinSpecialNumNoLogin(dishInfoBean)) {
            //是购买数量且小于特惠份数则为true，购买数量大于特惠份数则为false
            if (getMinSpecialType(dishInfoBean)) {
                // Logged out, the threshold is the smaller of specialNum and specialStock, and
                // availableBuyNum and lockedNum are ignored. This branch is taken when the cart
                // reaches the threshold and specialNum is strictly below stock; for example,
                // specialNum 2, stock 5 and a cart of 2.
                return SpecialStatus.MIN_THAN_SPECIAL_NUM;
            } else {
                // Ties land here too: specialNum 3, stock 3 and a cart of 3 give
                // MIN_THAN_SPECIAL_STOCK_NUM.
                return SpecialStatus.MIN_THAN_SPECIAL_STOCK_NUM;
            }
        }

        // Logged out with a cart count below the threshold. A threshold of 0 means this line is
        // never reached.
        return SpecialStatus.SPECIAL;
    }

    /**
     * 获取未登录的最小特惠值
     */
    public int getMinSpecialNumNoLogin(DishInfoBean dishInfoBean) {
        int minSpecial = 0;
        // When the two values are equal, the else branch returns specialStock, which is the same
        // value.
        if (dishInfoBean.getSpecialNum() < dishInfoBean.getSpecialStock()) {
            minSpecial = dishInfoBean.getSpecialNum();
        } else {
            minSpecial = dishInfoBean.getSpecialStock();
        }
        return minSpecial;
    }

    /**
     * 获取登录状态下最小特惠值
     */
    public int getMinSpecialNum(DishInfoBean dishInfoBean) {
        int minSpecial = 0;
        if (dishInfoBean.getSpecialNum() < dishInfoBean.getSpecialStock()) {
            minSpecial = dishInfoBean.getSpecialNum();
        } else {
            minSpecial = dishInfoBean.getSpecialStock();
        }
        // Also capped by availableBuyNum; for example, specialNum 3, stock 2 and availableBuyNum 1
        // give 1.
        if (dishInfoBean.getAvailableBuyNum() < minSpecial) {
            minSpecial = dishInfoBean.getAvailableBuyNum();
        }
        return minSpecial;
    }

    public boolean getMinSpecialType(DishInfoBean dishInfoBean) {
        boolean isSpecial;
        // True only when specialNum is strictly below specialStock; equal values give false.
        if (dishInfoBean.getSpecialNum() < dishInfoBean.getSpecialStock()) {
            isSpecial = true;
        } else {
            isSpecial = false;
        }
        return isSpecial;
    }

}
