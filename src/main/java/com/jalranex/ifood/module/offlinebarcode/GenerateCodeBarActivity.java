package com.jalranex.ifood.module.offlinebarcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.basecommon.view.LZCustomActionBar;
import com.jalranex.ifood.controller.LZBaseActivity;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;

import java.util.Random;

/**
 * 生成二维条形码
 */
public class GenerateCodeBarActivity extends LZBaseActivity implements
        View.OnClickListener {

    private LZCustomActionBar actionBar;

    private String barCode;

    private ImageView barCodeIv;

    private ImageView barCodeBigIv;

    private LinearLayout bigCodeLayout;

    private Bitmap smallCodeBitmap;

    private Bitmap bigCodeBitmap;
    private int savedBrightnessMode;
    private int savedBrightness;
    private AskManager askManager;

    /**
     * 初始化actionbar
     */
    private void initActionBar() {
        actionBar = (LZCustomActionBar) findViewById(R.id.actionbar);
        actionBar.titleTv.setText("使用下面二维码取餐");
        actionBar.leftBtn.setOnClickListener(new BackClickListener(this));

    }

    /**
     * 生成加密后的二维码内容
     */
    private String createBarCodeString() {
        String bare = askManager.getAsk().code + "-" + LoginInfoUtil.getPhone(this) + ",";
        String rand = randomCode();
        String skey = AskManager.get(this).getSkey();
        String bareFinal = bare + rand + "\u0000";
        String str = BarCodeEncryptor.encrypt(bareFinal, skey);
        LZLog.pLog("BARCODE", str);
        return str;
    }

    /**
     * 生产5位随机数
     */
    private String randomCode() {
        double d = new Random().nextDouble() * 90000D + 10000D;
        String s = "" + (int) d;
        return s;
    }

    /**
     * 初始化barcode相关的views
     */
    private void initBarCodeViews() {
        //获得二维码
        String barCode = createBarCodeString();

        barCodeIv = (ImageView) findViewById(R.id.barCodeIv);
        barCodeBigIv = (ImageView) findViewById(R.id.barCodeIvBig);
        bigCodeLayout = (LinearLayout) findViewById(R.id.ll_showBigBarCodeIv);
        // 获得logo
        Bitmap logoBm = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.logo_icon);
        // 创建二维码
        smallCodeBitmap = QRCodeGenerator.createQRImage(barCode,
                UtilUnit.dp2px(this, 250f), UtilUnit.dp2px(this, 250f), logoBm);
        // 将图片显示在view上
        if (smallCodeBitmap != null) {
            barCodeIv.setImageBitmap(smallCodeBitmap);
        }
        // 获得logo
        Bitmap logoBmB = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.logo_icon);
        // 创建二维码
        bigCodeBitmap = QRCodeGenerator.createQRImage(barCode,
                UtilUnit.dp2px(this, 360f), UtilUnit.dp2px(this, 360f),
                logoBmB);
        // 将图片显示在view上
        if (bigCodeBitmap != null) {
            barCodeBigIv.setImageBitmap(bigCodeBitmap);
        }
        // 事件监听
        barCodeIv.setOnClickListener(this);
        barCodeBigIv.setOnClickListener(this);
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, GenerateCodeBarActivity.class);
        return intent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.barCodeIv:
                bigCodeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.barCodeIvBig:
                bigCodeLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_code_bar);

        askManager = AskManager.get(this);
        barCode = createBarCodeString();
        initActionBar();
        initBarCodeViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smallCodeBitmap != null && !smallCodeBitmap.isRecycled()) {
            smallCodeBitmap.recycle();
        }
        if (bigCodeBitmap != null && !bigCodeBitmap.isRecycled()) {
            bigCodeBitmap.recycle();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                savedBrightnessMode);
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
    }

    @Override
    protected void onResume() {
        super.onResume();
        savedBrightnessMode = android.provider.Settings.System.getInt(
                getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        try {
            savedBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException snfe) {
            // 取不到时使用最大亮度
            savedBrightness = 255;
        }
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
