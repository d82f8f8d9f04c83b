/*
 * Binds a list of ChooseDateBean days to grid cells. Each cell shows either the day's date header
 * or, once the day has a dish picture, the chosen dish with its price, count and date. The last
 * item is an "add" cell: it is hidden past position 8, and its content depends on isCheckbox.
 * setselete supplies a pager index, a time id and the owning grid, which the click handler on each
 * cell's add image reports back. That handler either asks the listener for the next weeks, or
 * saves the pager index and cell position to the "weeks" SharedPreferences and then calls
 * onChange.
 */
package com.jalranex.ifood.module.takeout.reservation.main.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.takeout.reservation.main.bean.ChooseDateBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViewPagerGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<ChooseDateBean> list;
	private LayoutInflater inflater;
	/**
	 * Must be set through setOnItemClickListenter before any add image is clicked, because the
	 * click handler calls it without a null check.
	 */
	private OnWeekItemClickListener onWeekItemClickListener;
	private ImageLoader imageLoader;

	public void setOnItemClickListenter(
			OnWeekItemClickListener onWeekItemClickListener) {
		this.onWeekItemClickListener = onWeekItemClickListener;
	}
	
	/**
	 * Pager index set by setselete and -1 until then. It is passed to onNextWeeks and saved as
	 * "viewpager_selete".
	 */
	private int selete=-1;
	private String timeId="";
	public void setcheckbox(int isCheckbox) {
		this.isCheckbox = isCheckbox;
	}

	/**
	 * When 0, the last cell shows the textView_next prompt and skips dish content. Any other value
	 * draws the last cell like an ordinary date cell.
	 */
	private int isCheckbox = 0;
	private GridView gridView;

	/**
	 * All three values are read only inside the click handler. The grid is handed back to the
	 * listener so it can tell which grid the click came from.
	 */
	public void setselete(int selste,String timeId,GridView gridView){
		this.selete=selste;
		this.timeId=timeId;
		this.gridView=gridView;
	}

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    public ViewPagerGridViewAdapter(Context context, List<ChooseDateBean> list) {
		this.context = context;
		this.list  = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps in the new list reference and redraws at once, so getCount and the click handlers read
	 * the new list from the next layout pass on.
	 */
	public void setListChooseDate(List<ChooseDateBean> list) {
		this.list = list;
		ViewPagerGridViewAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyWeeksDateHolder holder = null;
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.weeksbooks_viewpageritem_item, parent, false);
			holder = new MyWeeksDateHolder();
			//未选中日历
			holder.textView_day = (TextView) convertView.findViewById(R.id.textView_day);
			holder.textView_week = (TextView) convertView.findViewById(R.id.textView_week);
			holder.textView_moth = (TextView) convertView.findViewById(R.id.textView_moth);
			holder.image_adddish = (ImageView) convertView.findViewById(R.id.image_adddish);

			//已选日历界面
			holder.layout_olddata=(LinearLayout)convertView.findViewById(R.id.layout_olddata);
			holder.layout_data=(LinearLayout)convertView.findViewById(R.id.layout_data);
			holder.textView_next=(TextView)convertView.findViewById(R.id.textView_next);
			holder.image_dish=(ImageView)convertView.findViewById(R.id.image_dish);
			holder.textView_shopName=(TextView)convertView.findViewById(R.id.textView_shopName);
			holder.textView_goodsPirce=(TextView)convertView.findViewById(R.id.textView_goodsPirce);
			holder.textView_number=(TextView)convertView.findViewById(R.id.textView_number);
			holder.textView_date=(TextView)convertView.findViewById(R.id.textView_date);
			holder.layout_newdata=(LinearLayout)convertView.findViewById(R.id.layout_newdata);
			convertView.setTag(holder);
		}else {
			holder = (MyWeeksDateHolder) convertView.getTag();
		}
		//最后一格
	    if (position==list.size()-1) {
	    	holder.image_adddish.setEnabled(true);
			holder.image_adddish.setImageResource( R.drawable.adddish);
			// Only positions 0 to 8 keep the add cell visible. With 10 items the last cell is
			// position 9, so it is hidden.
			if (position>8) {
				// A recycled view can arrive hidden, so every cell that is shown sets it visible
				// again.
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}

			if (isCheckbox==0) {
				holder.textView_next.setVisibility(View.VISIBLE);
				holder.layout_data.setVisibility(View.GONE);
			}else {
				holder.textView_next.setVisibility(View.GONE);
				holder.layout_data.setVisibility(View.VISIBLE);
			}
		} else {
			convertView.setVisibility(View.VISIBLE);
			holder.textView_next.setVisibility(View.GONE);
			holder.layout_data.setVisibility(View.VISIBLE);
			holder.textView_day.setText(list.get(position).getDay());
			holder.textView_week.setText(list.get(position).getWeek());
			holder.textView_moth.setText(list.get(position).getMonth() + "月");
			// An isCheck of "0" disables the add image and shows the unchecked drawable.
			// getIsCheck must not return null here.
			if(list.get(position).getIsCheck().equalsIgnoreCase("0")){
				holder.image_adddish.setEnabled(false);
				holder.image_adddish.setImageResource( R.drawable.adddish_uncheck);
			}else{
				holder.image_adddish.setEnabled(true);
				holder.image_adddish.setImageResource( R.drawable.adddish);
			}
		}
		
		// Dish content is filled for every cell except the last one while isCheckbox is 0, which
		// keeps only its next-weeks prompt.
		if(!(position==list.size()-1&&isCheckbox==0)){
			
			String dishpic=list.get(position).getPic();
			// A non-empty picture URL marks the day as holding a chosen dish, so the date layout
			// is swapped for the dish layout.
			if (dishpic!=null&&!dishpic.equalsIgnoreCase("")) {
				holder.layout_olddata.setVisibility(View.GONE);
				holder.layout_newdata.setVisibility(View.VISIBLE);
				
				if (dishpic!=null&&!dishpic.equalsIgnoreCase("")) {
					// The ImageLoader singleton is fetched lazily on first use and then reused for
					// later rows.
					if (imageLoader == null){
						imageLoader = ImageLoader.getInstance();
					}
					imageLoader.displayImage(dishpic,holder.image_dish, ImageOptions.normalImageDiaplayOptions());
				}else {
					holder.image_dish.setBackgroundResource(R.drawable.wu_tu);
				}
				holder.textView_goodsPirce.setText("￥"+list.get(position).getCurrentPrice());
				holder.textView_number.setText(list.get(position).getChooseNum()+"份");
				holder.textView_shopName.setText(""+list.get(position).getDishName());
				// Joins week, month and day. For example, week "Mon", month "5" and day "12" give
				// "Mon5-12".
				holder.textView_date.setText(list.get(position).getWeek()+list.get(position).getMonth()+"-"+list.get(position).getDay());
			}else {
				holder.layout_olddata.setVisibility(View.VISIBLE);
				holder.layout_newdata.setVisibility(View.GONE);
			}
		}
		
		// The listener is rebuilt on each bind so that the captured position matches the row this
		// recycled view now shows.
		holder.image_adddish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String week=list.get(position).getWeek();
				// The last cell below position 9 asks for the next weeks. Every other click saves
				// the selection and calls onChange with the tag "new".
				if (position==list.size()-1) {
					if (position<9) {
						onWeekItemClickListener.onNextWeeks(selete,gridView);
					}else {
						SharedPreferences sp = context.getSharedPreferences(
								"weeks", 0);
						SharedPreferences.Editor editor = sp.edit();
						editor.putInt("viewpager_selete",selete);
						editor.putInt("gridView_selete",position);
						// commit writes synchronously, so both indices are stored before onChange
						// runs.
						editor.commit();
						onWeekItemClickListener.onChange(timeId,week,gridView,"new");
					}
				}else {
					SharedPreferences sp = context.getSharedPreferences(
							"weeks", 0);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("viewpager_selete",selete);
					editor.putInt("gridView_selete",position);
					editor.commit();
					onWeekItemClickListener.onChange(timeId,week,gridView,"new");
				} 
			}
		});

		return convertView;
	}

	class MyWeeksDateHolder {
		
		private TextView textView_day,textView_week,textView_moth;
		private ImageView image_adddish;

		private LinearLayout layout_olddata,layout_data,layout_newdata;
		private TextView textView_next;
		
		private ImageView image_dish;
		private TextView textView_shopName,textView_goodsPirce,textView_number,textView_date;
	}

	public interface OnWeekItemClickListener{
		void onNextWeeks(int seltet,GridView gridView);
		void onChange(String time_id,String week,GridView gridView,String tag);
	}
}
