/*
 * Read-only list adapter for points records. Each row inflates one item layout, caches its four
 * text views in a Holder stored as the view's tag, and fills them with the record's date, time,
 * type and score change. isEnabled returns false for every row, so rows cannot be selected or
 * clicked.
 */
package com.jalranex.ifood.module.mine.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.mine.score.bean.MyScoreRecordBean;

import java.util.List;

public class MyScoreAdapter extends BaseAdapter {

    private List<MyScoreRecordBean> recordList;
    private LayoutInflater inflater;

    public MyScoreAdapter(Context context,List<MyScoreRecordBean> recordList) {
        this.recordList=recordList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, as in setContentView.
        return recordList == null ? 0 : recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Recycled rows reuse the Holder from the tag instead of searching the layout again. New
        // rows build a Holder and attach it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myconsumption_item, parent, false);
            holder = this.getViewHolderChildView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        this.setContentView(holder, position);
        return convertView;
    }

    class Holder {
        TextView textView_date, textView_time, textView_type, textView_score;
    }

    private Holder getViewHolderChildView(View convertView) {
        Holder holder = new Holder();
        holder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
        holder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
        // The view ids do not match the field names: textView_consumption shows the type, and
        // textView_name shows the score change.
        holder.textView_type = (TextView) convertView.findViewById(R.id.textView_consumption);
        holder.textView_score = (TextView) convertView.findViewById(R.id.textView_name);
        return holder;
    }

    private void setContentView(Holder holder, int position) {
        // Nothing is set when the list is null or empty. Because getCount is then 0, getView is
        // not normally called in that case.
        if (recordList != null && recordList.size() > 0) {
            MyScoreRecordBean scoreRecordBean = recordList.get(position);
            holder.textView_date.setText(scoreRecordBean.getDate());
            holder.textView_time.setText(scoreRecordBean.getTime());
            holder.textView_type.setText(scoreRecordBean.getType());
            holder.textView_score.setText(scoreRecordBean.getScoreChange());
        }
    }

}
