/*
 * Holds one login test case's account and password as plain mutable fields; nothing is checked
 * here, so either value may be null or empty.
 */
package apptest.login.bean;

/**
 * 登陸測試的一組輸入：賬號和密碼
 */
public class TestLoginBean {

    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
