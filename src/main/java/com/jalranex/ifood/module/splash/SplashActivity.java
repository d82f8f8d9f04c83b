/*
 * Runs the launch screen: it saves the screen size, then, when a network is available, posts the
 * installed version to "checkVersion_3_5" and lets checkVersionHandler pick the next screen from
 * the reply's update type. Every path ends in skipToMainActivity or skipToBootActivity, which open
 * the next activity and finish this one. With no network the version check is skipped entirely.
 * Preference groups carry the state that steers these choices across launches: the last
 * acknowledged server version, a first-launch marker, saved cabinet and user info. The update
 * dialog is kept in lDialog so the lifecycle callbacks can hide it on stop and show it again on
 * start.
 */
package com.jalranex.ifood.module.splash;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.DeviceInfo;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.NetWorkUtil;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.controller.manager.AppManager;
import com.jalranex.ifood.module.boot.BootActivity;
import com.jalranex.ifood.module.downloadmanager.updateapp.UpdateAppManager;
import com.jalranex.ifood.module.location.LocationActivity;
import com.jalranex.ifood.module.location.bean.CabinetBean;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.bean.LoginResponseBean;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.main.MainActivity;
import com.jalranex.ifood.module.social.SocialApi;
import com.jalranex.ifood.module.social.SocialAuth;
import com.jalranex.ifood.module.splash.bean.SplashResponseBean;
import com.jalranex.ifood.module.splash.model.SplashModel;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class SplashActivity extends BaseActivity {

    /**
     * Holds whichever update dialog manualUpdate or forcedUpdate built last; null until one of
     * them runs, and read by onStart and onStop.
     */
    private Dialog lDialog;

    /**
     * Set only when onStop hid a dialog that was showing, so onStart re-shows just that dialog and
     * not one the user already dismissed.
     */
    private boolean dialogDismissedOnStop = false;

    /**
     * 检查版本号
     */
    private Handler checkVersionHandler = new HttpHandler(this) {
        // Replaces the caller's hint with a fixed loading text and always passes false for
        // isShowDialog.
        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", false);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            // A null reply falls through without navigating, so the splash screen stays up.
            if (object != null) {
                try {
                    SplashModel splashModel = new SplashModel();
                    SplashResponseBean splashBean = splashModel.getResponse(object.toString());
                    String appv = splashBean.getAppv();
                    String updates = splashBean.getUpdates();
                    int updateType = splashBean.getUpdateType();

                    // Removes every "and" from the server version before comparing and storing,
                    // e.g. "and3.6" becomes "3.6"; forcedUpdate still receives the unstripped
                    // appv.
                    String appvString = appv.replace("and", "").toString().trim();
                    // Type 0 goes straight to the boot or main screen, 1 offers an optional update
                    // unless this version was already acknowledged, 2 shows the forced dialog; any
                    // other value matches no case and leaves the screen as it is.
                    switch (updateType) {
                        case 0:
                            skipToBootOrMain();
                            break;
                        case 1:
                            Map<String, Object> version = readCurrentVersion();
                            // No stored versionCode means no server version has been acknowledged
                            // yet, so the optional dialog is shown.
                            if (version.get("versionCode") == null) {
                                manualUpdate(appvString, updates);
                            } else {
                                String oldVersion = version.get("versionCode").toString().trim();

                                // Compared as plain strings: stored "3.6" against server "3.6"
                                // skips the dialog and goes to the main screen (never the boot
                                // screen), while "3.7" shows the dialog again.
                                if (appvString.equals(oldVersion)) {
                                    skipToMainActivity();
                                } else {
                                    manualUpdate(appvString, updates);
                                }
                            }
                            break;
                        case 2:
                            // The stripped version is saved before the dialog appears, so a later
                            // launch treats it as acknowledged even if the user never installs.
                            recordCurrentVersion(appvString);
                            forcedUpdate(appv, updates);
                            break;
                    }
                } catch (Exception e) {
                    // Any parse or null-field error, such as a missing appv, shows a short toast
                    // and still continues to the main screen.
                    e.printStackTrace();
                    Toast.makeText(SplashActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                    skipToMainActivity();
                }
            }
        }

        @Override
        protected void failed(Object object) {
            // A network or server failure does not block startup; the user continues to the main
            // screen.
            super.failed(object);
            skipToMainActivity();
        }
    };

    /**
     * 用户登录
     */
    private Handler loginHandler = new HttpHandler(this) {
        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", false);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            if (object != null) {
                try {
                    LoginResponseBean loginResponseBean = LoginModel.getInstance().getResponse(
                            object.toString());
                    LoginModel.getInstance().setJpushTags(SplashActivity.this,
                            loginResponseBean.getUid());

                    // The user info is saved before navigating because skipToMainActivity finishes
                    // this activity.
                    saveUserInfo(loginResponseBean);
                    skipToMainActivity();

                } catch (Exception e) {
                    // A parse failure here only shows a toast; unlike failed, it does not
                    // navigate.
                    e.printStackTrace();
                    Toast.makeText(SplashActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void failed(Object object) {
            super.failed(object);
            skipToMainActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getInstance().addActivity(this);
        // 记录屏幕高度与宽度
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's pixel size so recordDisplayMetrics can store it before any
        // layout is inflated.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        recordDisplayMetrics(dm.widthPixels, dm.heightPixels);

        setContentView(R.layout.activity_splash);
        findViewById();
        initView();

        // 检测网络
        boolean isAvaliable = NetWorkUtil.isAvaliable(this);

        // Without a network both the version check and the first-launch boot screen are skipped,
        // and the user goes to the main or location screen.
        if (true == isAvaliable) {
            initData();
        } else {
            skipToMainActivity();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Both checks are needed: lDialog alone would re-show a dialog the user closed. The flag
        // is cleared before showing so a later stop and start begin from a clean state.
        if (dialogDismissedOnStop && lDialog != null) {
            dialogDismissedOnStop = false;
            lDialog.show();
        }
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<String, String>();
        // The installed version string is sent as "appv"; the reply's update type decides
        // everything that follows.
        params.put("appv", UtilUnit.getCurrentVersion(this));
        HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, checkVersionHandler, params,
                "checkVersion_3_5");

    }

    // 记录屏幕的宽度与高度
    // screenWidth (整型)
    // screenHeight (整型)
    private boolean recordDisplayMetrics(int screenWidth, int screenHeight) {
        // Width and height are stored as Integers in the "Metrics" group; the return value is
        // whether the save succeeded.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("screenWidth", screenWidth);
        params.put("screenHeight", screenHeight);
        boolean recordResult = SharedPreferencesUtil.getInstance().save(this, "Metrics", params);
        return recordResult;
    }

    /**
     * 跳转引导页或者主页
     */
    private void skipToBootOrMain() {
        // isFristInto writes the first-launch marker as a side effect, so only the first call ever
        // returns true.
        boolean isFirst = isFristInto();
        if (true == isFirst) {
            skipToBootActivity();
        } else {
            skipToMainActivity();
        }
    }

    /**
     * 常规登录
     * 
     * @param account
     * @param pwd
     */
    public void loginNormal(String account, String pwd) {
        // Sends phone, pwd, current version and device info to "login_3_5"; loginHandler handles
        // the reply, saving the user and moving on.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", account);
        params.put("pwd", pwd);
        params.put("appv", UtilUnit.getCurrentVersion(this));
        params.put("deviceInfo", DeviceInfo.getInstance().deviceInfo(this));

        HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, loginHandler, params,
                "login_3_5");
    }

    private void loginWithThird(final String loginType) {
        // Looks up the social provider by loginType in SocialApi.ALL and reads the id and token it
        // holds.
        final SocialAuth socialAuth = SocialApi.ALL.get(loginType).getSocialAuth(this, null);
        RequestParams params = new RequestParams();
        params.add("openId", socialAuth.getId());
        params.add("token", socialAuth.getToken());
        params.add("thirdType", loginType);
        params.add("deviceInfo", DeviceInfo.getInstance().deviceInfo(this));
        // The version sent here is a fixed string, not the value from UtilUnit.getCurrentVersion.
        params.add("appv", "4.0.5");
        LZClient.post(ApiConstants.LOGIN_WITH_THIRD, params, new AsyncHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statuCode, Header[] headers, byte[] bytes) {
                try {
                    String responseStr = new String(bytes, "UTF-8");
                    // checkSessionIsValid sees the raw reply before it is parsed.
                    checkSessionIsValid(responseStr);
                    // 响应中含有会话信息，不写入日志
                    Log.w("onSuccess", "qq login response received");
                    JpModel<LoginResponseBean> result = JSON.parseObject(responseStr, new TypeReference<JpModel<LoginResponseBean>>() {
                    });
                    // A null parse result leaves the activity where it is; no navigation happens.
                    if(result != null){
                        LoginResponseBean loginResponseBean = result.data;
                        // Tags the bean with its provider so saveUserInfo stores that loginType
                        // instead of the "normal" default; the bean is also published through the
                        // static LoginModel.loginResponseBean.
                        loginResponseBean.loginType = loginType;
                        LoginModel.loginResponseBean = loginResponseBean;
                        saveUserInfo(loginResponseBean);
                        skipToMainActivity();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The failure body is only logged; any failure, with or without a body, continues
                // to the main screen.
                if(bytes != null) {
                    try {
                        String responseStr = new String(bytes, "UTF-8");
                        Log.w("onFailure", "qq login response:" + responseStr);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                skipToMainActivity();
            }
        });
    }

    /**
     * 保存用户信息
     */
    private boolean saveUserInfo(LoginResponseBean loginresponsebean) {
        // Stores the login reply in the "UserInfo" group; pwd comes from LoginModel.getPwd rather
        // than the reply, and a null loginType is saved as "normal".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", loginresponsebean.getSid());
        params.put("account", loginresponsebean.getLoginName());
        params.put("pwd", LoginModel.getPwd(this));
        params.put("uid", loginresponsebean.getUid());
        params.put("sex", loginresponsebean.getSex());
        params.put("email", loginresponsebean.getEmail());
        params.put("money", loginresponsebean.getMoney());
        params.put("score", loginresponsebean.getScore());
        params.put("note", loginresponsebean.getNote());
        params.put("mailbox", loginresponsebean.getMailbox());
        params.put("wechat", loginresponsebean.getWechat());
        params.put("isSignIn", loginresponsebean.getIsSignIn());
        params.put("loginType", loginresponsebean.loginType == null ? "normal" : loginresponsebean.loginType);
        boolean recordResult = SharedPreferencesUtil.getInstance().save(this, "UserInfo", params);
        return recordResult;
    }

    private Map<String, Object> readUserInfo() {
        // Reads back only the session id, account and password from the "UserInfo" group.
        String[] params = {
                "sid", "account", "pwd"
        };
        Map<String, Object> readResult = SharedPreferencesUtil.getInstance().read(this, "UserInfo",
                params);
        return readResult;
    }

    /**
     * 判断是否第一次进入
     */
    private boolean isFristInto() {
        boolean isFrist = false;

        Map<String, Object> readResult = SharedPreferencesUtil.getInstance().read(this,
                "RecordFrist", new String[] {
                    "isFrist",
                });
        // An absent "isFrist" entry means the marker was never written; the stored value itself is
        // never checked.
        Object firstIntoRecord = readResult.get("isFrist");
        if (firstIntoRecord == null) {
            recordFrist();
            isFrist = true;
        }
        return isFrist;
    }

    /**
     * 记录第一次进入
     */
    private boolean recordFrist() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The stored value is always true; only its presence matters to isFristInto.
        params.put("isFrist", true);
        boolean recordResult = SharedPreferencesUtil.getInstance().save(this, "RecordFrist",
                params);
        return recordResult;
    }

    /**
     * 手动更新
     * 
     * @param appv 最新版本号
     * @param msg 更新文字说明
     */
    private void manualUpdate(final String appv, String msg) {

        // StringBuffer.append turns a null message into the text "null".
        StringBuffer sb = new StringBuffer();
        sb.append(msg);

        lDialog = new Dialog(this, R.style.DialogStyle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_splash_manual_view);
        TextView mTitle = (TextView) lDialog.findViewById(R.id.dialog_title);
        mTitle.setText("有新版本啦");
        TextView pMsgs = (TextView) lDialog.findViewById(R.id.dialog_message);

        pMsgs.setMovementMethod(ScrollingMovementMethod.getInstance()); // 设置滚动
        pMsgs.setText(sb.toString());

        Button cancelButton = (Button) lDialog.findViewById(R.id.cancel);
        // Cancelling acknowledges this version, so later launches with the same server version
        // skip the dialog, and then continues to the main screen.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                recordCurrentVersion(appv);
                skipToMainActivity();
            }
        });
        Button okButton = (Button) lDialog.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After OK the dialog is gone and no navigation happens here. The download is left
                // to UpdateAppManager, and with no SD card only a toast appears.
                lDialog.dismiss();

                if (true == UtilUnit.cardExist()) {
                    UpdateAppManager mUpdateAppManager = new UpdateAppManager(
                            SplashActivity.this);
                    mUpdateAppManager.startDownload(Constants.config_APK_URL);
                } else {
                    Toast.makeText(SplashActivity.this, "亲，您的手机没有SD卡哦，安装SD卡在更新吧！",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        // 点击对话框以外的区域，不会关闭对话框
        lDialog.setCanceledOnTouchOutside(false);
        lDialog.show();
    }

    /**
     * 强制更新
     * 
     * @param appv 最新版本号
     * @param msg 更新文字说明
     */
    private void forcedUpdate(final String appv, String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append(msg);

        // Built like the manual dialog but from the forced layout, where only the OK button gets a
        // listener.
        lDialog = new Dialog(this, R.style.DialogStyle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_splash_forced_view);
        TextView mTitle = (TextView) lDialog.findViewById(R.id.dialog_title);
        mTitle.setText("有新版本啦");
        TextView pMsgs = (TextView) lDialog.findViewById(R.id.dialog_message);

        pMsgs.setMovementMethod(ScrollingMovementMethod.getInstance()); // 设置滚动
        pMsgs.setText(sb.toString());

        Button okButton = (Button) lDialog.findViewById(R.id.ok);
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();

                // The version is recorded only when a download can start, using the appv passed
                // in, which is the unstripped server string; without an SD card the user stays on
                // the splash screen.
                if (true == UtilUnit.cardExist()) {
                    recordCurrentVersion(appv);

                    UpdateAppManager mUpdateAppManager = new UpdateAppManager(
                            SplashActivity.this);
                    mUpdateAppManager.startDownload(Constants.config_APK_URL);
                } else {
                    Toast.makeText(SplashActivity.this, "亲，您的手机没有SD卡哦，安装SD卡在更新吧！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 点击对话框以外的区域，不会关闭对话框
        lDialog.setCanceledOnTouchOutside(false);
        // 强制更新：返回键也不能关闭
        lDialog.setCancelable(false);
        // With no cancel button and with cancelling turned off, only OK closes this dialog.
        lDialog.show();
    }

    private Map<String, Object> readCabinetInfo() {
        String[] params = {
                "cabinetId", "cabinetName"
        };
        Map<String, Object> readResult = SharedPreferencesUtil.getInstance().read(this,
                "RecordCabinetInfor", params);
        return readResult;
    }

    /**
     * 跳转主页面
     */
    public void skipToMainActivity() {
        try {
            // Blocks the calling thread for one second before choosing the next screen; this also
            // runs from the HTTP handlers and click listeners.
            Thread.sleep(1000);

            // A stored cabinetId selects the main screen; otherwise the user picks a cabinet on
            // LocationActivity.
            Map<String, Object> cabinet = readCabinetInfo();
            if (cabinet.get("cabinetId") != null) {
                CabinetBean cabinetBean = new CabinetBean();
                cabinetBean.setCabinetId(cabinet.get("cabinetId").toString());
                cabinetBean.setCabinetName(cabinet.get("cabinetName").toString());
                // The static LocationModle.cabinetBean and Constants.mainUpdate = 1 are set before
                // finish, for MainActivity to read.
                LocationModle.cabinetBean = cabinetBean;

                openActivity(MainActivity.class);
                SplashActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                Constants.mainUpdate = 1;
            } else {
                openActivity(LocationActivity.class);
                SplashActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            // Finishing on either path takes the splash screen off the back stack.
            finish();

        } catch (InterruptedException ex) {
            // An interruption skips both navigation and finish, leaving the splash screen up.
            ex.printStackTrace();
        }
    }


    /**
     * 读取当前版本号
     */
    private Map<String, Object> readCurrentVersion() {
        String[] params = {
            "versionCode"
        };
        // The map's "versionCode" stays null until recordCurrentVersion has run once.
        Map<String, Object> readResult = SharedPreferencesUtil.getInstance().read(this,
                "CurrentVersion", params);
        return readResult;
    }

    /**
     * 记录当前版本号
     */
    private boolean recordCurrentVersion(String versionCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Stored as a string and compared with equals in checkVersionHandler.
        params.put("versionCode", versionCode);
        boolean recordResult = SharedPreferencesUtil.getInstance().save(this, "CurrentVersion",
                params);
        return recordResult;
    }

    /**
     * 跳转到引导页面
     */
    private void skipToBootActivity() {
        // Reached only on the first launch with a network and update type 0.
        openActivity(BootActivity.class);
        SplashActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports an Umeng analytics event named "SplashActivity" on every resume.
        MobclickAgent.onEvent(this, "SplashActivity");
    }

    @Override
    public void onStop() {
        // 离开页面时关闭对话框
        if (lDialog != null && lDialog.isShowing()) {
            // The flag records that this dialog was hidden by onStop rather than by the user, so
            // onStart brings it back.
            lDialog.dismiss();
            dialogDismissedOnStop = true;
        }

        super.onStop();
    }

}
