/*
 * Shows a two-pane dish picker for one classification, with a category list on the left and an
 * expandable tree of dishes grouped by category on the right. newInstance packs the brand bean,
 * classification index and time-frame id into the arguments, and onCreateView unpacks them before
 * building both adapters. Category changes come from three sources: the tree's header change, a
 * tap on the list, and a RevaGroupChangedEvent on EventBus. Each one is posted as a Message to
 * refreshHandler, which records the choice in ReservationDishModel and redraws the list. The
 * fragment registers on EventBus in onCreate and unregisters in onDestroy.
 */
package com.jalranex.ifood.module.takeout.weekreservation.activity;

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
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationBrandBean;
import com.jalranex.ifood.module.takeout.reservation.dish.model.ReservationDishModel;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.jalranex.ifood.module.takeout.weekreservation.adapter.RevaDishCategoryBaseAdapter;
import com.jalranex.ifood.module.takeout.weekreservation.adapter.RevaDishIphoneTreeViewAdapter;
import com.jalranex.ifood.module.takeout.weekreservation.revadishviewer.RevaGroupChangedEvent;
import com.squareup.otto.Subscribe;

public class RevaDishFragment extends Fragment implements DishIphoneTreeView.OnHeadChangeListener, AdapterView.OnItemClickListener,View.OnClickListener{
    private ListView reservation_dish_category_lv;
    private DishIphoneTreeView reservation_dish_itv;
    private ReservationBrandBean dishClassifyBean;
    private RevaDishCategoryBaseAdapter dishCategoryBaseAdapter;
    private RevaDishIphoneTreeViewAdapter dishIphoneTreeViewAdapter;
    private Handler refreshHandler;
    /**
     * Index of the classification this fragment drives; it keys every ReservationDishModel call
     * made here.
     */
    private int classifyIndex;
    /**
     * Time-frame id handed to the tree adapter.
     */
    private String timeId;

    /**
     * Use this factory rather than the constructor, since onCreateView reads all three argument
     * keys and expects them present.
     */
    public static RevaDishFragment newInstance(ReservationBrandBean rbb, int classifyIndex,String timeId) {
        RevaDishFragment revaDishFragment = new RevaDishFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dishValue", rbb);
        bundle.putInt("classifyIndex",classifyIndex);
        bundle.putString("timeId",timeId);
        revaDishFragment.setArguments(bundle);
        return revaDishFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The handler must exist before any listener can post to it, so it is created first. It
        // binds to the thread running onCreateView.
        setRequestHandler();
        Bundle bundle = getArguments();
        dishClassifyBean = (ReservationBrandBean) bundle.getSerializable("dishValue");
        classifyIndex = bundle.getInt("classifyIndex");
        timeId = bundle.getString("timeId");
        View view = inflater.inflate(R.layout.fragment_reservation_dish, container, false);
        findViewById(view);
        initView();
        return view;
    }

    private void findViewById(View view){
        reservation_dish_category_lv = (ListView)view.findViewById(R.id.reservation_dish_category_lv);
        // Stores the classification index on the list view itself, so code holding only the view
        // can recover it.
        reservation_dish_category_lv.setTag(classifyIndex);
        reservation_dish_itv = (DishIphoneTreeView)view.findViewById(R.id.reservation_dish_itv);
        reservation_dish_itv.setHeaderView(getActivity().getLayoutInflater().inflate(R.layout.take_out_dish_head_view, reservation_dish_itv, false));
        reservation_dish_itv.setGroupIndicator(null);
        reservation_dish_itv.setOnHeadChangeListener(this);
        reservation_dish_category_lv.setOnItemClickListener(this);
    }

    private void initView(){
        dishCategoryBaseAdapter = new RevaDishCategoryBaseAdapter(getActivity(), dishClassifyBean.getCategoryList());
        reservation_dish_category_lv.setAdapter(dishCategoryBaseAdapter);
        dishIphoneTreeViewAdapter = new RevaDishIphoneTreeViewAdapter(getActivity(), dishClassifyBean, classifyIndex, reservation_dish_itv);
        dishIphoneTreeViewAdapter.setTimeFrameId(timeId);
        reservation_dish_itv.setAdapter(dishIphoneTreeViewAdapter);
        // Runs after the adapter is set, so the tree has groups to expand.
        unfoldTreeView();
    }
    private void unfoldTreeView(){
        // The count is read once, before any group is expanded, and each index below it is then
        // expanded.
        int groupCount = reservation_dish_itv.getCount();
        for (int i = 0; i < groupCount; i++) {
            reservation_dish_itv.expandGroup(i);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Asks the model to apply its optional pack for this classification, then notifies
        // TakeOutDishChangeObserver with an empty payload so observers refresh.
        ReservationDishModel.getInstance().optionalPack(classifyIndex);
        TakeOutDishChangeObserver.getInstance().setData("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public void onChange(int groupPosition) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = groupPosition;
        refreshHandler.sendMessage(msg);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message msg = new Message();
        msg.what = -2;
        msg.obj = position;
        refreshHandler.sendMessage(msg);
    }

    private void setRequestHandler() {
        refreshHandler = new Handler() {

            public void handleMessage(android.os.Message msg) {
                // For both codes, chooseCategory records the position in the model before
                // notifyDataSetChanged, so the list redraws with the new highlight.
                switch (msg.what) {
                    case -1:
                        ReservationDishModel.chooseCategory(classifyIndex, (Integer) msg.obj);
                        dishCategoryBaseAdapter.notifyDataSetChanged();
                        break;
                    case -2:
                        ReservationDishModel.chooseCategory(classifyIndex, (Integer) msg.obj);
                        dishCategoryBaseAdapter.notifyDataSetChanged();
                        reservation_dish_itv.setSelectedGroup((Integer) msg.obj);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Subscribe
    public void groupChanged(RevaGroupChangedEvent event) {
        // Registration in onCreate comes before onCreateView creates the handler, so an event
        // arriving in between is dropped here instead of failing.
        if (refreshHandler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = -2;
        msg.obj = event.newGroupPosition;
        refreshHandler.sendMessage(msg);
    }
}
