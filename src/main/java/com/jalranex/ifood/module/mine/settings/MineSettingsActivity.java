/*
 * Settings screen for a logged-in user: three notification switches (note, wechat, mailbox),
 * address management, an about page, a version check and logout. Switch state is read from the
 * static LoginModel.loginResponseBean. A tap flips a local flag and posts setingNotification_3_5.
 * initHandler then writes the returned isOpen back into that bean and reruns initView to redraw.
 * The version check posts checkVersion_3_5, and checkVersionHandler answers with a toast or the
 * update dialog. Each exit path sets Constants.mainUpdate to 2.
 */
package com.jalranex.ifood.module.mine.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.controller.manager.AppManager;
import com.jalranex.ifood.module.downloadmanager.updateapp.UpdateAppManager;
import com.jalranex.ifood.module.login.bean.LoginResponseBean;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.jalranex.ifood.module.mine.about.AboutActivity;
import com.jalranex.ifood.module.mine.settings.bean.MineSettingsBean;
import com.jalranex.ifood.module.mine.settings.model.MineSettingsModel;
import com.jalranex.ifood.module.splash.bean.SplashResponseBean;
import com.jalranex.ifood.module.splash.model.SplashModel;
import com.jalranex.ifood.module.takeout.orderform.activity.TakeOutCustomerAddressesActivity;

import java.util.HashMap;
import java.util.Map;

