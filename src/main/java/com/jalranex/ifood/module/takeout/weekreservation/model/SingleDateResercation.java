/*
 * Wraps one row of the week reservation list, which holds a date, a dish or both, with type naming
 * the row kind. Equality and hash combine only the wrapped date and dish; type and chooseNextWeek
 * are ignored.
 */
package com.jalranex.ifood.module.takeout.weekreservation.model;

public class SingleDateResercation {
	public static int TYPE_DATE = 1;
	public static int TYPE_DISH = 2;
	public static int TYPE_NEX_WEEK = 3;
	public int type = TYPE_DATE;
	public ChooseDate chooseDate;
	public ChooseDish chooseDish;
	public ChooseNextWeek chooseNextWeek;
	
	@Override
	public boolean equals(Object o){
		boolean rtn = false;
		if(o != null && o instanceof SingleDateResercation){
			SingleDateResercation sdr = (SingleDateResercation)o;
			// Rejects the case where this side lacks a date or dish that the other has. Then, for
			// example, two rows with equal dates and no dish match through the second branch.
			if((chooseDate != null || sdr.chooseDate == null) && (chooseDish != null || sdr.chooseDish == null)){
				if(chooseDate == null && sdr.chooseDate == null && chooseDish.equals(sdr.chooseDish)){
					rtn = true;
				} else if(chooseDish == null && sdr.chooseDish == null && chooseDate.equals(sdr.chooseDate)){
					rtn = true;
				} else if(chooseDate != null && chooseDate.equals(sdr.chooseDate) && chooseDish.equals(sdr.chooseDish)){
					rtn = true;
				}
			}
		}
		return rtn;
	}
	
	@Override
	public int hashCode() {
		// Uses the date's hash, adding the dish's hash when a dish is present.
		return chooseDish != null ? (chooseDate.hashCode() + chooseDish.hashCode()) : chooseDate.hashCode();
	}
}
