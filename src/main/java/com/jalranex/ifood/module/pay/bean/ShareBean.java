/*
 * Serializable holder for share text, link and the number of coupons given.
 */
package com.jalranex.ifood.module.pay.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {
	public int backCouponNum;//赠送卡券数量
	public String shareTitle;//分享的标题
	public String shareContent;//分享的内容
	public String shareUrl;//分享的连接
	

}
