/*
 * Supplies fixed input cases to the recovery test through a lazily created singleton. Each list
 * method builds a fresh list of new beans on every call, so callers can change them without
 * affecting later calls. The static vCode holds the verification code that the test types into the
 * code field.
 */
package apptest.retrievepassword;

import apptest.retrievepassword.bean.TestRetrievePasswordPasswordBean;
import apptest.retrievepassword.bean.TestRetrievePasswordVerifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例模型，获取singleInstance
 */
public class TestRetrievePasswordModel {
    private static TestRetrievePasswordModel testRetrievePasswordModel = null;

    private TestRetrievePasswordModel() {

    }
    /**
     * 获取单例TestRetrievePasswordModel
     *
     * @return 单例
     */
    public static TestRetrievePasswordModel getInstance() {
        // The instance is created on the first call; every later call returns that same object.
        if (testRetrievePasswordModel == null) {
            testRetrievePasswordModel = new TestRetrievePasswordModel();
        }
        return testRetrievePasswordModel;
    }
    /**
     * 手机验证码模拟测试文本框输入模型，默认提供3种输入
     *
     * @return 账号测试数据列表
     */
    public List<TestRetrievePasswordVerifyBean> getTestRetrievePasswordValue() {
       //三组账号数据，来测试输入框的验证和输入值之后对button等的显示控制
        List<TestRetrievePasswordVerifyBean> mapList = new ArrayList<TestRetrievePasswordVerifyBean>();
        //手机验证码--账号为空检验
        TestRetrievePasswordVerifyBean testRetrievePasswordBean1 = new TestRetrievePasswordVerifyBean();
        // Cases one and three both use an empty account with the 11-digit value between them, so
        // after the test loop the account field is left empty.
        testRetrievePasswordBean1.setAccount("");
        mapList.add(testRetrievePasswordBean1);
        //手机验证码--错误账号位数检验
        TestRetrievePasswordVerifyBean testRetrievePasswordBean2 = new TestRetrievePasswordVerifyBean();
        testRetrievePasswordBean2.setAccount("12345678910");
        mapList.add(testRetrievePasswordBean2);
        //手机验证码--账号为空检验
        TestRetrievePasswordVerifyBean testRetrievePasswordBean3 = new TestRetrievePasswordVerifyBean();
        testRetrievePasswordBean3.setAccount("");
        mapList.add(testRetrievePasswordBean3);
        return mapList;
    }


    /**
     * 密码输入模拟测试文本框输入模型，默认提供3种输入
     *
     * @return 新密码测试数据列表
     */
    public List<TestRetrievePasswordPasswordBean> getTestRetrievePasswordPasswordValue() {
       //三组密码数据，来测试输入框的验证和输入值之后对button等的显示控制
        List<TestRetrievePasswordPasswordBean> mapList = new ArrayList<TestRetrievePasswordPasswordBean>();
        //找回密码--确认密码为空检验
        TestRetrievePasswordPasswordBean testRetrievePasswordPasswordBean1 = new TestRetrievePasswordPasswordBean();
        // Cases in order: confirmation empty, both values three characters long, then matching
        // six-character values.
        testRetrievePasswordPasswordBean1.setPasswordValue("123456");
        testRetrievePasswordPasswordBean1.setAgainPasswordValue("");
        mapList.add(testRetrievePasswordPasswordBean1);
        //找回密码--密码错误长度检验
        TestRetrievePasswordPasswordBean testRetrievePasswordPasswordBean2 = new TestRetrievePasswordPasswordBean();
        testRetrievePasswordPasswordBean2.setPasswordValue("123");
        testRetrievePasswordPasswordBean2.setAgainPasswordValue("123");
        mapList.add(testRetrievePasswordPasswordBean2);
        //找回密码--两次密码一致检验
        TestRetrievePasswordPasswordBean testRetrievePasswordPasswordBean3 = new TestRetrievePasswordPasswordBean();
        testRetrievePasswordPasswordBean3.setPasswordValue("123456");
        testRetrievePasswordPasswordBean3.setAgainPasswordValue("123456");
        mapList.add(testRetrievePasswordPasswordBean3);
        return mapList;
    }
    
    /**
     * 此次获取的验证码
     */
	public static String vCode;
}
