/*
 * Shows one brand's dishes as a category column beside an expandable tree of categories and their
 * dishes, built from the bean and index passed in the fragment arguments. onCreateView creates the
 * Handler first, then reads the arguments, inflates and wires the views, sets both adapters and
 * expands every group. A category tap and a change of the tree's pinned head group both post a
 * message to that Handler. The Handler marks the category as chosen in ReservationDishModel for
 * this brand index and redraws the column, so the two views stay in step through the model; a tap
 * also moves the tree to that group.
 */
package com.jalranex.ifood.module.takeout.reservation.dish;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.basecommon.view.DishIphoneTreeView;
import com.jalranex.ifood.module.takeout.reservation.dish.adapter.ReservationDishCategoryBaseAdapter;
import com.jalranex.ifood.module.takeout.reservation.dish.adapter.ReservationDishIphoneTreeViewAdapter;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationBrandBean;
import com.jalranex.ifood.module.takeout.reservation.dish.model.ReservationDishModel;

public class ReservationDishFragment extends Fragment implements DishIphoneTreeView.OnHeadChangeListener, AdapterView.OnItemClickListener,
        View.OnClickListener{

    private ListView reservation_dish_category_lv;
    private ReservationBrandBean dishClassifyBean;
    private ReservationDishCategoryBaseAdapter dishCategoryBaseAdapter;
    /**
     * This brand's position in the pager, used as the brand key in every ReservationDishModel call
     * made here.
     */
    private int classifyIndex;
    private DishIphoneTreeView reservation_dish_itv;
    private ReservationDishIphoneTreeViewAdapter dishIphoneTreeViewAdapter;
    /**
     * Created before any listener is registered, so onChange and onItemClick never find it null.
     */
    private Handler refreshHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Must run before the views are wired, because their listeners send messages to
        // refreshHandler.
        setRequestHandler();
        Bundle bundle = getArguments();
        // The keys match the ones ReservationbrandAdapter puts in each fragment's Bundle.
        dishClassifyBean = (ReservationBrandBean) bundle.getSerializable("dishValue");
        classifyIndex = bundle.getInt("classifyIndex");
        View view = inflater.inflate(R.layout.fragment_reservation_dish, container, false);
        findViewById(view);
        initView();
        return view;
    }

    /**
     * 寻找布局
     * @param view
     */
    private void findViewById(View view) {
        reservation_dish_category_lv = (ListView) view.findViewById(R.id.reservation_dish_category_lv);
        reservation_dish_category_lv.setTag(classifyIndex);
        reservation_dish_itv = (DishIphoneTreeView)view.findViewById(R.id.reservation_dish_itv);
        // The header is inflated against the tree for its layout params but not attached; the tree
        // draws it as the pinned header.
        reservation_dish_itv.setHeaderView(getActivity().getLayoutInflater().inflate(R.layout.take_out_dish_head_view,reservation_dish_itv, false));
        // A null indicator removes the default expand arrow from the group rows.
        reservation_dish_itv.setGroupIndicator(null);
        reservation_dish_itv.setOnHeadChangeListener(this);
        reservation_dish_category_lv.setOnItemClickListener(this);
    }

    /**
     * View 初始化
     */
    private void initView() {
        dishCategoryBaseAdapter = new ReservationDishCategoryBaseAdapter(getActivity(), dishClassifyBean.getCategoryList());
        reservation_dish_category_lv.setAdapter(dishCategoryBaseAdapter);
        dishIphoneTreeViewAdapter = new ReservationDishIphoneTreeViewAdapter(getActivity(),dishClassifyBean,classifyIndex,reservation_dish_itv);
        reservation_dish_itv.setAdapter(dishIphoneTreeViewAdapter);
        // Must follow setAdapter, since the count comes from the adapter just set.
        unfoldTreeView();
    }

    /**
     *展开树形的树形单。
     */
    private void unfoldTreeView(){
        // Read once, before any group is expanded, so the loop bound does not grow as groups open.
        int count = reservation_dish_itv.getCount();
        for (int i=0; i<count; i++)
        {
            reservation_dish_itv.expandGroup(i);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        // Applies the optional pack for this brand in the model, then pushes an empty string
        // through the observer so its listeners refresh.
        ReservationDishModel.getInstance().optionalPack(classifyIndex);
        TakeOutDishChangeObserver.getInstance().setData("");
    }

    @Override
    public void onChange(int groupPosition) {
        // A what of -1 means the pinned head moved to another group; obj carries that group
        // position as a boxed Integer.
        Message msg = new Message();
        msg.what = -1;
        msg.obj = groupPosition;
        refreshHandler.sendMessage(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A what of -2 means a category row was tapped; obj carries the row position, which is
        // also the matching group position in the tree.
        Message msg = new Message();
        msg.what = -2;
        msg.obj = position;
        refreshHandler.sendMessage(msg);
    }

    /**
     *设置handler。
     */
    private void setRequestHandler(){
        // Runs on the looper of the thread that created it, which is the thread running
        // onCreateView.
        refreshHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case -2:
                        // Example: tapping row 2 marks category 2 as chosen, redraws the column
                        // colours, then moves the tree to group 2.
                        ReservationDishModel.chooseCategory(classifyIndex, (Integer) msg.obj);
                        dishCategoryBaseAdapter.notifyDataSetChanged();
                        reservation_dish_itv.setSelectedGroup((Integer) msg.obj);
                        break;
                    case -1:
                        // No setSelectedGroup here, since the tree already shows this group at its
                        // head; only the column is updated.
                        ReservationDishModel.chooseCategory(classifyIndex,(Integer)msg.obj);
                        dishCategoryBaseAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


}
