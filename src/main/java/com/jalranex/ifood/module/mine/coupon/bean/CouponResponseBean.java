/*
 * Holds the three coupon lists read from one response (usable, used and overdue), each reached
 * through a getter and setter that store and return the list reference as given.
 */
package com.jalranex.ifood.module.mine.coupon.bean;

import java.util.List;

public class CouponResponseBean {
	
	 /**
	  * Each list stays null until its setter runs, and nothing here replaces a null with an empty
	  * list.
	  */
	 private List<UsableCouponBean> usableCouponList;
	    
	    private List<UsedCouponBean> usedCouponList;
	    
	    private List<OverdueCouponBean> overdueCouponList;

		public List<UsableCouponBean> getUsableCouponList() {
			return usableCouponList;
		}

		public void setUsableCouponList(List<UsableCouponBean> usableCouponList) {
			this.usableCouponList = usableCouponList;
		}

		public List<UsedCouponBean> getUsedCouponList() {
			return usedCouponList;
		}

		public void setUsedCouponList(List<UsedCouponBean> usedCouponList) {
			this.usedCouponList = usedCouponList;
		}

		public List<OverdueCouponBean> getOverdueCouponList() {
			return overdueCouponList;
		}

		public void setOverdueCouponList(List<OverdueCouponBean> overdueCouponList) {
			this.overdueCouponList = overdueCouponList;
		}

	    

}
