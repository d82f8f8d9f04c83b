/*
 * Serializable share payload whose title, text and link default to fixed values. shareFrom records
 * which of the two sources started the share.
 */
package com.jalranex.ifood.module.vipprivileges.bean;

import java.io.Serializable;

/**
 * 分享内容
 *
 */
public class ShareContent implements Serializable {

    public static int SHARE_FROM_FANLI = 1;
    public static int SHARE_FROM_FANQUAN = 2;

    public int shareFrom;

    public String title = "吃饭也能挣钱";
    public String desc = "我参加了好味坊的“会员储值特权”，不仅返利还返券，赶快来参加吧！";
    public String url = "http://www.app-download.example/AppDownload/index";
}
