/*
 * Shows the activity-message list, which is request type "1", in a pull-to-refresh list with
 * paging, deletion and navigation by message type. onStart builds four HttpHandlers and fires the
 * first request. request() then picks one of those handlers by its mode string, and each handler's
 * succeed updates the shared myMessageBean, whose list the adapter also reads. First-load and
 * refresh responses replace the bean and rebuild the adapter through initView. Load responses
 * append to the list, and delete responses remove the row at deleteIndex. isLoad and onLoad
 * compare the list size with total to switch pull-up loading on or off.
 */
package com.jalranex.ifood.module.mine.message.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.swiperefreshandload.SwipeRefreshLayout;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.coupon.MyCouponActivity;
import com.jalranex.ifood.module.mine.message.adapter.MyMessageAdapter;
import com.jalranex.ifood.module.mine.message.bean.MyMessageBean;
import com.jalranex.ifood.module.mine.message.bean.MyMessageContentBean;
import com.jalranex.ifood.module.mine.message.model.MyMessageModel;
import com.jalranex.ifood.module.mine.order.activity.MyOrderFormActivity;
import com.jalranex.ifood.module.mine.score.MyScoreActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动消息页面
 */
public class MessageFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener,
		MyMessageAdapter.OnMessageDeleteClickListener {
	private ListView listView_message;
	private HttpHandler initHandler;
	private SwipeRefreshLayout swipeLayout;
	private HttpHandler refreshHandler;
	private HttpHandler loadHandler;
	/**
	 * Replaced on each first load or refresh. Its message list is the same object the adapter
	 * displays, so load and delete change it in place.
	 */
	private MyMessageBean myMessageBean;
	private MyMessageAdapter adapter;
	private HttpHandler deleteHandler;
	private TextView my_order_no_name;
	private LinearLayout my_order_no_viewil;
	private LinearLayout layout_failview;
	private Button upload_fail_btn;
	private TextView message_notice_num;
	/**
	 * Set by onDelete and read by deleteHandler when the response arrives, so it always holds the
	 * index of the most recent delete request.
	 */
	private int deleteIndex = 0;
	private FrameLayout message_notice_num_fl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.message_fragment_view,
				container, false);
		findViewById(rootview);
		return rootview;
	}

	@Override
	public void onStart() {
		super.onStart();
		// createHandler must run before request, because request hands over the handler fields.
		// Both run on every start, so returning to this fragment reloads from offset 0.
		createHandler();
		request("start", 0);
	}

	@SuppressLint("ResourceAsColor")
	private void findViewById(View view) {
		listView_message = (ListView) view.findViewById(R.id.listView_message);
		my_order_no_viewil = (LinearLayout) view
				.findViewById(R.id.my_order_no_viewil);
		my_order_no_name = (TextView) my_order_no_viewil
				.findViewById(R.id.my_order_no_name);
		my_order_no_name.setText("亲~您没有任何消息哦。");
		// The badge views belong to the host activity's layout, not this fragment's view, so they
		// are looked up through getActivity().
		message_notice_num = (TextView) getActivity().findViewById(R.id.message_notice_num);
		message_notice_num_fl=(FrameLayout) getActivity().findViewById(R.id.message_notice_num_fl);
		layout_failview = (LinearLayout) view
				.findViewById(R.id.layout_failview);
		upload_fail_btn = (Button) layout_failview
				.findViewById(R.id.upload_fail_btn);
		/**
		 * 按钮响应事件
		 */
		upload_fail_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry goes through the same first-load path as onStart, with its blocking
				// dialog, starting from offset 0.
				request("start", 0);
			}
		});
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.message_refresh_layout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
		// 设置下拉动画的颜色
		swipeLayout.setColor(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		// 设置上拉加载的方式
		swipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeLayout.setLoadNoFull(false);
		// 设置ListView点击事件
		listView_message.setOnItemClickListener(this);
	}

	/**
	 * 加载信息
	 */
	private void initView() {
		if (getActivity() == null) {
			return;
		}
		// The unread count arrives as a string. Zero hides the badge, and any other value is shown
		// exactly as the server sent it.
		int notice_num = Integer.parseInt(myMessageBean.getUnReadNum()
				.toString());
		if (notice_num == 0) {
			message_notice_num_fl.setVisibility(View.GONE);
		} else {
			message_notice_num_fl.setVisibility(View.VISIBLE);
			message_notice_num.setText(myMessageBean.getUnReadNum());
		}
		if (myMessageBean.getMessageList().size() > 0) {
			my_order_no_viewil.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.VISIBLE);
			listView_message.setVisibility(View.VISIBLE);
			// A new adapter is built over the bean's own list, so later appends and removals on
			// that list only need notifyDataSetChanged.
			adapter = new MyMessageAdapter(getActivity(),
					myMessageBean.getMessageList(), false);
			adapter.setOnMessageDeleteClickListenter(this);
			listView_message.setAdapter(adapter);
		} else {
			// The whole swipe layout is hidden when the list is empty, and shown again when a later
			// load returns messages.
			swipeLayout.setVisibility(View.GONE);
			my_order_no_viewil.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the clicked position and indexes the bean's list directly. Types 1 and 2 open
		// coupons, 3 opens scores and 4 opens orders, and every bundle that is sent carries type
		// 0. Any other type does nothing.
		int type = myMessageBean.getMessageList().get(arg2).getMessageType();
		if (type == 1) {
			Intent intent = new Intent(getActivity(), MyCouponActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (type == 2) {
			Intent intent = new Intent(getActivity(), MyCouponActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (type == 3) {
			Intent intent = new Intent(getActivity(), MyScoreActivity.class);
			startActivity(intent);
		} else if (type == 4) {
			Intent intent = new Intent(getActivity(), MyOrderFormActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Every call asks for message type "1" from the given offset at the same endpoint. Mode
	 * "start" uses initHandler, "refresh" uses refreshHandler, and any other string uses
	 * loadHandler.
	 */
	private void request(String type, int start) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", LoginModel.getSid(getActivity()));
		params.put("phone", LoginModel.getPhone(getActivity()));
		params.put("type", "1");
		params.put("start", start + "");
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		if (type.equals("start")) {
			HttpRequest.getInstance().request(getActivity(),
					HttpRequest.RequestStatus.POST, initHandler, params,
					"getCustomerMessageList_3_6");
		} else if (type.equals("refresh")) {
			HttpRequest.getInstance().request(getActivity(),
					HttpRequest.RequestStatus.POST, refreshHandler, params,
					"getCustomerMessageList_3_6");
		} else {
			HttpRequest.getInstance().request(getActivity(),
					HttpRequest.RequestStatus.POST, loadHandler, params,
					"getCustomerMessageList_3_6");
		}
	}

	private void createHandler() {
		initHandler = new HttpHandler(getActivity()) {
			@Override
			protected void start(String hint, boolean isShowDialog) {
				// The hint is overridden, and only the first load and delete show a blocking
				// dialog. Refresh and load pass false, so no dialog appears.
				super.start("加载中...", true);
			}

			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				if (object != null) {
					try {
						layout_failview.setVisibility(View.GONE);
						myMessageBean = MyMessageModel.getData(object
								.toString());
						initView();
					} catch (Exception e) {
						Toast.makeText(getActivity(), "数据解析有误", Toast.LENGTH_SHORT).show();
						return;
					}
					// This runs only after the result was parsed and shown.
					isLoad();
				}
			}

			@Override
			protected void failed(Object object) {
				super.failed(object);
				// On failure the list and the empty view are both hidden, so the retry view is the
				// only thing shown.
				swipeLayout.setVisibility(View.GONE);
				my_order_no_viewil.setVisibility(View.GONE);
				layout_failview.setVisibility(View.VISIBLE);
			}
		};
		refreshHandler = new HttpHandler(getActivity()) {
			@Override
			protected void start(String hint, boolean isShowDialog) {
				super.start("加载中...", false);
			}

			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				if (object != null) {
					layout_failview.setVisibility(View.GONE);
					// A refresh replaces the whole bean, dropping any pages loaded earlier, and
					// initView binds a new adapter to the first page.
					myMessageBean = MyMessageModel.getData(object.toString());
					initView();
				}
				// The refresh spinner is stopped after the result is handled, even when no data
				// came back.
				swipeLayout.setRefreshing(false);
				isLoad();
			}

			@Override
			protected void failed(Object object) {
				super.failed(object);
				swipeLayout.setRefreshing(false);
			}
		};
		loadHandler = new HttpHandler(getActivity()) {
			@Override
			protected void start(String hint, boolean isShowDialog) {
				super.start("加载中...", false);
			}

			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				if (object != null) {
					MyMessageBean bean = MyMessageModel.getData(object
							.toString());
					// The new page is appended in place to the list the adapter already holds.
					// Total is then replaced with the server's latest figure before the paging
					// mode is rechecked.
					for (int i = 0; i < bean.getMessageList().size(); i++) {
						myMessageBean.getMessageList().add(
								bean.getMessageList().get(i));
					}
					myMessageBean.setTotal(bean.getTotal());
					adapter.notifyDataSetChanged();
				}
				swipeLayout.setLoading(false);
				isLoad();
			}

			@Override
			protected void failed(Object object) {
				super.failed(object);
				swipeLayout.setLoading(false);
			}
		};
		deleteHandler = new HttpHandler(getActivity()) {
			@Override
			protected void start(String hint, boolean isShowDialog) {
				super.start("加载中...", true);
			}

			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				// The row is removed only after the server confirms. For example, deleting index 3
				// from 10 rows with total 25 leaves 9 rows and total 24, which keeps the
				// size-against-total comparison in step.
				myMessageBean.getMessageList().remove(deleteIndex);
				adapter.notifyDataSetChanged();
				int t = myMessageBean.getTotal() - 1;
				myMessageBean.setTotal(t);
				if (myMessageBean.getMessageList().size() > 0) {
					my_order_no_viewil.setVisibility(View.GONE);
					listView_message.setVisibility(View.VISIBLE);
				} else {
					// Deleting the last row hides the whole swipe layout and shows the empty view,
					// the same layout initView produces for an empty list.
					swipeLayout.setVisibility(View.GONE);
					my_order_no_viewil.setVisibility(View.VISIBLE);
				}
				swipeLayout.setLoading(false);
			}

			@Override
			protected void failed(Object object) {
				super.failed(object);
				swipeLayout.setLoading(false);
			}
		};
	}

	@Override
	public void onLoad() {
		// For example, with total 25 and 10 rows held, this requests offset 10. With 25 rows held,
		// no request is sent and pull-up is switched off instead.
		int tptal = myMessageBean.getTotal();
		int currentSize = myMessageBean.getMessageList().size();
		if (currentSize < tptal) {
			request("load", currentSize);
		} else {
			swipeLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onRefresh() {
		request("refresh", 0);
	}

	@Override
	public void onDelete(String messageId, int index) {
		// The index is stored before sending because the delete response carries nothing that
		// deleteHandler uses to find the row.
		deleteIndex = index;
		deleteRequest(messageId);
	}

	/**
	 * 删除消息
	 */
	private void deleteRequest(String messageId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", LoginModel.getSid(getActivity()));
		params.put("phone", LoginModel.getPhone(getActivity()));
		params.put("messageId", messageId);
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		HttpRequest.getInstance().request(getActivity(),
				HttpRequest.RequestStatus.POST, deleteHandler, params,
				"deleteCustomerMessage_3_6");
	}

	/**
	 * 判断加载是否完成
	 * 
	 */
	private void isLoad() {
		// Called after each successful fetch. While fewer rows are held than total, both pull
		// directions stay on. Once all rows are held, only pull-down refresh remains.
		int tptal = myMessageBean.getTotal();
		int currentSize = myMessageBean.getMessageList().size();
		if (currentSize < tptal) {
			swipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		} else {
			swipeLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		}
	}
}
