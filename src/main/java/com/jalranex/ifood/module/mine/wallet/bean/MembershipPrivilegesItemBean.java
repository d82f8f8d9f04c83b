/*
 * Holds one privilege card entry in eight private fields, each with a getter and a setter and no
 * other logic. Any field never set keeps its Java default: null for the strings and 0 for cardType
 * and labelType.
 */
package com.jalranex.ifood.module.mine.wallet.bean;

public class MembershipPrivilegesItemBean {
  private String cardId;//会员卡id
  /**
   * An int code with no constants defined in this class, so callers must compare it against the
   * codes their data source uses.
   */
  private int cardType;//卡类型
  /**
   * Rate and both amounts are held as text, so nothing is parsed or rounded here; a caller doing
   * arithmetic must parse them and handle null or malformed values itself.
   */
  private String rate;//返利
  private String cardMoney;//会员卡金额
  private String couponMoney;//优惠卷金额 (省多少钱)

  private int labelType;//标签类型
  /**
   * Both counts are strings, so numeric sorting or comparison needs parsing first.
   */
  private String participants;//开团人数
  private String runMonth;//该会员卡月成交量

  public String getCardId() {
    return cardId;
  }

  public void setCardId(String cardId) {
    this.cardId = cardId;
  }

  public int getCardType() {
    return cardType;
  }

  public void setCardType(int cardType) {
    this.cardType = cardType;
  }

  public String getRate() {
    return rate;
  }

  public void setRate(String rate) {
    this.rate = rate;
  }

  public int getLabelType() {
    return labelType;
  }

  public void setLabelType(int labelType) {
    this.labelType = labelType;
  }

  public String getParticipants() {
    return participants;
  }

  public void setParticipants(String participants) {
    this.participants = participants;
  }

  public String getRunMonth() {
    return runMonth;
  }

  public void setRunMonth(String runMonth) {
    this.runMonth = runMonth;
  }

  public String getCardMoney() {
    return cardMoney;
  }

  public void setCardMoney(String cardMoney) {
    this.cardMoney = cardMoney;
  }

  public String getCouponMoney() {
    return couponMoney;
  }

  public void setCouponMoney(String couponMoney) {
    this.couponMoney = couponMoney;
  }
}
