/*
 * Plain data holder with getter and setter pairs for sid, vcode and inComingCallsNumber, filled by
 * VerifyModel.getvoiceVerifyResponse when it parses a voice verification response.
 */
package com.jalranex.ifood.module.retrievepassword.bean;

public class VoiceVerifyBean {
	private String sid;
	private String vcode;
	private String inComingCallsNumber;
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
	public String getInComingCallsNumber() {
		return inComingCallsNumber;
	}
	public void setInComingCallsNumber(String inComingCallsNumber) {
		this.inComingCallsNumber = inComingCallsNumber;
	}
	
	
}
