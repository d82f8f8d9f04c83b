/*
 * Screen that collects free-text feedback and posts it to the server. onCreate builds the HTTP
 * handler before it binds views and listeners, so the handler exists before any submit click can
 * reach request(). Submit rejects blank input with a toast. Otherwise request() posts session id,
 * phone, text and app version under "feedBack_app_3_5", and the handler shows a toast and closes
 * the screen on a non-null result. Leaving by the back icon or by the system back key both set the
 * shared Constants.mainUpdate flag to 2.
 */
package com.jalranex.ifood.module.mine.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.login.model.LoginModel;

import java.util.HashMap;
import java.util.Map;

/**
 *  我 -> 意见与反馈
 */
public class FeedBackActivity extends BaseActivity {

    private ImageView image_back;
    private TextView image_submit;
    private EditText edit_feedback;
    private HttpHandler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedbackactivity);

        // Order matters: request() passes this handler, and findViewById must run before initView
        // uses the views.
        createHandler();
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        image_back = (ImageView) findViewById(R.id.image_back);
        image_submit = (TextView) findViewById(R.id.image_submit);
        edit_feedback = (EditText) findViewById(R.id.edit_feedback);
    }

    @Override
    protected void initView() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same value onBackPressed sets, so both ways out leave the shared flag at 2.
                Constants.mainUpdate = 2;
                FeedBackActivity.this.finish();
            }
        });
        image_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input such as "   " count as empty.
                if (edit_feedback.getText().toString().trim().equals("")) {
                    showBottomToast("亲，记得填写内容哦!");
                } else {
                    request();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void request() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("sid", LoginModel.getSid(this));
        params.put("phone", LoginModel.getPhone(this));
        // The untrimmed text is sent, so leading and trailing spaces reach the server.
        params.put("content", edit_feedback.getText().toString());
        params.put("appv", UtilUnit.getCurrentVersion(this));

        HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, handler, params,
                "feedBack_app_3_5");
    }

    private void createHandler() {
        handler = new HttpHandler(this) {
            @Override
            protected void start(String what, boolean requestFalg) {
                // Ignores the passed arguments and always shows the same loading text with the
                // flag true.
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                // A null success result shows nothing and keeps the screen open with the text
                // intact.
                if (object != null) {
                    showBottomToast("提交成功");
                    edit_feedback.setText("");
                    finish();
                }
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
                showBottomToast("提交失败，请重试");
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constants.mainUpdate = 2;
    }
}
