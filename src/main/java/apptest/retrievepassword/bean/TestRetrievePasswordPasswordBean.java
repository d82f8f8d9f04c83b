/*
 * Holds one new-password test case: the value for the password field and the value for its
 * confirmation field, both read by the test's password step.
 */
package apptest.retrievepassword.bean;

public class TestRetrievePasswordPasswordBean {

    private String passwordValue;
    private String againPasswordValue;

    public String getPasswordValue() {
        return passwordValue;
    }

    public void setPasswordValue(String passwordValue) {
        this.passwordValue = passwordValue;
    }

    public String getAgainPasswordValue() {
        return againPasswordValue;
    }

    public void setAgainPasswordValue(String againPasswordValue) {
        this.againPasswordValue = againPasswordValue;
    }
}
