/*
 * Builds and submits a take-out order form from the cart JSON passed in the intent. onCreate reads
 * the extras, binds views and posts the cart; OrderFormHandler parses the reply into orderFormBean
 * and calls initData, which fills the page and attaches the toggle and radio listeners last. Those
 * listeners, the date picker and the coupon and address results write to shared fields
 * (isSelfPickup, usePeas, needBill, hasBillTitle, selectedPosition, moneyList, ticketMoney) and
 * then call updateFreight, refreshPriceSummary or updatePeasAndPay to recompute the amount due. On
 * submit, onClick checks the delivery times, the address and the invoice title, and submitOrder
 * serializes submitBean and opens the payment screen when the server returns status 1.
 */
package com.jalranex.ifood.module.takeout.orderformold.activityold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Arith;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.basecommon.view.WrapSlidingDrawer;
import com.jalranex.ifood.basecommon.view.wheelview.JPDatePickerLayout;
import com.jalranex.ifood.basecommon.view.wheelview.OnWheelChangedListener;
import com.jalranex.ifood.basecommon.view.wheelview.WheelView;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.util.CabInfoUtil;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;
import com.jalranex.ifood.module.pay.PayActivity;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.takeout.orderform.activity.TakeOutOrderFormTicketActivity;
import com.jalranex.ifood.module.takeout.orderform.dialog.InvoiceTipDialog;
import com.jalranex.ifood.module.takeout.orderform.dialog.PhoneBindDialog;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutDateTimeListBean;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutPackageBean;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutTimePickerBean;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.CheckMoneyBean;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.TakeOutCheckedTicketBean;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.TakeOutSubMenuBean;
import com.jalranex.ifood.module.takeout.orderformold.adapter.TakeOutSubMenuAdapter;
import com.jalranex.ifood.module.takeout.orderformold.adapter.TimeSelecter;
import com.jalranex.ifood.module.takeout.orderformold.presenter.OrderFormOldPresenter;
import com.jalranex.ifood.module.takeout.orderformold.beanold.TakeOutCustomerAddressBeanOld;
import com.jalranex.ifood.module.takeout.orderformold.beanold.TakeOutOrderFormBeanOld;
import com.jalranex.ifood.module.takeout.orderformold.beanold.TakeOutSubmitOrderFormBeanOld;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单品外卖订单页
 */
public class TakeOutOrderFormActivityOld extends BaseActivity implements View.OnClickListener, TimeSelecter {
    /**
     * Set by BillToggleListener; when true, submit also checks the invoice title if a company
     * invoice is chosen.
     */
    boolean needBill;
    /**
     * True only while the company radio is selected; submit then requires a non-empty billEdit
     * text.
     */
    boolean hasBillTitle = false;
    private TextView containerView, freightNoticeView;
    private ImageView scoreDescView;
    private Button failButton;
    EditText billEdit;
    private View dimenView;
    private ToggleButton deliveryToggle, peasToggle, billToggle;
    ImageView addressArrowView;
    TakeOutOrderFormBeanOld orderFormBean;
    private ScrollView scrollView;
    WrapSlidingDrawer deliveryDrawer;
    JPDatePickerLayout datePickerLayout;
    /**
     * Copy of the date list of the item whose picker is open; DatePickerChangeListener indexes it
     * by the date wheel's position.
     */
    List<TakeOutDateTimeListBean> dateTimeList = new ArrayList<TakeOutDateTimeListBean>();
    /**
     * timeTexts and moneyTexts are parallel: the same index holds a time slot's label and its
     * formatted fee for the current delivery mode.
     */
    List<String> timeTexts = new ArrayList<String>();
    List<String> moneyTexts = new ArrayList<String>();
    // 先通过addressNum判断有没有常用地址，若没有则跳转新增地址页面
    private TakeOutCustomerAddressBeanOld customerAddressBean;
    /**
     * Comes back from the address pages (result code 65 carries a count, 62 resets it to 0); 0
     * sends an address tap to the edit page instead of the address list.
     */
    private int addressNum;
    /**
     * Read from the "isNew" intent extra; 0 shows the reduction amount in gray, any other value in
     * red.
     */
    private int isNewFlag;
    private RadioGroup billRadioGroup;
    /**
     * Index into orderFormBean's sub menu list for the open time picker; set by clickPosition and
     * read by DatePickerConfirmListener.
     */
    int selectedPosition;
    private View billWireView;
    /**
     * The intent's int "orderType" stored as a string; sent with the order-form request, the
     * submit and the coupon page.
     */
    private String orderType;
    /**
     * availablePeasNumber and originalPeasNumber are both copied from the bean's peas count in
     * initData; the original count is what is spent when the money cap is reached.
     */
    private int availablePeasNumber;
    private int originalPeasNumber;
    private TextView beanNumView;
    private TextView moneyView;
    TextView freightView;
    private TextView reductionView;
    private TextView payView;
    private TextView submitView;
    private ImageView backView;
    private RelativeLayout billLayout;
    TextView nameView;
    TextView sexView;
    TextView phoneView;
    TextView addressView;
    private TextView thisBeanNumView, discountView, thisBeanPayView;
    TextView stationView, defaultAddressNotice;
    private TextView ticketLabel;
    private TextView ticketValueView;
    private ListView foodListView;
    private ViewGroup couponView;
    ViewGroup scrollFatherView;
    ViewGroup customerInfoInner;
    ViewGroup customerInfoView;
    ViewGroup billChoiceView;
    private ViewGroup addressFatherView;
    TakeOutSubMenuAdapter subMenuAdapter;
    /**
     * 单品外卖提交订单 所提交的订单 对象
     */
    TakeOutSubmitOrderFormBeanOld submitBean;
    /**
     * Null until the coupon page returns OK; refreshPriceSummary treats null differently from an
     * empty list when it sets the coupon label.
     */
    private List<TakeOutCheckedTicketBean> checkedTickets;
    /**
     * Total coupon amount returned by the coupon page, subtracted in both price calculations.
     */
    private double ticketMoney;
    private int usedPeasNumber;
    private double usedPeasMoney;
    /**
     * Cap on peas money, taken from the bean's peas money in initData.
     */
    private double peasMoneyLimit;
    /**
     * Cart JSON from the intent; posted to fetch the form and passed on to the coupon page.
     */
    private String carJson;
    /**
     * One entry per item position holding that item's chosen freight; DatePickerConfirmListener
     * adds or updates entries and updateFreight rewrites them.
     */
    List<CheckMoneyBean> moneyList = new ArrayList<CheckMoneyBean>();
    /**
     * Receives the result of requestOrderForm; see OrderFormHandler.
     */
    private Handler handler = new OrderFormHandler(this, this);
    /**
     * Mirrors the peas toggle; chooses the branch in both price methods.
     */
    boolean usePeas;
    LinearLayout failView;
    private LinearLayout deliveryTypeLayout;
    /**
     * Rebuilt from zero on each updateFreight call.
     */
    double freightTotal;
    /**
     * Mirrors the delivery toggle's checked state: true means distribution type "1", address
     * required and send-delivery fees; false means type "0" and self-delivery fees.
     */
    boolean isSelfPickup;
    long lastSubmitTime; // 上次点击提交的时间，3秒内不重复提交

