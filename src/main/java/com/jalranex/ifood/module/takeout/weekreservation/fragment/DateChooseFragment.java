/*
 * Shows a week of reservation dates as a grid and tracks which dish is placed on which day.
 * newInstance packs the time frame, date list and score into arguments, and onCreate unpacks them
 * and registers on EventBus; onDestroy unregisters. onAttach prepares the next-week HTTP handler,
 * and onCreateView fills the grid with one cell per date plus a trailing next-week cell. Taps on
 * cells either post events or open RevaDishActivity, and the tapped position is recorded so a
 * later addOrReplaceDish call can put the returned dish there. The time-slot spinner posts
 * TimeEvent only after the user has touched it.
 */
package com.jalranex.ifood.module.takeout.weekreservation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.takeout.reservation.main.bean.ChooseTimeBean;
import com.jalranex.ifood.module.takeout.reservation.main.bean.TimeFrameClass;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.jalranex.ifood.module.takeout.weekreservation.activity.RevaDishActivity;
import com.jalranex.ifood.module.takeout.weekreservation.adapter.SingeDateAdapter;
import com.jalranex.ifood.module.takeout.weekreservation.event.DishEditEvent;
import com.jalranex.ifood.module.takeout.weekreservation.event.TimeEvent;
import com.jalranex.ifood.module.takeout.weekreservation.model.ChooseDate;
import com.jalranex.ifood.module.takeout.weekreservation.model.ChooseDish;
import com.jalranex.ifood.module.takeout.weekreservation.model.ChooseNextWeek;
import com.jalranex.ifood.module.takeout.weekreservation.model.SingleDateResercation;
import com.jalranex.ifood.module.takeout.weekreservation.model.WeekRevsevation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 持有网格的显示一周的时间表
 */
