/*
 * Hosts a two-page message screen: a ViewPager filled by MyMessageMainAdapter and a radio group
 * that acts as its tabs. Each side's listener drives the other, so checking a radio button moves
 * the pager and swiping to a page checks the matching button. The unread badge frame sits in this
 * activity's layout. The first-page fragment sets the badge, and selecting the second page hides
 * it. Leaving through the back icon or the system back key writes 2 to the shared
 * Constants.mainUpdate.
 */
package com.jalranex.ifood.module.mine.message;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.module.mine.message.adapter.MyMessageMainAdapter;

/**
 * 我的消息
 */
public class MyMessageActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView message_image_back;
	private RadioGroup message_radioGroup;
	private RadioButton message_radio_shop;
	private RadioButton message_radio_goods;
	private ViewPager message_viewPager;
	private FrameLayout message_notice_num_fl;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_message);
		// findViewById has to run before initView, because initView sets the adapter on the pager
		// that findViewById looks up.
		findViewById();
		initView();
	}

	private void findViewById() {
		message_image_back = (ImageView) findViewById(R.id.message_image_back);
		message_radioGroup = (RadioGroup) findViewById(R.id.message_radioGroup);
		// Both buttons are looked up inside the radio group, and onPageSelected later checks them
		// directly.
		message_radio_shop = (RadioButton) message_radioGroup
				.findViewById(R.id.message_radio_shop);
		message_radio_goods = (RadioButton) message_radioGroup
				.findViewById(R.id.message_radio_goods);
		message_viewPager = (ViewPager) findViewById(R.id.message_viewpager);
		message_notice_num_fl = (FrameLayout) findViewById(R.id.message_notice_num_fl);
		message_image_back.setOnClickListener(this);
		message_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Radio ids map to page indexes 0 and 1, the same order in which
						// MyMessageMainAdapter builds its fragments.
						switch (checkedId) {
						case R.id.message_radio_shop:
							message_viewPager.setCurrentItem(0);
							break;
						case R.id.message_radio_goods:
							message_viewPager.setCurrentItem(1);
							break;

						default:
							break;
						}
					}
				});
		message_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Any position other than 0 counts as the second page. Showing it hides the badge,
				// which stays hidden until the first page's data makes it visible again.
				if (position == 0) {
					message_radio_shop.setChecked(true);
				} else {
					message_radio_goods.setChecked(true);
					message_notice_num_fl.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void initView() {
		MyMessageMainAdapter apapter = new MyMessageMainAdapter(
				getSupportFragmentManager());
		message_viewPager.setAdapter(apapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_image_back:
			// This path and onBackPressed both write 2 to Constants.mainUpdate, so either way of
			// leaving the screen sets the same value.
			Constants.mainUpdate=2;
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Constants.mainUpdate=2;
	}

}
