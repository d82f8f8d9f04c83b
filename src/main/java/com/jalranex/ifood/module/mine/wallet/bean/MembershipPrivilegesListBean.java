/*
 * Holds a privilege card list response: four summary strings plus a list of
 * MembershipPrivilegesItemBean entries, all reached only through getter and setter pairs.
 */
package com.jalranex.ifood.module.mine.wallet.bean;

import java.util.List;

/**
 * 会员特权卡列表 网络请求的bean基类，用于接收服务器返回的特权卡列表的数据
 */
public class MembershipPrivilegesListBean {
  private String notice;
  /**
   * participants and couponMoney share names with fields in MembershipPrivilegesItemBean, but
   * nothing here links, copies or totals them.
   */
  private String participants;
  private String backMoney;
  private String couponMoney;

  /**
   * Null until set. The getter returns the stored reference, so changes made through the returned
   * list are seen by every holder of this bean.
   */
  private List<MembershipPrivilegesItemBean> cardList;

  public String getNotice() {
    return notice;
  }

  public void setNotice(String notice) {
    this.notice = notice;
  }

  public String getParticipants() {
    return participants;
  }

  public void setParticipants(String participants) {
    this.participants = participants;
  }

  public String getBackMoney() {
    return backMoney;
  }

  public void setBackMoney(String backMoney) {
    this.backMoney = backMoney;
  }

  public String getCouponMoney() {
    return couponMoney;
  }

  public void setCouponMoney(String couponMoney) {
    this.couponMoney = couponMoney;
  }

  public List<MembershipPrivilegesItemBean> getCardList() {
    return cardList;
  }

  public void setCardList(List<MembershipPrivilegesItemBean> cardList) {
    this.cardList = cardList;
  }
}