    /**
     * Colors red the characters from index 2 for required.length() chars, so text must start with
     * a two-character prefix; e.g. "您有3张优惠券可用" with "3" colors only index 2, and "12" would color
     * indexes 2 and 3.
     */
    private SpannableString buildHighlightedText(String text, String required) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(Color.RED), 2, 2 + required.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * 解决个ListView和ScrollView嵌套的时候，ListView只显示一条Item的bug
     * 实现原理:去拿到ListView的每一个子条目然后手动测量,把测量出来的高，累加起来,计算出总高度,
     * 再把这个总高度设置给ListView即可
     *
     * @param lv
     */
    private void fitListViewHeight(ListView lv) {
        //拿到ListView的适配器,获取适配器才能拿到每一个条目
        ListAdapter adapter = lv.getAdapter();
        // With no adapter the height is left as it is.
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // adapter.getCount返回数据项的数目
                // 获取ListView每一个child
                View child = adapter.getView(i, null, lv);
                //手动测量child的高度
                child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int measuredHeight = child.getMeasuredHeight();
                totalHeight += measuredHeight;
                Log.w("HEIGHT" + i, String.valueOf(totalHeight));
            }
            //把测量完的高给ListView设置好
            //得到ListView的布局参数
            ViewGroup.LayoutParams layoutParams = lv.getLayoutParams();
            // Adds the dividers between rows, count − 1 of them: three rows of 100 px with 2 px
            // dividers give 300 + 2 × 2 = 304 px.
            layoutParams.height = totalHeight + (lv.getDividerHeight() * (adapter.getCount() - 1));
            // 这样就等于把ListView的高度都测量好了总高度也计算完了
            lv.setLayoutParams(layoutParams);
            // 给ListView设置高度
            lv.requestLayout();
            // 重新测量
        }
    }

    /**
     * Stores the title under file "DefaultInvoice", key "invoiceInfo", the same pair
     * readDefaultInvoice reads for BillRadioListener's pre-fill.
     */
    private boolean saveInvoiceInfo(String infoSource) {
        Map<String, Object> valuesMap = new HashMap<String, Object>();

        valuesMap.put("invoiceInfo", infoSource);
        return SharedPreferencesUtil.getInstance().save(this, "DefaultInvoice", valuesMap);
    }


    /**
     * Acts only when the count is above zero; otherwise the view keeps its current text and
     * visibility.
     */
    private void showCouponHint() {
        if (orderFormBean.avaliableCouponNum > 0) {
            String text = "您有" + orderFormBean.avaliableCouponNum + "张优惠券可用";
            ticketValueView.setTextColor(Color.parseColor("#808080"));
            ticketValueView.setText(buildHighlightedText(text, orderFormBean.avaliableCouponNum + ""));
            ticketValueView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called at the end of initData, once orderFormBean exists, because every listener reads it.
     */
    protected void bindListeners() {
        deliveryToggle.setOnCheckedChangeListener(new DeliveryToggleListener(this));

        peasToggle.setOnCheckedChangeListener(new PeasToggleListener(this));
        billToggle.setOnCheckedChangeListener(new BillToggleListener(this));
        billRadioGroup.setOnCheckedChangeListener(new BillRadioListener(this));
        // Done after the listener is attached: if the toggle was checked, setChecked(false) fires
        // DeliveryToggleListener, which resets the mode and recomputes freight; if it was already
        // unchecked, no callback runs.
        resetDeliveryToggle();
    }

    private void resetDeliveryToggle() {
        deliveryToggle.setChecked(false);
        deliveryTypeLayout.setVisibility(View.VISIBLE);//常显
    }


    private void showScoreDescDialog() {
        InvoiceTipDialog descDialog = new InvoiceTipDialog(this);
        descDialog.show();
    }


    /**
     * Recomputes the peas deduction from scratch. The pre-peas total is goods + freight +
     * container − favorable − coupon, and at most half of it, passed through
     * PriceUtils.cutDownDouble, may be paid with peas. E.g. total 30 gives 15; with a cap of 10 it
     * spends all original peas, deducts 10 and shows 20 due; with a cap of 20 it deducts 15 and
     * spends 15 × ratio peas. The result goes to the pay view and to the bean's peas and
     * true-money fields.
     */
    final void updatePeasAndPay() {
        // 小计总价(非0元购商品总价+运费+餐盒费-优惠金额-优惠券金额):
        double sub = Arith.sub(Arith.sub(Arith.add(Arith.add(orderFormBean.getSubMoney(), orderFormBean.getFreightMoney()),
                orderFormBean.getContainerMoney()), orderFormBean.getFavorableMoney()), ticketMoney);
        // 可用的最大豆豆面额
        double maxPeasMoney = PriceUtils.cutDownDouble(Arith.div(sub, 2));
        double actualSub = 0;
        if (usePeas) {
            // Nothing to discount, so no peas are spent and the amount due is 0.
            if (sub <= 0) {                                             // 小于等于零时
                // 豆子使用数和金额都置为零
                usedPeasNumber = 0;
                usedPeasMoney = 0;
                thisBeanNumView.setText("" + usedPeasNumber);
                thisBeanPayView.setText("0.00");
                actualSub = 0;
            } else if (maxPeasMoney > peasMoneyLimit) {                 // 大于限制的金额时
                usedPeasNumber = originalPeasNumber;
                usedPeasMoney = peasMoneyLimit;
                thisBeanNumView.setText(String.valueOf(usedPeasNumber));
                thisBeanPayView.setText(UtilUnit.lastTwo(usedPeasMoney));
                actualSub = Arith.sub(sub, peasMoneyLimit);
            } else if (maxPeasMoney == peasMoneyLimit) {
                usedPeasNumber = originalPeasNumber;
                usedPeasMoney = peasMoneyLimit;
                thisBeanNumView.setText(String.valueOf(usedPeasNumber));
                thisBeanPayView.setText(UtilUnit.lastTwo(usedPeasMoney));
                actualSub = Arith.sub(sub, peasMoneyLimit);
            } else if (maxPeasMoney < peasMoneyLimit) {                 // 小于限制的金额时
                // Peas count is money times the bean's ratio, truncated by the int cast.
                usedPeasNumber = (int) Arith.mul(maxPeasMoney, orderFormBean.getPeasRatio());
                usedPeasMoney = maxPeasMoney;
                thisBeanNumView.setText(String.valueOf(usedPeasNumber));
                thisBeanPayView.setText(UtilUnit.lastTwo(usedPeasMoney));
                actualSub = Arith.sub(sub, maxPeasMoney);
            }
            orderFormBean.setPeasNumber(usedPeasNumber);
            orderFormBean.setPeasMoney(usedPeasMoney);
            payView.setText("￥" + UtilUnit.lastTwo(actualSub));
            orderFormBean.setSubTrueMoney(actualSub);
        } else {
            // Without peas the toggle is enabled only when something is payable and the user has
            // peas; a negative total is clamped to 0 for display.
            if (sub <= 0) {
                peasToggle.setEnabled(false);
                sub = 0;
            } else {
                if (availablePeasNumber == 0) {
                    peasToggle.setEnabled(false);
                } else {
                    peasToggle.setEnabled(true);
                }
            }
            usedPeasNumber = 0;
            usedPeasMoney = 0;
            thisBeanNumView.setText(String.valueOf(usedPeasNumber));
            thisBeanPayView.setText(UtilUnit.lastTwo(usedPeasMoney));
            orderFormBean.setPeasNumber(usedPeasNumber);
            orderFormBean.setPeasMoney(usedPeasMoney);
            payView.setText("￥" + UtilUnit.lastTwo(sub));
            orderFormBean.setSubTrueMoney(sub);
        }
        // Can only be true in the peas branch, since the other branch clamps sub to 0; unchecking
        // fires PeasToggleListener, which re-enters this method with usePeas false and disables
        // the toggle.
        if (sub < 0) {
            peasToggle.setChecked(false);
        }
    }

    /**
     * Full refresh after freight or coupons change. It sets the peas toggle from the available
     * count, runs updatePeasAndPay, then recomputes the pre-peas total itself and overwrites the
     * peas values, pay text and bean fields. It also sets the coupon label.
     */
    final void refreshPriceSummary() {
        if (availablePeasNumber <= 0) {
            peasToggle.setEnabled(false);
        } else {
            peasToggle.setEnabled(true);
        }
        updatePeasAndPay();
        // 小计总价(非0元购商品总价+运费+餐盒费-优惠金额-优惠券金额):
        double sub = Arith.sub(Arith.sub(Arith.add(Arith.add(orderFormBean.getSubMoney(), orderFormBean.getFreightMoney()),
                orderFormBean.getContainerMoney()), orderFormBean.getFavorableMoney()), ticketMoney);
        // 可用的最大豆豆面额
        double maxPeasMoney = PriceUtils.cutDownDouble(Arith.div(sub, 2));
        // Below zero nothing is charged and no peas are spent; the toggle is disabled only if peas
        // are not in use.
        if (sub < 0) {
            if (!usePeas) {
                peasToggle.setEnabled(false);
            }
            usedPeasNumber = 0;
            usedPeasMoney = 0;
            thisBeanNumView.setText(String.valueOf(usedPeasNumber));
            thisBeanPayView.setText(UtilUnit.lastTwo(usedPeasMoney));
            sub = 0;
        } else {
            if (usePeas) {
                // A deduction that still fits under half the new total is kept; otherwise it
                // shrinks to that half. E.g. 10 used, then a coupon cuts the total to 16: half is
                // 8, so 8 is deducted and 8 × ratio peas are spent, rounded by UtilUnit.lastNo.
                if (usedPeasMoney <= maxPeasMoney) {
                    sub = Arith.sub(sub, usedPeasMoney);
                } else {
                    usedPeasNumber = UtilUnit.lastNo(Arith.mul(maxPeasMoney, orderFormBean.getPeasRatio()));
                    usedPeasMoney = maxPeasMoney;
                    thisBeanNumView.setText(String.valueOf(usedPeasNumber));
                    thisBeanPayView.setText(UtilUnit.lastTwo(usedPeasMoney));
                    sub = Arith.sub(sub, usedPeasMoney);
                }
            } else {
                thisBeanNumView.setText("0");
                thisBeanPayView.setText("0.00");
                usedPeasNumber = 0;
                usedPeasMoney = 0;
            }
        }
        // Coupons were chosen if the page returned any ids or a non-zero amount; that shows the
        // amount in red as a deduction, otherwise the available-count hint or nothing.
        if (checkedTickets != null) {
            if (ticketMoney == 0.0 && checkedTickets.size() == 0) {
                if (orderFormBean.avaliableCouponNum == 0) {
                    ticketValueView.setVisibility(View.GONE);
                } else {
                    showCouponHint();
                }
            } else {
                ticketValueView.setTextColor(Color.RED);
                ticketValueView.setVisibility(View.VISIBLE);
                ticketValueView.setText("-" + UtilUnit.lastTwo(ticketMoney));
            }
        } else {
            if (orderFormBean.avaliableCouponNum == 0) {
                ticketValueView.setVisibility(View.GONE);
            } else {
                showCouponHint();
            }
            ticketLabel.setText("选择优惠券");
        }
        payView.setText("￥" + UtilUnit.lastTwo(sub));
        orderFormBean.setPeasNumber(usedPeasNumber);
        orderFormBean.setPeasMoney(usedPeasMoney);
        orderFormBean.setSubTrueMoney(sub);
    }

    /**
     * buildOrderFormJson runs while the params are built, so the bean's totals and package lists
     * are updated before the post; the handler is created with the loading dialog on.
     */
    private void submitOrder() {
        RequestParams params = new RequestParams();
        params.put("phone", LoginInfoUtil.getPhone(this));
        params.put("sid", LoginInfoUtil.getSid(this));
        params.put("orderFormJson", buildOrderFormJson());
        params.put("orderType", orderType);
        params.put("cabId", CabInfoUtil.getCabId(this));
        params.put("appv", UtilUnit.getCurrentVersion(this));
        LZClient.post(ApiConstants.SUBMIT_TAKEOUT_ORDER_NEW, params, new SubmitOrderResponseHandler(this, this, true));
    }

    /**
     * 计算小计总额，同步各子菜单的套餐列表后，把submitBean组装成json字符串
     */
    private String buildOrderFormJson() {
        // The full total excludes coupons and peas: e.g. goods 50 + freight 5 + container 2 −
        // favorable 7 = 50.
        double sub = Arith.add(Arith.add(orderFormBean.getSubMoney(), orderFormBean.getFreightMoney()),
                orderFormBean.getContainerMoney());
        sub = Arith.sub(sub, orderFormBean.getFavorableMoney());
        orderFormBean.setSubAllMoney(sub);
        // Copies each cached item's package list into orderFormBean by index; the cached list must
        // line up with the bean's sub menu list item by item, and a longer cache would index past
        // its end.
        List<TakeOutSubMenuBean> subMenuList = OrderFormOldPresenter.TakeOutSubMenuCache.getSubMenuList();
        for (int i = 0; i < subMenuList.size(); i++) {
            List<TakeOutPackageBean> subMenuPackageList = subMenuList.get(i).getSubMenuPackageList();
            orderFormBean.getSubMenuList().get(i).setSubMenuPackageList(subMenuPackageList);
        }
        // submitBean holds orderFormBean (set in onClick before submitOrder), so the updates above
        // end up in this JSON.
        return JSON.toJSONString(submitBean);
    }


    /**
     * Both buttons get new listener objects on each open of the picker, replacing the earlier
     * ones.
     */
    private void bindDatePickerListeners() {
        datePickerLayout.confirmBtn.setOnClickListener(new DatePickerConfirmListener(this));
        datePickerLayout.cancelBtn.setOnClickListener(new DatePickerCancelListener(this));
    }

    /**
     * Rebuilds the total freight from each item's chosen date and time positions. Items with no
     * time contribute nothing. The fee field depends on isSelfPickup: send-delivery money when
     * true, self-delivery money when false. Each matching moneyList entry and the item's delivery
     * cost are set to that fee. E.g. two items, one with a chosen slot costing 3.00 and one
     * without, give freight 3.00. Ends with refreshPriceSummary so the amount due follows.
     */
    final void updateFreight() {
        freightTotal = 0;
        for (int i = 0; i < orderFormBean.getSubMenuList().size(); i++) {
            if ((orderFormBean.getSubMenuList().get(i)).getTime() != null
                    && !(orderFormBean.getSubMenuList().get(i)).getTime().equals("")) {
                int positionDate = orderFormBean
                        .getSubMenuList().get(i).getDatePosition();
                int positionTime = orderFormBean
                        .getSubMenuList().get(i).getTimePosition();
                // The position check uses i, the item index, so only the moneyList entry recorded
                // for this item is updated.
                if (!isSelfPickup) {
                    for (int j = 0; j < moneyList.size(); j++) {
                        if (i == moneyList.get(j).getPosition()) {
                            moneyList
                                    .get(j)
                                    .setMoney(orderFormBean.getSubMenuList().get(i)
                                            .getDateList().get(positionDate).getTimePickerList().get(positionTime)
                                            .getSelfDeliveryMoney());
                            orderFormBean
                                    .getSubMenuList()
                                    .get(i)
                                    .setDeliveryCost(orderFormBean.getSubMenuList().get(i)
                                            .getDateList().get(positionDate).getTimePickerList().get(positionTime)
                                            .getSelfDeliveryMoney());
                        }
                    }
                    freightTotal = Arith
                            .add(freightTotal,
                                    orderFormBean
                                            .getSubMenuList().get(i).getDateList()
                                            .get(positionDate).getTimePickerList().get(positionTime)
                                            .getSelfDeliveryMoney());
                } else {
                    for (int j = 0; j < moneyList.size(); j++) {
                        if (i == moneyList.get(j).getPosition()) {
                            moneyList
                                    .get(j)
                                    .setMoney(orderFormBean.getSubMenuList().get(i)
                                            .getDateList().get(positionDate).getTimePickerList().get(positionTime)
                                            .getSendDeliveryMoney());

                            orderFormBean
                                    .getSubMenuList()
                                    .get(i)
                                    .setDeliveryCost(orderFormBean.getSubMenuList().get(i)
                                            .getDateList().get(positionDate).getTimePickerList().get(positionTime)
                                            .getSendDeliveryMoney());
                        }
                    }

                    freightTotal = Arith
                            .add(freightTotal,
                                    orderFormBean
                                            .getSubMenuList().get(i).getDateList()
                                            .get(positionDate).getTimePickerList().get(positionTime)
                                            .getSendDeliveryMoney());
                }
            }
        }
        freightView.setText(UtilUnit.lastTwo(freightTotal));
        orderFormBean.setFreightMoney(freightTotal);
        refreshPriceSummary();
    }

    /**
     * Reads the title stored by saveInvoiceInfo; BillRadioListener checks the returned map for
     * null before using it.
     */
    final Map<String, Object> readDefaultInvoice() {
        String[] keys = {"invoiceInfo"};
        return SharedPreferencesUtil.getInstance().read(this, "DefaultInvoice", keys);
    }

    @Override
    protected void initViews() {
        scoreDescView = (ImageView) findViewById(R.id.ivMallOrderScoreDesc);
        scoreDescView.setOnClickListener(this);

        dimenView = findViewById(R.id.fakeBackgroundDimenView);
        // Tapping the dimmed background closes the time picker drawer.
        dimenView.setOnClickListener(new BackgroundDimenClickListener(this));

        datePickerLayout = (JPDatePickerLayout) findViewById(R.id.jp_datepicker_layout);
        // Created here, before any listener can fire, because the toggles, radios and submit all
        // write to it.
        submitBean = new TakeOutSubmitOrderFormBeanOld();
        scrollFatherView = (ViewGroup) findViewById(R.id.orderform_scrollView_father);
        backView = (ImageView) findViewById(R.id.orderform_main_back);
        scrollView = (ScrollView) findViewById(R.id.orderform_scrollView);
        deliveryToggle = (ToggleButton) findViewById(R.id.orderfrom_modle_distribution);
        addressFatherView = (ViewGroup) findViewById(R.id.orderform_address_father);
        stationView = (TextView) findViewById(R.id.orderform_station);
        addressArrowView = (ImageView) findViewById(R.id.orderform_address_arrows);
        customerInfoView = (ViewGroup) findViewById(R.id.orderform_customerInfo);
        defaultAddressNotice = (TextView) findViewById(R.id.orderform_default_address_notice);

        customerInfoInner = (ViewGroup) findViewById(R.id.orderform_customerInfo_inner);
        billLayout = (RelativeLayout) findViewById(R.id.orderfrom_modle_bill_rl);
        billWireView = findViewById(R.id.orderfrom_modle_bill_wire);

        nameView = (TextView) findViewById(R.id.orderform_name);
        sexView = (TextView) findViewById(R.id.orderform_sex);
        phoneView = (TextView) findViewById(R.id.orderform_phone);
        addressView = (TextView) findViewById(R.id.orderform_address);
        foodListView = (ListView) findViewById(R.id.orderform_foodListView);
        couponView = (ViewGroup) findViewById(R.id.orderform_coupon);
        ticketLabel = (TextView) findViewById(R.id.orderform_ticket);
        ticketValueView = (TextView) findViewById(R.id.orderform_ticket_value);
        peasToggle = (ToggleButton) findViewById(R.id.orderfrom_modle_peas);
        beanNumView = (TextView) findViewById(R.id.orderform_beanNum);
        thisBeanNumView = (TextView) findViewById(R.id.orderform_this_beanNum);
        thisBeanPayView = (TextView) findViewById(R.id.orderform_this_beanfun_pay);
        billToggle = (ToggleButton) findViewById(R.id.orderfrom_modle_bill);
        billChoiceView = (ViewGroup) findViewById(R.id.orderfrom_modle_bill_choiceView);
        billRadioGroup = (RadioGroup) findViewById(R.id.orderfrom_modle_bill_radioGroup);
        billEdit = (EditText) findViewById(R.id.orderfrom_modle_bill_edit);
        deliveryTypeLayout = (LinearLayout) findViewById(R.id.switchDeliveryTypeLity);
        moneyView = (TextView) findViewById(R.id.orderform_money);
        freightView = (TextView) findViewById(R.id.orderform_freight);
        freightNoticeView = (TextView) findViewById(R.id.orderform_freight_notice);
        containerView = (TextView) findViewById(R.id.orderform_container);
        reductionView = (TextView) findViewById(R.id.orderform_reduction);
        payView = (TextView) findViewById(R.id.orderform_pay);
        submitView = (TextView) findViewById(R.id.orderform_submit);
        // 失败后的视图
        failView = (LinearLayout) findViewById(R.id.layout_failview);
        // 订单的已优惠
        discountView = (TextView) findViewById(R.id.orderDiscountTv);
        failButton = (Button) failView.findViewById(R.id.upload_fail_btn);
        failButton
                .setOnClickListener(new FailRetryClickListener(this));
        deliveryDrawer = (WrapSlidingDrawer) findViewById(R.id.orderform_sd);
        addressFatherView.setOnClickListener(this);
        couponView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showCouponHint();
        // 假如拿到豆豆数，且为零则将使用该优惠选项设置不可用
        if (orderFormBean != null && orderFormBean.getPeasNumber() == 0) {
            peasToggle.setEnabled(false);
        } else {
            peasToggle.setEnabled(true);
        }
        subMenuAdapter = new TakeOutSubMenuAdapter(TakeOutOrderFormActivityOld.this, orderFormBean.getSubMenuList());
        foodListView.setAdapter(subMenuAdapter);
        subMenuAdapter.setTimeSelecter(TakeOutOrderFormActivityOld.this);
        if (orderFormBean.getDefultStation() != null
                && !orderFormBean.getDefultStation().equals("")) {
            stationView.setText("地址:" + orderFormBean.getDefultStation());
        }
        fitListViewHeight(foodListView);
        scrollView.smoothScrollTo(0, 0);

        // Station name and id come from CabInfoUtil and are written into the bean, so the
        // submitted station follows the stored cab info.
        stationView.setText("地址:" + CabInfoUtil.getCabName(this));
        orderFormBean.setDefultStation(CabInfoUtil
                .getCabName(this));
        orderFormBean.setStationId(CabInfoUtil.getCabId(
                this));
        // 豆豆数设置
        beanNumView.setText(String.valueOf(orderFormBean.getPeasNumber()));
        // The peas count, the available count and the money cap are captured once here; later
        // toggles and price refreshes work from these copies.
        originalPeasNumber = orderFormBean.getPeasNumber();
        availablePeasNumber = orderFormBean.getPeasNumber();
        peasMoneyLimit = orderFormBean.getPeasMoney();
        thisBeanNumView.setText("0");
        thisBeanPayView.setText("0.00");
        // 总价
        moneyView.setText(UtilUnit.lastTwo(orderFormBean.getSubMoney()));
        // 运费
        freightView.setText(UtilUnit.lastTwo(orderFormBean.getFreightMoney()));
        // An empty notice hides the freight notice row.
        if (orderFormBean.getFreightNotice().equals("")) {
            freightNoticeView.setVisibility(View.GONE);
        } else {
            freightNoticeView.setVisibility(View.VISIBLE);
            freightNoticeView.setText(orderFormBean.getFreightNotice());
        }

        // 发票
        if (orderFormBean.getInvoice().equals("1")) {
            billLayout.setVisibility(View.VISIBLE);
            billWireView.setVisibility(View.VISIBLE);
        } else {
            billLayout.setVisibility(View.GONE);
            billWireView.setVisibility(View.GONE);
        }
        // 餐盒费
        containerView.setText(UtilUnit.lastTwo(orderFormBean
                .getContainerMoney()));
        // 已优惠
        if (isNewFlag == 0) {
            reductionView.setTextColor(getBaseContext().getResources().getColorStateList(R.color.gray_black));
        } else {
            reductionView.setTextColor(getBaseContext().getResources().getColorStateList(R.color.red));
        }
        if (orderFormBean.getFavorableMoney() > 0) {
            discountView.setVisibility(View.GONE);
            discountView.setText("已优惠:" + "￥" + UtilUnit.lastTwo(orderFormBean.getFavorableMoney()));
        } else {
            discountView.setVisibility(View.GONE);
        }
        reductionView.setText("￥" + UtilUnit.lastTwo(orderFormBean.getFavorableMoney()));
        // 预计支付
        payView.setText("￥" + UtilUnit.lastTwo(orderFormBean
                .getSubTrueMoney()));
        scrollFatherView.setVisibility(View.VISIBLE);
        // Starts at "0" to match the delivery toggle's unchecked state.
        submitBean.setDistributionType("0");
        // Last step, so no listener runs before the views and the bean are populated.
        bindListeners();
    }

    /**
     * Also called by the retry button; the reply goes to OrderFormHandler through the handler
     * field.
     */
    protected void requestOrderForm() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", LoginInfoUtil.getPhone(this));
        params.put("sid", LoginInfoUtil.getSid(this));
        params.put("cabId", CabInfoUtil.getCabId(this));
        params.put("carJson", carJson);
        params.put("orderType", orderType);
        params.put("appv", UtilUnit.getCurrentVersion(this));
        HttpRequest.getInstance().request(TakeOutOrderFormActivityOld.this, HttpRequest.RequestStatus.POST, handler, params,
                "getOrderFormNoWeb_3_5");
    }

    @Override
    public void clickPosition(int position) {
        // 拿到要点击的position在缓存中存好
        selectedPosition = position;
        // 在此将数据源进行判断并分类
        if (orderFormBean.getSubMenuList().get(selectedPosition)
                .getDateList().size() > 0) {
            dateTimeList.clear();
            dateTimeList.addAll(orderFormBean
                    .getSubMenuList().get(selectedPosition).getDateList());
            List<String> dateTexts = new ArrayList<String>();
            for (int i = 0; i < dateTimeList.size(); i++) {
                dateTexts.add(dateTimeList.get(i).getDatePickerBean().getFullDate());
            }
            // 初始化日期数据
            int currentPositionDate = orderFormBean
                    .getSubMenuList().get(selectedPosition).getDatePosition();
            if (currentPositionDate > orderFormBean
                    .getSubMenuList().get(selectedPosition).getDateList()
                    .size() - 1) {
                currentPositionDate = 0;
            }
            datePickerLayout.initDateData(dateTexts);
            datePickerLayout.dateAdapter.currentValue = currentPositionDate;
            datePickerLayout.dateWv.setCurrentItem(currentPositionDate);
            datePickerLayout.dateAdapter.setNewChangedPosition(currentPositionDate);
            datePickerLayout.dateAdapter.notifyToRefresh();

            // 初始化时间数据
            timeTexts.clear();
            moneyTexts.clear();
            for (int i = 0; i < dateTimeList.get(currentPositionDate)
                    .getTimePickerList().size(); i++) {
                // Fee labels follow the current delivery mode, the same choice updateFreight and
                // the confirm button make.
                if (!isSelfPickup) {
                    timeTexts.add(dateTimeList.get(currentPositionDate)
                            .getTimePickerList().get(i).getTime());
                    moneyTexts.add("￥"
                            + UtilUnit.lastTwo(dateTimeList
                            .get(currentPositionDate)
                            .getTimePickerList().get(i)
                            .getSelfDeliveryMoney()));
                } else {
                    timeTexts.add(dateTimeList.get(currentPositionDate)
                            .getTimePickerList().get(i).getTime());
                    moneyTexts.add("￥"
                            + UtilUnit.lastTwo(dateTimeList
                            .get(currentPositionDate)
                            .getTimePickerList().get(i)
                            .getSendDeliveryMoney()));
                }
            }
            int currentPositionTime = orderFormBean
                    .getSubMenuList().get(selectedPosition).getTimePosition();
            if (currentPositionTime > dateTimeList
                    .get(currentPositionDate).getTimePickerList().size() - 1) {
            }
            datePickerLayout.initTimeData(timeTexts, moneyTexts);
            datePickerLayout.timeAdapter.currentValue = currentPositionTime;
            datePickerLayout.timeWv.setCurrentItem(currentPositionTime);
            datePickerLayout.timeAdapter.notifyToRefresh();

            // 设置滚轮滑动事件
            datePickerLayout.dateWv
                    .addChangingListener(new DatePickerChangeListener(this));
            // The drawer and the dim view open together; the back key, the dim view and both
            // picker buttons close them together.
            deliveryDrawer.animateOpen();
            openBackgroundDimen();
            bindDatePickerListeners();

        }
    }

    /**
     * The view is hidden at once and then plays a 200 ms fade; with fillAfter false nothing is
     * kept after the animation.
     */
    public void closeBackgroundDimen() {
        dimenView.setVisibility(View.GONE);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        animation.setStartOffset(0);
        animation.setFillAfter(false);
        dimenView.startAnimation(animation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 62 && resultCode == Activity.RESULT_OK) {
            scrollView.smoothScrollTo(0, 0);
            Bundle bundle = data.getExtras();
            TakeOutCustomerAddressBeanOld addressBean = (TakeOutCustomerAddressBeanOld) bundle.getSerializable("CustomerAddressBean");
            nameView.setText(addressBean.getName());
            phoneView.setText(addressBean.getPhone());
            addressView.setText(addressBean.getAddressAreaName() + addressBean.getMansionName() + addressBean.getAddress());
            sexView.setText(addressBean.getSex());
            customerInfoInner.setVisibility(View.VISIBLE);
            defaultAddressNotice.setVisibility(View.GONE);
            orderFormBean.setCustomerAddressBean(addressBean);
        } else if (requestCode == 62 && resultCode == 62) {
            addressNum = 0;
            scrollView.smoothScrollTo(0, 0);
            orderFormBean.setCustomerAddressBean(null);
            customerInfoInner.setVisibility(View.GONE);
            defaultAddressNotice.setVisibility(View.VISIBLE);
        } else if (requestCode == 62 && resultCode == 65) {
            addressNum = data.getIntExtra("addressNum", 0);
            scrollView.smoothScrollTo(0, 0);
            orderFormBean.setCustomerAddressBean(null);
            customerInfoInner.setVisibility(View.GONE);
            defaultAddressNotice.setVisibility(View.VISIBLE);
        } else if (requestCode == 63 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            checkedTickets = (List<TakeOutCheckedTicketBean>) bundle.getSerializable("idList");
            ticketMoney = bundle.getDouble("allTicketMoney");
            orderFormBean.setCoupon(checkedTickets);
            refreshPriceSummary();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderform_main_back :
                this.finish();
                break;
            case R.id.orderform_address_father :
                // The address row reacts only in isSelfPickup mode; otherwise the tap falls
                // through to the break. Without an address it opens the edit page when addressNum
                // is 0, else the list; with an address it opens the list with that address's id.
                if (isSelfPickup == true) {
                    if (orderFormBean.getCustomerAddressBean() == null) {
                        if (addressNum == 0) {
                            Intent intent = new Intent();
                            intent.setClass(this, TakeOutCustomerInfoEditActivityOld.class);
                            intent.putExtra("whichActivity", "OrderFormActivity");
                            startActivityForResult(intent, 62);
                        } else {
                            Intent intent = new Intent(this,
                                    TakeOutCustomerAddressesActivityOld.class);
                            intent.putExtra("hasId", false);
                            startActivityForResult(intent, 62);
                        }
                    } else {
                        Intent intent = new Intent(this,
                                TakeOutCustomerAddressesActivityOld.class);
                        intent.putExtra("hasId", true);
                        intent.putExtra("id", orderFormBean
                                .getCustomerAddressBean().getId());
                        startActivityForResult(intent, 62);
                    }
                    break;
                }
                break;
            case R.id.orderform_coupon :
                Intent intent = new Intent(this, TakeOutOrderFormTicketActivity.class);
                Bundle bundle = new Bundle();
                // The "yes" flag goes into the bundle and the "no" flag straight onto the intent;
                // putExtras then merges the bundle, so both end up in the intent's extras.
                if (checkedTickets != null && checkedTickets.size() > 0) {
                    bundle.putString("idListHasValue", "yes");
                    bundle.putSerializable("idList", (ArrayList<TakeOutCheckedTicketBean>) checkedTickets);
                } else {
                    intent.putExtra("idListHasValue", "no");
                }
                bundle.putString("carJson", carJson);
                bundle.putString("orderType", orderType);
                // The coupon page gets goods minus favorable as two decimals, e.g. 50 − 7 gives
                // "43.00".
                bundle.putString("subMoney", UtilUnit.lastTwo(Arith.sub(orderFormBean.getSubMoney(), orderFormBean.getFavorableMoney())));
                intent.putExtras(bundle);
                startActivityForResult(intent, 63);
                break;
            case R.id.ivMallOrderScoreDesc :
                // 显示积分说明对话框
                showScoreDescDialog();
                break;
            case R.id.orderform_submit :
                // Taps within 3 seconds of the last recorded attempt are ignored. The time is
                // recorded after every attempt except a missing phone, so a tap at 0 s that fails
                // validation blocks a tap at 2 s, while one at 3.5 s goes through.
                if (System.currentTimeMillis() - lastSubmitTime > 3 * 1000) {
                    if (TextUtils.isEmpty(LoginInfoUtil.getPhone(this))) {
                        PhoneBindDialog dialog = new PhoneBindDialog(this);
                        dialog.show();
                        break;
                    } else {
                        MobclickAgent.onEvent(this, "take_orderform_submit_button");
                        boolean isHasMenuTime = true;
                        // Every item needs a chosen time; the first item without one stops the
                        // check.
                        for (int i = 0; i < orderFormBean.getSubMenuList().size(); i++) {
                            if ((orderFormBean.getSubMenuList().get(i))
                                    .getTime() == null
                                    || (orderFormBean.getSubMenuList().get(i)).getTime()
                                    .equals("")) {
                                isHasMenuTime = false;
                                break;
                            }
                        }
                        if (isHasMenuTime) {
                            submitBean.setOrderFormBean(orderFormBean);
                            // Type "0" needs no address; any other type requires a customer
                            // address before submitting.
                            if (submitBean.getDistributionType() != null) {
                                if (submitBean.getDistributionType().equals(
                                        "0")) {
                                    if (needBill) {
                                        if (hasBillTitle) {
                                            String billTitle = billEdit.getText().toString();
                                            // The typed title becomes the default that
                                            // BillRadioListener pre-fills next time.
                                            saveInvoiceInfo(billTitle);
                                            if (billTitle != null && !billTitle.equals("")) {
                                                submitBean.setBillStr(billTitle);
                                                submitOrder();
                                            } else {
                                                showBottomToast("请输入您的发票信息");
                                            }
                                        } else {
                                            submitOrder();
                                        }
                                    } else {
                                        submitOrder();
                                    }
                                } else {
                                    if (orderFormBean.getCustomerAddressBean() != null) {
                                        if (needBill) {
                                            if (hasBillTitle) {
                                                String billTitle = billEdit.getText().toString();
                                                if (billTitle != null && !billTitle.equals("")) {
                                                    submitBean.setBillStr(billTitle);
                                                    submitOrder();
                                                } else {
                                                    showBottomToast("请输入您的发票信息");
                                                }
                                            } else {
                                                submitOrder();
                                            }
                                        } else {
                                            submitOrder();
                                        }
                                    } else {
                                        showBottomToast("请添加您的配送地址信息");
                                    }
                                }
                            }
                        } else {
                            showBottomToast("请选择配送时间");
                        }
                    }
                    lastSubmitTime = System.currentTimeMillis();
                }
                break;
            default :
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TakeOutOrderFormActivityOld.this.setContentView(R.layout.orderform);
        Bundle bundle = getIntent().getExtras();
        carJson = bundle.getString("carJson");
        orderType = String.valueOf(bundle.getInt("orderType"));
        isNewFlag = bundle.getInt("isNew");
        initViews();
        requestOrderForm();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (dimenView.getVisibility() == View.VISIBLE)) {
            deliveryDrawer.animateClose();
            closeBackgroundDimen();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "TakeOutOrderFormActivity");
    }

    @Override
    public void onStart() {
        super.onStart();
        customerAddressBean = (TakeOutCustomerAddressBeanOld) this.getIntent().getSerializableExtra("CustomerAddressBean");
        if (customerAddressBean != null) {
            nameView.setText(customerAddressBean.getName());
            phoneView.setText(customerAddressBean.getPhone());
            addressView.setText(customerAddressBean.getAddress());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (deliveryDrawer.isOpened()) {
            deliveryDrawer.animateClose();
            closeBackgroundDimen();
        }
    }

    public void openBackgroundDimen() {
        dimenView.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        animation.setStartOffset(0);
        animation.setFillAfter(false);
        dimenView.startAnimation(animation);
    }

    /**
     * 取得订单数据的返回处理：解析成功后绑定页面数据，失败时隐藏页面显示重新加载视图。
     */
    private static class OrderFormHandler extends OldScreenHandler<TakeOutOrderFormActivityOld> {
        OrderFormHandler(Context context, TakeOutOrderFormActivityOld activity) {
            super(context, activity);
        }

        /**
         * On a parse error the toast shows and orderFormBean keeps its earlier value, so on a
         * first load it stays null and initData is skipped.
         */
        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            if (object != null) {
                activity.failView.setVisibility(View.GONE);
                try {
                    activity.orderFormBean = new OrderFormOldPresenter().resolveTakeOutJson(object.toString());
                } catch (Exception e) {
                    Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
                if (activity.orderFormBean != null) {
                    ((TextView) activity.findViewById(R.id.orderform_beanfun_pay)).setText(UtilUnit.lastTwo(activity.orderFormBean.getPeasMoney()));
                    activity.initData();
                }
            }
        }

        @Override
        protected void failed(Object object) {
            super.failed(object);
            // Hides the whole form and shows the retry view.
            activity.scrollFatherView.setVisibility(View.GONE);
            activity.failView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提交订单的返回处理：成功后把支付信息交给 PayModel 并打开支付页，失败时提示服务器信息。
     */
    private static class SubmitOrderResponseHandler extends LZHttpResponseHandler {
        private final TakeOutOrderFormActivityOld activity;

        SubmitOrderResponseHandler(TakeOutOrderFormActivityOld activity, Context context, boolean isShowLoadingDialog) {
            super(context, isShowLoadingDialog);
            this.activity = activity;
        }

        @Override
        public void onSuccess(String response) {
            JSONObject result = null;
            try {
                result = JSON.parseObject(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                activity.showBottomToast("服务器繁忙，请稍后再试");
            } else if (result.getIntValue("status") != 1) {
                String info = result.getString("info");
                activity.showBottomToast(TextUtils.isEmpty(info) ? "提交订单失败，请重试" : info);
            } else {
                PayModel.getInstance().initPayBean(result.getString("data"));
                activity.openActivity(PayActivity.class);
            }
        }

        @Override
        public void onFailure(int statusCode, String error) {
            activity.showBottomToast("网络不给力哦，亲");
        }
    }

    /**
     * 配送开关：打开为送货上门（显示收货地址），关闭为自取（显示站点），并按新的方式重算配送费。
     */
    private static class DeliveryToggleListener implements CompoundButton.OnCheckedChangeListener {
        private final TakeOutOrderFormActivityOld activity;

        DeliveryToggleListener(TakeOutOrderFormActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            activity.isSelfPickup = isChecked;
            if (activity.deliveryDrawer.isOpened()) {
                activity.deliveryDrawer.animateClose();
                activity.closeBackgroundDimen();
            }
            if (isChecked) {
                activity.submitBean.setDistributionType("1");
                activity.customerInfoView.setVisibility(View.VISIBLE);
                activity.stationView.setVisibility(View.GONE);
                activity.addressArrowView.setVisibility(View.VISIBLE);
                // A stored address is shown; without one, the add-address notice is shown instead.
                TakeOutCustomerAddressBeanOld address = activity.orderFormBean.getCustomerAddressBean();
                if (address == null) {
                    activity.customerInfoInner.setVisibility(View.GONE);
                    activity.defaultAddressNotice.setVisibility(View.VISIBLE);
                } else {
                    activity.customerInfoInner.setVisibility(View.VISIBLE);
                    activity.defaultAddressNotice.setVisibility(View.GONE);
                    activity.nameView.setText(address.getName());
                    activity.phoneView.setText(address.getPhone());
                    activity.addressView.setText(address.getAddressAreaName() + address.getMansionName() + address.getAddress());
                    activity.sexView.setText(address.getSex());
                }
            } else {
                activity.submitBean.setDistributionType("0");
                activity.customerInfoView.setVisibility(View.GONE);
                activity.stationView.setVisibility(View.VISIBLE);
                activity.addressArrowView.setVisibility(View.GONE);
            }
            // Fees differ by mode, so freight and then the amount due are recomputed.
            activity.updateFreight();
        }
    }

    /**
     * 豆豆开关：重算豆豆抵扣和应付金额。
     */
    private static class PeasToggleListener implements CompoundButton.OnCheckedChangeListener {
        private final TakeOutOrderFormActivityOld activity;

        PeasToggleListener(TakeOutOrderFormActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            activity.usePeas = isChecked;
            // The flag goes into submitBean too, so the submitted order matches the toggle.
            activity.submitBean.setUsePeas(isChecked);
            activity.updatePeasAndPay();
        }
    }

    /**
     * 发票开关：显示或隐藏发票类型选择栏。
     */
    private static class BillToggleListener implements CompoundButton.OnCheckedChangeListener {
        private final TakeOutOrderFormActivityOld activity;

        BillToggleListener(TakeOutOrderFormActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            activity.needBill = isChecked;
            // The flag goes into submitBean as well; the choice panel shows only while this is on.
            activity.submitBean.setBill(isChecked);
            if (isChecked) {
                activity.billChoiceView.setVisibility(View.VISIBLE);
            } else {
                activity.billChoiceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 发票类型：个人（类型 "0"）或单位（类型 "1"，需填写抬头，默认填入上次保存的抬头）。
     */
    private static class BillRadioListener implements RadioGroup.OnCheckedChangeListener {
        private final TakeOutOrderFormActivityOld activity;

        BillRadioListener(TakeOutOrderFormActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.orderfrom_modle_bill_person) {
                activity.billEdit.setVisibility(View.GONE);
                activity.billEdit.setText("");
                activity.hasBillTitle = false;
                activity.submitBean.setBillType("0");
                activity.submitBean.setBillStr("个人");
            } else if (checkedId == R.id.orderfrom_modle_bill_company) {
                activity.billEdit.setVisibility(View.VISIBLE);
                Map<String, Object> defaultInvoice = activity.readDefaultInvoice();
                if (null != defaultInvoice.get("invoiceInfo")) {
                    activity.billEdit.setText(defaultInvoice.get("invoiceInfo").toString());
                }
                activity.submitBean.setBillStr(activity.billEdit.getText().toString());
                activity.hasBillTitle = true;
                activity.submitBean.setBillType("1");
            }
        }
    }

    /**
     * 配送时间选择的确定按钮：记下所选日期和时间及其费用，重算配送费后关闭抽屉。
     */
    private static class DatePickerConfirmListener implements View.OnClickListener {
        private final TakeOutOrderFormActivityOld activity;

        DatePickerConfirmListener(TakeOutOrderFormActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            int datePosition = activity.datePickerLayout.dateWv.getCurrentItem();
            int timePosition = activity.datePickerLayout.timeWv.getCurrentItem();
            TakeOutSubMenuBean subMenu = activity.orderFormBean.getSubMenuList().get(activity.selectedPosition);
            TakeOutDateTimeListBean dateTime = subMenu.getDateList().get(datePosition);
            TakeOutTimePickerBean timePicker = dateTime.getTimePickerList().get(timePosition);
            subMenu.setDatePosition(datePosition);
            subMenu.setTimePosition(timePosition);
            subMenu.setSelectedDatePickerId(dateTime.getDatePickerBean().getDatePickerId());
            subMenu.setSelectedTimePickerId(timePicker.getTimePickerId());
            Double money = activity.isSelfPickup ? timePicker.getSendDeliveryMoney() : timePicker.getSelfDeliveryMoney();
            boolean hasValue = false;
            // Every entry already recorded for this position is updated; a new entry is added only
            // if none matched.
            for (int i = 0; i < activity.moneyList.size(); i++) {
                if (activity.moneyList.get(i).getPosition() == activity.selectedPosition) {
                    activity.moneyList.get(i).setMoney(money);
                    hasValue = true;
                }
            }
            if (!hasValue) {
                CheckMoneyBean checkMoneyBean = new CheckMoneyBean();
                checkMoneyBean.setPosition(activity.selectedPosition);
                checkMoneyBean.setMoney(money);
                activity.moneyList.add(checkMoneyBean);
            }
            subMenu.setTime(dateTime.getDatePickerBean().getDate() + " " + timePicker.getTime());
            activity.updateFreight();
            activity.subMenuAdapter.notifyDataSetChanged();
            activity.deliveryDrawer.animateClose();
            activity.closeBackgroundDimen();
        }
    }

    /**
     * 配送时间选择的取消按钮：关闭抽屉和背景遮罩。
     */
    private static class DatePickerCancelListener implements View.OnClickListener {
        private final TakeOutOrderFormActivityOld activity;

        DatePickerCancelListener(TakeOutOrderFormActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.deliveryDrawer.animateClose();
            activity.closeBackgroundDimen();
        }
    }

    /**
     * 点击时间选择抽屉外的背景遮罩：关闭抽屉和遮罩。
     */
    private static class BackgroundDimenClickListener implements View.OnClickListener {
        private final TakeOutOrderFormActivityOld activity;

        BackgroundDimenClickListener(TakeOutOrderFormActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.deliveryDrawer.isOpened()) {
                activity.deliveryDrawer.animateClose();
            }
            activity.closeBackgroundDimen();
        }
    }

    /**
     * 加载失败视图的重新加载按钮。
     */
    private static class FailRetryClickListener implements View.OnClickListener {
        private final TakeOutOrderFormActivityOld activity;

        FailRetryClickListener(TakeOutOrderFormActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.requestOrderForm();
        }
    }

    /**
     * 日期滚轮变化时换成该日期的配送时间，时间滚轮回到第一项。
     */
    private static class DatePickerChangeListener implements OnWheelChangedListener {
        private final TakeOutOrderFormActivityOld activity;

        DatePickerChangeListener(TakeOutOrderFormActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            activity.timeTexts.clear();
            activity.moneyTexts.clear();
            List<TakeOutTimePickerBean> timePickers = activity.dateTimeList.get(newValue).getTimePickerList();
            for (int i = 0; i < timePickers.size(); i++) {
                activity.timeTexts.add(timePickers.get(i).getTime());
                if (!activity.isSelfPickup) {
                    activity.moneyTexts.add("￥" + UtilUnit.lastTwo(timePickers.get(i).getSelfDeliveryMoney()));
                } else {
                    activity.moneyTexts.add("￥" + UtilUnit.lastTwo(timePickers.get(i).getSendDeliveryMoney()));
                }
            }
            activity.datePickerLayout.initTimeData(activity.timeTexts, activity.moneyTexts);
            activity.datePickerLayout.timeAdapter.currentValue = 0;
            activity.datePickerLayout.timeWv.setCurrentItem(0);
            activity.datePickerLayout.timeAdapter.notifyToRefresh();
        }
    }
}
