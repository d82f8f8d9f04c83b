/*
 * Drives the password recovery screen through Robotium instrumentation. setUp builds a configured
 * Solo bound to the launched activity. testRetrievePassword then types each account case from the
 * model, runs the SMS code step and the voice code step, and finally feeds each password pair into
 * the new-password fields. The steps share Solo and the view fields looked up along the way, so
 * the account and code fields must be fetched before testNormalVerify runs. The code both steps
 * type comes from the model's static vCode, which must be assigned beforehand or its toString()
 * call throws NullPointerException.
 */
package apptest.retrievepassword;

import android.test.ActivityInstrumentationTestCase2;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import apptest.config.Config;
import apptest.retrievepassword.bean.TestRetrievePasswordPasswordBean;
import apptest.retrievepassword.bean.TestRetrievePasswordVerifyBean;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.retrievepassword.RetrievePasswordActivity;
import com.robotium.solo.Solo;

import java.util.List;

/**
 * <p>功能:忘记密码login用例</p> 
 */
public class TestRetrievePassword extends ActivityInstrumentationTestCase2<RetrievePasswordActivity> {

    //Robotium测试变量
    private Solo solo;

    //账号名输入框
    private EditText userAccount;
    /**
     * 找回密码视图区域
     */
    private Button sendVoiceText;
    private EditText retrieveVerifyEt;
    private EditText retrievePasswordEt, retrievePasswordAgainEt;
    private Button retrieveBtn;
    private Button retrieveVerifyBtn;
    private ImageButton resetPasswordBackBtn;
    private RelativeLayout retrieveSendVerifyRl;

    public TestRetrievePassword() {
        super(RetrievePasswordActivity.class);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Touch mode has to be set before getActivity() first launches the activity in initView,
        // so that views can take focus for text entry.
        setActivityInitialTouchMode(false);
        initView();
    }

    /**
     * 设置测试配置参数
     */
    private Solo.Config getConfig() {
        // Timeouts and the screenshot path come from the shared Config class; shouldScroll lets
        // Solo scroll to reach views that are off screen.
        Solo.Config config = new Solo.Config();
        config.screenshotFileType = Solo.Config.ScreenshotFileType.PNG;
        config.screenshotSavePath = Config.SCREEN_SHOT_SAVE_PATH;
        config.shouldScroll = true;
        config.timeout_large = Config.TIMEOUT_LARGE;
        config.timeout_small = Config.TIMEOUT_SMALL;
        config.useJavaScriptToClickWebElements = true;
        return config;
    }
    
    
    /**
     * 找回密码测试,所需的控件全部初始化
     */
    private void initView() {
        //初始化调用框架
        Solo.Config config = getConfig();
        // The first getActivity() call launches RetrievePasswordActivity, so Solo always wraps the
        // live activity of this test run.
        solo = new Solo(getInstrumentation(), config, getActivity());
        //验证当前视图是否
        solo.assertCurrentActivity("", RetrievePasswordActivity.class);
        // Fetched once here and reused by testNormalVerify to press back after the SMS code is
        // submitted.
        resetPasswordBackBtn = (ImageButton) solo.getView(R.id.reset_password_back_btn);
    }    
    
	public void testRetrievePassword(){
        //进入找回密码界面
        
    	userAccount = (EditText) solo.getView(R.id.retrieve_verify_account_et);
    	retrieveVerifyEt = (EditText) solo.getView(R.id.retrieve_verify_et);
        // Each account case only clears and retypes the account field and no button is clicked, so
        // whatever the last case typed stays in the field for the code steps that follow.
        List<TestRetrievePasswordVerifyBean> retrievePasswordVerifyBeans = TestRetrievePasswordModel.getInstance().getTestRetrievePasswordValue();
        for (int i = 0; i < retrievePasswordVerifyBeans.size(); i++) {
        	//得到用户填写到的用户名
        	TestRetrievePasswordVerifyBean testRetrievePasswordVerifyBean = retrievePasswordVerifyBeans.get(i);
        	//模拟用户输入用户名校验点
        	
        	testVerifyOperation(testRetrievePasswordVerifyBean);
        }
        
        //点击正常验证按钮
        testNormalVerify();
        //点击语音验证按钮
        testVoiceVerify();
        
        //进入新密码输入界面
        retrievePasswordEt = (EditText) solo.getView(R.id.retrieve_password_et);
        retrievePasswordAgainEt = (EditText) solo.getView(R.id.retrieve_password_again_et);
        retrieveBtn = (Button) solo.getView(R.id.retrieve_btn);
        
        // Pairs are entered and submitted in list order, so the matching six-character pair is the
        // last one submitted.
        List<TestRetrievePasswordPasswordBean> testRetrievePasswordPasswordBeans = TestRetrievePasswordModel.getInstance().getTestRetrievePasswordPasswordValue();
        for (int i = 0; i < testRetrievePasswordPasswordBeans.size(); i++) {
        	//得到新密码测试数据
        	TestRetrievePasswordPasswordBean testRetrievePasswordPasswordBean = testRetrievePasswordPasswordBeans.get(i);
           	testRetrievePasswordOperation(testRetrievePasswordPasswordBean);
        }
        
        
	}


