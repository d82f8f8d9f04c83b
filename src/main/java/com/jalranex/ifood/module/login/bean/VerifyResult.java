/*
 * Holds the sid, code and incoming-call number that a code request's response returns.
 */
package com.jalranex.ifood.module.login.bean;

public class VerifyResult {
	public String sid;
	public String vcode;
	public String inComingCallsNumber;
}
