/*
 * Pairs an amount label shown in the picker with its numeric value.
 */
package com.jalranex.ifood.module.vipprivileges.adapter;

/**
 * 储值数额显示bean
 *
 */
public class ItemBean {
    /**
     * The only constructor overwrites this default.
     */
    public String itemText = "50";
    public long itemValue;


    public ItemBean(String itemText, long itemValue) {
        this.itemText = itemText;
        this.itemValue = itemValue;
    }


}
