/*
 * Keeps the reservation week data in one process-wide instance. getweeksListData parses the server
 * response into the static list. getListDishData then builds list_viewpager: one page per time
 * frame, each page holding fresh copies of the date beans followed by one empty placeholder bean.
 * A bean counts as picked when its pic is non-empty. The query, clear and total methods all test
 * pic and stop one short of each page's size, which skips the placeholder. changeWeeksData
 * rebuilds every page from list and keeps the page count.
 */
package com.jalranex.ifood.module.takeout.reservation.main.modle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.module.takeout.reservation.main.bean.ChooseDateBean;
import com.jalranex.ifood.module.takeout.reservation.main.bean.TimeFrameClass;
import com.jalranex.ifood.module.takeout.reservation.main.bean.WeeksMainBean;
import com.jalranex.ifood.module.takeout.reservation.main.bean.WeeksNextDateBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeeksModel {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static WeeksModel weeksModel;

	/**
	 * Parsed response, set by getweeksListData and read by getListDishData, getListChooseDate and
	 * changeWeeksData, which all fail if it is still null. deleteDishList resets it.
	 */
	public static WeeksMainBean list = null;

	/**
	 * Outer index is the page (viewpager_item), inner index is the grid position (gridview_item).
	 * The last element of each page is the placeholder.
	 */
	public List<List<ChooseDateBean>> list_viewpager = null;

	public static WeeksModel getInstance() {
		if (weeksModel == null) {
			weeksModel = new WeeksModel();
		}
		return weeksModel;
	}

	/**
	 * Does nothing while list is null. A page list that exists but is empty is left in place
	 * rather than set to null.
	 */
	public void deleteDishList() {
		if (list != null && !list.toString().equalsIgnoreCase("")) {
			if (list_viewpager != null && list_viewpager.size() > 0) {
				list_viewpager.clear();
				list_viewpager = null;
			}
			list = null;
		}
	}

	/**
	 * Refills every existing page with fresh copies from list, so each pic and chooseNum goes back
	 * to the parsed values. For example, 3 pages become 3 new pages. Both list_viewpager and list
	 * must be non-null.
	 */
	public void changeWeeksData() {
		int size = list_viewpager.size();
		list_viewpager.clear();
		for (int i = 0; i < size; i++) {
			List<ChooseDateBean> choosedata = getListChooseDate();
			list_viewpager.add(choosedata);
		}

	}

	/**
	 * Copies each date bean of list field by field into a new bean, so pages never share bean
	 * objects with list or with each other. For example, 7 dates give 8 elements, the last being
	 * the placeholder.
	 */
	public List<ChooseDateBean> getListChooseDate() {
		List<ChooseDateBean> list_choosedate = list.getDateList();
		List<ChooseDateBean> list_choose = new ArrayList<ChooseDateBean>();

		for (int j = 0; j < list_choosedate.size(); j++) {
			ChooseDateBean chooseDateBean = new ChooseDateBean();
			chooseDateBean.setDateId(list_choosedate.get(j).getDateId());
			chooseDateBean.setDay(list_choosedate.get(j).getDay());
			chooseDateBean.setMonth(list_choosedate.get(j).getMonth());
			chooseDateBean.setWeek(list_choosedate.get(j).getWeek());
			chooseDateBean.setIsCheck(list_choosedate.get(j).getIsCheck());

			chooseDateBean.setDishId(list_choosedate.get(j).getDishId());
			chooseDateBean.setDishName(list_choosedate.get(j).getDishName());
			chooseDateBean.setPic(list_choosedate.get(j).getPic());
			chooseDateBean.setOldPrice(list_choosedate.get(j).getOldPrice());
			chooseDateBean.setCurrentPrice(list_choosedate.get(j).getCurrentPrice());
			chooseDateBean.setSalesVolume(list_choosedate.get(j).getSalesVolume());
			chooseDateBean.setChooseNum(list_choosedate.get(j).getChooseNum());
			chooseDateBean.setStock(list_choosedate.get(j).getStock());
			chooseDateBean.setIntro(list_choosedate.get(j).getIntro());
			list_choose.add(chooseDateBean);
		}
		// Placeholder bean; the loops elsewhere end at size - 1 to skip it.
		list_choose.add(new ChooseDateBean());

		return list_choose;

	}

	/**
	 * As a side effect the result is also stored in the static list. If parsing throws, null is
	 * returned and list keeps its earlier value.
	 */
	public static WeeksMainBean getweeksListData(String response) {
		WeeksMainBean bean = null;
		try {
			list = JSON.parseObject(response, new TypeReference<WeeksMainBean>() {
			});

			bean = list;

		} catch (Exception e) {
		}
		return bean;
	}

	/**
	 * Empties pic on every real bean of every page, which unpicks all dishes. chooseNum is left as
	 * it was.
	 */
	public void clearListDish() {
		if (list_viewpager != null && !list_viewpager.toString().equalsIgnoreCase("")) {
			if (list_viewpager.size() < 1) {
				return;
			}
			for (int i = 0; i < list_viewpager.size(); i++) {
				List<ChooseDateBean> listdate = list_viewpager.get(i);
				for (int j = 0; j < listdate.size() - 1; j++) {
					String pic = listdate.get(j).getPic();
					if (pic != null && !pic.equalsIgnoreCase("")) {

						listdate.get(j).setPic("");
					}
				}
			}
		}
	}

	/**
	 * Replaces list_viewpager with one page per entry of list.getTimeFrameList(). For example, 3
	 * time frames and 7 dates give 3 pages of 8 beans each.
	 */
	public void getListDishData() {
		list_viewpager = new ArrayList<List<ChooseDateBean>>();

		List<TimeFrameClass> list_timeClasses = list.getTimeFrameList();
		List<ChooseDateBean> list_choosedate = list.getDateList();

		modifydate(list_timeClasses.size(), list_choosedate);
	}

	/**
	 * Builds each page the same way getListChooseDate does: copies of list_choosedate plus one
	 * placeholder.
	 */
	private void modifydate(int size, List<ChooseDateBean> list_choosedate) {

		for (int i = 0; i < size; i++) {
			List<ChooseDateBean> list_choose = new ArrayList<ChooseDateBean>();
			for (int j = 0; j < list_choosedate.size(); j++) {
				ChooseDateBean chooseDateBean = new ChooseDateBean();
				chooseDateBean.setDateId(list_choosedate.get(j).getDateId());
				chooseDateBean.setDay(list_choosedate.get(j).getDay());
				chooseDateBean.setMonth(list_choosedate.get(j).getMonth());
				chooseDateBean.setWeek(list_choosedate.get(j).getWeek());
				chooseDateBean.setIsCheck(list_choosedate.get(j).getIsCheck());

				chooseDateBean.setDishId(list_choosedate.get(j).getDishId());
				chooseDateBean.setDishName(list_choosedate.get(j).getDishName());
				chooseDateBean.setPic(list_choosedate.get(j).getPic());
				chooseDateBean.setOldPrice(list_choosedate.get(j).getOldPrice());
				chooseDateBean.setCurrentPrice(list_choosedate.get(j).getCurrentPrice());
				chooseDateBean.setSalesVolume(list_choosedate.get(j).getSalesVolume());
				chooseDateBean.setChooseNum(list_choosedate.get(j).getChooseNum());
				chooseDateBean.setStock(list_choosedate.get(j).getStock());
				chooseDateBean.setIntro(list_choosedate.get(j).getIntro());
				list_choose.add(chooseDateBean);
			}
			list_choose.add(new ChooseDateBean());
			list_viewpager.add(list_choose);
		}
	}

	/**
	 * Parses a response holding a date list and returns that list, or null on failure. Neither
	 * list nor the pages are changed.
	 */
	public static List<ChooseDateBean> getChooseDateList(String response) {
		List<ChooseDateBean> list = null;
		try {
			WeeksNextDateBean list1 = JSON.parseObject(response, new TypeReference<WeeksNextDateBean>() {
			});
			List<ChooseDateBean> list_choosedate = list1.getDateList();
			list = list_choosedate;
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Returns the picked beans of page seleteItem, in grid order, as the same objects held in the
	 * page. Changes made through them therefore reach the model.
	 */
	public List<ChooseDateBean> getWeeksgallayList(int seleteItem) {
		List<ChooseDateBean> list_seconDateBeans = new ArrayList<ChooseDateBean>();
		List<Map<String, Integer>> list_map = new ArrayList<Map<String, Integer>>();

		int size = getInstance().list_viewpager.get(seleteItem).size();
		for (int i = 0; i < size - 1; i++) {
			String pic = getInstance().list_viewpager.get(seleteItem).get(i).getPic();
			if (pic != null && !pic.equalsIgnoreCase("")) {
				list_seconDateBeans.add(getInstance().list_viewpager.get(seleteItem).get(i));

				Map<String, Integer> map = new HashMap<String, Integer>();
				map.put("gridview_item", i);
				map.put("viewpager_item", seleteItem);
				list_map.add(map);
			}
		}

		return list_seconDateBeans;

	}

	/**
	 * Runs the same scan and returns positions instead of beans. The k-th map pairs with the k-th
	 * bean of getWeeksgallayList while the page is unchanged. For example, picks at grid 0 and 4
	 * on page 2 give [{gridview_item 0, viewpager_item 2}, {gridview_item 4, viewpager_item 2}].
	 */
	public List<Map<String, Integer>> getWeeks_gallayPostaion(int seleteItem) {
		List<ChooseDateBean> list_seconDateBeans = new ArrayList<ChooseDateBean>();
		List<Map<String, Integer>> list_map = new ArrayList<Map<String, Integer>>();

		int size = getInstance().list_viewpager.get(seleteItem).size();
		for (int i = 0; i < size - 1; i++) {
			String pic = getInstance().list_viewpager.get(seleteItem).get(i).getPic();
			if (pic != null && !pic.equalsIgnoreCase("")) {
				list_seconDateBeans.add(getInstance().list_viewpager.get(seleteItem).get(i));

				Map<String, Integer> map = new HashMap<String, Integer>();
				map.put("gridview_item", i);
				map.put("viewpager_item", seleteItem);
				list_map.add(map);
			}
		}
		return list_map;
	}

	/**
	 * Gives the same picked beans as getWeeksgallayList for the page.
	 */
	public List<ChooseDateBean> isChockboxList(int seleteItem) {
		List<ChooseDateBean> list_checkbox = new ArrayList<ChooseDateBean>();
		int size = getInstance().list_viewpager.get(seleteItem).size();

		for (int i = 0; i < size - 1; i++) {
			String pic = getInstance().list_viewpager.get(seleteItem).get(i).getPic();
			if (pic != null && !pic.equalsIgnoreCase("")) {
				list_checkbox.add(getInstance().list_viewpager.get(seleteItem).get(i));
			}
		}
		return list_checkbox;

	}

	/**
	 * Returns three strings: the total price with two decimals, the number of counted beans, and
	 * the total times scoreTimes converted by PriceUtils.bdToInteger. The list is empty when
	 * list_viewpager is null or has no pages.
	 */
	public List<String> getDishValues(Double scoreTimes) {
		List<String> listvalue = new ArrayList<String>();
		int score = 0;
		BigDecimal dishvalues = BigDecimal.ZERO;
		int dayNum = 0;
		int dishnum = 0;

		if (list_viewpager != null && !list_viewpager.toString().equalsIgnoreCase("")) {
			if (list_viewpager.size() < 1) {
				return listvalue;
			}
			for (int i = 0; i < list_viewpager.size(); i++) {
				List<ChooseDateBean> listchoosedate = list_viewpager.get(i);
				for (int j = 0; j < listchoosedate.size() - 1; j++) {
					String pic = listchoosedate.get(j).getPic();
					if (pic != null && !pic.equalsIgnoreCase("")) {
						BigDecimal dishvalue = listchoosedate.get(j).getCurrentPrice();
						dishnum = listchoosedate.get(j).getChooseNum();
						// Only picked beans with a positive count and a positive price add to the
						// total and the count. For example, 12.50 × 2 plus 8 × 1 gives 33.00 over
						// 2 beans.
						if (dishnum > 0) {
							if (PriceUtils.isGreaterThan(dishvalue, BigDecimal.ZERO)) {
								dayNum++;
								dishvalues = PriceUtils.add(dishvalues, PriceUtils.multiply(new BigDecimal(dishnum), dishvalue));
							}
						}
					}

				}
			}

			BigDecimal score_double = PriceUtils.multiply(dishvalues, new BigDecimal(scoreTimes));
			int score_int = PriceUtils.bdToInteger(score_double);
			score = score_int;

			listvalue.add(PriceUtils.bdToStringWithTwoDecimal(dishvalues));
			// Counts bean entries, not distinct dates, so the same date picked on two pages counts
			// twice.
			listvalue.add("" + dayNum);
			listvalue.add("" + score);
		}

		return listvalue;

	}

}