    public void testNormalVerify() {
        // The whole send area is clicked as one view to request the SMS code.
        retrieveSendVerifyRl = (RelativeLayout) solo.getView(R.id.retrieve_send_verify_rl);
        retrieveVerifyBtn = (Button) solo.getView(R.id.retrieve_verify_btn);
        //以用户名输入校验作为正常流程验证
        /**
         * 击发验证码发送事件
         */
        solo.clickOnView(retrieveSendVerifyRl);
        //消费验证码
        solo.sleep(20000);
        // A fixed 20 s wait for the SMS to arrive, plus the configured step delay.
        solo.sleep(Config.EXECUTION_SPEED);
        /**
         * 模拟输入验证码
         */
        solo.enterText(retrieveVerifyEt, TestRetrievePasswordModel.vCode.toString());
        solo.sleep(Config.EXECUTION_SPEED);
        // Submits the code, then the back button set up in initView leaves the screen.
        solo.clickOnView(retrieveVerifyBtn);

        solo.sleep(Config.EXECUTION_SPEED);
        solo.clickOnView(resetPasswordBackBtn);
        solo.sleep(Config.EXECUTION_SPEED);
    }

    public void testVoiceVerify() {
        sendVoiceText = (Button) solo.getView(R.id.send_voice_text);
        retrieveVerifyEt = (EditText) solo.getView(R.id.retrieve_verify_et);
        retrieveVerifyBtn = (Button) solo.getView(R.id.retrieve_verify_btn);
        // Fixed waits: 40 s before requesting the voice code, 20 s after it, and 3 s after typing
        // it.
        solo.sleep(40000);

        solo.clickOnView(sendVoiceText);
        //消费验证码
        //等语音播出
        solo.sleep(20000);
        //实际接收验证码传进来
        solo.clearEditText(retrieveVerifyEt);
        // The field was cleared first because the SMS step left its code in it.
        solo.enterText(retrieveVerifyEt, TestRetrievePasswordModel.vCode.toString());
        solo.sleep(3000);
        solo.clickOnView(retrieveVerifyBtn);
        solo.sleep(Config.EXECUTION_SPEED);
    }


    /**
     * 验证方法
     *
     * @param testRetrievePasswordVerifyBean 手机验证码带出的测试数据
     */
    private void testVerifyOperation(TestRetrievePasswordVerifyBean testRetrievePasswordVerifyBean) {
        // Clearing before typing makes each case start from an empty field instead of appending to
        // the previous entry.
        solo.clearEditText(userAccount);
        solo.sleep(Config.EXECUTION_SPEED);
        solo.enterText(userAccount, testRetrievePasswordVerifyBean.getAccount());
        solo.sleep(Config.EXECUTION_SPEED);
    }

    /**
     * 新密码输入方法
     *
     * @param testRetrievePasswordPasswordBean 新密码输入测试数据
     */
    private void testRetrievePasswordOperation(TestRetrievePasswordPasswordBean testRetrievePasswordPasswordBean) {
    	
        solo.clearEditText(retrievePasswordEt);
        solo.sleep(Config.EXECUTION_SPEED);
        solo.enterText(retrievePasswordEt, testRetrievePasswordPasswordBean.getPasswordValue());
        solo.sleep(Config.EXECUTION_SPEED);
        solo.clearEditText(retrievePasswordAgainEt);
        solo.sleep(Config.EXECUTION_SPEED);
        // Both fields are cleared and refilled, so a case with an empty confirmation leaves that
        // field empty when retrieveBtn is clicked.
        solo.enterText(retrievePasswordAgainEt, testRetrievePasswordPasswordBean.getAgainPasswordValue());
        
        solo.sleep(Config.EXECUTION_SPEED);
        solo.clickOnView(retrieveBtn);
    }
    
    @Override
    protected void tearDown() throws Exception {
        try {
            // finalize is called directly and any Throwable is only printed, so
            // finishOpenedActivities and super.tearDown still run.
            solo.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        solo.finishOpenedActivities();
        super.tearDown();
    }
}
