/*
 * Binds MyMessageContentBean rows to list items showing a title, HTML-rendered content, the send
 * time, a delete icon and a detail label. Each row view is inflated once, and its child views are
 * cached in a Holder stored as the view's tag, then rebound on every getView call. When notice is
 * false the delete icon is shown, and a click on it reports the row's message id and position to
 * the registered OnMessageDeleteClickListener. When notice is true the icon is hidden. The list is
 * held by reference, so callers that change it must call notifyDataSetChanged.
 */
package com.jalranex.ifood.module.mine.message.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.mine.message.MxgsaTagHandler;
import com.jalranex.ifood.module.mine.message.bean.MyMessageContentBean;

import java.util.List;

/**
 * 消息适配器
 */
public class MyMessageAdapter extends BaseAdapter {
	/**
	 * Assigned as the caller's own list reference, so rows the caller adds or removes appear here
	 * after a notify.
	 */
	private List<MyMessageContentBean> myMessageContentBeans;
	private LayoutInflater inflater;
	/**
	 * When true, the delete icon is hidden on every row and no delete listener is attached.
	 */
	private boolean notice;
	private Context context;
	private OnMessageDeleteClickListener onMessageDeleteClickListener;

	public void setOnMessageDeleteClickListenter(OnMessageDeleteClickListener omd) {
		onMessageDeleteClickListener = omd;
	}

	/**
	 * The index is the adapter position, which the host uses to remove the same row from the
	 * shared list after the server answers.
	 */
	public interface OnMessageDeleteClickListener {
		public void onDelete(String messageId, int index);
	}

	public MyMessageAdapter(Context context, List<MyMessageContentBean> myMessages, boolean notice) {
		this.myMessageContentBeans = myMessages;
		this.notice = notice;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myMessageContentBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return myMessageContentBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		Holder holder;
		// A null view means there is nothing to recycle, so a row is inflated and its holder is
		// built once. Otherwise the holder cached in the tag is reused.
		if (v == null) {
			v = inflater.inflate(R.layout.my_message_dapter_view, parent, false);
			holder = getholder(v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		setContentView(holder, position);
		return v;
	}

	private Holder getholder(View view) {
		Holder holder = new Holder();
		holder.message_delete_pic = (ImageView) view.findViewById(R.id.message_delete_pic);
		holder.message_title_text = (TextView) view.findViewById(R.id.message_title_text);
		holder.message_content_tv = (TextView) view.findViewById(R.id.message_content_tv);
		holder.message_time_text = (TextView) view.findViewById(R.id.message_time_text);
		holder.message_detial_tv = (TextView) view.findViewById(R.id.message_detial_tv);
		return holder;

	}

	public class Holder {
		public ImageView message_delete_pic;
		public TextView message_title_text;
		public TextView message_content_tv;
		public TextView message_time_text;
		private TextView message_detial_tv;

	}

	private void setContentView(Holder holder, final int position) {
		// If the list is null or empty, nothing is bound and the row keeps whatever its views
		// already show.
		if (myMessageContentBeans != null && myMessageContentBeans.size() > 0) {
			if (notice) {
				holder.message_delete_pic.setVisibility(View.GONE);
			} else {
				// 非公告消息
				holder.message_delete_pic.setVisibility(View.VISIBLE);
				holder.message_delete_pic.setTag(position);
				// A new listener is attached on every bind, so a recycled icon reports the
				// position it shows now rather than the one it was first inflated for.
				holder.message_delete_pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onMessageDeleteClickListener.onDelete(myMessageContentBeans.get(position).getMessageId(), position);
					}
				});
			}
			holder.message_title_text.setText(myMessageContentBeans.get(position).getTitle());
			// Content is parsed as HTML with no image getter, and custom tags are passed to
			// MxgsaTagHandler.
			holder.message_content_tv.setText(Html.fromHtml(myMessageContentBeans.get(position).getContent(), null, new MxgsaTagHandler(context)));
			holder.message_time_text.setText(myMessageContentBeans.get(position).getSendTime());
			// Types 1 to 4 are the same types that MessageFragment's item click opens a screen
			// for, so only those rows show the detail label.
			if (myMessageContentBeans.get(position).getMessageType() == 1 || myMessageContentBeans.get(position).getMessageType() == 2
					|| myMessageContentBeans.get(position).getMessageType() == 3 || myMessageContentBeans.get(position).getMessageType() == 4) {
				holder.message_detial_tv.setVisibility(View.VISIBLE);
			} else {
				holder.message_detial_tv.setVisibility(View.GONE);
			}
		}
	}
}
