/*
 * Holds one registration test case's four inputs as independent strings with getters and setters;
 * nothing here validates them or compares them with each other, so every value is stored as given.
 */
package apptest.register.bean;

/**
 * 註冊測試的一組輸入：賬號、密碼、確認密碼和驗證碼
 */
public class TestRegisterBean {

    private String registerAccount;
    private String registerPassword;
    /**
     * Kept apart from registerPassword so that a case can supply a confirmation that differs from
     * the password.
     */
    private String registerAgainPassword;
    private String registerVerify;

    public String getRegisterAccount() {
        return registerAccount;
    }

    public void setRegisterAccount(String registerAccount) {
        this.registerAccount = registerAccount;
    }

    public String getRegisterPassword() {
        return registerPassword;
    }

    public void setRegisterPassword(String registerPassword) {
        this.registerPassword = registerPassword;
    }

    public String getRegisterAgainPassword() {
        return registerAgainPassword;
    }

    public void setRegisterAgainPassword(String registerAgainPassword) {
        this.registerAgainPassword = registerAgainPassword;
    }

    public String getRegisterVerify() {
        return registerVerify;
    }

    public void setRegisterVerify(String registerVerify) {
        this.registerVerify = registerVerify;
    }
}
