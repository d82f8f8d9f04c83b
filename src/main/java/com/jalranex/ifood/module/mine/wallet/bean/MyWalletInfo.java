package com.jalranex.ifood.module.mine.wallet.bean;

/**
 * 我的钱包界面 我的钱包 bean
 * isRebate	是否开启返利
 * isPrivilege	是否是特权卡
 * cardMoney	特权卡金额
 * exceptRebate	预期返利
 * rebatePeriod	返利期限
 * rebateDate	返利开始日期
 * rebateMoney	已获返利
 * purchaseAmount	已消费金额
 */
public class MyWalletInfo {
  /**
   * Public fields with no accessors; the flags are ints, 0 when absent, and the amounts are
   * strings.
   */
  public String cardMoney;
  public int isRebate;
  public int isPrivilege;
  public String rebatePeriod;
  public String rebateDate;
  public String exceptRebate;
  public String rebateMoney;
  public String purchaseAmount;
}
