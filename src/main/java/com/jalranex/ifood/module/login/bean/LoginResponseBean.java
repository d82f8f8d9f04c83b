/*
 * A plain holder for the server's user fields. All of them are strings, including money, score and
 * isSignIn, each with a getter and setter and no validation, and every field starts null.
 * loginType is the only public field and does not come from the server, so it stays null until
 * client code sets it.
 */
package com.jalranex.ifood.module.login.bean;

/**
 * The logged-in user as the login interfaces return it (the "data" of the answer); the same
 * fields are saved to and restored from the "UserInfo" preferences by LoginModel.
 */
public class LoginResponseBean {

	private String sid;
	private String loginName;
	private String name;
	private String uid;
	private String sex;
	private String email;
	/**
	 * Money and score are kept as the text received; they must be parsed before any arithmetic,
	 * and they may be null.
	 */
	private String money;
	private String score;
	private String note;
	private String mailbox;
	private String wechat;
	/**
	 * isSignIn is a string too, so callers compare its text rather than read a boolean.
	 */
	private String isSignIn;

	/**
	 * 登录方式：normal、qq、wechat、weibo（不是服务端字段，由客户端设置）
	 */
	public String loginType;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getMailbox() {
		return mailbox;
	}

	public void setMailbox(String mailbox) {
		this.mailbox = mailbox;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getIsSignIn() {
		return isSignIn;
	}

	public void setIsSignIn(String isSignIn) {
		this.isSignIn = isSignIn;
	}

}