public class MineSettingsActivity extends BaseActivity {
    private ImageView image_back;// 返回
    private ImageView image_shortmessage;// 短信推送开关
    private ImageView image_wechat;// 微信推送
    private ImageView image_email;// 邮箱推送
    private RelativeLayout layout_addressmanage;// 地址管理
    private RelativeLayout layout_mystack;// 关于我们
    private RelativeLayout layout_versionupdata;// 版本更新
    private LinearLayout layout_systemout;// 退出登录
    private TextView app_versions;// 显示版本
    /**
     * Local mirrors of the three switches. initView sets them from the login bean, and a tap flips
     * them before the server answers. The icons change only when initHandler's success reruns
     * initView.
     */
    private boolean shortmessage = false;
    private boolean wechat = false;
    private boolean email = false;
    /**
     * Kept as a field so the dialog's own button listeners can dismiss it.
     */
    private Dialog lDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_settings);
        // Builds initHandler, which request() hands to every switch request.
        createHandler();
        findViewById();
        initView();
        initData();
    }

    @Override
    protected void findViewById() {
        image_back = (ImageView) findViewById(R.id.image_back);
        image_shortmessage = (ImageView) findViewById(R.id.image_shortmessage);
        image_wechat = (ImageView) findViewById(R.id.image_wechat);
        image_email = (ImageView) findViewById(R.id.image_email);
        layout_addressmanage = (RelativeLayout) findViewById(R.id.layout_addressmanage);
        layout_mystack = (RelativeLayout) findViewById(R.id.layout_mystack);
        layout_versionupdata = (RelativeLayout) findViewById(R.id.layout_versionupdata);
        layout_systemout = (LinearLayout) findViewById(R.id.layout_systemout);
        app_versions = (TextView) findViewById(R.id.app_versions);
    }

    @Override
    protected void initView() {
        try {
            // A failure to read the version name is only logged, and the label keeps its layout
            // text.
            app_versions.setText("软件版本" + getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A user must be logged in: the getters below are called on this bean directly, so a null
        // bean throws here.
        LoginResponseBean loginResponseBean = LoginModel.loginResponseBean;
        // 返回
        image_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same value set by the back key and by logout, so whatever reads
                // Constants.mainUpdate sees one signal however this screen is left.
                Constants.mainUpdate = 2;
                finish();
            }
        });
        // A switch shows on only when its bean field is exactly "1"; null or any other value shows
        // it off.
        if (loginResponseBean.getNote() != null && loginResponseBean.getNote().equals("1")) {
            image_shortmessage.setImageResource(R.drawable.on);
            shortmessage = true;
        } else {
            image_shortmessage.setImageResource(R.drawable.off);
            shortmessage = false;
        }
        if (loginResponseBean.getMailbox() != null && loginResponseBean.getMailbox().equals("1")) {
            image_email.setImageResource(R.drawable.on);
            email = true;
        } else {
            image_email.setImageResource(R.drawable.off);
            email = false;
        }
        if (loginResponseBean.getWechat() != null && loginResponseBean.getWechat().equals("1")) {
            image_wechat.setImageResource(R.drawable.on);
            wechat = true;
        } else {
            image_wechat.setImageResource(R.drawable.off);
            wechat = false;
        }
        // 短信推送开关
        image_shortmessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips and the new state is sent, but the icon waits for the server. For
                // example, note off, tap: the flag becomes true and note=1 is posted; on success
                // the bean's note takes the returned isOpen and initView redraws the icon.
                if (!shortmessage) {
                    shortmessage = true;
                    request("note", "1");
                } else {
                    shortmessage = false;
                    request("note", "0");
                }
            }
        });
        // 微信推送开关
        image_wechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the note switch, sent with type "wechat".
                if (!wechat) {
                    wechat = true;
                    request("wechat", "1");
                } else {
                    wechat = false;
                    request("wechat", "0");
                }
            }
        });
        // 邮箱推送开关
        image_email.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern, sent with type "mailbox".
                if (!email) {
                    email = true;
                    request("mailbox", "1");
                } else {
                    email = false;
                    request("mailbox", "0");
                }
            }
        });
        // 地址管理
        layout_addressmanage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MineSettingsActivity.this, TakeOutCustomerAddressesActivity.class);
                intent.putExtra("hasId", false);
                startActivity(intent);
            }
        });
        // 关于我们
        layout_mystack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mystackIntent = new Intent(MineSettingsActivity.this, AboutActivity.class);
                startActivity(mystackIntent);
            }
        });
        // 版本更新
        layout_versionupdata.setOnClickListener(new OnClickListener() {
            // Per-listener time of the last version request; it starts at 0, so the first tap
            // always goes through.
            long lastClick;

            @Override
            public void onClick(View view) {
                // Drops taps within 3000 ms of the last request. For example, with lastClick at
                // 10000, a tap at 12000 gives 2000 and is ignored, while a tap at 13001 gives 3001
                // and sends again.
                if (System.currentTimeMillis() - lastClick > 3000) {
                    Map<String, String> params = new HashMap<>();
                    params.put("appv", UtilUnit.getCurrentVersion(MineSettingsActivity.this));
                    HttpRequest.getInstance().request(MineSettingsActivity.this, HttpRequest.RequestStatus.POST, checkVersionHandler, params, "checkVersion_3_5");
                    lastClick = System.currentTimeMillis();
                }
            }
        });
        // 退出登录
        layout_systemout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // User data is cleared first, and the cart is emptied whether or not that clear
                // succeeded. Only a successful clear sets mainUpdate and closes the top activity
                // through AppManager.
                boolean cleanResult = cleanUserInfo();
                if (MallShopCarDishModel.shopCarBeans != null) {
                    MallShopCarDishModel.shopCarBeans.clear();
                }
                if (cleanResult) {
                    Constants.mainUpdate = 2;
                    AppManager.getInstance().killTopActivity();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Shows the release notes in a dialog with two buttons. Cancel only dismisses. OK dismisses
     * and, when UtilUnit.cardExist() is true, starts downloading from Constants.config_APK_URL;
     * otherwise it shows a toast asking for an SD card.
     */
    private void manualUpdate(String appv, String updates) {
        StringBuffer sb = new StringBuffer();
        sb.append(updates);
        lDialog = new Dialog(MineSettingsActivity.this, R.style.DialogStyle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_splash_manual_view);
        TextView title = ((TextView) lDialog.findViewById(R.id.dialog_title));
        title.setText("有新版本啦");
        TextView pMsgs = (TextView) lDialog.findViewById(R.id.dialog_message);
        // Lets long release notes scroll inside the message view.
        pMsgs.setMovementMethod(ScrollingMovementMethod.getInstance());
        pMsgs.setText(sb.toString());
        Button cancelButton = (Button) lDialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        Button okButton = (Button) lDialog.findViewById(R.id.ok);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                if (true == UtilUnit.cardExist()) {
                    // 点击了立即更新
                    UpdateAppManager manager = new UpdateAppManager(MineSettingsActivity.this);
                    manager.startDownload(Constants.config_APK_URL);
                } else {
                    Toast.makeText(MineSettingsActivity.this, "亲，您的手机没有SD卡哦，安装SD卡在更新吧！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Touching outside does not close the dialog; the buttons or the back key must be used.
        lDialog.setCanceledOnTouchOutside(false);
        lDialog.show();
    }

    /**
     * Posts one switch change. The type is note, wechat or mailbox as sent by the listeners, and
     * isOpen is "1" or "0", sent together with sid, phone and app version. The reply goes to
     * initHandler.
     */
    private void request(String requestType, String isOpen) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", LoginModel.getSid(this));
        params.put("phone", LoginModel.getPhone(this));
        params.put("type", requestType);
        params.put("isOpen", isOpen);
        params.put("appv", UtilUnit.getCurrentVersion(this));
        HttpRequest.getInstance().request(MineSettingsActivity.this, HttpRequest.RequestStatus.POST, initHandler, params, "setingNotification_3_5");
    }

    /**
     * Created by a field initializer during construction, so it exists before onCreate and before
     * any tap on the version row.
     */
    private Handler checkVersionHandler = new HttpHandler(this) {
        @Override
        protected void start(String hint, boolean isShowDialog) {
            // Ignores the caller's hint and flag and always shows a loading dialog with a fixed
            // hint.
            super.start("加载中...", true);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            // A null result does nothing beyond the base handling.
            if (object != null) {
                try {
                    SplashModel splashModel = new SplashModel();
                    SplashResponseBean splashBean = splashModel.getResponse(object.toString());

                    String appv = splashBean.getAppv();
                    String updates = splashBean.getUpdates();
                    int updateType = splashBean.getUpdateType();

                    // 0 shows the up-to-date toast, 1 opens the update dialog, and any other value
                    // does nothing.
                    switch (updateType) {
                        case 0: {
                            Toast.makeText(MineSettingsActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 1: {
                            manualUpdate(appv, updates);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception during parsing or reading the bean, including a null bean,
                    // ends up here as a parse-failure toast.
                    Toast.makeText(MineSettingsActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private HttpHandler initHandler;
    /**
     * Builds initHandler for the switch requests; onCreate calls this first, so the field is set
     * before any switch can be tapped.
     */
    private void createHandler() {
        initHandler = new HttpHandler(this) {
            @Override
            protected void start(String hint, boolean isShowDialog) {
                super.start("加载中...", true);
            }
            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                try {
                    if (object != null) {
                        // Calls LoginModel.initUserInfo when the cached bean is null, before the
                        // setters below write into it.
                        if (LoginModel.loginResponseBean == null) {
                            LoginModel.initUserInfo(MineSettingsActivity.this);
                        }
                        MineSettingsModel mineSettingsModel = MineSettingsModel.getInstance();
                        MineSettingsBean mineSettingsBean = mineSettingsModel.getData(object.toString());

                        // The reply echoes type and isOpen. Only note, mailbox and wechat update
                        // the bean; another type changes nothing but still redraws. A null type
                        // throws and is reported as a parse error.
                        if (mineSettingsBean.getType().equals("note")) {
                            // 短信推送
                            LoginModel.loginResponseBean.setNote(mineSettingsBean.getIsOpen());
                        } else if (mineSettingsBean.getType().equals("mailbox")) {
                            // 邮箱推送
                            LoginModel.loginResponseBean.setMailbox(mineSettingsBean.getIsOpen());
                        } else if (mineSettingsBean.getType().equals("wechat")) {
                            // 微信推送
                            LoginModel.loginResponseBean.setWechat(mineSettingsBean.getIsOpen());
                        }
                        // Redraws all three switches from the bean and resyncs the local flags. It
                        // also reattaches every click listener, which creates a fresh 3000 ms
                        // throttle with lastClick at 0.
                        initView();

                    }
                } catch (Exception e) {
                    Toast.makeText(MineSettingsActivity.this, "数据解析有误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
            }
        };
    }

    /**
     * Logs out locally: calls setJpushTags with "uid", clears the "UserInfo" preferences and drops
     * the cached login bean. It returns whether the preferences clear succeeded, and the bean is
     * dropped even when that clear fails.
     */
    private boolean cleanUserInfo() {
        LoginModel.getInstance().setJpushTags(this, "uid");
        boolean clearResult = SharedPreferencesUtil.getInstance().clear(this, "UserInfo");
        LoginModel.loginResponseBean = null;
        return clearResult;
    }

    @Override
    public void onBackPressed() {
        // Lets the default back handling run, then sets mainUpdate to 2 like the back icon does.
        super.onBackPressed();
        Constants.mainUpdate = 2;
    }
}
