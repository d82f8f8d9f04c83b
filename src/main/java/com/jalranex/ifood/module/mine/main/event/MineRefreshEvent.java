/*
 * Carries no data; posting an instance is itself the signal.
 */
package com.jalranex.ifood.module.mine.main.event;

/**
 * 通知"我的"主界面重新加载数据的事件（通过 EventBusHolder 发送）
 */
public class MineRefreshEvent {

    public MineRefreshEvent() {
    }
}
