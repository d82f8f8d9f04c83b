/*
 * Holds a code, its expiry time and its preload lead time.
 */
package com.jalranex.ifood.module.offlinebarcode;

public class AskBean {
	
	public String code;
	
	public long preloadTime;
	
	public long expireTime;
	
}
