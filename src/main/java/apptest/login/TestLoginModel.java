/*
 * Supplies the login test data through a lazily created single instance; getTestLoginValue builds
 * a new list of four account and password pairs on every call, so no list is shared between
 * callers.
 */
package apptest.login;

import apptest.login.bean.TestLoginBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陸的testBean
 */
public class TestLoginModel {

    private static TestLoginModel testLoginModel;

    private TestLoginModel() {
    }

    /**
     * Creates the instance on the first call; the null check has no locking.
     */
    public static TestLoginModel getInstance() {
        if (testLoginModel == null) {
            testLoginModel = new TestLoginModel();
        }
        return testLoginModel;
    }

    /**
     * 測試的登陸參數
     */
    public List<TestLoginBean> getTestLoginValue() {
        List<TestLoginBean> mapList = new ArrayList<>();

        TestLoginBean testLoginBean1 = new TestLoginBean();
        testLoginBean1.setAccount("13000000001");
        testLoginBean1.setPassword("123456");
        mapList.add(testLoginBean1);

        TestLoginBean testLoginBean2 = new TestLoginBean();
        testLoginBean2.setAccount("13000000002");
        testLoginBean2.setPassword("111111");
        mapList.add(testLoginBean2);

        TestLoginBean testLoginBean3 = new TestLoginBean();
        testLoginBean3.setAccount("22222222222");
        testLoginBean3.setPassword("111111");
        mapList.add(testLoginBean3);

        // The second and fourth entries are equal, so the same credentials are entered twice.
        TestLoginBean testLoginBean4 = new TestLoginBean();
        testLoginBean4.setAccount("13000000002");
        testLoginBean4.setPassword("111111");
        mapList.add(testLoginBean4);
        return mapList;
    }
}
