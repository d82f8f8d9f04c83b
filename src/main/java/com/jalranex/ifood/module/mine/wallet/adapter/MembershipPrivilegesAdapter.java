/*
 * Builds the rows of a list of membership privilege cards, choosing one of two row layouts for
 * each item. getView reads the item's card type, inflates either the return-money layout or the
 * coupon layout, fills a matching holder with that row's views and hands the holder to one of two
 * binder methods. Both binders read the item again from the inherited list and apply the same
 * corner-label rule based on labelType. The list and inflater fields come from JpBaseAdapter and
 * are not declared here.
 */
package com.jalranex.ifood.module.mine.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.controller.JpBaseAdapter;
import com.jalranex.ifood.module.mine.wallet.bean.MembershipPrivilegesItemBean;

import java.util.List;

/**
 * 会员特权
 * 
 */
public class MembershipPrivilegesAdapter extends JpBaseAdapter<MembershipPrivilegesItemBean> {

	/**
	 * Passes the context and items to JpBaseAdapter; the list and inflater fields used below are
	 * inherited from that superclass, not declared in this class.
	 */
	public MembershipPrivilegesAdapter(Context context, List<MembershipPrivilegesItemBean> membershipPrivilegesItemBeans) {
		super(context, membershipPrivilegesItemBeans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		if (list.get(position).getCardType() == 1) {

			// Inflated with no parent, so the returned view is the layout root itself and is not
			// attached to anything here.
			view = inflater.inflate(R.layout.estimate_back_money_item, null);

			EstimateBackMoneyHolder estimateBackMoneyHolder = new EstimateBackMoneyHolder();

			estimateBackMoneyHolder.participantsTv = (TextView) view.findViewById(R.id.participants_tv); // 参与人数
			estimateBackMoneyHolder.runMonthTv = (TextView) view.findViewById(R.id.runMonth_tv); // 参与月份
			estimateBackMoneyHolder.membershipPrivilegesRateTv = (TextView) view.findViewById(R.id.membership_privileges_rate_tv); // 内容-返利比例
			estimateBackMoneyHolder.membershipPrivilegesMoneyPicIv = (ImageView) view.findViewById(R.id.membership_privileges_money_pic_iv); // 右上角标

			view.setTag(estimateBackMoneyHolder);

			// Binding must come after the lookups above, because the binder writes straight into
			// the holder's view fields.
			estimateBackMoneyItemData(estimateBackMoneyHolder, position); // 给数据

		} else {
			view = inflater.inflate(R.layout.back_couponed_item, null);

			BackCouponedHolder backCouponedHolder = new BackCouponedHolder();

			backCouponedHolder.cardMoneyTv = (TextView) view.findViewById(R.id.card_money_tv); // 样式-充值金额
			backCouponedHolder.couponParticipantsTv = (TextView) view.findViewById(R.id.coupon_participants_tv); // 参与人数
			backCouponedHolder.contentCardMoneyTv = (TextView) view.findViewById(R.id.content_cardMoney_tv); // 内容-充值金额
			backCouponedHolder.contentCouponMoneyTv = (TextView) view.findViewById(R.id.content_coupon_money_tv); // 内容-返回券金额
			backCouponedHolder.membershipPrivilegesCouponPicIv = (ImageView) view.findViewById(R.id.membership_privileges_coupon_pic_iv); // 右上角标

			view.setTag(backCouponedHolder);

			backCouponedItemData(backCouponedHolder, position); // 给数据
		}
		return view;
	}

	/**
	 * 参与估计特权返金的数据
	 * @param estimateBackMoneyHolder
	 * @param position
	 */
	private void estimateBackMoneyItemData(EstimateBackMoneyHolder estimateBackMoneyHolder, int position) {
		estimateBackMoneyHolder.participantsTv.setText(list.get(position).getParticipants() + "人购买"); // 参与人数
		estimateBackMoneyHolder.runMonthTv.setText(list.get(position).getRunMonth() + "个月"); // 参与月份
		estimateBackMoneyHolder.membershipPrivilegesRateTv.setText(list.get(position).getRate()); // 内容-返利比例

		// 如果labelType等于1，显示热销图标
		if (list.get(position).getLabelType() == 1) {

			estimateBackMoneyHolder.membershipPrivilegesMoneyPicIv.setImageResource(R.drawable.privileges_rexiao);
			estimateBackMoneyHolder.membershipPrivilegesMoneyPicIv.setVisibility(View.VISIBLE);
			// 如果labelType等于5，显示超值图标
		} else if (list.get(position).getLabelType() == 5) {

			estimateBackMoneyHolder.membershipPrivilegesMoneyPicIv.setImageResource(R.drawable.privileges_chaozhi);
			estimateBackMoneyHolder.membershipPrivilegesMoneyPicIv.setVisibility(View.VISIBLE);

		} else {
			// Any labelType other than 1 or 5, such as 0 or 2, hides the corner label. The
			// placeholder image is still set but is not drawn while the view is GONE.
			estimateBackMoneyHolder.membershipPrivilegesMoneyPicIv.setImageResource(R.drawable.hint_special_pic);
			estimateBackMoneyHolder.membershipPrivilegesMoneyPicIv.setVisibility(View.GONE);
		}

	}

	/**
	 * 参与回券特权的数据
	 * @param backCouponedHolder
	 * @param position
	 */
	private void backCouponedItemData(BackCouponedHolder backCouponedHolder, int position) {
		// The card money appears twice, once alone in the style area and once inside the content
		// text, so a card money of 100 yields "100" here and "充100返" below.
		backCouponedHolder.cardMoneyTv.setText(list.get(position).getCardMoney()); // 样式-充值金额
		backCouponedHolder.couponParticipantsTv.setText(list.get(position).getParticipants() + "人购买"); // 参与人数
		backCouponedHolder.contentCardMoneyTv.setText("充" + list.get(position).getCardMoney() + "返"); // 内容-充值金额
		backCouponedHolder.contentCouponMoneyTv.setText(list.get(position).getCouponMoney()); // 内容-返回券金额

		// 如果labelType等于1，显示热销图标
		if (list.get(position).getLabelType() == 1) {

			backCouponedHolder.membershipPrivilegesCouponPicIv.setImageResource(R.drawable.privileges_rexiao);
			backCouponedHolder.membershipPrivilegesCouponPicIv.setVisibility(View.VISIBLE);
			// 如果labelType等于5，显示超值图标
		} else if (list.get(position).getLabelType() == 5) {

			backCouponedHolder.membershipPrivilegesCouponPicIv.setImageResource(R.drawable.privileges_chaozhi);
			backCouponedHolder.membershipPrivilegesCouponPicIv.setVisibility(View.VISIBLE);

		} else {
			// Same three-way rule as the estimate row: 1 and 5 show an icon, and every other value
			// hides it.
			backCouponedHolder.membershipPrivilegesCouponPicIv.setImageResource(R.drawable.hint_special_pic);
			backCouponedHolder.membershipPrivilegesCouponPicIv.setVisibility(View.GONE);
		}

	}

	/**
	 * Holds the coupon row's views. Its private fields can still be written by the enclosing
	 * adapter, because Java gives an enclosing class access to an inner class's private members.
	 */
	public class BackCouponedHolder {
		private TextView cardMoneyTv; // 样式-充值金额
		private TextView couponParticipantsTv; // 参与人数
		private TextView contentCardMoneyTv; // 内容-充值金额
		private TextView contentCouponMoneyTv; // 内容-返回券金额
		private ImageView membershipPrivilegesCouponPicIv; // 右上角标
	}

	/**
	 * Holds the estimate row's views. A new one is filled on every inflation in getView and then
	 * passed to estimateBackMoneyItemData.
	 */
	public class EstimateBackMoneyHolder {
		private TextView participantsTv; // 参与人数
		private TextView runMonthTv; // 参与月份
		private TextView membershipPrivilegesRateTv; // 内容-返利比例
		private ImageView membershipPrivilegesMoneyPicIv; // 右上角标

	}

}
