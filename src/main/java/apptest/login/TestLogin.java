/*
 * Drives the login screen through Robotium. setUp creates a Solo and looks up the screen's views
 * into fields. testLogin then swipes the view pager and, for each account and password from
 * TestLoginModel, types both values, toggles the password eye, and opens and leaves the register
 * and forgot-password screens. Finally it taps login and waits for MainActivity. initView must run
 * before testOperation, because testOperation uses the fields it fills, and tearDown releases Solo
 * and closes the activities the test opened.
 */
package apptest.login;

import android.support.v4.view.ViewPager;
import android.test.ActivityInstrumentationTestCase2;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import apptest.config.Config;
import apptest.login.bean.TestLoginBean;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.login.LoginActivity;
import com.robotium.solo.Solo;

import java.util.List;

/**
 * 登陸測試
 */
public class TestLogin extends ActivityInstrumentationTestCase2<LoginActivity> {

    /**
     * Created anew in each setUp, so each test method gets its own Solo bound to the launched
     * LoginActivity.
     */
    private Solo solo;
    private EditText userAccount;
    private ImageView passwordEye;
    private EditText userPassword;
    private Button loginToRegister;
    private Button loginToForgetpassword;
    private Button loginBtn;

    public TestLogin() {
        super(LoginActivity.class);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        initView();
    }

    /**
     * 設置Robotium配置
     */
    private Solo.Config getConfig() {
        Solo.Config config = new Solo.Config();
        // 截圖的格式
        config.screenshotFileType = Solo.Config.ScreenshotFileType.PNG;
        // 截圖保存的路徑
        config.screenshotSavePath = Config.SCREEN_SHOT_SAVE_PATH;
        // 滾動的屏幕是否翻頁
        config.shouldScroll = Config.SHOULD_SCROLL;
        // TIMEOUT_LARGE is 15000 ms and TIMEOUT_SMALL is 30000 ms, so the "small" timeout here is
        // the longer of the two.
        config.timeout_large = Config.TIMEOUT_LARGE;
        config.timeout_small = Config.TIMEOUT_SMALL;
        //true-javascript的方式點擊頁面的元素;false-只是用robotium的方法點擊
        config.useJavaScriptToClickWebElements = Config.USE_JAVESCRIPT_TO_CLICK_WEB_ELEMENTS;
        return config;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // getActivity() launches LoginActivity if it is not already running, so the views looked
        // up below come from that activity.
        solo = new Solo(getInstrumentation(), getConfig(), getActivity());
        userAccount = (EditText) solo.getView(R.id.user_account);
        userPassword = (EditText) solo.getView(R.id.user_password);
        passwordEye = (ImageView) solo.getView(R.id.password_eye_iv);
        loginToForgetpassword = (Button) solo.getView(R.id.login_to_forgetpassword);
        loginBtn = (Button) solo.getView(R.id.login_btn);
        loginToRegister = (Button) solo.getView(R.id.login_to_register);
    }

    public void testLogin() throws InterruptedException {
        // Fails the test at once if the launched activity is not LoginActivity.
        solo.assertCurrentActivity("没有此类", LoginActivity.class);
        solo.sleep(Config.EXECUTION_SPEED);
        ViewPager viewpager = (ViewPager) solo.getView(R.id.viewpager);
        // Swipes the pager right, then left, then right again, each time to 60% of its width in
        // one step, pausing EXECUTION_SPEED (1000 ms) after each swipe.
        solo.scrollViewToSide(viewpager, Solo.RIGHT, 0.6F, 1);
        solo.sleep(Config.EXECUTION_SPEED);
        solo.scrollViewToSide(viewpager, Solo.LEFT, 0.6F, 1);
        solo.sleep(Config.EXECUTION_SPEED);
        solo.scrollViewToSide(viewpager, Solo.RIGHT, 0.6F, 1);
        solo.sleep(Config.EXECUTION_SPEED);
        // Four beans come back, so testOperation runs four times, and each run spends ten seconds
        // in its ten pauses alone.
        List<TestLoginBean> testLoginBeans = TestLoginModel.getInstance().getTestLoginValue();
        for (int i = 0; i < testLoginBeans.size(); i++) {
            TestLoginBean testLoginBean = testLoginBeans.get(i);
            testOperation(testLoginBean);
        }
        // Login is tapped only once, after the loop, so it submits the last bean's credentials
        // (13000000002 / 111111).
        solo.clickOnView(loginBtn);
        solo.waitForActivity("MainActivity");
    }

    @Override
    protected void runTest() throws Throwable {
        super.runTest();
    }

    /**
     * 登陸測試的操作
     */
    private void testOperation(TestLoginBean testLoginBean) {
        // Each field is cleared before typing because the previous bean's text is still in it.
        solo.clearEditText(userAccount);
        solo.sleep(Config.EXECUTION_SPEED);
        solo.enterText(userAccount, testLoginBean.getAccount());

        solo.sleep(Config.EXECUTION_SPEED);
        solo.clearEditText(userPassword);
        solo.sleep(Config.EXECUTION_SPEED);
        solo.enterText(userPassword, testLoginBean.getPassword());

        // 點擊查看
        solo.sleep(Config.EXECUTION_SPEED);
        // Two taps on the eye leave the password visibility where it started.
        solo.clickOnView(passwordEye);

        // 點擊隱藏
        solo.sleep(Config.EXECUTION_SPEED);
        solo.clickOnView(passwordEye);

        // 註冊
        solo.sleep(Config.EXECUTION_SPEED);
        // Each goBack returns to the login screen, so the later clicks still reach the views
        // looked up in initView.
        solo.clickOnView(loginToRegister);
        // 返回
        solo.sleep(Config.EXECUTION_SPEED);
        solo.goBack();

        // 忘記密碼
        solo.sleep(Config.EXECUTION_SPEED);
        solo.clickOnView(loginToForgetpassword);
        // 返回
        solo.sleep(Config.EXECUTION_SPEED);
        solo.goBack();
        solo.sleep(Config.EXECUTION_SPEED);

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
}
