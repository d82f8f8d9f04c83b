/*
 * Shows a live countdown in a text view, counting to an absolute end time given in epoch
 * milliseconds. start() records an id and an end time; a timer is created only while the view is
 * attached to a window, so a start() made before attaching takes effect in onAttachedToWindow().
 * Each attach starts a fresh timer from the current clock, and each detach cancels and drops the
 * timer of the current id. On every one-second tick the text is set in a format chosen by four
 * mode flags. When the countdown ends, the optional listener is told.
 */
package com.jalranex.ifood.module.takeout.orderform.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalranex.ifood.basecommon.utils.TimeUtils;

import java.util.HashMap;

public class TimeRemainTextView extends TextView {
	/**
	 * Timers keyed by the id they were started for; beginCountDown() adds entries, and only
	 * onDetachedFromWindow() removes one.
	 */
	public HashMap<Long, CountDownTimer> timeDowners = new HashMap<Long, CountDownTimer>();
	/**
	 * isAttachedWindow gates timer creation in beginCountDown(); the register and resend flags
	 * choose the bracketed texts in onTick().
	 */
	private boolean isAttachedWindow = false,isRegisterRemain,isResendRemain;
	public boolean isPrivilegeRemain,isPrivilegePreRemain;
	/**
	 * currentId and endTime both start at 0, and beginCountDown() treats either being 0 as nothing
	 * to count down.
	 */
	private long endTime, currentId;
	private static final int COUNT_DOWN_INVERTAL = 1000;

	private static final String TAG = TimeRemainTextView.class.getSimpleName();
	private ITimeRemainListener iTimeRemainListener;
	
	public interface ITimeRemainListener {
		void timeFinish();
	}

	public TimeRemainTextView(Context context) {
		super(context);
	}

	public TimeRemainTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Stops the timer but leaves it in the map, so a later detach of the same id still finds and
	 * removes it.
	 */
	public void cancelTimeRemaining(long currentId){
		if(timeDowners.get(currentId) != null){
			timeDowners.get(currentId).cancel();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isAttachedWindow = true;
		// The remaining time is recomputed from endTime here, so a view that comes back after a
		// detach shows the right value, not where it left off.
		beginCountDown();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isAttachedWindow = false;
		// Only the timer of the current id is stopped and dropped. Timers stored under earlier ids
		// were already stopped by start().
		if(timeDowners.get(currentId) != null){
			timeDowners.get(currentId).cancel();
			timeDowners.remove(currentId);
		}
	}

	/**
	 * Calling this again stops the timer of the previous id before a new timer is started.
	 */
	public void start(long currentId,long endTime){
		cancelTimeRemaining(this.currentId);
		this.currentId = currentId;
		this.endTime = endTime;
		beginCountDown();
	}
	
	private void beginCountDown() {
		// All three must hold: an id, an end time and an attached view; otherwise nothing is
		// scheduled.
		if (currentId != 0 && endTime != 0 && isAttachedWindow) {
			// For example, an endTime 90000 ms from now gives a 90-second timer ticking each 1000
			// ms; an end time already past gives a zero or negative length, and CountDownTimer
			// then calls onFinish() at once.
			long timeRemain = endTime - System.currentTimeMillis();
			CountDownTimer countDownTimer = new CountDownTimer(timeRemain, COUNT_DOWN_INVERTAL) {
				@Override
				public void onTick(long millisUntilFinished) {
					// The register and resend texts are written first. The privilege checks below
					// then overwrite them; the plain fallback is only shown when neither register
					// nor resend mode is set.
					if(isRegisterRemain){
						setText("(" + TimeUtils.parseTime(millisUntilFinished) + ")重新获取");
					}else if(isResendRemain){
						setText("(" + TimeUtils.parseTime(millisUntilFinished) + ")重新发送");
					}
					// The privilege texts take precedence over the register and resend texts
					// written just above.
					if(isPrivilegeRemain){
						setText("离结束还有:" + TimeUtils.parseTime2(millisUntilFinished));
					}else if(isPrivilegePreRemain){
						setText("距开始还剩:" + TimeUtils.parseTime2(millisUntilFinished));
					}else if(!isRegisterRemain && !isResendRemain){
						setText(TimeUtils.parseTime(millisUntilFinished));
					}
				}

				@Override
				public void onFinish() {
					if (iTimeRemainListener != null) {
						iTimeRemainListener.timeFinish();
					}
				}
			};
			countDownTimer.start();
			// Stored under the id it was started for, so cancelTimeRemaining() and detach can find
			// it.
			timeDowners.put(currentId, countDownTimer);
		}
	}
	
	public void setiTimeRemainListener(ITimeRemainListener iTimeRemainListener) {
		this.iTimeRemainListener = iTimeRemainListener;
	}
	
	public void setRegisterRemain(boolean isRegisterRemain){
		this.isRegisterRemain = isRegisterRemain;
	}
	
	public void setResendRemain(boolean isResendRemain){
		this.isResendRemain = isResendRemain;
	}

	public void setIsPrivilegeRemain(boolean isPrivilegeRemain){
		this.isPrivilegeRemain = isPrivilegeRemain;
	}
	
	public void setIsPrivilegePreRemain(boolean isPrivilegePreRemain){
		this.isPrivilegePreRemain = isPrivilegePreRemain;
	}
	
	public long getCurrentId() {
		return currentId;
	}
	
	public boolean isPrivilegeRemain(){
		return isPrivilegeRemain;
	}
	
	public boolean isPrivilegePreRemain(){
		return isPrivilegePreRemain;
	}
}
