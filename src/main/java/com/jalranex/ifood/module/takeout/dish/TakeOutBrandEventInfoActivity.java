/*
 * Shows an event-info screen: a list of event items, a footer with the event's description, and a
 * close icon that finishes the screen. Callers build the launching Intent with newIntent, which
 * stores a NoticeContent under the "nc" extra. onCreate reads that extra back, builds the views
 * and then binds the data. The list uses a ConcatAdapter holding a ShadowAdapter, which starts
 * with an empty list, plus the footer view.
 */
package com.jalranex.ifood.module.takeout.dish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.view.adapter.ConcatAdapter;
import com.jalranex.ifood.module.takeout.dish.adapter.ShadowAdapter;
import com.jalranex.ifood.module.takeout.dish.bean.NoticeContent;
import com.jalranex.ifood.module.takeout.dish.bean.NoticeShadow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 活动信息Activity
 * 
 */
public class TakeOutBrandEventInfoActivity extends Activity {

	private NoticeContent noticeContent;
	private ImageLoader imageLoader;

	private ListView eventInfoList;
	private View footerView;
	private ShadowAdapter shadowAdapter;
	private ConcatAdapter mergeAdapter;

	private TextView descText;

	private ImageView closeIcon;

	private void initViews() {
		footerView = getLayoutInflater().inflate(
				R.layout.layout_take_out_brand_event_footer_info, null);

		eventInfoList = (ListView) findViewById(R.id.event_info_list);

		mergeAdapter = new ConcatAdapter();
		shadowAdapter = new ShadowAdapter(this, new ArrayList<NoticeShadow>());
		mergeAdapter.addAdapter(shadowAdapter);
		mergeAdapter.addView(footerView);

		eventInfoList.setAdapter(mergeAdapter);
		// descText lives inside the inflated footer, so it is looked up on footerView rather than
		// on the activity's content view.
		descText = (TextView) footerView.findViewById(R.id.event_desc_tv);

		closeIcon = (ImageView) findViewById(R.id.close_iv);
		closeIcon.setOnClickListener(new CloseClickListener(this));
	}
	
	private void bindData() {
		// With no "nc" extra, the item list keeps its initial empty data and the description is
		// left as the layout defines it.
		if (noticeContent != null) {
			descText.setText(noticeContent.noticeDetail);
			shadowAdapter.setData(noticeContent.shadowList);
		}		
	}

	public static Intent newIntent(Context context, NoticeContent noticeContent) {
		Intent intent = new Intent(context, TakeOutBrandEventInfoActivity.class);
		// The key "nc" must match the one read in onCreate, and NoticeContent is Serializable so
		// it can travel in the Intent.
		intent.putExtra("nc", noticeContent);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_out_brand_event_info);

		if (getIntent() != null) {
			noticeContent = (NoticeContent) getIntent().getSerializableExtra(
					"nc");
		}
		imageLoader = ImageLoader.getInstance();

		// initViews must run first, because bindData writes into descText and shadowAdapter, which
		// are created there.
		initViews();
		bindData();
	}

	/**
	 * 关闭按钮：结束所在的活动信息页
	 */
	private static class CloseClickListener implements View.OnClickListener {

		private Activity activity;

		CloseClickListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

}
