/*
 * Shows reservation dishes from several categories as one swipeable pager inside a dialog, opening
 * at a given category and dish. buildTheDishList flattens the categories into one list and records
 * where each category starts and how many dishes it holds. The page listener uses those tables to
 * keep groupPosition and childPosition on the dish shown, and posts a RevaGroupChangedEvent when
 * the category changes. The adapter calls back here: add and remove go to DishModel with the
 * current positions and then notify TakeOutDishChangeObserver, while collect requests go over HTTP
 * through one shared handler that toasts the result.
 */
package com.jalranex.ifood.module.takeout.weekreservation.revadishviewer;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.dish.bean.DishInfoBean;
import com.jalranex.ifood.module.takeout.dish.model.DishModel;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishCategoryBean;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishInfoBean;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RevaDishViewerDialog extends Dialog implements android.view.View.OnClickListener, RevaDshViewerAdapter.GoodsHeartListener {
    private Context context;
    private ViewPager viewPager;
    private ImageView viewLeft;
    private ImageView viewRight;
    private ImageView closeDialog;
    private List<ReservationDishCategoryBean> list;
    private List<ReservationDishInfoBean> allDishList;
    private String timeFrameId;
    /**
     * Set by the latest collect or uncollect call and read by the response handler to pick its
     * toast text.
     */
    private boolean isHearted = false;
    private Handler heartToggleHandler;
    private RevaDshViewerAdapter adapter;
    /**
     * Maps a category index to the index of its first dish in allDishList.
     */
    private SparseIntArray startArray;
    /**
     * Maps a category index to the number of dishes it holds.
     */
    private SparseIntArray childCountArray;
    /**
     * Current category and dish within it, kept in step with the pager and passed to DishModel on
     * add and remove.
     */
    private int groupPosition;
    private int childPosition;
    private int classifyIndex;
    /**
     * When true, addDish caps the category at 5 portions.
     */
    private boolean isOptinal;

    public RevaDishViewerDialog(Context context, List<ReservationDishCategoryBean> list, String timeFrameId, int classifyIndex, boolean isOptinal, int groupPosition,
                                int childPosition) {
        super(context, R.style.custom_dialog_style);
        setContentView(R.layout.dialog_dish_viewer);
        this.context = context;
        this.list = list;
        this.timeFrameId = timeFrameId;
        this.classifyIndex = classifyIndex;
        this.isOptinal = isOptinal;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        // The order matters: setUpViews builds the adapter and opening page from allDishList and
        // startArray, so the list must be built first. initHandler must run before any heart click
        // can send a request.
        buildTheDishList();
        initHandler();
        setUpViews();
    }


    /**
     * Example: categories holding 3, 0 and 2 dishes give starts 0, 3, 3, counts 3, 0, 2 and a flat
     * list of 5 dishes.
     */
    private void buildTheDishList() {
        allDishList = new ArrayList<>();
        startArray = new SparseIntArray();
        childCountArray = new SparseIntArray();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                startArray.put(i, allDishList.size());
                // Each category's getDishList() must be non-null here.
                childCountArray.put(i, list.get(i).getDishList().size());
                allDishList.addAll(list.get(i).getDishList());
            }
        }
    }

    private void setUpViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewLeft = (ImageView) findViewById(R.id.bdd_left);
        viewLeft.setOnClickListener(this);
        viewRight = (ImageView) findViewById(R.id.bdd_right);
        viewRight.setOnClickListener(this);
        closeDialog = (ImageView) findViewById(R.id.bdd_close_dialog);
        closeDialog.setOnClickListener(this);
        adapter = new RevaDshViewerAdapter(context, allDishList);
        adapter.setListener(this);
        viewPager.setAdapter(adapter);
        // Opens on the start of the group plus the child offset; with starts 0, 3, 3, group 2 and
        // child 1 open on page 4.
        viewPager.setCurrentItem(startArray.get(groupPosition) + childPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Steps the group until the page lies inside it, passing over empty categories. A
            // group change is posted once, with the group reached, so the outer list can follow.
            @Override
            public void onPageSelected(int i) {
                int startPosition = viewPager.getCurrentItem();
                int oldGroupPosition = groupPosition;
                // Example with starts 0, 3, 3 and counts 3, 0, 2, moving from page 2 to page 3: 3
                // >= 0+3 moves to group 1, then 3 >= 3+0 moves to group 2, and the loop stops
                // because 3 < 5.
                while (startPosition < startArray.get(groupPosition)) {
                    groupPosition -= 1;
                }
                while (startPosition >= startArray.get(groupPosition) + childCountArray.get(groupPosition)) {
                    groupPosition += 1;
                }
                if (groupPosition != oldGroupPosition) {
                    EventBus.post(new RevaGroupChangedEvent(groupPosition));
                }
                // Page 3 in group 2 gives child 0; addDish and minusDish then send this offset.
                childPosition = startPosition - startArray.get(groupPosition);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bdd_left:
                prevDish();
                break;
            case R.id.bdd_right:
                nextDish();
                break;
            case R.id.bdd_close_dialog:
                closeDialog();
                break;
        }
    }

    /**
     * Moves one page right unless the last page is already shown.
     */
    private void nextDish() {
        int currentItem = viewPager.getCurrentItem();
        if ((currentItem + 1) != adapter.getCount()) {
            viewPager.setCurrentItem(currentItem + 1);
        }
    }

    /**
     * Moves one page left unless the first page is already shown.
     */
    private void prevDish() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem > 0) {
            viewPager.setCurrentItem(currentItem - 1);
        }
    }

    /**
     * The adapter's buy button calls this before it posts its DishOperateEvent.
     */
    @Override
    public void closeDialog() {
        this.dismiss();
    }

    /**
     * Sets isHearted before sending so the handler reports a collect. The parameters and request
     * name are the same as in heartUnToggle; only the isHearted value differs.
     */
    @Override
    public void heartToggle(String dishId, String brandId) {
        isHearted = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", LoginModel.getSid(context));
        params.put("phone", LoginModel.getPhone(context));
        params.put("cabId", LocationModle.getCabId(context));
        params.put("storeId", brandId);
        params.put("timeFrameId", timeFrameId);
        params.put("appv", UtilUnit.getCurrentVersion(context));
        params.put("goodsId", dishId);
        HttpRequest.getInstance().request(context, HttpRequest.RequestStatus.POST, heartToggleHandler, params, "collectGoods_403");
    }

    @Override
    public void heartUnToggle(String dishId, String brandId) {
        // Clearing isHearted makes the handler report an uncancel result rather than a collect
        // one.
        isHearted = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", LoginModel.getSid(context));
        params.put("phone", LoginModel.getPhone(context));
        params.put("cabId", LocationModle.getCabId(context));
        params.put("storeId", brandId);
        params.put("timeFrameId", timeFrameId);
        params.put("appv", UtilUnit.getCurrentVersion(context));
        params.put("goodsId", dishId);
        HttpRequest.getInstance().request(context, HttpRequest.RequestStatus.POST, heartToggleHandler, params, "collectGoods_403");
    }

    /**
     * Both collect and uncollect requests share this handler. start replaces the message with a
     * fixed loading text shown as a dialog; succeed toasts only on a non-null result, while failed
     * always toasts.
     */
    private void initHandler() {
        heartToggleHandler = new HttpHandler(context) {
            @Override
            protected void start(String msg, boolean isDialog) {
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                if (object != null) {
                    Log.w("zy", object.toString());
                    if (isHearted) {
                        Toast.makeText(context, "收藏成功!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "取消收藏成功!", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
                if (isHearted) {
                    Toast.makeText(context, "收藏失败!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "取消收藏失败!", Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Handles only DishInfoBean instances; anything else is ignored. Only the dish id comes from
     * the object, while the positions come from the pager tracking.
     */
    @Override
    public void addDish(Object object) {
        if (object instanceof DishInfoBean) {
            DishInfoBean dishInfoBean = (DishInfoBean) object;
            if (isOptinal) {
                // With a count of 4 the dish is added; at 5 the toast is shown instead.
                // Non-optional categories have no cap.
                if (DishModel.getInstance().getCategoryNum(classifyIndex) < 5) {
                    DishModel.getInstance().addDishOperation(classifyIndex, groupPosition, childPosition, dishInfoBean.getDishId(), isOptinal);
                    TakeOutDishChangeObserver.getInstance().setData(classifyIndex);
                } else {
                    Toast.makeText(context, "亲，每次打包不能超过5份餐品啦！", Toast.LENGTH_SHORT).show();
                }
            } else {
                DishModel.getInstance().addDishOperation(classifyIndex, groupPosition, childPosition, dishInfoBean.getDishId(), isOptinal);
                TakeOutDishChangeObserver.getInstance().setData(classifyIndex);
            }
        }
    }

    /**
     * Has no lower bound of its own; the adapter calls this only while the dish's chooseNum is
     * above zero.
     */
    @Override
    public void minusDish(Object object) {
        if (object instanceof DishInfoBean) {
            DishInfoBean dishInfoBean = (DishInfoBean) object;
            DishModel.getInstance().minusDishOperation(classifyIndex, groupPosition, childPosition, dishInfoBean.getDishId(), isOptinal);
            TakeOutDishChangeObserver.getInstance().setData(classifyIndex);
        }
    }
}
