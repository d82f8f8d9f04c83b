/*
 * Holds the single account input of a retrieve-password verify test case, stored as given.
 */
package apptest.retrievepassword.bean;

public class TestRetrievePasswordVerifyBean {

    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
