/*
 * Exercises the registration screen through Robotium. setUp builds a Solo with the same settings
 * as the login test. testRegister fills the account, password and repeat-password fields once for
 * every bean from TestRegisterModel, then taps the send-verification area and types the
 * verification code of one bean. Each field step types a value, taps that field's clear icon and
 * types the value again, so each field ends holding the last bean's value. JUnit 3 runs every
 * public no-argument void method whose name starts with test, so the three field methods also run
 * as separate tests, each with its own setUp and tearDown.
 */
package apptest.register;

import android.os.Environment;
import android.test.ActivityInstrumentationTestCase2;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import apptest.config.Config;
import apptest.register.bean.TestRegisterBean;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.register.RegisterActivity;
import com.robotium.solo.Solo;

import java.util.List;

/**
 * 註冊測試
 */
public class TestRegister extends ActivityInstrumentationTestCase2<RegisterActivity> {

    private Solo solo;

    public TestRegister() {
        super(RegisterActivity.class);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        Solo.Config config = new Solo.Config();
        // 截圖的格式
        config.screenshotFileType = Solo.Config.ScreenshotFileType.PNG;
        // 截圖保存的路徑
        config.screenshotSavePath = Environment.getDownloadCacheDirectory() + "/test";
        // 滾動的屏幕是否翻頁
        config.shouldScroll = Config.SHOULD_SCROLL;
        config.timeout_large = Config.TIMEOUT_LARGE;
        config.timeout_small = Config.TIMEOUT_SMALL;
        //true-javascript的方式點擊頁面的元素;false-只是用robotium的方法點擊
        config.useJavaScriptToClickWebElements = Config.USE_JAVESCRIPT_TO_CLICK_WEB_ELEMENTS;
        // getActivity() launches RegisterActivity, which this Solo then drives.
        solo = new Solo(getInstrumentation(), config, getActivity());
    }

    @Override
    protected void tearDown() throws Exception {
        try {
            solo.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        solo.finishOpenedActivities();
        super.tearDown();
    }

    @Override
    protected void runTest() throws Throwable {
        super.runTest();
    }

    public void testRegister() throws InterruptedException {
        solo.assertCurrentActivity("没有此类", RegisterActivity.class);

        List<TestRegisterBean> testRegisterBeans = TestRegisterModel.getInstance().getTestRegisterValue();
        // The loop body runs once and always uses the fourth bean (index 3), so the list must hold
        // at least four entries, or get throws IndexOutOfBoundsException.
        for (int i = 0; i <1; i++) {
            TestRegisterBean testRegisterBean = testRegisterBeans.get(3);
            testOperation(testRegisterBean);
        }

    }

    /**
     * 註冊測試業務
     * @param testRegisterBean
     */
    private void testOperation(TestRegisterBean testRegisterBean) {
        // The three field steps run in this order before the verification steps, and each one
        // loops over all four beans.
        testRegisterAccount();
        testRegisterPassword();
        testRegisterAgainPassword();
        RelativeLayout registerSendVerify = (RelativeLayout)solo.getView(R.id.register_send_verify_rl);
        solo.clickOnView(registerSendVerify);
        EditText registerVerify = (EditText)solo.getView(R.id.register_verify_et);
        solo.clearEditText(registerVerify);
        // With the fourth bean this types 4321.
        solo.enterText(registerVerify,testRegisterBean.getRegisterVerify());
    }

    /**
     * 註冊賬號的測試
     *
     */
    public void testRegisterAccount() {
        List<TestRegisterBean> testRegisterBeans = TestRegisterModel.getInstance().getTestRegisterValue();
        for (int i = 0; i < testRegisterBeans.size(); i++) {
            TestRegisterBean testRegisterBean = testRegisterBeans.get(i);
            registerAccountOperation(testRegisterBean);
        }
    }

    private void registerAccountOperation(TestRegisterBean testRegisterBean) {
        // Views are looked up again on every call rather than kept in fields.
        EditText registerAccount = (EditText) solo.getView(R.id.register_account_et);
        solo.clearEditText(registerAccount);
        solo.enterText(registerAccount, testRegisterBean.getRegisterAccount());
        ImageView registerAccountEmpty = (ImageView) solo.getView(R.id.register_account_empty);
        // The clear icon is tapped between two entries of the same value, so the field ends
        // holding that value for the steps that follow.
        solo.clickOnView(registerAccountEmpty);
        solo.clearEditText(registerAccount);
        solo.enterText(registerAccount, testRegisterBean.getRegisterAccount());
    }


    /**
     * 註冊密碼的測試
     *
     */
    public void testRegisterPassword() {
        List<TestRegisterBean> testRegisterBeans = TestRegisterModel.getInstance().getTestRegisterValue();
        for (int i = 0; i < testRegisterBeans.size(); i++) {
            TestRegisterBean testRegisterBean = testRegisterBeans.get(i);
            registerPasswordOperation(testRegisterBean);
        }
    }

    private void registerPasswordOperation(TestRegisterBean testRegisterBean) {
        EditText registerPassword = (EditText) solo.getView(R.id.register_password_et);
        solo.clearEditText(registerPassword);
        solo.enterText(registerPassword, testRegisterBean.getRegisterPassword());
        ImageView registerPasswordEmpty = (ImageView) solo.getView(R.id.register_password_empty);
        // Same type, clear-icon and retype pattern as the account field.
        solo.clickOnView(registerPasswordEmpty);
        solo.clearEditText(registerPassword);
        solo.enterText(registerPassword, testRegisterBean.getRegisterPassword());
    }
    /**
     * 註冊再次輸入密碼的測試
     *
     */
    public void testRegisterAgainPassword() {
        List<TestRegisterBean> testRegisterBeans = TestRegisterModel.getInstance().getTestRegisterValue();
        for (int i = 0; i < testRegisterBeans.size(); i++) {
            TestRegisterBean testRegisterBean = testRegisterBeans.get(i);
            // Prints an empty line to standard output before each bean.
            System.out.println();
            registerAgainPasswordOperation(testRegisterBean);
        }
    }

    private void registerAgainPasswordOperation(TestRegisterBean testRegisterBean) {
        EditText registerAgainPassword = (EditText) solo.getView(R.id.register_again_password_et);
        solo.clearEditText(registerAgainPassword);
        solo.enterText(registerAgainPassword, testRegisterBean.getRegisterAgainPassword());
        ImageView registerAgainPasswordEmpty = (ImageView) solo.getView(R.id.register_again_password_empty);
        solo.clickOnView(registerAgainPasswordEmpty);
        solo.clearEditText(registerAgainPassword);
        solo.enterText(registerAgainPassword, testRegisterBean.getRegisterAgainPassword());
    }




}
