/*
 * Shows the membership privilege screen: a summary header, an optional notice line and a list of
 * privilege cards fetched from the server. findViewById wires the views and builds one merged list
 * adapter, then initData posts the request and, on success, initView fills the header and shows
 * either the cards or an empty-state view. The retry button and the refresh and load callbacks all
 * rerun initData. Each handled response sets the visibility of the failure view, the no-data view,
 * the refresh layout and the notice container, so that just one state (failure, no data or
 * content) is on screen.
 */
package com.jalranex.ifood.module.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.view.mergeadapter.MergeAdapter;
import com.jalranex.ifood.basecommon.view.swiperefreshandload.SwipeRefreshLayout;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.mine.wallet.adapter.MembershipPrivilegesAdapter;
import com.jalranex.ifood.module.mine.wallet.bean.MembershipPrivilegesItemBean;
import com.jalranex.ifood.module.mine.wallet.bean.MembershipPrivilegesListBean;
import com.jalranex.ifood.module.mine.wallet.widget.MembershipPrivilegesNoViewLayout;
import com.jalranex.ifood.module.mine.wallet.widget.MembershipPrivilegesOverviewLayout;
import com.jalranex.ifood.module.vipprivileges.PrivilegeMoneyActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 会员特权界面
 */
public class MembershipPrivilegesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnLoadListener {

    private ImageView membership_privileges_back;//返回
    private TextView membershipPrivilegeHhornHint;//喇叭文字提示
    private ListView membershipPrivilegesList;//会员特权列表
    private LinearLayout layoutFailview;//获取数据失败
    private LinearLayout dishNoViewil;//没有数据
    private LinearLayout membershipPrivilegesHornHintLl;//喇叭文字提示外容器

    private Button uploadFailBbtn;
    private SwipeRefreshLayout membershipPrivilegesRefreshLayout;//下拉刷新

    /**
     * Replaced on every successful response; initView reads only this field, so it must be set
     * before initView runs.
     */
    private MembershipPrivilegesListBean membershipPrivilegesListBean;//获取的数据集合

    private MembershipPrivilegesOverviewLayout membershipPrivilegesOverviewLayout;//顶部概览布局
    /**
     * Kept inside the merged list rather than as a separate view, so the header above it stays
     * visible when there are no cards.
     */
    private MembershipPrivilegesNoViewLayout membershipPrivilegesNoViewLayout;//没有会员特权的时候显示这个布局
    //merge有数据后显示的列表布局
    private MembershipPrivilegesAdapter membershipPrivilegesAdapter;

    private MergeAdapter adapter;//用于放置两个布局
    /**
     * Builds a plain explicit intent with no extras; this screen reads nothing from its launch
     * intent.
     */
    public static Intent getIntent(Context context){
        Intent intent = new Intent(context, MembershipPrivilegesActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_privileges);
        // Views and the merged adapter must exist before initData, because its callbacks change
        // their visibility and call initView, which writes into them.
        findViewById();
        initData();
    }

    @Override
    protected void findViewById() {
        layoutFailview = (LinearLayout) findViewById(R.id.layout_failview);
        // The retry button is looked up inside the failure view; tapping it sends the same request
        // again.
        uploadFailBbtn = (Button) layoutFailview.findViewById(R.id.upload_fail_btn);
        uploadFailBbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        dishNoViewil = (LinearLayout) findViewById(R.id.dish_no_viewil);
        membershipPrivilegesHornHintLl = (LinearLayout) findViewById(R.id.membership_privileges_horn_hint_ll);
        membershipPrivilegeHhornHint = (TextView)findViewById(R.id.membership_privileges_horn_hint);
        //点击查看开通记录
        membershipPrivilegeHhornHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice line also opens the screen that lists opening records.
                startActivity(MembershipPrivilegesMessageActivity.getIntent(MembershipPrivilegesActivity.this));
            }
        });
        membership_privileges_back = (ImageView)findViewById(R.id.membership_privileges_back);
        membership_privileges_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        membershipPrivilegesRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.membership_privileges_refresh_layout);
        membershipPrivilegesRefreshLayout.setOnRefreshListener(this);
        membershipPrivilegesRefreshLayout.setOnLoadListener(this);
        //设置下拉刷新颜色
        membershipPrivilegesRefreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        //设置滑动模式
        membershipPrivilegesRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        membershipPrivilegesRefreshLayout.setLoadNoFull(false);
