/*
 * Shows a list of privilege purchase messages, each with a user portrait, nickname, buy time and
 * description. getView inflates a row only when no recycled view is offered, builds a Holder from
 * it and stores the Holder as the view's tag; a recycled row gets its Holder back from that tag.
 * setContentView then binds the item at the position, loading the portrait through the Universal
 * Image Loader singleton.
 */
package com.jalranex.ifood.module.mine.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.view.RoundImageView;
import com.jalranex.ifood.module.mine.wallet.bean.MembershipPrivilegesMessageBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MembershipPrivilegesMessageAdapter extends BaseAdapter {

	/**
	 * Kept by reference; getCount, getItem and the binder all read this list directly.
	 */
	private List<MembershipPrivilegesMessageBean> privilegesMessageBeans;
	private LayoutInflater inflater;

	/**
	 * Fetched lazily on the first bind and reused for every later row.
	 */
	private ImageLoader imageLoader;

	public MembershipPrivilegesMessageAdapter(Context context, List<MembershipPrivilegesMessageBean> privilegesMessageBeans) {
		this.privilegesMessageBeans = privilegesMessageBeans;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return privilegesMessageBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return privilegesMessageBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row layout params suited to
			// that parent; the list view attaches the row itself.
			convertView = inflater.inflate(R.layout.membership_privileges_message_item, parent, false);
			holder = getViewHolderChildView(convertView);
			convertView.setTag(holder);
		} else {
			// Rows offered for reuse came from this method, which always sets a Holder tag before
			// returning them.
			holder = (Holder) convertView.getTag();
		}

		setContentView(holder, position);
		return convertView;
	}

	/**
	 * 找到对象
	 * @param convertView
	 * @return 对象
	 */
	private Holder getViewHolderChildView(View convertView) {

		Holder holder = new Holder();
		holder.membershipPrivilegesUserPortraitIv = (RoundImageView) convertView.findViewById(R.id.membership_privileges_user_portrait_iv);
		holder.membershipPrivilegesNickNameTv = (TextView) convertView.findViewById(R.id.membership_privileges_nick_name_tv);
		holder.membershipPrivilegesBuyTimeTv = (TextView) convertView.findViewById(R.id.membership_privileges_buy_time_tv);
		holder.membershipPrivilegesDescTv = (TextView) convertView.findViewById(R.id.membership_privileges_desc_tv);
		return holder;
	}

	/**
	 * 给数据
	 * @param holder
	 * @param position
	 * 
	 */
	private void setContentView(Holder holder, int position) {

		final MembershipPrivilegesMessageBean membershipPrivilegesMessageBean = privilegesMessageBeans.get(position);

		if (null != privilegesMessageBeans && privilegesMessageBeans.size() > 0) {
			if (null == imageLoader) {
				imageLoader = ImageLoader.getInstance();
			}
			// Universal Image Loader expects its configuration to be initialised before
			// displayImage runs. It loads the portrait address into the round image view using the
			// privileges display options.
			imageLoader.displayImage(membershipPrivilegesMessageBean.getUserPortrait(), holder.membershipPrivilegesUserPortraitIv,
					ImageOptions.privilegesNormalImageDiaplayOptions());

			// All three texts are overwritten on every bind, so a recycled row never keeps the
			// previous item's values.
			holder.membershipPrivilegesNickNameTv.setText(membershipPrivilegesMessageBean.getNickName());
			holder.membershipPrivilegesBuyTimeTv.setText(membershipPrivilegesMessageBean.getBuyTime());
			holder.membershipPrivilegesDescTv.setText(membershipPrivilegesMessageBean.getDesc());

		}
	}

	class Holder {

		RoundImageView membershipPrivilegesUserPortraitIv; // 用户头像
		TextView membershipPrivilegesNickNameTv; // 用户昵称
		TextView membershipPrivilegesBuyTimeTv; // 购买时间
		TextView membershipPrivilegesDescTv; // 描述
	}
}
