/*
 * Lazily created singleton that parses the mall main page JSON with fastjson into a
 * MallMainResponseBean and keeps the latest result in a public field. It also regroups a bean's
 * shortcut entries into ShortcutGroup objects by status. getShortcutGroup works on the bean it is
 * given and does not read the stored field.
 */
package com.jalranex.ifood.module.mall.main.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.mall.main.bean.MallMainResponseBean;
import com.jalranex.ifood.module.mall.main.bean.MallMainShortcutEntranceBean;
import com.jalranex.ifood.module.mall.main.bean.ShortcutChild;
import com.jalranex.ifood.module.mall.main.bean.ShortcutGroup;

import java.util.ArrayList;
import java.util.List;

public class MallMainModel {
	private static MallMainModel mallModel;
	public MallMainResponseBean mallMainResponseBean;
	private MallMainModel(){
		
	}
	/**
	 * Creates the instance on the first call, and later calls return the same object.
	 */
	public static MallMainModel getInstance() {
		if(mallModel==null){
			mallModel = new MallMainModel();
		}
		return mallModel;
	}
	/**
	 * 获取网络请求相关数据
	 */
	public MallMainResponseBean getMallMainData(String response) {
		// An anonymous TypeReference subclass passes the full type to fastjson; each call replaces
		// the stored bean.
		mallMainResponseBean = JSON.parseObject(response, new TypeReference<MallMainResponseBean>() {
		});
		return mallMainResponseBean;

	}
	/**
	 * Makes one pass over the list for each status from 1 to 4, in that order, so groups come out
	 * sorted by status, empty statuses are dropped, and entries with any other status end up in no
	 * group. For example, statuses [2,1,2] give group 1 with one child and then group 2 with two
	 * children. A null shortcut list throws at size().
	 */
	public List<ShortcutGroup> getShortcutGroup(MallMainResponseBean mallMainResponseBean){
		List<MallMainShortcutEntranceBean> shortcutList = mallMainResponseBean.getShortcutList();
		List<ShortcutGroup> shortcutGroupList = new ArrayList<ShortcutGroup>();
		for(int i = 1;i < 5;i++){
			ShortcutGroup shortcutGroup = new ShortcutGroup();
			List<ShortcutChild> shortcutChildList = new ArrayList<ShortcutChild>();
			for(int j = 0;j<shortcutList.size();j++){
				int shortcutStatus = shortcutList.get(j).getShortcutStatus();
				if(shortcutStatus==i){
					MallMainShortcutEntranceBean mallMainShortcutEntranceBean = shortcutList.get(j);
					shortcutGroup.setShortcutStatus(shortcutStatus);
					// The title is overwritten on each match, so the group ends up with the title
					// of the last matching entry.
					shortcutGroup.setShortcutTitle(mallMainShortcutEntranceBean.getShortcutTitle());
					ShortcutChild shortcutChild = new ShortcutChild();
					shortcutChild.setGoodsId(mallMainShortcutEntranceBean.getGoodsId());
					shortcutChild.setShortcutId(mallMainShortcutEntranceBean.getShortcutId());
					shortcutChild.setShortcutPic(mallMainShortcutEntranceBean.getShortcutPic());
					shortcutChild.setShortcutStatus(mallMainShortcutEntranceBean.getShortcutStatus());
					shortcutChild.setStatus(mallMainShortcutEntranceBean.getStatus());
					shortcutChild.setStoreId(mallMainShortcutEntranceBean.getStoreId());
					shortcutChild.setStoreName(mallMainShortcutEntranceBean.getStoreName());
					shortcutChild.setTime(mallMainShortcutEntranceBean.getTime());
					shortcutChildList.add(shortcutChild);
				}
			}
			// A status with no entries yields no group, so the result can hold fewer than four
			// groups or none at all.
			if(shortcutChildList.size()>0){
				shortcutGroup.setShortcutChildList(shortcutChildList);
				shortcutGroupList.add(shortcutGroup);
			}
		}
		return shortcutGroupList;
	}
}
