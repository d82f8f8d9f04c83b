/*
 * Holds one public, mutable cab id; the no-argument constructor leaves it null until a caller
 * assigns it.
 */
package com.jalranex.ifood.module.main.event;

/**
 * 用户切换了取餐柜/市场后发送的事件，订阅者据此重新加载与柜子相关的数据
 */
public class CabChangedEvent {

    /** 新选中的柜子（市场）id，可能为 null */
    public String cabId;

    public CabChangedEvent() {
    }

    public CabChangedEvent(String cabId) {
        this.cabId = cabId;
    }
}
