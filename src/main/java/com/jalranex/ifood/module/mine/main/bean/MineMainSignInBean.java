/*
 * Holds a sign-in status flag and a hint text, both strings.
 */
package com.jalranex.ifood.module.mine.main.bean;

/**
 * 
 * 是否签到请求数据bean
 * 
 */
public class MineMainSignInBean {

    /**
     * isSignIn = "0" ;签过到 
     * isSignIn = "1" ; 没签过到
     */
    private String isSignIn;

    /**
     * Returns the raw string; nothing here checks that it is "0" or "1".
     */
    public String getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(String isSignIn) {
        this.isSignIn = isSignIn;
    }

    private String hint;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

}
