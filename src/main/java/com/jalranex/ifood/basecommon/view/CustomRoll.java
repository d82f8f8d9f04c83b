/*
 * Opens a full-screen dialog with a scrolling gallery of the dishes in one menu classification,
 * starting at the dish the user tapped. showView turns a group/child position into a flat index
 * over all dishes of that classification and passes it to dishInfoDialog. dishInfoDialog wires up
 * the gallery, the arrow buttons and the dismiss areas. The shared instance keeps the last context
 * and dialog, which close relies on.
 */
package com.jalranex.ifood.basecommon.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.takeout.dish.adapter.DishDetailsBaseAdapter;
import com.jalranex.ifood.module.takeout.dish.bean.DishCategoryBean;
import com.jalranex.ifood.module.takeout.dish.model.DishModel;

import java.util.List;

/**
 * 功能描述：自定View滚动<br>
 */
public class CustomRoll {
	private static CustomRoll customRoll = null;
	private Context context;
	private Dialog lDialog;
	private CustomGallery dish_gallery;
	private ImageButton gallery_left;
	private ImageButton gallery_right;
	/**
	 * Double-checked lazy creation under the class lock. The one instance is shared, and each
	 * showView call replaces its context and dialog.
	 */
	public static CustomRoll getInstance(){
		if (customRoll == null) {
			synchronized (CustomRoll.class) {
				if (customRoll == null) {
					customRoll = new CustomRoll();
				}
			}
		}
		return customRoll;
	}
	/**
	 * 弹出dish详细信息个滚动界面
	 * @param context 上下文
	 * @param classifyPosition 类型类所在位置
	 * @param groupPosition 类型组中所在位置
	 * @param childPosition 类型组下子组所在位置
	 * @param isOptional 是否是自选菜色
	 */
	public void showView(Context context,int classifyPosition,int groupPosition,int childPosition,boolean isOptional){
		this.context = context;
		// Reads the shared DishModel.responses data, so classifyPosition must be a valid index
		// into its classify list.
		List<DishCategoryBean> dishCategoryBeans = DishModel.responses.getClassifyList().get(classifyPosition).getCategoryList();
		int clickIndex = 0;
		// Flattens the position by summing the dish counts of every group before groupPosition,
		// then adding childPosition. With groups of 3 and 4 dishes, groupPosition 2 and
		// childPosition 1 give 3 + 4 + 1 = 8.
		for (int i = 0; i < groupPosition; i++) {
			clickIndex += dishCategoryBeans.get(i).getDishList().size();
		}
		clickIndex += childPosition;
		dishInfoDialog(clickIndex, classifyPosition, dishCategoryBeans, isOptional);
	}
	//dish详细信息对话框
	@SuppressWarnings("deprecation")
	private void dishInfoDialog(int cleckIndex,int classifyPosition,List<DishCategoryBean> dishCategoryBeans,boolean isOptional){
		lDialog = new Dialog(context, R.style.DialogStyle);
		
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		lDialog.setContentView(R.layout.dish_details_dialog);
		lDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dish_gallery = (CustomGallery)lDialog.findViewById(R.id.dish_gallery);
		DishDetailsBaseAdapter dishDetailsBaseAdapter = new DishDetailsBaseAdapter(context, classifyPosition, dishCategoryBeans, isOptional);
		dish_gallery.setAdapter(dishDetailsBaseAdapter);
		dish_gallery.setSelection(cleckIndex);
		gallery_left = (ImageButton)lDialog.findViewById(R.id.gallery_left);
		gallery_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int currentPosition = dish_gallery.getSelectedItemPosition()-1;
				dish_gallery.setSelection(currentPosition);
			}
		});
		gallery_right = (ImageButton)lDialog.findViewById(R.id.gallery_right);
		gallery_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int currentPosition = dish_gallery.getSelectedItemPosition()+1;
				// Moves forward only while the next index is still inside the adapter's static
				// dish list.
				if (currentPosition<DishDetailsBaseAdapter.dishInfoBeanList.size()) {
					dish_gallery.setSelection(currentPosition);
				}
			}
		});
		LinearLayout heart_null = (LinearLayout)lDialog.findViewById(R.id.heart_null);
		heart_null.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		LinearLayout center_mull = (LinearLayout)lDialog.findViewById(R.id.center_mull);
		center_mull.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		// Hides the left arrow on the first item and the right arrow on the last, and shows both
		// anywhere else. A one-item list matches position 0 first, so only the left arrow is
		// hidden.
		dish_gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				if(position == 0){
					gallery_left.setVisibility(View.GONE);
				}else if(position == DishDetailsBaseAdapter.dishInfoBeanList.size()-1){
					gallery_right.setVisibility(View.GONE);
				}else{
					gallery_left.setVisibility(View.VISIBLE);
					gallery_right.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		// The context is cast to Activity, so callers must pass an Activity, and nothing is shown
		// while it is finishing.
		if (!((Activity)context).isFinishing()){
			lDialog.show();
		}
	}
	/**
	 * 关闭对话框
	 */
	public void close(){
		// Uses the context and dialog stored by showView, so showView must have run first.
		if (!((Activity)context).isFinishing()){
			lDialog.dismiss();
		}
	}
}
