/*
 * Shows a modal loading indicator with a spinning image and an optional message, keeping at most
 * one live dialog per Context in a static weak map. createDialog looks up or creates the entry.
 * show() starts the spin once and does nothing for a finishing Activity. dismiss() drops the map
 * entry before closing, so the next createDialog for that context builds a fresh dialog.
 */
package com.jalranex.ifood.basecommon.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 功能描述：加载中进度对话框(转圈图片 + 提示文字)<br>
 * createDialog(context)对同一个context返回同一个对话框，
 * 所以 createDialog(context).startProgressDialog(..) 与之后的
 * createDialog(context).stopProgressDialog() 作用于同一个对话框。
 */
public class CustomProgressDialog extends Dialog {
	/** 每个context当前的对话框，对话框关闭时移除 */
	private static final WeakHashMap<Context, WeakReference<CustomProgressDialog>> dialogs = new WeakHashMap<Context, WeakReference<CustomProgressDialog>>();

	/**
	 * Used to test for a finishing Activity in show() and as the map key in dismiss().
	 */
	private Context context;

	protected CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
		setContentView(R.layout.customprogressdialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 取得context的进度对话框，没有则新建
	 */
	public static CustomProgressDialog createDialog(Context context) {
		synchronized (dialogs) {
			WeakReference<CustomProgressDialog> ref = dialogs.get(context);
			// A collected dialog leaves a cleared reference, which counts as no dialog.
			CustomProgressDialog dialog = ref == null ? null : ref.get();
			if (dialog == null) {
				dialog = new CustomProgressDialog(context);
				// Values are weak too: a strong value would hold the dialog, which holds its
				// context, and keep the weak key from ever being cleared.
				dialogs.put(context, new WeakReference<CustomProgressDialog>(dialog));
			}
			return dialog;
		}
	}

	/**
	 * 设置提示文字，空文字时隐藏文字
	 */
	public CustomProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
			// Null or empty text hides the TextView instead of leaving a blank line.
			tvMsg.setVisibility(TextUtils.isEmpty(strMessage) ? View.GONE : View.VISIBLE);
		}
		return this;
	}

	/**
	 * 显示对话框，msg为提示文字
	 */
	public void startProgressDialog(String msg) {
		setMessage(msg);
		show();
	}

	/**
	 * 关闭对话框
	 */
	public void stopProgressDialog() {
		dismiss();
	}

	@Override
	public void show() {
		// 正在关闭的Activity不能再显示对话框
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// Guarded so starting again on a visible dialog only refreshes the message and the
		// animation check.
		if (!isShowing()) {
			super.show();
		}
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		// Starts the rotation only when none is attached, so repeated show calls do not restart
		// it; dismiss clears it for the next show.
		if (imageView != null && imageView.getAnimation() == null) {
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_round);
			imageView.startAnimation(animation);
		}
	}

	@Override
	public void dismiss() {
		synchronized (dialogs) {
			WeakReference<CustomProgressDialog> ref = dialogs.get(context);
			// Removes the entry only if it still points to this dialog, so dismissing an old
			// dialog never drops a newer one for the same context.
			if (ref != null && ref.get() == this) {
				dialogs.remove(context);
			}
		}
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		if (imageView != null) {
			imageView.clearAnimation();
		}
		// super.dismiss runs only for a showing dialog; the map entry and the animation are
		// cleared either way.
		if (isShowing()) {
			super.dismiss();
		}
	}
}
