package com.jalranex.ifood.basecommon.view.wheelview;

/**
 * 滚轮(WheelView)当前项改变的监听：设置新的当前项或拖动滚轮时回调。
 */
public interface OnWheelChangedListener {
	/**
	 * @param wheel 当前项改变的滚轮
	 * @param oldValue 原来的当前项
	 * @param newValue 新的当前项
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
