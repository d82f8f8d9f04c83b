/*
 * Shows a list of score records in a ListView, built the same way as the income fragment, with the
 * same myincomefragment layout and listView_myincome id. onCreateView reads the list from the
 * "recordList" argument, initView finds the ListView, then initData binds a MyScoreAdapter to it.
 * That order matters because initData uses the view initView stored.
 */
package com.jalranex.ifood.module.mine.score.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.mine.score.adapter.MyScoreAdapter;
import com.jalranex.ifood.module.mine.score.bean.MyScoreRecordBean;

import java.util.List;

public class MyOutComeFragment extends BaseFragment {
    private ListView list_income;
    private List<MyScoreRecordBean> recordList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.myincomefragment, container, false);
        // Needs arguments carrying a Serializable list under "recordList"; without arguments
        // getArguments() is null and this throws.
        this.recordList = (List<MyScoreRecordBean>) getArguments().getSerializable("recordList");
        initView(rootview);
        initData();
        return rootview;
    }

    private void initView(View rootview) {
        list_income = (ListView) rootview.findViewById(R.id.listView_myincome);
    }

    private void initData() {
        MyScoreAdapter adapter = new MyScoreAdapter(getActivity(), recordList);
        list_income.setAdapter(adapter);
    }
}
