/*
 * Holds the wallet screen response, the balance as a string plus a list of MyWalletRecordBean
 * entries, exposed only through getters and setters.
 */
package com.jalranex.ifood.module.mine.wallet.bean;

import java.util.List;

/**
 * 我的钱包界面 我的钱包 bean（服务器响应的bean）
 */
public class MyWalletResponseBean {
  private String money;
  /**
   * Null until set; the getter hands back the stored list itself, not a copy.
   */
  private List<MyWalletRecordBean> recordList;

  public String getMoney() {
    return money;
  }

  public void setMoney(String money) {
    this.money = money;
  }

  public List<MyWalletRecordBean> getRecordList() {
    return recordList;
  }

  public void setRecordList(List<MyWalletRecordBean> recordList) {
    this.recordList = recordList;
  }
}
