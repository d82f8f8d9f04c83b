/*
 * Shows the list of membership opening records, fetched from the server when the screen opens.
 * findViewById wires the views first, then initData posts the request; on success the response
 * data is parsed into a list and initView sets a new adapter on the list. A failure view with a
 * retry button, a no-data view and the content container are switched by the response result, just
 * as on the privilege screen that opens this one.
 */
package com.jalranex.ifood.module.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.mine.wallet.adapter.MembershipPrivilegesMessageAdapter;
import com.jalranex.ifood.module.mine.wallet.bean.MembershipPrivilegesMessageBean;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 开会员记录界面
 */
public class MembershipPrivilegesMessageActivity extends BaseActivity{

    private ListView membershipPrivilegesMessageLv;//开通记录列表
    private ImageView membershipPrivilegesMessageBack;//返回
    private LinearLayout membershipPrivilegesMessageAllLl;//数据成功展示的外布局
    private LinearLayout layoutFailview;//获取数据失败
    private LinearLayout dishNoViewil;//没有数据

    private Button uploadFailBbtn;
    private MembershipPrivilegesMessageAdapter membershipPrivilegesMessageAdapter;

    /**
     * Replaced on every successful response and handed to a new adapter in initView.
     */
    private List<MembershipPrivilegesMessageBean> membershipPrivilegesMessageBeans;//list数据

    /**
     * Plain explicit intent with no extras; the screen needs no input from its caller.
     */
    public static Intent getIntent(Context context){
        Intent intent = new Intent(context, MembershipPrivilegesMessageActivity.class);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_privileges_message_view);
        // Views must be bound before the request, since its callbacks change their visibility.
        findViewById();
        initData();
    }

    @Override
    protected void findViewById() {
        layoutFailview = (LinearLayout) findViewById(R.id.layout_failview);
        uploadFailBbtn = (Button) layoutFailview.findViewById(R.id.upload_fail_btn);
        uploadFailBbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry sends the full request again; with no refresh layout on this screen, it is
                // the only way to reload.
                initData();
            }
        });
        // 没有数据
        dishNoViewil = (LinearLayout) findViewById(R.id.dish_no_viewil);
        membershipPrivilegesMessageAllLl = (LinearLayout) findViewById(R.id.membership_privileges_message_all_ll);
        //列表
        membershipPrivilegesMessageLv = (ListView) findViewById(R.id.membership_privileges_message_lv);
        //返回
        membershipPrivilegesMessageBack = (ImageView) findViewById(R.id.membership_privileges_message_back);
        membershipPrivilegesMessageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("appv", UtilUnit.getCurrentVersion(this));
        // The only parameter sent is the app version.
        LZClient.post(ApiConstants.GET_PRIVILEGE_CAR_RECORD_LIST, params, new LZHttpResponseHandler(this,true) {
            @Override
            public void onSuccess(String responseStr) {
                // The session check runs before the response is parsed.
                checkSessionIsValid(responseStr);
                JpModel<Object> result = JSON.parseObject(responseStr, new TypeReference<JpModel<Object>>() {
                });
                // An unparseable response leaves every view as it was.
                if (result != null) {
                    if (result.status == 1) {//请求网络数据成功
                        //放置data的全部数据
                        membershipPrivilegesMessageBeans = JSON.parseObject(result.data.toString(),
                                new TypeReference<List<MembershipPrivilegesMessageBean>>() {
                                });
                        // Only a null list shows the no-data view; an empty list still goes down
                        // the content path and shows an empty ListView.
                        if (membershipPrivilegesMessageBeans != null) {
                            //显示数据列表和排除其它布局
                            layoutFailview.setVisibility(View.GONE);
                            dishNoViewil.setVisibility(View.GONE);
                            membershipPrivilegesMessageAllLl.setVisibility(View.VISIBLE);
                            initView();
                        } else {//data暂时解析出来null
                            //显示默认的暂无数据界面
                            dishNoViewil.setVisibility(View.VISIBLE);
                            layoutFailview.setVisibility(View.GONE);
                            membershipPrivilegesMessageAllLl.setVisibility(View.GONE);
                        }
                    } else {//请求网络失败
                        //显示没有网络界面和信息
                        layoutFailview.setVisibility(View.VISIBLE);
                        dishNoViewil.setVisibility(View.GONE);
                        membershipPrivilegesMessageAllLl.setVisibility(View.GONE);
                        // The server's info text is shown as a toast together with the failure
                        // view.
                        Toast.makeText(MembershipPrivilegesMessageActivity.this,result.info.toString(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, String failureReason) {
                //显示没有网络界面和信息
                layoutFailview.setVisibility(View.VISIBLE);
                dishNoViewil.setVisibility(View.GONE);
                membershipPrivilegesMessageAllLl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initView() {
            // Each successful load builds a new adapter on the current list, replacing the one set
            // before.
            membershipPrivilegesMessageAdapter = new MembershipPrivilegesMessageAdapter(this, membershipPrivilegesMessageBeans);
            membershipPrivilegesMessageLv.setAdapter(membershipPrivilegesMessageAdapter);
    }
}
