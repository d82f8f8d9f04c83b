/*
 * Plain holder for one network's login result; network tells which provider it came from, and
 * refreshToken is filled only by the Weibo and WeChat loaders.
 */
package com.jalranex.ifood.module.social;

public class SocialAuth {
	public String id;
	public String token;
	public String expires;
	public String refreshToken;
	public String network;

	public SocialAuth() {
		super();
	}

	public SocialAuth(String id, String token, String network) {
		super();
		this.id = id;
		this.token = token;
		this.network = network;
	}

	public String getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public String getNetwork() {
		return network;
	}
}
