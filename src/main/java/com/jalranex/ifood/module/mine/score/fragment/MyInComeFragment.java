/*
 * Shows a list of score records in a ListView. onCreateView inflates the layout, takes the record
 * list from the fragment arguments, then initView finds the ListView and initData binds a
 * MyScoreAdapter over the list. initData must run after initView because it sets the adapter on
 * the view initView found.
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

public class MyInComeFragment extends BaseFragment {
    private ListView list_income;
    private List<MyScoreRecordBean> recordList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.myincomefragment, container, false);

        // The caller must set arguments holding a Serializable list under "recordList"; with no
        // arguments getArguments() returns null and this line throws. The cast is unchecked, so a
        // wrong element type fails later, in the adapter.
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
