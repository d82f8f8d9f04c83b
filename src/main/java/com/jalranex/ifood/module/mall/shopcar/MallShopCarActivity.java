/*
 * Shows the mall shopping cart. On creation the screen registers with ShopCarChangeObserve and
 * posts the cart JSON from the intent to the server. The reply is handed to MallShopCarModel,
 * whose static shopCarFristBean then backs the list adapter. The bottom bar shows the payable
 * total, the goods total with any cash-back, and either the amount still missing to reach the
 * minimum order price or a checkout label. Reported cart changes rerun the empty-cart check and
 * refresh the bottom bar, and checkout builds a carJson from the model and opens
 * MallOrderFormActivity.
 */
package com.jalranex.ifood.module.mall.shopcar;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.ShopCarChangeObserve;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mall.orderform.activity.MallOrderFormActivity;
import com.jalranex.ifood.module.mall.shopcar.adapter.MallShopCarAdapter;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarListBean;
import com.jalranex.ifood.module.mall.shopcar.model.MallShopCarModel;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MallShopCarActivity extends BaseActivity implements View.OnClickListener,Observer{
	private ImageView image_back, image_goto;
	private LinearLayout take_out_shop_car_submit, linearLayout_listview,
			layout_failview, layout_listview, layout_shopcarnull,
			layout_shopcarbottom;
	private Button upload_fail_btn; // 上传失败的刷新按钮
	private ListView listView_goods;
	private TextView textView_total, textView_totalback, textView_go; // 购物车底部的
	
	private Handler shopCarhandler;
	private MallShopCarAdapter adapter = null;
	/**
	 * Sent both in the cart request and in the checkout bundle.
	 */
	private int orderType = 35; // 订单类型（默认35）
	/**
	 * Set in initView, so it is only available after the first cart reply arrives.
	 */
	private BigDecimal sendPrice; // 起送价
	/**
	 * Time of the last accepted checkout click in milliseconds. It starts at 0, so the first click
	 * passes the 3-second check.
	 */
	long lastClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen for cart change notifications, and onDestroy removes it again.
		ShopCarChangeObserve.getInstance().addObserver(this);
		setContentView(R.layout.activity_shop_car);
		// The handler has to exist before initData runs, because initData passes it to the
		// request.
		setShopCarHandler(); // ShopCarhandler赋值
		// 初始化
		findViewById();
		initData();
	}

	/**
	 * id查找
	 */
	@Override
	protected void findViewById() {
		take_out_shop_car_submit = (LinearLayout) findViewById(R.id.take_out_shop_car_submit);
		linearLayout_listview = (LinearLayout) findViewById(R.id.linearlayout_listview);
		layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
		upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
		layout_listview = (LinearLayout) findViewById(R.id.layout_listview);
		layout_shopcarnull = (LinearLayout) findViewById(R.id.layout_shopcarnull);
		layout_shopcarbottom = (LinearLayout) findViewById(R.id.layout_shopcarbottom);
		textView_go = (TextView) findViewById(R.id.textView_go);
		image_goto = (ImageView) findViewById(R.id.image_goto);
		image_back = (ImageView) findViewById(R.id.image_back);
		textView_total = (TextView) findViewById(R.id.textView_total);
		textView_totalback = (TextView) findViewById(R.id.textView_totalback);
		listView_goods = (ListView) findViewById(R.id.listView_goods);
		take_out_shop_car_submit.setOnClickListener(this);
		upload_fail_btn.setOnClickListener(this);
		image_goto.setOnClickListener(this);
		image_back.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// The double extra is converted with new BigDecimal(double), so a value such as 20.0
		// becomes exactly 20 while 0.1 keeps its full binary expansion.
		sendPrice = new BigDecimal(getIntent().getExtras().getDouble("sendPrice"));
		// The adapter is built only when the parsed reply produced a cart list. Otherwise the list
		// view gets no adapter and only the bottom bar is refreshed.
		if (MallShopCarModel.shopCarFristBean.getCarList() != null) {
			List<MallShopCarListBean> carList = MallShopCarModel.getInstance().initShopCar();
			adapter = new MallShopCarAdapter(this, carList);
			listView_goods.setAdapter(adapter);
		}

		updateBottomLayout(); // 更新底部
	}

	@Override
	protected void initData() {
		// Posts the intent's cart JSON along with the session, phone, order type, cab id and app
		// version, and shopCarhandler receives the reply. The retry button calls this again with
		// the same cart.
		String cartJson = getIntent().getExtras().getString("cartJson");
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", LoginModel.getSid(this));
		params.put("phone", LoginModel.getPhone(this));
		params.put("cart", cartJson);
		params.put("orderType", "" + orderType);
		params.put("cabId", LocationModle.getCabId(this));
		params.put("appv", UtilUnit.getCurrentVersion(this));
		HttpRequest.getInstance().request( this, HttpRequest.RequestStatus.POST, shopCarhandler, params,
						"getMallShopCarListNoWeb_3_5");
	}

	/**
	 * 商城购物车信息
	 */
	private void setShopCarHandler() {
		shopCarhandler = new HttpHandler(this) {
			@Override
			protected void start(String message, boolean showDialog) {
				// Ignores the message it is given and shows a loading dialog with 加载中.... instead.
				super.start("加载中....", true);
			}

			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				// A parse failure only shows a toast. The screen still switches to the loaded
				// state, and initView runs with whatever the model holds.
				try {
					MallShopCarModel.getInstance().getShopCarListData(object.toString()); // 商城购物车数据在 shopCarFristBean中
				} catch (Exception e) {
					Toast.makeText(MallShopCarActivity.this, "数据解析有问题",Toast.LENGTH_SHORT).show();
				}
				MallShopCarActivity.this.requestStatus(true);
				MallShopCarActivity.this.initView();
			}

			@Override
			protected void failed(Object object) {
				super.failed(object);
				MallShopCarActivity.this.requestStatus(false);
			}
		};
	}

	/**
	 * 拦截返回购物车结果
	 * 
	 * @param requestStatus
	 */
	private void requestStatus(boolean requestStatus) {
		// Success enables checkout and shows the list and bottom bar, while failure disables
		// checkout and shows the retry view. isSend may change the enabled state again later,
		// based on the minimum order price.
		if (requestStatus) {
			take_out_shop_car_submit.setEnabled(true);
			layout_failview.setVisibility(View.GONE);
			linearLayout_listview.setVisibility(View.VISIBLE);
			layout_shopcarbottom.setVisibility(View.VISIBLE);
		} else {
			take_out_shop_car_submit.setEnabled(false);
			layout_failview.setVisibility(View.VISIBLE);
			linearLayout_listview.setVisibility(View.GONE);
			layout_shopcarbottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		String carJson;
		Bundle bundle ;
		switch (view.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.image_goto:
			finish();
			break;
		case R.id.take_out_shop_car_submit:
			// 3秒内重复点击不处理
			if(System.currentTimeMillis() - lastClick > 3000){
				carJson = MallShopCarModel.getInstance().settlementButtonData(); // 拼接结算的carJson
				bundle = new Bundle();
				bundle.putInt("orderType", orderType);
				bundle.putInt("ms", 0);
				// brandId is passed straight through from the intent that opened this screen.
				bundle.putString("brandId",getIntent().getExtras().getString("brandId"));
				bundle.putString("carJson", carJson);
				bundle.putInt("activityType", 0); // 活动类型
				bundle.putInt("isNew", MallShopCarModel.getInstance().getIsNew());
				openActivity(MallOrderFormActivity.class, bundle);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				lastClick = System.currentTimeMillis();
			}
			
			break;
		case R.id.upload_fail_btn:
			// Retry repeats the same request with the original cart JSON from the intent.
			initData();
			break;
		default:
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		//控制未添加商品的默认界面
		if(MallShopCarModel.shopCarFristBean.getCarList() == null || MallShopCarModel.shopCarFristBean.getCarList().size() < 1 ){
			layout_shopcarnull.setVisibility(View.VISIBLE);
			layout_listview.setVisibility(View.GONE);
			layout_shopcarbottom.setVisibility(View.GONE);
		}else{
			layout_shopcarnull.setVisibility(View.GONE);
			layout_listview.setVisibility(View.VISIBLE);
			layout_shopcarbottom.setVisibility(View.VISIBLE);
		}
		updateBottomLayout();
	}
	
	/**
	 * 更新底部栏
	 */
	private void updateBottomLayout(){
		updatePrice(); //更新价格，是否起送
		isSend(sendPrice);
		if (adapter != null) {
			adapter.notifyDataSetChanged(); //更新整个购物车
		}
	}

	/**
	 * 更新实收，总计，返现
	 */
	private void updatePrice() {
		BigDecimal amountPayable = MallShopCarModel.getInstance().getAmountPayable();
		textView_total.setText("总计:￥" + PriceUtils.bdToStringWithTwoDecimal(amountPayable));
		
		BigDecimal totalAmount = MallShopCarModel.getInstance().getTotalAmount(); //商品总价
		BigDecimal presentMoney = MallShopCarModel.getInstance().getPresentMoney();//返现
		// Cash-back is appended only when it is greater than zero.
		if(PriceUtils.isGreaterThan(presentMoney, BigDecimal.ZERO)){
			textView_totalback.setText("总额:￥" + PriceUtils.bdToStringWithTwoDecimal(totalAmount) + " 返现:￥" + PriceUtils.bdToStringWithTwoDecimal(presentMoney));
		}else {
			textView_totalback.setText("总额:￥" + PriceUtils.bdToStringWithTwoDecimal(totalAmount));
		}
	}

	/**
	 * 是否起送
	 * @param sendprice
	 */
	private void isSend(BigDecimal sendprice) {
		// The minimum-order check uses the undiscounted goods total from getTotalAmount, not the
		// payable amount that is shown as 总计.
		BigDecimal amountPayable = MallShopCarModel.getInstance().getTotalAmount(); // 购物车的总金额(不折扣)
		if (PriceUtils.isGreaterThan(sendprice, amountPayable)) {
			// For example, with a minimum of 20 and a total of 15.5, need is 20 − 15.5 = 4.5, and
			// the button is disabled with the bottom_no_button background.
			BigDecimal need = PriceUtils.subtract(sendprice, amountPayable); //还需要多少钱才能起送
			take_out_shop_car_submit.setEnabled(false);
			take_out_shop_car_submit.setBackgroundResource(R.drawable.bottom_no_button); 
			textView_go.setText("还有" + PriceUtils.bdToStringWithTwoDecimal(need) + "起送");
		} else {
			take_out_shop_car_submit.setEnabled(true);
			take_out_shop_car_submit.setBackgroundResource(R.drawable.bottom_ok_button);
			textView_go.setText("去结算");
		}
	}
	
	@Override  
	protected void onDestroy() {
		super.onDestroy(); 
		// Removes this screen from the shared observable so that it is no longer called on cart
		// changes after it is destroyed.
		ShopCarChangeObserve.getInstance().deleteObserver(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports a MobclickAgent event named after this screen on every resume.
		MobclickAgent.onEvent(this, "MallShopCarActivity");
	}
}
