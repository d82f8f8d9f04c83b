/*
 * Shows one restaurant's details and lets the user add it to or remove it from favourites. The
 * brand id arrives as an intent extra in onCreate. Every onStart posts getBrandDetails_3_5, and
 * contextHandler parses the reply into hotelDetailsBean and calls initView to fill the screen. The
 * favourite button sends sendBrandCollect_3_5 with the opposite of isCollect, and collectHandler
 * flips isCollect and the icon only after that request succeeds. Without a restored login the
 * details still load, using empty sid and phone, but tapping favourite opens LoginActivity
 * instead.
 */
package com.jalranex.ifood.module.takeout.dish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.ListViewInListView;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.controller.manager.AppManager;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.dish.adapter.FavorableBaseAdapter;
import com.jalranex.ifood.module.takeout.dish.bean.HotelDetailsBean;
import com.jalranex.ifood.module.takeout.dish.model.HotelDetailsModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 餐厅详情
 */
public class HotelDetailsActivity extends BaseActivity implements View.OnClickListener{
    private ImageView hotel_details_back,hotel_details_collect;//返回,收藏
    private ImageView hotel_details_brand_pic;//品牌图片
    private TextView hotel_details_brand_name,hotel_details_delivery_time,hotel_details_brand_proof,hotel_details_brand_notice,hotel_details_brand_invoice;//品牌名称,配送时间,证件,公告,发票
    private ListView hotel_details_favorable_list;//特惠
    private RatingBar hotel_details_brand_ratingBar;
    /**
     * Local copy of the favourite state. It is set from the server's isCollect in initView and
     * flipped by collectHandler, and onClick reads it to choose which request to send.
     */
    private int isCollect;//判断是否收藏 0--未收藏1--收藏
    /**
     * Read once in onCreate from the "brandId" extra and sent with both requests, so the caller
     * must supply it.
     */
    private String brandId;
    private ScrollView hotel_details_sv;
    /**
     * Filled only by contextHandler.succeed; initView reads it, so initView must not run before a
     * details reply has arrived.
     */
    private HotelDetailsBean hotelDetailsBean;//餐厅详情返回对象
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_details);
        brandId = getIntent().getStringExtra("brandId");
        findViewById();
    }

    /**
     * Fetching here rather than in onCreate reloads the details each time the screen returns to
     * the foreground, for example after LoginActivity closes, so the favourite state follows the
     * current login.
     */
    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    @Override
    protected void findViewById() {
        hotel_details_brand_pic = (ImageView) findViewById(R.id.hotel_details_brand_pic);
        hotel_details_brand_name = (TextView) findViewById(R.id.hotel_details_brand_name);
        hotel_details_collect = (ImageView) findViewById(R.id.hotel_details_collect);
        hotel_details_delivery_time = (TextView) findViewById(R.id.hotel_details_delivery_time);
        hotel_details_brand_proof = (TextView) findViewById(R.id.hotel_details_brand_proof);
        hotel_details_brand_notice = (TextView) findViewById(R.id.hotel_details_brand_notice);
        hotel_details_brand_invoice = (TextView) findViewById(R.id.hotel_details_brand_invoice);
        hotel_details_favorable_list = (ListView) findViewById(R.id.hotel_details_favorable_list);
        hotel_details_brand_ratingBar = (RatingBar) findViewById(R.id.hotel_details_brand_ratingBar);
        hotel_details_back = (ImageView) findViewById(R.id.hotel_details_back);
        hotel_details_sv = (ScrollView) findViewById(R.id.hotel_details_sv);
        hotel_details_collect.setOnClickListener(this);
        hotel_details_back.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // The stars text must parse as a float, e.g. "4.5" sets the bar to four and a half stars;
        // a missing or empty value hides the bar instead.
        if(hotelDetailsBean.getStars() != null && !hotelDetailsBean.getStars().equals("")){//星级为空不显示
            hotel_details_brand_ratingBar.setVisibility(View.VISIBLE);
            Float  stars = Float.parseFloat(hotelDetailsBean.getStars());
            hotel_details_brand_ratingBar.setRating(stars);

        }else{
            hotel_details_brand_ratingBar.setVisibility(View.GONE);
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(hotelDetailsBean.getBrandPic(),hotel_details_brand_pic, ImageOptions.normalImageDiaplayOptions());
        // Only "0" counts as not favourited; any other value is treated as favourited and shows
        // the second icon.
        if(hotelDetailsBean.getIsCollect().equals("0")){//未收藏
            isCollect = 0;
            hotel_details_collect.setImageResource(R.drawable.hotel_details_brand_collect_pic_01);
        }else{
            isCollect =1;
            hotel_details_collect.setImageResource(R.drawable.hotel_details_brand_collect_pic_02);
        }
        hotel_details_brand_name.setText(hotelDetailsBean.getBrandName());//餐厅名称
        hotel_details_delivery_time.setText("配送时间：" + hotelDetailsBean.getDeliveryTime());//配送时间
        hotel_details_brand_proof.setText("证件：" +hotelDetailsBean.getCertificate());
        hotel_details_brand_notice.setText("公告：" +hotelDetailsBean.getNotice());
        hotel_details_brand_invoice.setText("发票：" +hotelDetailsBean.getInvoice());

        // A new adapter is built on every details reply, so a refresh from onStart replaces the
        // favourable list rather than appending to it.
        FavorableBaseAdapter favorableBaseAdapter = new FavorableBaseAdapter(HotelDetailsActivity.this,hotelDetailsBean.getFavorableList());
        hotel_details_favorable_list.setAdapter(favorableBaseAdapter);
        ListViewInListView.setListViewHeight(hotel_details_favorable_list, 0);

        // Returns the scroll view to the top once the fields and the list have been filled.
        hotel_details_sv.smoothScrollTo(0, 0);
    }

    @Override
    protected void initData() {
        contextRequest();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.hotel_details_back://返回
                AppManager.getInstance().killTopActivity();
                break;
            case R.id.hotel_details_collect://收藏
                // Sends the opposite of the current state: 0 sends "1" to favourite, and 1 sends
                // "0" to cancel. isCollect itself changes only when the request succeeds.
                if(isCollect == 0){
                    collectRequest("1");
                }else{
                    collectRequest("0");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求餐厅详情
     */
    private void  contextRequest(){
        Map<String,String> params = new HashMap<>();
        // Gives LoginModel a chance to restore a saved login first. If it is still absent, sid and
        // phone are sent as empty strings so a guest can still view the details.
        if(LoginModel.loginResponseBean == null){
            LoginModel.initUserInfo(HotelDetailsActivity.this);
        }
        if(LoginModel.loginResponseBean == null){
            params.put("sid","");
            params.put("phone","");
        }else{
            params.put("sid",LoginModel.getSid(HotelDetailsActivity.this));
            params.put("phone",LoginModel.getPhone(HotelDetailsActivity.this));
        }
        params.put("cabId", LocationModle.getCabId(HotelDetailsActivity.this));
        params.put("brandId",brandId);
        params.put("appv",UtilUnit.getCurrentVersion(HotelDetailsActivity.this));
        HttpRequest.getInstance().request(HotelDetailsActivity.this, HttpRequest.RequestStatus.POST, contextHandler, params, "getBrandDetails_3_5");
    }

    /**
     * Details reply handler. start always shows the "加载中..." hint with a dialog, whatever hint it
     * is given. succeed ignores a null result; otherwise it parses the result and redraws through
     * initView.
     */
    private Handler contextHandler = new HttpHandler(HotelDetailsActivity.this){
        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }
        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            if(null != object){
                hotelDetailsBean = HotelDetailsModel.getHotelDetailsData(object.toString());
                initView();
            }
        }
    };

    /**
     * 发起收藏、取消收藏请求
     * @param collect
     */
    private void collectRequest(String collect){
        // Restores the login the same way as contextRequest. With no login the favourite request
        // is not sent: LoginActivity opens with type 0, and isCollect and the icon stay as they
        // were.
        if(LoginModel.loginResponseBean == null){
            LoginModel.initUserInfo(HotelDetailsActivity.this);
        }
        if(LoginModel.loginResponseBean == null){
            Intent intent = new Intent(HotelDetailsActivity.this, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type",0);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            Map<String,String> params = new HashMap<>();
            params.put("sid",LoginModel.getSid(HotelDetailsActivity.this));
            params.put("phone",LoginModel.getPhone(HotelDetailsActivity.this));
            params.put("cabId", LocationModle.getCabId(HotelDetailsActivity.this));
            params.put("brandId",brandId);
            params.put("collect",collect);
            params.put("appv",UtilUnit.getCurrentVersion(HotelDetailsActivity.this));
            HttpRequest.getInstance().request(HotelDetailsActivity.this, HttpRequest.RequestStatus.POST, collectHandler, params, "sendBrandCollect_3_5");
        }
    }

    /**
     * Favourite reply handler. start passes false, so no dialog appears. succeed does not read the
     * reply; it toggles the local state, e.g. isCollect 0 becomes 1, the second icon is shown and
     * the 收藏成功 toast appears.
     */
    private Handler collectHandler = new HttpHandler(HotelDetailsActivity.this){
        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", false);
        }
        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            if(isCollect == 0){
                isCollect = 1;
                hotel_details_collect.setImageResource(R.drawable.hotel_details_brand_collect_pic_02);
                Toast.makeText(HotelDetailsActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();
            }else{
                isCollect = 0;
                hotel_details_collect.setImageResource(R.drawable.hotel_details_brand_collect_pic_01);
                Toast.makeText(HotelDetailsActivity.this,"取消收藏成功",Toast.LENGTH_SHORT).show();
            }
        }
    };


}
