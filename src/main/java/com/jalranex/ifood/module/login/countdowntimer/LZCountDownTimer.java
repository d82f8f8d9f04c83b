/*
 * Runs a fixed 60-second countdown that ticks once a second and writes the remaining time into a
 * weakly held TextView, with different text for SMS and voice verification. On finish it resets
 * that view and then calls the listener. isRunning is set to true on each tick and to false on
 * finish, so callers can poll it.
 */
package com.jalranex.ifood.module.login.countdowntimer;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalranex.ifood.basecommon.utils.TimeUtils;

import java.lang.ref.WeakReference;

public class LZCountDownTimer extends CountDownTimer {

	public static final int COUNT_DOWN_INTERVAL = 1000;
	public static final int VERIFY_TYPE_SMS = 1;
	public static final int VERIFY_TYPE_VOICE = 2;
	/**
	 * Only onTick and onFinish change this flag. CountDownTimer.cancel() does not call onFinish,
	 * so after a cancel the flag keeps its last value.
	 */
	public boolean isRunning = false;

	/**
	 * Held weakly so the timer does not keep the view alive; each callback checks both the
	 * reference and its target for null first.
	 */
	private WeakReference<View> countingDownView;
	private int verifyType;
	private OnFinishListener onFinishListener;
	/**
	 * Read on every voice tick, so a value set before start() already shows on the first tick.
	 */
	private String extraIncomingNumber;

	/**
	 * @param verifyType
	 *            {@link #VERIFY_TYPE_SMS} or {@link #VERIFY_TYPE_VOICE}
	 * @param countingtextView
	 *            countingdown view 
	 * @param onFinish
	 *            called when the countdown is done
	 */
	public LZCountDownTimer(int verifyType, WeakReference<View> countingtextView, OnFinishListener onFinish) {
		// millisInFuture (long)：the number of millis in the future from the call to start() until
		// the countdown is done and onFinish() is called.
		// countDownInterval (long)：the interval along the way to receive onTick(long) callbacks.
		super(60 * 1000, COUNT_DOWN_INTERVAL);
		this.verifyType = verifyType;
		this.countingDownView = countingtextView;
		this.onFinishListener = onFinish;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		isRunning = true;
		if (countingDownView != null && countingDownView.get() != null){
			View view = countingDownView.get();
			if(view instanceof TextView){
				TextView countingDownTv = (TextView)view;
				switch (verifyType) {
				case VERIFY_TYPE_SMS:
					countingDownTv.setText("(" + TimeUtils.parseTime(millisUntilFinished) + ")重新发送");
					break;
				case VERIFY_TYPE_VOICE:
					// Shown again on each tick because onFinish hides it with GONE.
					countingDownTv.setVisibility(View.VISIBLE);
					countingDownTv.setText("电话拨打中…请留意来电" + extraIncomingNumber + "\n\r( "
							+ TimeUtils.parseTime(millisUntilFinished) + "后重新申请)");
					break;
				default:
					break;
				}
			} else if (view instanceof Button) {
				Button countingDownBtn = (Button)view;
			}
		}
	}

	@Override
	public void onFinish() {
		isRunning = false;
		if (countingDownView != null && countingDownView.get() != null){
			View view = countingDownView.get();
			
			if(view instanceof TextView){
				TextView countingDownTv = (TextView)view;
				switch (verifyType) {
				case VERIFY_TYPE_SMS:
					countingDownTv.setText("发送验证码");
					break;
				case VERIFY_TYPE_VOICE:
					countingDownTv.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			} else if (view instanceof Button) {
				Button countingDownBtn = (Button)view;
			}
		
		}
		// Runs after the view has been reset, so the listener can re-enable controls on top of the
		// final label.
		if (onFinishListener != null) {
			onFinishListener.onFinish();
		}
	}

	/**
	 * 语音验证码时为来电号码 短信验证码时为null
	 */
    public void setExtraIncomingNumber(String inComingCallNumber){
    	this.extraIncomingNumber = inComingCallNumber;
    }
	
	public interface OnFinishListener {
		public void onFinish();
	}
}
