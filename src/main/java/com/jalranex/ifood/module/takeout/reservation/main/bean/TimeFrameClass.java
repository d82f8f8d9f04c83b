/*
 * Holds one time frame (an int id, a name and a list of ChooseTimeBean entries) and carries it
 * across an Android Parcel. writeToParcel writes the id, the name and then the list. The Parcel
 * constructor, which CREATOR calls, reads them back in that same order, so the two methods must
 * change together.
 */
package com.jalranex.ifood.module.takeout.reservation.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TimeFrameClass implements Parcelable {
	private int timeFrameId;
	private String timeFrameName;
	private List<ChooseTimeBean> timeList;
	
	
	
	public int getTimeFrameId() {
		return timeFrameId;
	}
	public void setTimeFrameId(int timeFrameId) {
		this.timeFrameId = timeFrameId;
	}
	public String getTimeFrameName() {
		return timeFrameName;
	}
	public void setTimeFrameName(String timeFrameName) {
		this.timeFrameName = timeFrameName;
	}
	public List<ChooseTimeBean> getTimeList() {
		return timeList;
	}
	public void setTimeList(List<ChooseTimeBean> timeList) {
		this.timeList = timeList;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	// 将你的对象序列化为一个Parcel对象
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.timeFrameId);
		dest.writeString(this.timeFrameName);
		// A null list is replaced with an empty one on this object itself before writing. The
		// reader always allocates a fresh list and fills it, so a null list on the writing side
		// arrives as an empty list.
		if( timeList == null){
			timeList = new ArrayList<ChooseTimeBean>();
		}
		dest.writeList(this.timeList);
		
	}
	// 将Parcel对象反序列化为TimeFrameClass
	public static final Parcelable.Creator<TimeFrameClass> CREATOR = new Parcelable.Creator<TimeFrameClass>() {
		@Override
		public TimeFrameClass createFromParcel(Parcel source) {
			return new TimeFrameClass(source);
		}
		@Override
		public TimeFrameClass[] newArray(int size) {
			return new TimeFrameClass[size];
		}
	};
	public TimeFrameClass() {
		
	}
	// 读取Parcel里面的数据
	public TimeFrameClass(Parcel source) {
		this.timeFrameId =source.readInt();
		this.timeFrameName = source.readString();
		this.timeList = new ArrayList<ChooseTimeBean>();
		// readList rebuilds the ChooseTimeBean entries using this class's loader. The list was
		// created empty just above, so it ends up holding only what was written.
		source.readList(this.timeList,getClass().getClassLoader());
	}
}
