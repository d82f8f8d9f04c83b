/*
 * Plain field holder for a token response: access and refresh tokens, expiry, ids and scope.
 */
package com.jalranex.ifood.module.login.bean;

public class WeiXinToken {
	public String access_token;
	public long expires_in;
	public String refresh_token;
	public String openid;
	public String unionid;
	public String scope;
}
