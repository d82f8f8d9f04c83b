/*
 * Supplies the registration test data through a lazily created single instance.
 * getTestRegisterValue builds a new list of four beans on every call, each with an account, a
 * password, the same password repeated and a four-digit verification code.
 */
package apptest.register;

import apptest.register.bean.TestRegisterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 註冊的testBean
 */
public class TestRegisterModel {

    private static TestRegisterModel testRegisterModel;

    private TestRegisterModel() {
    }

    /**
     * Creates the instance on the first call; the null check has no locking.
     */
    public static TestRegisterModel getInstance() {
        if (testRegisterModel == null) {
            testRegisterModel = new TestRegisterModel();
        }
        return testRegisterModel;
    }

    /**
     * 測試用例數據源
     */
    public List<TestRegisterBean> getTestRegisterValue() {
        List<TestRegisterBean> testRegisterBeans = new ArrayList<TestRegisterBean>();
        TestRegisterBean testRegisterBean1 = new TestRegisterBean();
        testRegisterBean1.setRegisterAccount("13000000001");
        testRegisterBean1.setRegisterPassword("123456");
        testRegisterBean1.setRegisterAgainPassword("123456");
        testRegisterBean1.setRegisterVerify("1234");
        testRegisterBeans.add(testRegisterBean1);

        TestRegisterBean testRegisterBean2 = new TestRegisterBean();
        testRegisterBean2.setRegisterAccount("13000000002");
        testRegisterBean2.setRegisterPassword("111111");
        testRegisterBean2.setRegisterAgainPassword("111111");
        testRegisterBean2.setRegisterVerify("4321");
        testRegisterBeans.add(testRegisterBean2);

        // Entries three and four repeat entries one and two, so index 3, the one testRegister
        // uses, matches the second entry: account 13000000002, password 111111, code 4321.
        TestRegisterBean testRegisterBean3 = new TestRegisterBean();
        testRegisterBean3.setRegisterAccount("13000000001");
        testRegisterBean3.setRegisterPassword("123456");
        testRegisterBean3.setRegisterAgainPassword("123456");
        testRegisterBean3.setRegisterVerify("1234");
        testRegisterBeans.add(testRegisterBean3);

        TestRegisterBean testRegisterBean4 = new TestRegisterBean();
        testRegisterBean4.setRegisterAccount("13000000002");
        testRegisterBean4.setRegisterPassword("111111");
        testRegisterBean4.setRegisterAgainPassword("111111");
        testRegisterBean4.setRegisterVerify("4321");
        testRegisterBeans.add(testRegisterBean4);
        return testRegisterBeans;
    }
}
