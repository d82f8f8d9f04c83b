/*
 * Shows one page of a date grid plus a time spinner, built from data the host hands in through
 * setSelete, setSpinnertime and setOnItemClickListenter before the view is created. onCreateView
 * registers with ReservationMainChangeObserver, builds the HTTP handler, then creates the adapter
 * (initView) before the spinner code (initData) uses it, and wires the checkbox last. The grid
 * reads its dates from the shared WeeksModel list_viewpager at index seleteItem, and the next-week
 * response modifies that list in place. User actions leave through OnWeeksDateFragmentListener.
 * The host answers with observer messages in update, which refresh the grid or confirm or roll
 * back a spinner change.
 */
package com.jalranex.ifood.module.takeout.reservation.main.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.ReservationMainChangeObserver;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.takeout.reservation.main.adapter.ViewPagerGridViewAdapter;
import com.jalranex.ifood.module.takeout.reservation.main.bean.ChooseDateBean;
import com.jalranex.ifood.module.takeout.reservation.main.bean.ChooseTimeBean;
import com.jalranex.ifood.module.takeout.reservation.main.modle.WeeksModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class WeeksDateFragment extends Fragment implements ViewPagerGridViewAdapter.OnWeekItemClickListener, Observer {

    private View rootview;
    private CheckBox checkBox;

    private GridView gridView;
    private GridView gridView2;
    private Spinner spinnertime;
    private Handler handler;

    private OnWeeksDateFragmentListener onWeeksDateFragmentListener;

    /**
     * Index of this page in WeeksModel list_viewpager. It is -1 until setSelete runs, and update
     * ignores every message while it is still -1.
     */
    private int seleteItem = -1;
    private double scoreTimes = 0;

    private String timeId = "";
    private ViewPagerGridViewAdapter viewAdapter = null;
    private List<ChooseDateBean> list_choosedate = null;
    private List<ChooseTimeBean> list_choosetime = null;
    private List<ChooseDateBean> list_checkbox = null;

    private int pagerIndex = -1;
    /**
     * Stays -1 until the spinner reports a position other than savePos. After that, selecting
     * savePos again is also reported to the listener.
     */
    private int isfrist = -1;
    /**
     * oldPos is the last confirmed spinner position and newPos the latest chosen one.
     * "fristspinnerok" copies newPos into oldPos, and "fristspinnerover" moves the spinner back to
     * oldPos.
     */
    private int oldPos = 0;
    private int newPos = 0;

    private int savePos = 0;
    /**
     * Flips on each reported selection. When it is false, setTimeId is called and the flag becomes
     * true; when it is true, the flag is only reset to false. "fristspinnerok" also resets it.
     */
    private boolean spboolean = false;

    public void setOnItemClickListenter(
            OnWeeksDateFragmentListener onWeeksDateFragmentListener) {
        this.onWeeksDateFragmentListener = onWeeksDateFragmentListener;
    }

    /**
     * Must be called before onCreateView: initView reads seleteItem and the date list, and
     * initData skips the spinner entirely when list_choosetime is null.
     */
    public void setSelete(int selete, List<ChooseTimeBean> list_choosetime,
                          List<ChooseDateBean> list_choosedate) {
        this.seleteItem = selete;
        this.list_choosetime = list_choosetime;
        this.list_choosedate = list_choosedate;
    }

    public void setscoreTimes(Double scoreTimes) {
        this.scoreTimes = scoreTimes;
    }

    public void setSpinnertime(int pos) {
        // All three positions get the same value, so no spinner change is left pending.
        this.savePos = pos;
        this.oldPos = pos;
        this.newPos = pos;

    }

    public void setOnPagerUpData(List<ChooseDateBean> list_choosedate) {
        this.list_choosedate = list_choosedate;
    }

    /**
     * 内容刷新回调
     */
    public void setGridViewUpData(int pager) {
        // Only redraws the current adapter, so initView must already have created viewAdapter.
        viewAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.weeksbooks_viewpageritem, null);

        /**
         * 加入View View更新
         */
        ReservationMainChangeObserver.getInstance().addObserver(this);

        // 下个星期 Handler
        nextweeksHandler();

        /**
         * 加载实例
         */
        findViewById(rootview);

        /**
         * 页面展示
         */
        initView(rootview, list_choosedate);

        initData(rootview);

        /**
         * CheckBox
         */
        initCheckBox(rootview);

        return rootview;
    }

    @Override
    public void onDestroyView() {
        ReservationMainChangeObserver.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    private void findViewById(View rootview) {
        this.gridView = (GridView) rootview.findViewById(R.id.gridView1);
        this.gridView.setTag(this.gridView);
    }

    /**
     * 定义数据
     */
    private void initData(View rootview) {
        // Spinner items are the timeName values in list order, so a spinner position indexes
        // list_choosetime directly.
        if (list_choosetime != null) {
            spinnertime = (Spinner) rootview.findViewById(R.id.spinnertime);
            List<String> list_time = new ArrayList<String>();
            for (int i = 0; i < list_choosetime.size(); i++) {
                String timeName = list_choosetime.get(i).getTimeName();
                list_time.add(timeName);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getActivity(), R.layout.myspinner, list_time);
            spinnertime.setAdapter(adapter);


            // When savePos is past the end, the last time is used, and the saved, old and new
            // positions move to it, so setSelection and a later rollback stay in range.
            if (list_choosetime.size() <= savePos) {
                setSpinnertime(list_choosetime.size() - 1);
                timeId = list_choosetime.get(list_choosetime.size() - 1)
                        .getTimeId();
            } else {
                timeId = list_choosetime.get(savePos).getTimeId();
            }
            // Uses viewAdapter, which initView created earlier in onCreateView.
            viewAdapter.setTimeId(timeId);
            // The selection is set before the listener is attached below, so this initial position
            // is not reported to the listener.
            spinnertime.setSelection(savePos, true);
            spinnertime
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            // Example: savePos 0, user picks 2. Then newPos becomes 2 and position
                            // differs from savePos; with spboolean false the flag becomes true and
                            // setTimeId(timeId, 0, 2) is sent, and isfrist becomes 2. The host
                            // then answers "fristspinnerok" or "fristspinnerover" through update.
                            WeeksDateFragment.this.newPos = position;
                            timeId = list_choosetime.get(position).getTimeId();
                            viewAdapter.setTimeId(timeId);

                            if (position != savePos) {

                                if (spboolean == false) {
                                    spboolean = true;
                                    // 回调
                                    onWeeksDateFragmentListener.setTimeId(
                                            timeId, oldPos, newPos);
                                } else {
                                    spboolean = false;
                                }

                                isfrist = position;

                            } else {

                                // Coming back to savePos is reported only after some other
                                // position has been chosen before.
                                if (isfrist != -1) {
                                    if (spboolean == false) {
                                        spboolean = true;
                                        // 回调
                                        onWeeksDateFragmentListener.setTimeId(
                                                timeId, oldPos, newPos);

                                    } else {
                                        spboolean = false;
                                    }
                                }

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
        }
    }

    /**
     * 显示内容
     */
    private void initView(final View rootview,
                          final List<ChooseDateBean> choosedate) {
        try {
            // The adapter is built on list_viewpager.get(seleteItem). If that index is out of
            // range, the catch below leaves the grid with no adapter and no listeners.
            viewAdapter = new ViewPagerGridViewAdapter(getActivity(),
                    WeeksModel.getInstance().list_viewpager.get(seleteItem));
            viewAdapter.setselete(seleteItem, timeId, gridView);
            gridView.setAdapter(viewAdapter);
            viewAdapter.notifyDataSetChanged();

            viewAdapter.setOnItemClickListenter(this);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Taps within 2000 ms of the last popup are ignored. lastClick starts at 0, so
                    // the first tap passes, and it is updated only when showTaoPopUp is actually
                    // called.
                    if (System.currentTimeMillis() - lastClick > 2000) {
                        // The last cell is skipped by both click handlers; the next-week handler
                        // keeps an empty ChooseDateBean in that last slot.
                        if (choosedate.size() - 1 != position) {
                            boolean isCheckbox = checkBox.isChecked();
                            if (isCheckbox) {

                            } else {
                                // Nothing happens while the checkbox is checked, or when the
                                // date's isCheck equals "0" ignoring case.
                                if (!(choosedate.get(position).getIsCheck()
                                        .equalsIgnoreCase("0"))) {
                                    showTaoPopUp(view, position, rootview,
                                            gridView);
                                    lastClick = System.currentTimeMillis();
                                }
                            }
                        }
                    }
                }

                long lastClick;
            });

            // Applies the same filters as a tap. It then saves page and cell to the "weeks"
            // preferences with a blocking commit before reporting status "old", and consumes the
            // event only in that case.
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent,
                                               View view, int position, long id) {
                    if (choosedate.size() - 1 == position) {

                    } else {

                        boolean isCheckbox = checkBox.isChecked();
                        if (isCheckbox) {

                        } else {
                            if (choosedate.get(position).getIsCheck()
                                    .equalsIgnoreCase("0")) {
                            } else {
                                SharedPreferences sp = getActivity()
                                        .getSharedPreferences("weeks",
                                                Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putInt("viewpager_selete", seleteItem);
                                editor.putInt("gridView_selete", position);
                                editor.commit();
                                // 当前的值
                                String week = list_choosedate.get(
                                        position).getWeek();
                                onWeeksDateFragmentListener.onChange(timeId,
                                        week, gridView, viewAdapter, "old");
                                return true;
                            }
                        }

                    }
                    return false;
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * 设置checkbox
     *
     * @param rootview
     */
    private void initCheckBox(View rootview) {
        this.checkBox = (CheckBox) rootview.findViewById(R.id.checkBox);
        this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked shows WeeksModel's filtered list for this page in adapter mode 1.
                // Unchecked restores the full page list in mode 0 and installs a listener that
                // forwards to this fragment. In both cases the adapter is set again on the grid
                // before redrawing.
                if (isChecked) {
                    list_checkbox = WeeksModel.getInstance().isChockboxList(
                            seleteItem);
                    viewAdapter.setListChooseDate(list_checkbox);
                    viewAdapter.setcheckbox(1);
                    gridView.setAdapter(viewAdapter);
                    viewAdapter.notifyDataSetChanged();
                } else {
                    viewAdapter
                            .setListChooseDate(WeeksModel.getInstance().list_viewpager
                                    .get(seleteItem));
                    viewAdapter.setcheckbox(0);

                    // 点击监听
                    viewAdapter
                            .setOnItemClickListenter(new ViewPagerGridViewAdapter.OnWeekItemClickListener() {
                                @Override
                                public void onNextWeeks(int pager, GridView gridView) {
                                    // 获取下一周的数据
                                    WeeksDateFragment.this.onNextWeeks(pager, gridView);
                                }

                                @Override
                                public void onChange(String timeId, String week,
                                                     GridView gridView, String status) {
                                    // 回调
                                    onWeeksDateFragmentListener.onChange(
                                            timeId, week, gridView,
                                            viewAdapter, status);
                                }

                            });

                    gridView.setAdapter(viewAdapter);
                    viewAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * Takes the last entry in list_map whose "gridview_item" equals the tapped position, since
     * later matches overwrite earlier ones, and passes its index to gallery. Example: entries for
     * items 3 and 5, tap on 5, gives index 1. Nothing is sent when there is no match or the
     * gallery list is null or empty.
     */
    private void showTaoPopUp(View view, int position, View rootView,
                              GridView gridView) {
        try {
            List<ChooseDateBean> list_seconDateBeans = WeeksModel.getInstance()
                    .getWeeksgallayList(seleteItem);
            List<Map<String, Integer>> list_map = WeeksModel.getInstance()
                    .getWeeks_gallayPostaion(seleteItem);

            if (list_seconDateBeans == null) {
                return;
            }
            if (list_seconDateBeans.size() < 1) {
                return;
            }

            int isHasdish = -1;
            for (int i = 0; i < list_map.size(); i++) {
                if ((int) list_map.get(i).get("gridview_item") == position) {
                    isHasdish = i;
                }
            }

            if (isHasdish != -1) {
                onWeeksDateFragmentListener.gallery(seleteItem,
                        list_seconDateBeans, list_map, gridView, isHasdish);
            }

        } catch (Exception e) {

        }
    }

    /**
     * 定义监听接口
     */
    public interface OnWeeksDateFragmentListener {
        void onChange(String timeId, String week, GridView gridView,
                      ViewPagerGridViewAdapter viewAdapter, String status);

        void setTimeId(String timeId, int oldPos, int newPos);

        void gallery(int seleteItem, List<ChooseDateBean> list_seconDateBeans,
                     List<Map<String, Integer>> list_map, GridView gridView, int dishgallay);
    }

    /**
     * 实现点击回调
     */
    @Override
    public void onChange(String timeId, String week, GridView gridView,
                         String status) {
        // 回调
        onWeeksDateFragmentListener.onChange(timeId, week, gridView,
                viewAdapter, status);
    }

    /**
     * 点击下一周请求接口
     */
    @Override
    public void onNextWeeks(int pager, GridView gridView) {
        // Posts cabId and the app version to "getReservationNextWeekData_3_5". pagerIndex and
        // gridView2 record which page and grid the handler below updates when the response
        // arrives.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cabId", LocationModle.getCabId(getActivity()));
        params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
        HttpRequest.getInstance().request(getActivity(),
                HttpRequest.RequestStatus.POST, handler, params,
                "getReservationNextWeekData_3_5");
        pagerIndex = pager;
        gridView2 = gridView;
    }

    /**
     * 请求响应结果显示
     */
    private void nextweeksHandler() {

        this.handler = new HttpHandler(getActivity()) {

            @Override
            protected void start(String hint, boolean isShowDialog) {
                // Ignores the given hint and always shows a dialog with a fixed loading text.
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                if (object.toString() == null) {
                    Toast.makeText(getActivity(), "下载无数据~",
                            Toast.LENGTH_SHORT).show();
                } else {

                    List<ChooseDateBean> list_date = WeeksModel
                            .getChooseDateList(object.toString());

                    // A response with no parsed dates shows a toast and leaves the page unchanged.
                    if (list_date == null || list_date.size() < 1) {
                        Toast.makeText(getActivity(), "无日期数据~",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Drops the trailing placeholder, appends the new dates and adds a fresh empty
                    // ChooseDateBean, so a placeholder stays last. Example: 7 dates plus
                    // placeholder, with 7 new dates, gives 15 entries.
                    List<ChooseDateBean> list_dateAll = WeeksModel
                            .getInstance().list_viewpager.get(pagerIndex);
                    list_dateAll.remove(list_dateAll.size() - 1);
                    list_dateAll.addAll(list_date);
                    list_dateAll.add(new ChooseDateBean());

                    // list_dateAll is the same object taken from this index, so the remove and
                    // reinsert put that same list back at pagerIndex.
                    WeeksModel.getInstance().list_viewpager.remove(pagerIndex);
                    WeeksModel.getInstance().list_viewpager.add(pagerIndex,
                            list_dateAll);

                    list_choosedate = WeeksModel.getInstance().list_viewpager
                            .get(pagerIndex);

                    // The adapter is not given a new list here. The appended dates show only if it
                    // already holds this same list object from list_viewpager.
                    gridView2.setAdapter(viewAdapter);
                    viewAdapter.notifyDataSetChanged();

                }
            }
        };
    }

    @Override
    public void update(Observable observable, Object data) {

        // Messages must be Strings. Null, empty, or anything received while seleteItem is -1 is
        // ignored.
        String action = (String) data;

        if (action == null) {
            return;
        } else {

            if (action.equalsIgnoreCase("")) {
                return;
            } else {

                if (seleteItem == -1) {
                    return;
                } else {

                    // Reloads the page list from WeeksModel when seleteItem is still in range.
                    // Unchecking the box also runs its listener if it was checked, which restores
                    // the full list and mode 0.
                    if (action.equalsIgnoreCase("刷新")) {
                        if (WeeksModel.getInstance().list_viewpager != null) {
                            int size = WeeksModel.getInstance().list_viewpager
                                    .size();
                            if (seleteItem < size) {
                                viewAdapter
                                        .setListChooseDate(WeeksModel
                                                .getInstance().list_viewpager
                                                .get(seleteItem));
                                gridView.setAdapter(viewAdapter);
                                viewAdapter.notifyDataSetChanged();

                                this.checkBox.setChecked(false);
                            }
                        }

                    } else if (action.equalsIgnoreCase("fristspinnerok")) {
                        // Confirms the pending spinner choice as the new rollback point and
                        // re-arms reporting.
                        oldPos = newPos;
                        spboolean = false;
                    } else if (action.equalsIgnoreCase("fristspinnerover")) {

                        // Moves the spinner back to the confirmed position and restores its
                        // timeId. If the resulting selection event reaches onItemSelected while
                        // spboolean is still true, it only resets the flag, so the rollback is not
                        // reported as a new choice.
                        spinnertime.setSelection(oldPos);
                        newPos = oldPos;
                        timeId = list_choosetime.get(oldPos).getTimeId();
                        viewAdapter.setTimeId(timeId);

                    }

                }

            }
        }

    }
}
