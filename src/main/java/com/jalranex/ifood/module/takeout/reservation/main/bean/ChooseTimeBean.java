/*
 * A delivery time slot made of an id and a display name; it can be written to and read from a
 * Parcel, and its name doubles as its string form.
 */
package com.jalranex.ifood.module.takeout.reservation.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One delivery time of a time frame. Parcelable because TimeFrameClass writes its time list into
 * its own Parcel.
 */
public class ChooseTimeBean implements Parcelable {
	private String timeId;
	private String timeName;

	public String getTimeId() {
		return timeId;
	}

	public void setTimeId(String timeId) {
		this.timeId = timeId;
	}

	public String getTimeName() {
		return timeName;
	}

	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}

	/**
	 * The time spinner is filled with these beans through an ArrayAdapter, which shows toString,
	 * so the name is what the user sees.
	 */
	@Override
	public String toString() {
		return timeName;
	}

	@Override
	public int describeContents() {
		// Nothing inside needs special handling, so 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as the Parcel constructor reads: id, then name.
		dest.writeString(this.timeId);
		dest.writeString(this.timeName);
	}

	/**
	 * Android looks up CREATOR to rebuild beans from a Parcel; it passes the Parcel on to the
	 * constructor that reads it.
	 */
	public static final Parcelable.Creator<ChooseTimeBean> CREATOR = new Parcelable.Creator<ChooseTimeBean>() {
		@Override
		public ChooseTimeBean createFromParcel(Parcel source) {
			return new ChooseTimeBean(source);
		}

		@Override
		public ChooseTimeBean[] newArray(int size) {
			return new ChooseTimeBean[size];
		}
	};

	/**
	 * Plain constructor; both fields stay null until the setters run.
	 */
	public ChooseTimeBean() {

	}

	/**
	 * A new field must be added at the same position here and in writeToParcel.
	 */
	public ChooseTimeBean(Parcel source) {
		this.timeId = source.readString();
		this.timeName = source.readString();
	}
}