/**
 * 初始化列表和合并适配器
 */
        membershipPrivilegesList = (ListView) findViewById(R.id.membership_privileges_list);
        // Row order in the list follows the add order: the overview header first, then the
        // no-cards view, then the card rows.
        adapter = new MergeAdapter();
        membershipPrivilegesOverviewLayout = new MembershipPrivilegesOverviewLayout(this);
        adapter.addView(membershipPrivilegesOverviewLayout);
        membershipPrivilegesNoViewLayout = new MembershipPrivilegesNoViewLayout(this);
        adapter.addView(membershipPrivilegesNoViewLayout);
        // The no-cards view starts hidden so that nothing shows an empty state before the first
        // response decides it.
        adapter.setActive(membershipPrivilegesNoViewLayout, false);
        // Starts with an empty list so the ListView can take the merged adapter now; initView
        // later passes in the real cards through setData.
        membershipPrivilegesAdapter = new MembershipPrivilegesAdapter(this, new ArrayList<>());
        adapter.addAdapter(membershipPrivilegesAdapter);
        membershipPrivilegesList.setAdapter(adapter);
        //列表点击事件
        membershipPrivilegesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the merged adapter, so header and empty-state rows are not
                // MembershipPrivilegesItemBean and taps on them do nothing.
                Object item = parent.getAdapter().getItem(position);
                if(item instanceof MembershipPrivilegesItemBean){
                    final MembershipPrivilegesItemBean infoBean = (MembershipPrivilegesItemBean) item;
                    // Card type 1 opens the money privilege screen by card id; any other type
                    // opens the coupon screen with a title built from the card money, e.g. 100
                    // gives "100元储值返券特权卡".
                    if(infoBean.getCardType() == 1){
                        startActivity(PrivilegeMoneyActivity.newIntent(MembershipPrivilegesActivity.this, infoBean.getCardId()));
                    }else {
                        startActivity(PrivilegeCouponActivity.getIntent(MembershipPrivilegesActivity.this,
                                infoBean.getCardId(),infoBean.getCardMoney()+"元储值返券特权卡"));
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        // The request is scoped to the current market id and tagged with the app version.
        params.put("marketId", LocationModle.getCabId(this));
        params.put("appv", UtilUnit.getCurrentVersion(this));
        LZClient.post(ApiConstants.GET_GOLDEN_BEAN_LIST, params, new LZHttpResponseHandler(this,true) {

            @Override
            public void onSuccess(String responseStr) {
                // Both refresh indicators are stopped first, whatever the response turns out to
                // be.
                membershipPrivilegesRefreshLayout.setLoading(false);
                membershipPrivilegesRefreshLayout.setRefreshing(false);
                // The session check runs on the raw response before it is parsed.
                checkSessionIsValid(responseStr);
                JpModel<Object> result = JSON.parseObject(responseStr, new TypeReference<JpModel<Object>>(){});
                // If the response cannot be parsed into a result, no view is changed and the
                // previous state stays on screen.
                if (result != null) {
                    if(result.status == 1){//请求网络数据成功
                        //放置data的全部数据
                        membershipPrivilegesListBean = JSON.parseObject(result.data.toString(),
                                new TypeReference<MembershipPrivilegesListBean>() {} );
                        if(membershipPrivilegesListBean != null){
                            //显示数据列表和排除其它布局
                            layoutFailview.setVisibility(View.GONE);
                            dishNoViewil.setVisibility(View.GONE);
                            membershipPrivilegesRefreshLayout.setVisibility(View.VISIBLE);
                            // The notice container is shown here, but initView then hides it again
                            // when the notice is empty.
                            membershipPrivilegesHornHintLl.setVisibility(View.VISIBLE);
                            initView();
                        }else{//data暂时解析出来null
                            //显示默认的暂无数据界面
                            dishNoViewil.setVisibility(View.VISIBLE);
                            layoutFailview.setVisibility(View.GONE);
                            membershipPrivilegesRefreshLayout.setVisibility(View.GONE);
                            membershipPrivilegesHornHintLl.setVisibility(View.GONE);
                        }
                    }else {//请求网络失败
                        //显示没有网络界面和信息
                        layoutFailview.setVisibility(View.VISIBLE);
                        dishNoViewil.setVisibility(View.GONE);
                        membershipPrivilegesRefreshLayout.setVisibility(View.GONE);
                        membershipPrivilegesHornHintLl.setVisibility(View.GONE);
                        // The server's info text is shown as a toast next to the failure view.
                        Toast.makeText(MembershipPrivilegesActivity.this,result.info.toString(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, String failureReason) {
                // A transport failure gives the same layout as a non-1 status, but without a
                // toast.
                membershipPrivilegesRefreshLayout.setLoading(false);
                membershipPrivilegesRefreshLayout.setRefreshing(false);
                //显示没有网络界面和信息
                layoutFailview.setVisibility(View.VISIBLE);
                dishNoViewil.setVisibility(View.GONE);
                membershipPrivilegesRefreshLayout.setVisibility(View.GONE);
                membershipPrivilegesHornHintLl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initView() {

        //顶部数据数值显示
        membershipPrivilegesOverviewLayout.membershipPrivilegesNumberOfPeople_tv.setText(membershipPrivilegesListBean.getParticipants());
        membershipPrivilegesOverviewLayout.estimateBackMoneyTv.setText(membershipPrivilegesListBean.getBackMoney());
        membershipPrivilegesOverviewLayout.backCouponedTv.setText(membershipPrivilegesListBean.getCouponMoney());
        //设置数据源
        if(membershipPrivilegesListBean.getCardList().size() > 0){
            membershipPrivilegesAdapter.setData(membershipPrivilegesListBean.getCardList());
            adapter.setActive(membershipPrivilegesAdapter, true);
            adapter.setActive(membershipPrivilegesNoViewLayout, false);
            membershipPrivilegesList.setBackgroundResource(R.color.lucency);
        }else {
            adapter.setActive(membershipPrivilegesAdapter, false);
            adapter.setActive(membershipPrivilegesNoViewLayout, true);
            membershipPrivilegesList.setBackgroundResource(R.color.white);
        }
        //顶部提示框
        if(membershipPrivilegesListBean.getNotice() != null && !membershipPrivilegesListBean.getNotice().equals("")){
            membershipPrivilegesHornHintLl.setVisibility(View.VISIBLE);
            membershipPrivilegeHhornHint.setText(membershipPrivilegesListBean.getNotice());
        }else{
            membershipPrivilegesHornHintLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoad() {
        // The load indicator is cleared right after the request is started, and the response
        // handlers clear it again when they run.
        initData();
        membershipPrivilegesRefreshLayout.setLoading(false);
    }

    @Override
    public void onRefresh() {
        // Same as onLoad: a pull from the top simply sends the full request again and replaces
        // what is shown.
        initData();
        membershipPrivilegesRefreshLayout.setRefreshing(false);
    }
}
