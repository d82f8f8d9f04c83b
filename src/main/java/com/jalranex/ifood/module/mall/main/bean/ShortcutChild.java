/*
 * Plain Serializable holder: every field is set and read back unchanged, with no checks, so what
 * the details screen sends is exactly what was parsed.
 */
package com.jalranex.ifood.module.mall.main.bean;

import java.io.Serializable;

/**
 * 超市首页一个限时活动入口（按 shortcutStatus 分组后的一项）。Serializable: handed to the activity
 * details screen under the key "mainShortcutEntranceBean"; storeId, shortcutId (activityId),
 * goodsId and status are what that screen sends to the server.
 * shortcutStatus: 1 即将开始, 4 已抢光 (the groups are 1 to 4).
 */
public class ShortcutChild implements Serializable {

    /**
     * Fixed stream id so a bean written to an extra reads back under the same class version.
     */
    private static final long serialVersionUID = 1L;

    private String shortcutId;//活动id
    private String shortcutPic;
    /**
     * An int used for grouping, 0 when never set, which falls outside the groups 1 to 4.
     */
    private int shortcutStatus;
    /**
     * A String kept apart from shortcutStatus; it is the value passed on to the server, not the
     * grouping key.
     */
    private String status;
    private String goodsId;
    private String storeId;
    private String storeName;
    /**
     * Kept as the delivered text; nothing here parses it as a time.
     */
    private String time;//开抢时间

    public String getShortcutId() {
        return shortcutId;
    }

    public void setShortcutId(String shortcutId) {
        this.shortcutId = shortcutId;
    }

    public String getShortcutPic() {
        return shortcutPic;
    }

    public void setShortcutPic(String shortcutPic) {
        this.shortcutPic = shortcutPic;
    }

    public int getShortcutStatus() {
        return shortcutStatus;
    }

    public void setShortcutStatus(int shortcutStatus) {
        this.shortcutStatus = shortcutStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
