/*
 * Draws an order's progress as a vertical track of stage icons at the x position and stage y
 * positions held in an XYBean. Status "0" or "1" draws only the first icon, choosing an alternate
 * icon when the order type is "1". Status "2" to "5" draws a 2-pixel-wide bar from the first stage
 * y to the y of the current stage, and then one icon for each stage reached. A null or other
 * status draws nothing. Each icon's right edge sits at x and its top sits half the first icon's
 * width above its stage y.
 */
package com.jalranex.ifood.module.mine.order.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.mine.order.bean.XYBean;

public class DrawView extends View{
	private XYBean xyBean;
	private int width;
	private Context context;
	public DrawView(Context context, XYBean xyBean){
		super(context);
		this.context = context;
		this.xyBean = xyBean;
	}
	
	@SuppressLint("DrawAllocation") @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setColor(Color.parseColor("#F59802"));
		Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(),R.drawable.myorder_detail_01);
		Bitmap bitmap11 = BitmapFactory.decodeResource(getResources(), R.drawable.myorder_detail_011);
		// The first icon's width positions every icon and the bar. With x of 100, a width of 40
		// and a stage y of 50, an icon is drawn at left 60 and top 30, and the bar spans 79 to 81,
		// the icon's horizontal centre.
		width = bitmap1.getWidth();
		Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),R.drawable.myorder_detail_02);
		Bitmap bitmap22 = BitmapFactory.decodeResource(getResources(), R.drawable.myorder_detail_022);
		Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(),R.drawable.myorder_detail_03);
		Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(),R.drawable.myorder_detail_04);
		Bitmap bitmap5 = BitmapFactory.decodeResource(getResources(),R.drawable.myorder_detail_05);
		// The list needs at least as many y values as the status number, for example 4 entries for
		// status "4".
		if(xyBean.getStatus() != null && (xyBean.getStatus().equals("1") || xyBean.getStatus().equals("0"))){
			if(xyBean.getOrderType().equals("1")){
				canvas.drawBitmap(bitmap11, xyBean.getX() - width, xyBean.getList().get(0) - width/2, p);
			}else{
				canvas.drawBitmap(bitmap1, xyBean.getX() - width, xyBean.getList().get(0) - width/2, p);
			}
		}else if(xyBean.getStatus() != null && xyBean.getStatus().equals("2")){
			//绘制小矩形ride
			canvas.drawRect(xyBean.getX() - width/2 -1, xyBean.getList().get(0),
					xyBean.getX() - width/2 + 1, xyBean.getList().get(1), p);
			canvas.drawBitmap(bitmap1, xyBean.getX() - width, xyBean.getList().get(0) - width/2, p);
			// Order type "9" uses an alternate second-stage icon, but only in status "2"; statuses
			// "3" to "5" always draw the standard one.
			if("9".equals(xyBean.getOrderType())) {
				canvas.drawBitmap(bitmap22, xyBean.getX() - width, xyBean.getList().get(1) - width / 2, p);
			}else{
				canvas.drawBitmap(bitmap2, xyBean.getX() - width, xyBean.getList().get(1) - width/2, p);
			}
		}else if(xyBean.getStatus() != null && xyBean.getStatus().equals("3")){
			//绘制小矩形ride
			canvas.drawRect(xyBean.getX() - width/2 -1, xyBean.getList().get(0),
					xyBean.getX() - width/2 + 1, xyBean.getList().get(2), p);
			canvas.drawBitmap(bitmap1, xyBean.getX() - width, xyBean.getList().get(0) - width/2, p);
			canvas.drawBitmap(bitmap2, xyBean.getX() - width, xyBean.getList().get(1) - width/2, p);
			canvas.drawBitmap(bitmap3, xyBean.getX() - width, xyBean.getList().get(2) - width/2, p);
		}else if(xyBean.getStatus() != null && xyBean.getStatus().equals("4")){
			//绘制小矩形ride
			canvas.drawRect(xyBean.getX() - width/2 -1, xyBean.getList().get(0),
					xyBean.getX() - width/2 + 1, xyBean.getList().get(3), p);
			canvas.drawBitmap(bitmap1, xyBean.getX() - width, xyBean.getList().get(0) - width/2, p);
			canvas.drawBitmap(bitmap2, xyBean.getX() - width, xyBean.getList().get(1) - width/2, p);
			canvas.drawBitmap(bitmap3, xyBean.getX() - width, xyBean.getList().get(2) - width/2, p);
			canvas.drawBitmap(bitmap4, xyBean.getX() - width, xyBean.getList().get(3) - width/2, p);
		}else if(xyBean.getStatus() != null && xyBean.getStatus().equals("5")){
			//绘制小矩形ride
			canvas.drawRect(xyBean.getX() - width/2 -1, xyBean.getList().get(0),
					xyBean.getX() - width/2 + 1, xyBean.getList().get(4), p);
			canvas.drawBitmap(bitmap1, xyBean.getX() - width, xyBean.getList().get(0) - width/2, p);
			canvas.drawBitmap(bitmap2, xyBean.getX() - width, xyBean.getList().get(1) - width/2, p);
			canvas.drawBitmap(bitmap3, xyBean.getX() - width, xyBean.getList().get(2) - width/2, p);
			canvas.drawBitmap(bitmap4, xyBean.getX() - width, xyBean.getList().get(3) - width/2, p);
			canvas.drawBitmap(bitmap5, xyBean.getX() - width, xyBean.getList().get(4) - width/2, p);	
		}
	}

}
