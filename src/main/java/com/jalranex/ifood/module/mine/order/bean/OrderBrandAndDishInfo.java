/*
 * Pairs a brand's id and name with a list of that brand's dishes, and compares instances by id and
 * name only, so they can serve as keys in hash-based collections.
 */
package com.jalranex.ifood.module.mine.order.bean;

import java.util.List;

/**
 * 订单中品牌名和品牌id对应
 */
public class OrderBrandAndDishInfo {
    public int    brandId;
    public String brandName;

    public List<MineOrderPackageListItemBean> dishList;

    public OrderBrandAndDishInfo(int brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
    }

    @Override
    public int hashCode() {
        // Hashes the concatenated text, e.g. id 12 and name "Abc" give "12Abc"; dishList is left
        // out, so it may change while the object is a key, but id and name must not.
        return (brandId + brandName).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof OrderBrandAndDishInfo) {
            OrderBrandAndDishInfo orderBrandAndDishInfo = (OrderBrandAndDishInfo)o;
            // A null brandName on this side never matches, even against the same instance.
            if (this.brandId == orderBrandAndDishInfo.brandId && this.brandName != null &&
                    this.brandName.equals(orderBrandAndDishInfo.brandName)) {
                result = true;
            }
        }

        return result;
    }


}