public class DateChooseFragment extends BaseFragment implements
        SingeDateAdapter.OnAddClickListener {

    private GridView gridView;
    private SingeDateAdapter dateAdapter;
    private TimeFrameClass timeFrame;
    private List<ChooseDate> chooseDateList;
    /**
     * Score value passed through newInstance and returned unchanged by getTotalScore.
     */
    private double scoreTimes;
    private HttpHandler nextWeekhandler;
    /**
     * Grid position of the tapped next-week cell, or -1 for none. The HTTP success callback reads
     * it to remove that cell.
     */
    private int nextWeekPosition = -1;
    /**
     * Cell that a dish will be added to or replaced in. It is set by a long click or by
     * addOrChangeDish, and a value of -1 makes addOrReplaceDish do nothing.
     */
    private int addOrChangePosition = -1;
    private boolean showOnlyChooseDay = false;
    private Spinner spinnertime;
    /**
     * Spinner position captured on each touch, so resetSpinnerSelected can restore the choice made
     * before the user's latest pick.
     */
    private int preSpinnerPosition = -1;
    private CheckBox checkBox;
    /**
     * Becomes true once the user touches the spinner, and only then does a selection post
     * TimeEvent. resetSpinnerSelected clears it.
     */
    private boolean shouldDelteDialog = false;

    public static DateChooseFragment newInstance(TimeFrameClass timeFrame, List<ChooseDate> chooseDateList, double scoreTimes) {
        DateChooseFragment chooseFragment = new DateChooseFragment();

        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putParcelable("timeFrane", timeFrame);
        // The cast requires the caller to pass an ArrayList; any other List type fails here.
        args.putParcelableArrayList("chooseDateList", (ArrayList<? extends Parcelable>) chooseDateList);
        args.putDouble("scoreTimes", scoreTimes);
        chooseFragment.setArguments(args);

        return chooseFragment;
    }

    public DateChooseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, and buildDateData then receives null.
        if (getArguments() != null) {
            timeFrame = getArguments().getParcelable("timeFrane");
            chooseDateList = getArguments().getParcelableArrayList("chooseDateList");
            scoreTimes = getArguments().getDouble("scoreTimes");
        }
        EventBus.register(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The handler is built here because HttpHandler takes the activity, which getActivity
        // returns only once the fragment is attached.
        initNextWeekHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_date_choose, container, false);
        setUpViews(convertView);
        return convertView;
    }

    private void setUpViews(View convertView) {
        gridView = (GridView) convertView.findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap posts the clicked cell together with every chosen cell in the grid.
                EventBus.post(new DishEditEvent.showDishDetailEvent(dateAdapter.getItem(position), dateAdapter.getChooseListInAll()));
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is stored even for cells that are not dishes, but only a dish cell
                // opens RevaDishActivity in "old" mode for that day's week. Returning true
                // consumes the long press, so the plain tap handler does not also fire.
                addOrChangePosition = position;
                SingleDateResercation singleDateResercation = dateAdapter.getItem(position);
                if (singleDateResercation.type == SingleDateResercation.TYPE_DISH) {
                    startActivity(RevaDishActivity.newIntent(getActivity(), getTimeId() + "", singleDateResercation.chooseDate.week, "old"));
                }
                return true;
            }
        });

        spinnertime = (Spinner) convertView.findViewById(R.id.spinnertime);
        // The listener returns false so the spinner still opens normally. On ACTION_UP it arms the
        // flag and records the current position before the user picks a new one.
        spinnertime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    shouldDelteDialog = true;
                    preSpinnerPosition = spinnertime.getSelectedItemPosition();
                }
                return false;
            }
        });
        spinnertime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // 更改时间段之后，重置全部的事件
                if (shouldDelteDialog) {
                    EventBus.post(new TimeEvent());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The field flips on each change instead of reading isChecked. A change that
                // arrives before dateAdapter is created is ignored.
                if (dateAdapter != null) {
                    showOnlyChooseDay = !showOnlyChooseDay;
                    dateAdapter.setShowOnlyChooseDay(showOnlyChooseDay);
                }
            }
        });

        // The adapter starts empty and is then filled with the date cells plus the next-week cell.
        dateAdapter = new SingeDateAdapter(getActivity(), new ArrayList<SingleDateResercation>());
        dateAdapter.setAddClickListener(this);
        gridView.setAdapter(dateAdapter);
        dateAdapter.setData(buildDateData(chooseDateList, true));

        // Without a time frame the spinner gets no adapter, and getTimeId then has no item to
        // read.
        if (timeFrame != null) {
            ArrayAdapter<ChooseTimeBean> adapter = new ArrayAdapter<>(getActivity(), R.layout.myspinner, timeFrame.getTimeList());
            spinnertime.setAdapter(adapter);
            preSpinnerPosition = spinnertime.getSelectedItemPosition();
        }
    }

    /**
     * 从采集的数据构建所有的adapter的数据
     */
    public List<SingleDateResercation> buildDateData(List<ChooseDate> cdList, boolean addNextWeek) {

        // Returns null when cdList is null. Otherwise it builds one TYPE_DATE cell per date, in
        // order, and appends a TYPE_NEX_WEEK cell when addNextWeek is true. For example, 7 dates
        // with addNextWeek true give 8 cells, and the last one is the next-week button.
        List<SingleDateResercation> list = null;

        if (cdList != null) {

            list = new ArrayList<SingleDateResercation>();

            for (int i = 0; i < cdList.size(); i++) {
                SingleDateResercation sdr = new SingleDateResercation();
                sdr.chooseDate = cdList.get(i);
                sdr.type = SingleDateResercation.TYPE_DATE;
                list.add(sdr);
            }

            if (addNextWeek) {
                // 下一周数据
                SingleDateResercation nextSdr = new SingleDateResercation();
                nextSdr.chooseNextWeek = new ChooseNextWeek();
                nextSdr.type = SingleDateResercation.TYPE_NEX_WEEK;
                list.add(nextSdr);
            }
        }
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public void nextWeek(int nextWeekposition) {
        // The tapped position is kept so the success callback knows which cell to remove. The
        // request sends the cab id and the app version.
        nextWeekPosition = nextWeekposition;
        Map<String, String> params = new HashMap<>();
        params.put("cabId", LocationModle.getCabId(getActivity()));
        params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
        HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST,
                nextWeekhandler, params, "getReservationNextWeekData_3_5");
    }

    @Override
    public void addOrChangeDish(int addOrChangePosition) {
        // The position is stored either way, but only a date cell, with a time frame present,
        // opens RevaDishActivity in "new" mode.
        this.addOrChangePosition = addOrChangePosition;
        SingleDateResercation singleDateResercation = dateAdapter.getItem(addOrChangePosition);
        if (timeFrame != null && singleDateResercation != null
                && singleDateResercation.type == SingleDateResercation.TYPE_DATE) {
            startActivity(RevaDishActivity.newIntent(getActivity(), getTimeId() + "", singleDateResercation.chooseDate.week, "new"));
        }
    }

    /**
     * 重置下周和菜品的点击位置
     */
    public void resetPositionState() {
        // With both set to -1, addOrReplaceDish does nothing until a cell is tapped again.
        nextWeekPosition = -1;
        addOrChangePosition = -1;
    }

    private void initNextWeekHandler() {
        nextWeekhandler = new HttpHandler(getActivity()) {

            @Override
            protected void start(String hint, boolean isShowDialog) {
                // The caller's hint is replaced, so this request shows a loading dialog with fixed
                // text.
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                // A null or empty reply shows a no-data toast. getActivity is checked because the
                // fragment may be detached by the time the reply arrives.
                if (object == null || TextUtils.isEmpty(object.toString())) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "暂无下周数据", Toast.LENGTH_LONG).show();
                    }
                }

                String json = object == null ? null : object.toString();
                if (!TextUtils.isEmpty(json)) {

                    // A non-empty body is parsed with fastjson into WeekRevsevation.
                    WeekRevsevation weeksMainBean = JSON.parseObject(json, WeekRevsevation.class);
                    if (weeksMainBean != null) {
                        // 删除“下周按钮”，添加数据
                        dateAdapter.deleteOneData(nextWeekPosition);
                        dateAdapter.addData(buildDateData(weeksMainBean.dateList, false));
                    }
                } else {
                    Toast.makeText(getActivity(), "暂无下周数据", Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    public boolean hasChooseDish() {
        // Returns true at the first TYPE_DISH cell, and false when there is no adapter or no dish
        // cell.
        if (dateAdapter != null) {
            for (int i = 0; i < dateAdapter.getCount(); i++) {
                if (dateAdapter.getItem(i).type == SingleDateResercation.TYPE_DISH) {
                    return true;
                }
            }
        }

        return false;
    }

    public void cleanChooseDish() {
        if (dateAdapter != null) {
            dateAdapter.cleanDishList();
        }
    }

    public void addOrReplaceDish(ChooseDish chooseDish) {
        // Does nothing unless a target position has been recorded.
        if (chooseDish != null && addOrChangePosition != -1) {
            dateAdapter.addDish(addOrChangePosition, chooseDish);
        }
    }

    public void resetSpinnerSelected() {
        if (preSpinnerPosition != -1) {
            // The flag is cleared first so that restoring the earlier selection does not post
            // another TimeEvent. The next touch arms it again.
            shouldDelteDialog = false;
            spinnertime.setSelection(preSpinnerPosition);
        }
    }

    public List<ChooseDish> getChooseDishList() {
        return dateAdapter.getChooseList();
    }

    public double getTotalScore() {
        return scoreTimes;
    }

    public String getTimeId() {
        // Reads the item at the spinner's current selection from its adapter, so it needs the
        // adapter set in setUpViews.
        ChooseTimeBean chooseTimeBean = (ChooseTimeBean) spinnertime.getAdapter().getItem(spinnertime.getSelectedItemPosition());
        return chooseTimeBean.getTimeId();
    }

    public int getTimeFrameId() {
        // Needs timeFrame, which stays null when no arguments were supplied.
        return timeFrame.getTimeFrameId();
    }

    public List<SingleDateResercation> getSingleDateRevaList() {
        return dateAdapter.getChooseListInAll();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void editDish(SingleDateResercation singleDateResercation) {
        dateAdapter.editDish(singleDateResercation);
    }

    public void delete(SingleDateResercation singleDateResercation) {
        dateAdapter.deletDish(singleDateResercation);
    }


    public void cleanChooseDishList() {
        dateAdapter.cleanDishList();
    }
}
