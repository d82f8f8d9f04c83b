/*
 * Holds the sid and vcode read from a verification-code response; RegisterFragment keeps the sid
 * for registering.
 */
package com.jalranex.ifood.module.register.bean;

public class VerifyResponseBean {

	private String sid;
	private String vcode;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

}
