/*
 * Holds two parallel pairs of area and mansion names that nothing here keeps in sync, so reading
 * code must check one pair and fall back to the other; every field is a String and null until set.
 */
package com.jalranex.ifood.module.mall.orderform.bean.common;

import java.io.Serializable;

/**
 * Description : 超市收货地址
 * Serializable: passed between the address screens and the order forms under the key
 * "CustomerAddressBean". The list answer fills addressAreaName/mansionName, while an address just
 * added or edited locally fills region_name/mansion_name; callers pick whichever is set.
 */
public class MallCustomerAddressBean implements Serializable {

    /**
     * Fixed stream id for the bean passed between screens as an extra.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Kept as the delivered String; no set of values is defined here.
     */
    private String sex;
    private String phone;
    private String address;
    private String addressAreaName;//区域名称（地址列表返回）
    private String mansionName;//楼宇名称（地址列表返回）
    /**
     * Null for a bean built from the list answer unless code fills it, so null here does not mean
     * the address lacks an area.
     */
    private String region_name;//区域名称（新增、修改后本地填入）
    private String mansion_name;//楼宇名称（新增、修改后本地填入）
    /**
     * The same key that identifies a mansion entry in an area's scope list.
     */
    private String scopeId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressAreaName() {
        return addressAreaName;
    }

    public void setAddressAreaName(String addressAreaName) {
        this.addressAreaName = addressAreaName;
    }

    public String getMansionName() {
        return mansionName;
    }

    public void setMansionName(String mansionName) {
        this.mansionName = mansionName;
    }

    /**
     * Accessor names repeat the underscored field names; rename both together.
     */
    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getMansion_name() {
        return mansion_name;
    }

    public void setMansion_name(String mansion_name) {
        this.mansion_name = mansion_name;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }
}
