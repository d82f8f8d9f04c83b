/*
 * Lets the user rate and write feedback for one package of an order, then posts it to the server.
 * The caller passes the package bean under "bean" and the order id under "orderId"; initData reads
 * them and fills in the image, package name and store name. The rating bar and text listeners
 * share starNum and the edit text, and show the submit button only when there is both a rating
 * above zero and some text. A successful post returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.jalranex.ifood.module.mine.evaluate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.order.bean.MineOrderPackageListItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 去评论
 */
public class DoEvaluateActivity extends BaseActivity implements View.OnClickListener,
		RatingBar.OnRatingBarChangeListener, TextWatcher {
	private ImageView mine_doEvaluate_back;
	private ImageView mine_doEvaluate_icon;
	private TextView mine_doEvaluate_packageName;
	private TextView mine_doEvaluate_storeName;
	private RatingBar mine_doEvaluate_ratingBar;
	private EditText mine_doEvaluate_editView;
	private ViewGroup mine_doEvaluate_submit;

	private ImageLoader imageLoader;
	private MineOrderPackageListItemBean mineOrderPackageListItemBean;
	/**
	 * Starts at 2.0 rather than 0, so typing text alone already shows the submit button, and if
	 * the bar is never touched the post sends "2.0".
	 */
	private float starNum = 2.0f;
	private String feedback;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_do_evaluate);
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void findViewById() {
		mine_doEvaluate_back = (ImageView) findViewById(R.id.mine_doEvaluate_back);
		mine_doEvaluate_icon = (ImageView) findViewById(R.id.mine_doEvaluate_icon);
		mine_doEvaluate_packageName = (TextView) findViewById(R.id.mine_doEvaluate_packageName);
		mine_doEvaluate_storeName = (TextView) findViewById(R.id.mine_doEvaluate_storeName);
		mine_doEvaluate_ratingBar = (RatingBar) findViewById(R.id.mine_doEvaluate_ratingBar);
		mine_doEvaluate_editView = (EditText) findViewById(R.id.mine_doEvaluate_editView);
		mine_doEvaluate_submit = (ViewGroup) findViewById(R.id.mine_doEvaluate_submit);
	}

	@Override
	protected void initView() {
		mine_doEvaluate_back.setOnClickListener(this);
		mine_doEvaluate_submit.setOnClickListener(this);
		mine_doEvaluate_ratingBar.setOnRatingBarChangeListener(this);
		mine_doEvaluate_editView.addTextChangedListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// The extras must exist and carry a bean, because the lines below dereference both.
		mineOrderPackageListItemBean = (MineOrderPackageListItemBean) bundle.get("bean");
		orderId = bundle.getString("orderId");

		if (imageLoader == null) {
			// Uses the same process-wide loader instance as the list screen's adapter.
			imageLoader = ImageLoader.getInstance();
		}
		imageLoader.displayImage(mineOrderPackageListItemBean.getIngUrl(), mine_doEvaluate_icon,
				ImageOptions.normalImageDiaplayOptions());

		mine_doEvaluate_packageName.setText(mineOrderPackageListItemBean.getPackageName());
		mine_doEvaluate_storeName.setText(mineOrderPackageListItemBean.getStoreName());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_doEvaluate_back:
			finish();
			break;
		case R.id.mine_doEvaluate_submit:
			feedback = mine_doEvaluate_editView.getText().toString();
			// Checked again on click: a zero rating or empty text shows a prompt instead of
			// posting.
			if (starNum > 0) {
				if (feedback.equals("")) {
					showBottomToast("请输入您的评价");
				} else {
					submitEvaluateParameter();
				}
			} else {
				showBottomToast("亲~您还没做五星评分哦");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// Stored for the submit step and for afterTextChanged; the same visibility rule is applied
		// here, so changing either input updates the button.
		starNum = rating;
		if (mine_doEvaluate_editView.length() > 0 && starNum > 0) {
			mine_doEvaluate_submit.setVisibility(View.VISIBLE);
		} else {
			mine_doEvaluate_submit.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String editStr = s.toString();
		// Example: empty text hides the button even with starNum 4.0, while typing one character
		// with the default 2.0 shows it.
		if (editStr.length() > 0 && starNum > 0) {
			mine_doEvaluate_submit.setVisibility(View.VISIBLE);
		} else {
			mine_doEvaluate_submit.setVisibility(View.GONE);
		}
	}

	private void submitEvaluateParameter() {
		// Session fields come from LoginModel and the app version from UtilUnit; the other values
		// come from the extras and this screen's inputs.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", LoginModel.getPhone(this));
		params.put("sid", LoginModel.getSid(this));
		params.put("appv", UtilUnit.getCurrentVersion(this));
		params.put("orderId", orderId);
		params.put("goodsId", mineOrderPackageListItemBean.getGoodsId());
		// A float, so a 3.5 rating is sent as "3.5" and a whole rating such as 4 is sent as "4.0".
		params.put("starNum", String.valueOf(starNum));
		params.put("feedback", feedback);
		// Posts to submitEvaluate_3_5, and the reply is delivered to subEvaluateHandler.
		HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, subEvaluateHandler, params,
				"submitEvaluate_3_5");
	}

	private Handler subEvaluateHandler = new HttpHandler(this) {
		protected void start(String hint, boolean isShowDialog) {
			// Ignores the passed hint and flag and always asks the base class to show a loading
			// dialog.
			super.start("加载中...", true);
		}

		protected void succeed(Object object) {
			super.succeed(object);
			// The list screen treats RESULT_OK as the signal to mark this package as evaluated; no
			// extras are attached.
			setResult(RESULT_OK);
			finish();
		};

		protected void failed(Object object) {
			super.failed(object);
		};

	};
}
