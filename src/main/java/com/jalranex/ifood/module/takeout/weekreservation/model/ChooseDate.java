/*
 * Holds one selectable date and carries it between Android components as a Parcelable. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them, with ok as the only
 * int. Equality and hash use only dateId, day and month, so week, ok and isCheck never affect
 * identity.
 */
package com.jalranex.ifood.module.takeout.weekreservation.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChooseDate implements Parcelable {
	public String dateId;
	public String day;
	public String month;
	public String week;
	public int ok;
	public String isCheck;

	public static final Creator<ChooseDate> CREATOR = new Creator<ChooseDate>() {

		@Override
		public ChooseDate createFromParcel(Parcel source) {
			return new ChooseDate(source);
		}

		@Override
		public ChooseDate[] newArray(int size) {
			return new ChooseDate[size];
		}
	};
	
	public ChooseDate(){
		
	}

	public ChooseDate(Parcel parcel) {
		super();
		this.dateId = parcel.readString();
		this.day = parcel.readString();
		this.month = parcel.readString();
		this.week = parcel.readString();
		this.ok = parcel.readInt();
		this.isCheck = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.dateId);
		dest.writeString(this.day);
		dest.writeString(this.month);
		dest.writeString(this.week);
		dest.writeInt(this.ok);
		dest.writeString(this.isCheck);

	}

	@Override
	public boolean equals(Object o) {
		boolean rtn = false;
		if(o != null && o instanceof ChooseDate){
			ChooseDate dish = (ChooseDate)o;
			// This object's dateId, day and month must be non-null or this throws; null fields on
			// the other object simply give false.
			if(this.dateId.equals(dish.dateId) && this.day.equals(dish.day) && this.month.equals(dish.month)){
				rtn = true;
			}
		}
		return rtn;
	}
	
	@Override
	public int hashCode() {
		// Concatenates the same three fields equals compares, so equal dates hash equally; a null
		// field becomes the text "null" here.
		return (this.dateId+this.day+this.month).hashCode();
	}

}
