/*
 * Builds the JUnit suite that runs the login and registration test cases together in one run;
 * further test classes are added inside suite().
 */
package apptest;

import apptest.login.TestLogin;
import apptest.register.TestRegister;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * 所有測試的總入口
 */
public class LZTestSuite extends TestSuite {

    public static Test suite() {
        TestSuite suite = new TestSuite("所有测试");
        //所有的測試都在下面添加
        //登陸測試
        suite.addTestSuite(TestLogin.class);
        //註冊測試
        suite.addTestSuite(TestRegister.class);
        return suite;
    }
}
