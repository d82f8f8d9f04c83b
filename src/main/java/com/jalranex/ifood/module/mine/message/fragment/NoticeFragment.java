/*
 * Shows the signed-in user's message list with a blocking first load, pull-down refresh, pull-up
 * paging and per-item delete. onStart builds four HttpHandlers, then request picks one by a type
 * string and posts the page offset to the list endpoint. The handlers share myMessageBean: init
 * and refresh replace it, load appends to it and delete removes from it. After each change, isLoad
 * compares the list size with the server total to decide whether pulling up may load more. The
 * handlers must exist before any request, because request passes the handler fields.
 */
package com.jalranex.ifood.module.mine.message.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.jalranex.ifood.module.mine.message.adapter.MyMessageAdapter;
import com.jalranex.ifood.module.mine.message.bean.MyMessageBean;
import com.jalranex.ifood.module.mine.message.model.MyMessageModel;

import java.util.HashMap;
import java.util.Map;

public class NoticeFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener,
		MyMessageAdapter.OnMessageDeleteClickListener {

	private ListView listView_message;

	/**
	 * Loaded messages plus the server total; null until the first parsed reply, and read by
	 * onLoad, isLoad and the delete handler.
	 */
	private MyMessageBean myMessageBean;

	private SwipeRefreshLayout swipeLayout;

	/**
	 * One handler per request kind, created in createHandler; request and deleteRequest pass these
	 * fields, so they stay null until onStart has run.
	 */
	private HttpHandler initHandler, refreshHandler, loadHandler,
			deleteHandler;

	/**
	 * Error view with a retry button; only a failed initial load shows it, and a later successful
	 * init or refresh hides it.
	 */
	private LinearLayout layout_failview;

	private LinearLayout my_order_no_viewil;
	private TextView my_order_no_name;

	private MyMessageAdapter adapter;

	private Button upload_fail_btn;

	/**
	 * Position of the message being deleted; onDelete sets it and deleteHandler's succeed removes
	 * that position.
	 */
	private int deleteIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater
				.inflate(R.layout.message_fragment_view, container, false);
		findViewById(rootview);
		return rootview;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, so each return to the fragment recreates the handlers and reloads
		// from offset 0 with the blocking dialog.
		createHandler();
		request("start", 0);
	}

	@SuppressLint("ResourceAsColor")
	private void findViewById(View rootview) {
		listView_message = (ListView) rootview.findViewById(R.id.listView_message);
		my_order_no_viewil = (LinearLayout) rootview
				.findViewById(R.id.my_order_no_viewil);
		my_order_no_name = (TextView) my_order_no_viewil
				.findViewById(R.id.my_order_no_name);
		my_order_no_name.setText("亲~您没有任何消息哦。");
		layout_failview = (LinearLayout) rootview
				.findViewById(R.id.layout_failview);
		swipeLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.message_refresh_layout);

		upload_fail_btn = (Button) layout_failview
				.findViewById(R.id.upload_fail_btn);
		upload_fail_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				request("start", 0);
			}
		});
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
		// These are color resource ids rather than color values, which the ResourceAsColor lint
		// suppression on this method allows.
		swipeLayout.setColor(R.color.holo_blue_bright,
				R.color.holo_green_light,
				R.color.holo_orange_light, R.color.holo_red_light);
		// BOTH enables pull-down refresh and pull-up load; isLoad narrows this to pull-down only
		// once every message is loaded.
		swipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeLayout.setLoadNoFull(false);
		listView_message.setOnItemClickListener(this);
	}

	/**
	 * Builds a new adapter over the freshly parsed list on every init or refresh, so the list
	 * shows the new data from the top.
	 */
	private void initView() {
		if (myMessageBean.getMessageList().size() > 0) {
			my_order_no_viewil.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.VISIBLE);
			listView_message.setVisibility(View.VISIBLE);
			adapter = new MyMessageAdapter(getActivity(),
					myMessageBean.getMessageList(), true);
			adapter.setOnMessageDeleteClickListenter(this);
			listView_message.setAdapter(adapter);
		} else {
			// On empty, the whole swipe layout is hidden until a later non-empty reply shows it
			// again. Until then, only onStart or the retry button can reload.
			swipeLayout.setVisibility(View.GONE);
			my_order_no_viewil.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * A type of "start" uses initHandler, "refresh" uses refreshHandler, and any other string uses
	 * loadHandler. start is the offset of the first message wanted, for example 20 when 20 of 35
	 * are already shown.
	 */
	private void request(String type, int start) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid",
				LoginModel.getSid(getActivity()));
		params.put("phone",
				LoginModel.getPhone(getActivity()));
		params.put("type", "0");
		params.put("start", start + "");
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		if (type.equals("start")) {
			HttpRequest
					.getInstance()
					.request(getActivity(),
							HttpRequest.RequestStatus.POST,
							initHandler,
							params,
							"getCustomerMessageList_3_6");
		} else if (type.equals("refresh")) {
			HttpRequest
					.getInstance()
					.request(getActivity(),
							HttpRequest.RequestStatus.POST,
							refreshHandler,
							params,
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
				// Ignores the passed hint and flag so that the first load always shows the loading
				// dialog.
				super.start("加载中...", true);
			}

			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				if (object != null) {
					// A reply that fails to parse shows a toast and returns early, leaving the
					// previous views as they were.
					try {
						layout_failview.setVisibility(View.GONE);
						myMessageBean = MyMessageModel.getInstance().getData(
								object.toString());
						initView();
					} catch (Exception e) {
						Toast.makeText(getActivity(), "数据解析有误",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Runs only when parsing succeeded.
					isLoad();
				}
			}

			@Override
			protected void failed(Object object) {
				// Hides both the list and the empty view so that only the retry view remains.
				super.failed(object);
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
				// Replaces the whole list with page 0; the refresh spinner stops whether or not a
				// body came back.
				if (object != null) {
					layout_failview.setVisibility(View.GONE);
					myMessageBean = MyMessageModel.getInstance().getData(
							object.toString());
					initView();
				}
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
					MyMessageBean addMessageBean = MyMessageModel.getInstance()
							.getData(object.toString());
					// Appends the new page to the loaded list, for example 20 loaded plus 15
					// received gives 35.
					for (int i = 0; i < addMessageBean.getMessageList().size(); i++) {
						myMessageBean.getMessageList().add(
								addMessageBean.getMessageList().get(i));
					}
					// Takes the total from the latest reply, so isLoad compares the new size, such
					// as 35 of 35, and switches to pull-down only.
					myMessageBean.setTotal(addMessageBean.getTotal());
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
				super.start("加载中...", false);
			}

			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				// Removes the row locally once the server accepts the delete; the stored total is
				// left unchanged.
				myMessageBean.getMessageList().remove(deleteIndex);
				adapter.notifyDataSetChanged();
				if(myMessageBean.getMessageList().size() > 0){
					my_order_no_viewil.setVisibility(View.GONE);
					listView_message.setVisibility(View.VISIBLE);
				}else{
					// When the last message is removed, the whole swipe layout is hidden, as in
					// initView's empty branch.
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

	/**
	 * Requests the next page at the current size while fewer than total are loaded; otherwise it
	 * stops the spinner and turns off pull-up.
	 */
	@Override
	public void onLoad() {
		int tptal = myMessageBean.getTotal();
		int currentSize = myMessageBean.getMessageList().size();
		if (currentSize < tptal) {
			request("load", currentSize);
		} else {
			swipeLayout.setLoading(false);
			swipeLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onRefresh() {
		request("refresh", 0);
	}
	
	@Override
	public void onDelete(String messageId, int index) {
		deleteIndex = index;
		deleteRequest(messageId);
	}

	private void deleteRequest(String messageId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", LoginModel.getSid(getActivity()));
		params.put("phone",
				LoginModel.getPhone(getActivity()));
		params.put("messageId", messageId);
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		HttpRequest.getInstance().request(getActivity(),
				HttpRequest.RequestStatus.POST, deleteHandler, params,
				"deleteCustomerMessage_3_6");
	}

	/**
	 * Allows pull-up only while more messages remain on the server, for example a size of 10
	 * against a total of 25 keeps BOTH, while 0 of 0 allows pull-down only.
	 */
	private void isLoad(){
		int total = myMessageBean.getTotal();
		int size = myMessageBean.getMessageList().size();
		if(size < total){
			swipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		}else{
			swipeLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		}
	}
	
}
