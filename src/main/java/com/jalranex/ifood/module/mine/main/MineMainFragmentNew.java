/*
 * Shows the user's "mine" screen: one list holding a profile header, three menu sections and split
 * rows, filled from a cached server response and then from a fresh one. On each start, and on
 * market-change or refresh events from the shared event bus, loadMineData checks the stored login.
 * When logged out it clears counts and tips. When logged in it binds the cached response at once
 * and posts a request whose handler caches and binds the reply. Taps on the header, title buttons
 * and list rows open other screens, and many of them send the user to login first when no login
 * info is held. Changing the avatar runs camera or gallery, then crop, then a Base64 upload;
 * signing in posts once and updates the stored flag.
 */
package com.jalranex.ifood.module.mine.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.SysApplication;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.basecommon.utils.cropimage.CropImage;
import com.jalranex.ifood.basecommon.view.adapter.ConcatAdapter;
import com.jalranex.ifood.module.cache.CacheManager;
import com.jalranex.ifood.module.location.util.CabInfoUtil;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;
import com.jalranex.ifood.module.main.event.CabChangedEvent;
import com.jalranex.ifood.module.mine.collection.MyCollectionActivity;
import com.jalranex.ifood.module.mine.coupon.MyCouponActivity;
import com.jalranex.ifood.module.mine.enterprise.EnterpriseServiceActivity;
import com.jalranex.ifood.module.mine.feedback.FeedBackActivity;
import com.jalranex.ifood.module.mine.main.adapter.MineMainAdapter;
import com.jalranex.ifood.module.mine.main.event.MineRefreshEvent;
import com.jalranex.ifood.module.mine.main.bean.MineMainBean;
import com.jalranex.ifood.module.mine.main.parser.MineMainDataParser;
import com.jalranex.ifood.module.mine.main.widget.MineProfileLayout;
import com.jalranex.ifood.module.mine.message.MyMessageActivity;
import com.jalranex.ifood.module.mine.order.activity.MyOrderFormActivity;
import com.jalranex.ifood.module.mine.score.MyScoreActivity;
import com.jalranex.ifood.module.mine.settings.MineSettingsActivity;
import com.jalranex.ifood.module.mine.wallet.MyWalletActivity;
import com.jalranex.ifood.module.takeout.weekreservation.EventBusHolder;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The fragment is its own View.OnClickListener, so every header and title button shares the one
 * onClick dispatcher below, keyed on view id.
 */
public class MineMainFragmentNew extends Fragment implements View.OnClickListener{
	private static final String TAG = MineMainFragmentNew.class.getSimpleName();

	private TextView titleView;
	
	private ImageView newMessageSignView;
	
	private ListView mineListView;

	private Button settingButton;
	private TextView newMessageNumView;
	private RelativeLayout newMessageNumLayout;
	private RelativeLayout newMessageLayout;
	
	/**
	 * Private preferences file opened in onAttach; it holds only the portrait URL written by
	 * bindMineData and read back through getUserHeadUrl.
	 */
	private SharedPreferences uploadHeadPrefs;
	
	/**
	 * Combines the profile header, split rows and three menu adapters into one list; row positions
	 * follow the order in which initViews adds them.
	 */
	private ConcatAdapter concatAdapter;
	/**
	 * Only the first menu section is kept as a field, because wallet tips from the server, and
	 * their clearing on logout, both target it.
	 */
	private MineMainAdapter mineListAdapter;
	
    /**
     * Application-wide response cache, set in onCreateView; fetchMineData reads it and
     * MineDataResponseHandler writes it, both keyed by the full request URL.
     */
    CacheManager cacheManager;
    
    /**
     * Assigned on every loadMineData call; bindMineData uses it, so binding can only happen after
     * at least one load.
     */
    ImageLoader imageLoader;
    
    /**
     * One scratch file for the whole avatar flow: camera output, gallery copy and crop input all
     * use this path, which onAttach chooses.
     */
    private File tempPhotoFile;
	/**
	 * Header row of the list; its login and order views get click listeners in initViews, and its
	 * sign and avatar views get them in bindMineData.
	 */
	MineProfileLayout profileLayout;
	
	/**
	 * Must run before any load, because loadMineData, bindMineData and showLoggedOutState use
	 * profileLayout, mineListAdapter and the message badge views created here.
	 */
	private void initViews(View v) {
        titleView = (TextView) v.findViewById(R.id.title_tv);
        newMessageSignView = (ImageView) v.findViewById(R.id.newMessageSignBtn);
        
        settingButton = (Button) v.findViewById(R.id.settingBtn);
        settingButton.setOnClickListener(this);
        newMessageNumView = (TextView) v.findViewById(R.id.newMessageNumTv);
        newMessageNumLayout = (RelativeLayout) v.findViewById(R.id.newMessageNumRl);
        
        newMessageLayout = (RelativeLayout) v.findViewById(R.id.newMessageRl);
        newMessageLayout.setOnClickListener(this);
        mineListView = (ListView) v.findViewById(R.id.mineListView);
        profileLayout = new MineProfileLayout(getActivity());
        concatAdapter = new ConcatAdapter();
        concatAdapter.addView(profileLayout);
        
        // Each split row is inflated anew, because a single View instance cannot sit at two list
        // positions.
        View splitView = getActivity().getLayoutInflater().inflate(R.layout.layout_mine_split_view, null);
        concatAdapter.addView(splitView);
        mineListAdapter = new MineMainAdapter(getActivity(), MineMainAdapter.buildMineList1());
        concatAdapter.addAdapter(mineListAdapter);
        
        View splitView2 = getActivity().getLayoutInflater().inflate(R.layout.layout_mine_split_view, null);
        concatAdapter.addView(splitView2);
        MineMainAdapter mineListAdapter2 = new MineMainAdapter(getActivity(), MineMainAdapter.buildMineList2());
		concatAdapter.addAdapter(mineListAdapter2);
		
		View splitView3 = getActivity().getLayoutInflater().inflate(R.layout.layout_mine_split_view, null);
		concatAdapter.addView(splitView3);
        MineMainAdapter mineListAdapter3 = new MineMainAdapter(getActivity(), MineMainAdapter.buildMineList3());
		concatAdapter.addAdapter(mineListAdapter3);
        mineListView.setAdapter(concatAdapter);
		mineListAdapter3.setClientServiceTip();
        // List rows route through MineItemClickListener, while header and title buttons route
        // through this fragment's onClick.
        mineListView.setOnItemClickListener(new MineItemClickListener(this));
        
        profileLayout.loginBtn.setOnClickListener(this);
        profileLayout.allOrderFl.setOnClickListener(this);
        profileLayout.needPayOrderFl.setOnClickListener(this);
        profileLayout.needPickOrderFl.setOnClickListener(this);
        profileLayout.needReviewOrderFl.setOnClickListener(this);
	}
	
	/**
	 * portrait is the Base64 PNG text built in onActivityResult; basePath is the local file the
	 * handler decodes and shows once the server accepts the upload.
	 */
	private void uploadHeadPortrait(String portrait, final String basePath) {
		LZLog.pLog("MineMainFragmentNew", basePath);
		RequestParams params = new RequestParams();
		params.put("sid", LoginInfoUtil.getSid(getActivity()));
		params.put("phone", LoginInfoUtil.getPhone(getActivity()));
		params.put("portrait", portrait);
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		
		// An avatar upload always shows the loading dialog.
		LZClient.post(ApiConstants.UPLOAD_HEAD_FACE, params, new UploadHeadFaceResponseHandler(this, getActivity(), true, basePath));
	}
	/**
	 * 
	 * @param silent true when refreshing on an event, false when loading on start
	 */
	private void loadMineData(boolean silent) {
		// 读取缓存数据
        imageLoader = ImageLoader.getInstance();
        // Retries reading the stored login when the static bean is empty, so a login finished on
        // another screen is picked up here; a second null means logged out.
        if (LoginInfoUtil.loginInfoBean == null) {
        	LoginInfoUtil.initUserInfo(getActivity());
        }
		if (LoginInfoUtil.loginInfoBean == null) {
			showLoggedOutState();
		} else {
			showLoggedInState();
			// Both paths end in fetchMineData. For example, onStart passes false, so a loading
			// dialog can appear when nothing is cached, while bus events pass true and never show
			// one.
			if (silent) {
				fetchMineData(true);
			} else {
				refreshFromServer();
			}
		}
	}
	
	/**
	 * Runs once with the cached text, which may be empty, and again with each accepted server
	 * reply; empty or unparsable input returns early and leaves the screen as it is.
	 */
	private void bindMineData(String response) {
		if (TextUtils.isEmpty(response)) {
			return;
		}
		MineMainBean mineMainBean = MineMainDataParser.getData(response);
		if (mineMainBean == null) {
			return;
		}
		
		mineListAdapter.setMyWalletTips(mineMainBean);
		// The portrait URL is stored in prefs on every bind, whether the data came from the cache
		// or from the server.
		setUserHeadUrl(mineMainBean.updatePortrait.getPath());
        // newsNum must be an integer string, or parseInt throws NumberFormatException. For
        // example, "3" shows the badge with 3, and "0" or a negative value hides it.
        int newMessageNum = Integer.valueOf(Integer.parseInt(mineMainBean.newsNum));
    	if (newMessageNum > 0) {
    		newMessageNumLayout.setVisibility(View.VISIBLE);
    		newMessageNumView.setText(mineMainBean.newsNum);
    	} else {
    		newMessageNumLayout.setVisibility(View.GONE);
    	}
    	imageLoader.displayImage(mineMainBean.updatePortrait.getPath(), profileLayout.userHeadIv, ImageOptions.normalImageDiaplayOptions(R.drawable.new_lz_default_head));
    	
    	updateSignInButton();
        // 用户名称
        if (LoginInfoUtil.loginInfoBean == null) {
        	LoginInfoUtil.initUserInfo(getActivity());
        }
        // The nickname falls back to the login name when the name is null or empty.
        if (LoginInfoUtil.loginInfoBean != null) {
		  	if (LoginInfoUtil.loginInfoBean.getName() != null && !LoginInfoUtil.loginInfoBean.getName().equals("")) {
		  		profileLayout.userNickTv.setText(LoginInfoUtil.loginInfoBean.getName());
		  	} else {
		  		profileLayout.userNickTv.setText(LoginInfoUtil.loginInfoBean.getLoginName());
		  	}
        }
    	if (mineMainBean.allOrderNum.equals("0")) {
    		profileLayout.allOrderNumTv.setVisibility(View.GONE);
    	} else {
    		profileLayout.allOrderNumTv.setVisibility(View.GONE);
    		profileLayout.allOrderNumTv.setText(mineMainBean.allOrderNum);
    	}
    	
    	// Counts are compared as strings, so only the exact text "0" hides a badge; for example,
    	// "2" shows 2 on the pending-pay badge.
    	if (mineMainBean.waitPayOrderNum.equals("0")) {
    		profileLayout.needPayOrderNumTv.setVisibility(View.GONE);
    	} else {
    		profileLayout.needPayOrderNumTv.setVisibility(View.VISIBLE);
    		profileLayout.needPayOrderNumTv.setText(mineMainBean.waitPayOrderNum);
    	}
    	
    	if (mineMainBean.waitTakeOrderNum.equals("0")) {
    		profileLayout.needPickOrderNumTv.setVisibility(View.GONE);
    	} else {
    		profileLayout.needPickOrderNumTv.setVisibility(View.VISIBLE);
    		profileLayout.needPickOrderNumTv.setText(mineMainBean.waitTakeOrderNum);
    	}
    	
    	if (mineMainBean.waitEvaluateOrderNum.equals("0")) {
    		profileLayout.needReviewOrderNumTv.setVisibility(View.GONE);
    	} else {
    		profileLayout.needReviewOrderNumTv.setVisibility(View.VISIBLE);
    		profileLayout.needReviewOrderNumTv.setText(mineMainBean.waitEvaluateOrderNum);
    	}
    	
    	// The sign button and the avatar get their listeners only here, so they ignore taps until
    	// some data has been bound.
    	profileLayout.signBtn.setOnClickListener(this);
    	profileLayout.userHeadIv.setOnClickListener(this);
	}
	
	/**
	 * The cache key is the full query URL, which includes sid, phone and marketId, so each user
	 * and market has its own cached response.
	 */
	private void fetchMineData(boolean silent) {
		RequestParams params = new RequestParams();
		params.put("sid", LoginInfoUtil.getSid(getActivity()));
		params.put("phone", LoginInfoUtil.getPhone(getActivity()));
		params.put("timeStamp", "");
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		params.put("marketId", CabInfoUtil.getCabId(getActivity()));
		// show the cached response first, then request fresh data
		String requestUrl = LZClient.getUrlWithQueryString(ApiConstants.GET_MINE_DATA, params);
		// Whatever the cache returns is bound at once, before the network replies; bindMineData
		// ignores empty text.
		String resStr = cacheManager.getStr(requestUrl);
		bindMineData(resStr);
		// The dialog shows only for a non-silent load with nothing cached. For example, a first
		// start with an empty cache shows it, and a later start with cached data does not.
		LZClient.post(ApiConstants.GET_MINE_DATA, params, new MineDataResponseHandler(this, getActivity(), !silent && TextUtils.isEmpty(resStr), requestUrl));
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1; empty input writes nothing. The caller
	 * owns both streams and must close them.
	 */
	public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
	
	// screen size class large or bigger
	public static boolean isTablet(Context context) {
        // Worked example: normal screens give size class 2 and return false, while large (3) and
        // xlarge (4) return true, which makes callService show a toast instead of the call dialog.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
    }
	
	/**
	 * Start-time path: it is non-silent, so a loading dialog can appear when the cache holds
	 * nothing.
	 */
	private void reloadMineData() {
		loadMineData(false);
	}
	
	private void showLoggedInState() {
		profileLayout.loginRl.setVisibility(View.VISIBLE);
		profileLayout.unLoginLl.setVisibility(View.GONE);
	}
	
	/**
	 * Hides every count badge and the message badge, and clears wallet tips, so no values from an
	 * earlier bind stay visible.
	 */
	private void showLoggedOutState() {
		profileLayout.loginRl.setVisibility(View.GONE);
		profileLayout.unLoginLl.setVisibility(View.VISIBLE);
		
		profileLayout.allOrderNumTv.setVisibility(View.GONE);
		profileLayout.needPayOrderNumTv.setVisibility(View.GONE);
		profileLayout.needPickOrderNumTv.setVisibility(View.GONE);
		profileLayout.needReviewOrderNumTv.setVisibility(View.GONE);
		newMessageNumLayout.setVisibility(View.GONE);
		mineListAdapter.clearWalletTips();
	}
	
	private void refreshFromServer() {
		fetchMineData(false);
	}
	
	/**
	 * Exactly "0" is the same value that lets signIn send its request, and it selects the first
	 * drawable; any other value, a null flag or no login info selects the second.
	 */
	final void updateSignInButton() {
		if (LoginInfoUtil.loginInfoBean == null) {
			LoginInfoUtil.initUserInfo(getActivity());
		}
		if (LoginInfoUtil.loginInfoBean != null && LoginInfoUtil.loginInfoBean.getIsSignIn() != null && LoginInfoUtil.loginInfoBean.getIsSignIn().equals("0")) {
			profileLayout.signBtn.setBackgroundResource(R.drawable.mine_main_sign_in_btn_01);
		} else {
			profileLayout.signBtn.setBackgroundResource(R.drawable.mine_main_sign_in_btn_02);
		}
	}
	
	/**
	 * Feedback, enterprise service and customer service open without any login check.
	 */
	final void openFeedback() {
		startActivity(new Intent(getActivity(), FeedBackActivity.class));
	}
	
	/**
	 * Like the other guarded entries, an empty login bean sends the user to LoginActivity with its
	 * own type extra instead of the target screen; the list click listener refreshes the bean
	 * before this runs.
	 */
	final void openCollection() {
		if (LoginInfoUtil.loginInfoBean == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 6);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			startActivity(new Intent(getActivity(), MyCollectionActivity.class));
		}
	}
	
	final void openEnterpriseService() {
		startActivity(new Intent(getActivity(), EnterpriseServiceActivity.class));
	}
	
	final void openScore() {
		if (LoginInfoUtil.loginInfoBean == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 5);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			startActivity(new Intent(getActivity(), MyScoreActivity.class));
		}
	}
	
	final void openCoupons() {
		if (LoginInfoUtil.loginInfoBean == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 8);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			startActivity(new Intent(getActivity(), MyCouponActivity.class));
		}
	}
	
	final void openWallet() {
		if (LoginInfoUtil.loginInfoBean == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 7);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			MobclickAgent.onEvent(getActivity(), "");
			startActivity(new Intent(getActivity(), MyWalletActivity.class));
		}
		
	}
	
	private void openLoginPage() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 20);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void openSettings() {
		if (LoginInfoUtil.loginInfoBean == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 3);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			startActivity(new Intent(getActivity(), MineSettingsActivity.class));
		}
	}
	
	private void openMessages() {
		if (LoginInfoUtil.loginInfoBean == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 18);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			startActivity(new Intent(getActivity(), MyMessageActivity.class));
		}
	}
	
	/**
	 * Starts the avatar flow; the chosen option calls chooseFromCamera or chooseFromGallery
	 * through AvatarChooseWayListener.
	 */
	private void showAvatarChooser() {
		PhotoChooserDialog photoChooserDialog = new PhotoChooserDialog(getActivity());
		photoChooserDialog.setOnChoosedWay(new AvatarChooseWayListener(this));
		photoChooserDialog.show();
	}
	
	/**
	 * Crops tempPhotoFile to a 3:3 square scaled to 200 by 200 pixels; the result comes back with
	 * request code 3.
	 */
	private void startCropImage() {
        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", tempPhotoFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        startActivityForResult(intent, 3);
    }

    /**
     * The camera writes to tempPhotoFile when external storage is mounted, and otherwise to
     * InternalStorageContentProvider.CONTENT_URI; the result comes back with request code 1, and a
     * missing camera app is only logged.
     */
    public void chooseFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, "mounted".equals(Environment
                            .getExternalStorageState()) ? Uri.fromFile(tempPhotoFile)
                            : InternalStorageContentProvider.CONTENT_URI);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "cannot take picture", e);
        }
    }

    public void chooseFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Checks that some app can handle the pick before starting it, because starting an
        // unresolvable intent throws ActivityNotFoundException; otherwise a toast reports that no
        // gallery was found.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, 2);
        } else {
			Toast.makeText(getActivity(), "找不到相册", Toast.LENGTH_LONG).show();
        }
    }
    
	/**
	 * Client-side once-a-day guard: only a flag of exactly "0" lets the request go out, so a
	 * logged-out user, whose bean is null, also gets the toast.
	 */
	private void signIn() {
		if (!(LoginInfoUtil.loginInfoBean != null && LoginInfoUtil.loginInfoBean.getIsSignIn() != null
				&& LoginInfoUtil.loginInfoBean.getIsSignIn().equals("0"))) {
			Toast.makeText(getActivity(), "每天只能签到一次", Toast.LENGTH_SHORT).show();
			return;
		}
		
		RequestParams params = new RequestParams();
		params.put("sid", LoginInfoUtil.getSid(getActivity()));
		params.put("phone", LoginInfoUtil.getPhone(getActivity()));
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		LZClient.post(ApiConstants.SIGN_IN, params, new SignInResponseHandler(this, getActivity(), true));
    }
	
	/**
	 * Each order entry passes its own type to MyOrderFormActivity: 0 from openAllOrders, 1 for
	 * pending pay, 2 for pending pick and 3 for pending review; logged-out taps go to login
	 * instead.
	 */
	private void openPendingPickOrders() {
		if (LoginInfoUtil.loginInfoBean == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 13);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), MyOrderFormActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	private void openPendingPayOrders() {
		if (LoginInfoUtil.loginInfoBean == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 12);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), MyOrderFormActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	private void openPendingReviewOrders() {
		if (LoginInfoUtil.loginInfoBean == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 14);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), MyOrderFormActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 3);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	private void openAllOrders() {
		if (LoginInfoUtil.loginInfoBean == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 11);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), MyOrderFormActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Devices whose screen size class is large or bigger get a toast instead of the dialog.
	 */
	final void callService() {
		if (!isTablet(getActivity())) {
			final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.seting_connect_us);
	
	        // 取消按钮
	        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);
	        cancelBtn.setOnClickListener(new ConnectUsCancelListener(this, dialog));
	        
	        Button okBtn = (Button) dialog.findViewById(R.id.ok);
	        okBtn.setText("呼叫");
	        okBtn.setOnClickListener(new ConnectUsCallListener(this, dialog));
	
	        // Touching outside the dialog does not close it; only Cancel or Call dismisses it.
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.show();
		} else {
			Toast.makeText(getActivity(), "当前设备没有打电话功能", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * A market change refreshes silently; because marketId is part of the cache key, the cache
	 * entry for the new market is bound first.
	 */
	@Subscribe
	public void cabChanged(CabChangedEvent event) {
		refreshMineMainData();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera, gallery or crop step ends the flow
        // with nothing uploaded.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // 1: camera, 2: gallery, 3: crop
                switch (requestCode) {
                    case 1:
                        startCropImage();
                        break;

                    case 2:
                        try {
                            // The picked image is copied into tempPhotoFile, so cropping reads the
                            // same path as it does after the camera; any failure is logged and the
                            // crop is skipped.
                            InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                            FileOutputStream out = new FileOutputStream(tempPhotoFile);
                            copyStream(in, out);
                            out.close();
                            in.close();

                            startCropImage();
                        } catch (Exception e) {
                            Log.e(TAG, "Error while creating temp file", e);
                        }
                        break;

                    case 3:
                        String path = data.getStringExtra("image-path");
                        // A null path skips the upload; otherwise the image is decoded from
                        // tempPhotoFile itself, and the returned path is used only for this check.
                        if (path == null) {
                            return;
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 70 has no effect; Base64.DEFAULT
                        // inserts line breaks into the encoded text sent to the server.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 70, bos);
                        byte[] bytes = bos.toByteArray();
                        String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                        uploadHeadPortrait(base64, tempPhotoFile.getPath());
                        break;
                }
                break;
        }
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registering here and unregistering in onDetach keeps both bus handlers live for the
		// whole time the fragment is attached, even while it is stopped.
		EventBusHolder.register(this);
		// The scratch file is on external storage when it is mounted, and in the app's private
		// files directory otherwise.
		if ("mounted".equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getActivity().getFilesDir(), "temp_photo.jpg");
        }
		uploadHeadPrefs = getActivity().getSharedPreferences("_prefs_upload_head", Context.MODE_PRIVATE);
	}
	
	@Override
	public void onClick(View v) {
		// Reloads stored login info first, so the null checks in the open methods reflect the
		// latest login.
		if (LoginInfoUtil.loginInfoBean == null) {
			LoginInfoUtil.initUserInfo(getActivity());
		}
		switch (v.getId()) {
		case R.id.newMessageRl:
			openMessages();
			break;
		case R.id.settingBtn:
			openSettings();
			break;
		case R.id.loginBtn:
			openLoginPage();
			break;
		case R.id.userHeadIv:
			showAvatarChooser();
			break;
		case R.id.signBtn:
			signIn();
			break;
		case R.id.allOrderFl:
			openAllOrders();
			break;
		case R.id.needPayOrderFl:
			openPendingPayOrders();
			break;
		case R.id.needPickOrderFl:
			openPendingPickOrders();
			break;
		case R.id.needReviewOrderFl:
			openPendingReviewOrders();
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews must come before the first load; cacheManager is set just after it, which is
		// still before onStart calls fetchMineData.
		View v = inflater.inflate(R.layout.fragment_mine_main_new, container, false);
		initViews(v);
		cacheManager = SysApplication.getInstance().getCacheManager();
		return v;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		EventBusHolder.unregister(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Loads again on every start, so returning from login or any other opened screen shows
		// fresh counts.
		reloadMineData();
	}
	
	@Subscribe
	public void refreshMineData(MineRefreshEvent event) {
		LZLog.pLog("MineMainFragmentNew", "refreshMineData >>>>>");
		refreshMineMainData();
	}
	
	public void refreshMineMainData() {
		loadMineData(true);
	}
	
	/**
	 * commit writes synchronously on the calling thread; bindMineData calls this on each bind.
	 */
	public void setUserHeadUrl(String userHeadUrl) {
		SharedPreferences.Editor editor = uploadHeadPrefs.edit();
		editor.putString("userHeadUrl", userHeadUrl); // Storing string
		editor.commit();
	}
	
	public String getUserHeadUrl() {
		// Returns null if bindMineData has never stored a URL.
		return uploadHeadPrefs.getString("userHeadUrl", null);
	}

	/**
	 * 列表项点击：按被点击行的类型打开对应页面；头部、分隔行不响应
	 */
	static class MineItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final MineMainFragmentNew fragment;

		MineItemClickListener(MineMainFragmentNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			Object item = parent.getItemAtPosition(position);
			// The getActivity check drops taps that arrive after the fragment has left its
			// activity, because every open method needs that activity.
			if (!(item instanceof MineMainAdapter.MineItem) || fragment.getActivity() == null) {
				return;
			}
			// Same login refresh as onClick, so the guards in the open methods see the stored
			// login.
			if (LoginInfoUtil.loginInfoBean == null) {
				LoginInfoUtil.initUserInfo(fragment.getActivity());
			}
			switch (((MineMainAdapter.MineItem) item).type) {
			case MineMainAdapter.TYPE_WALLET:
				fragment.openWallet();
				break;
			case MineMainAdapter.TYPE_COUPON:
				fragment.openCoupons();
				break;
			case MineMainAdapter.TYPE_SCORE:
				fragment.openScore();
				break;
			case MineMainAdapter.TYPE_COLLECTION:
				fragment.openCollection();
				break;
			case MineMainAdapter.TYPE_ENTERPRISE:
				fragment.openEnterpriseService();
				break;
			case MineMainAdapter.TYPE_FEEDBACK:
				fragment.openFeedback();
				break;
			case MineMainAdapter.TYPE_CLIENT_SERVICE:
				fragment.callService();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 上传头像的结果：成功后显示裁剪好的本地图片，并静默刷新"我的"数据以取得新的头像地址
	 */
	static class UploadHeadFaceResponseHandler extends com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler {
		private final MineMainFragmentNew fragment;
		private final String basePath;

		UploadHeadFaceResponseHandler(MineMainFragmentNew fragment, Context context, boolean isShowLoadingDialog, String basePath) {
			super(context, isShowLoadingDialog);
			this.fragment = fragment;
			this.basePath = basePath;
		}

		@Override
		public void onSuccess(String response) {
			// Responses can arrive after the fragment has left its activity; the result is then
			// dropped without a toast.
			if (fragment.getActivity() == null) {
				return;
			}
			com.jalranex.ifood.basecommon.utils.JpModel<Object> result = com.jalranex.ifood.basecommon.utils.JpModel.getMessage(response);
			if (result == null) {
				Toast.makeText(fragment.getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Status 1 is the only success value; the local file at basePath is shown before the
			// refresh runs, and a failed decode leaves the old image in place.
			if (result.status == 1) {
				Bitmap bitmap = BitmapFactory.decodeFile(basePath);
				if (bitmap != null) {
					fragment.profileLayout.userHeadIv.setImageBitmap(bitmap);
				}
				// Server info text is preferred over the built-in message whenever it is not
				// empty.
				Toast.makeText(fragment.getActivity(), TextUtils.isEmpty(result.info) ? "头像上传成功" : result.info, Toast.LENGTH_SHORT).show();
				fragment.refreshMineMainData();
			} else {
				Toast.makeText(fragment.getActivity(), TextUtils.isEmpty(result.info) ? "头像上传失败" : result.info, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, String error) {
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), "网络错误，头像上传失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * "我的"数据的结果：成功的响应按请求地址存入缓存并显示
	 */
	static class MineDataResponseHandler extends com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler {
		private final MineMainFragmentNew fragment;
		private final String requestUrl;

		MineDataResponseHandler(MineMainFragmentNew fragment, Context context, boolean isShowLoadingDialog, String requestUrl) {
			super(context, isShowLoadingDialog);
			this.fragment = fragment;
			this.requestUrl = requestUrl;
		}

		@Override
		public void onSuccess(String response) {
			// Parsing before caching keeps unusable replies out of the cache, so a bad reply never
			// replaces the last good entry for this URL.
			if (MineMainDataParser.getData(response) == null) {
				LZLog.pLog(TAG, "mine data not usable: " + response);
				return;
			}
			if (fragment.cacheManager != null) {
				fragment.cacheManager.putStr(requestUrl, response);
			}
			// Caching still happens when the view is gone, so the next load binds this reply from
			// the cache.
			if (fragment.getActivity() != null && fragment.getView() != null) {
				fragment.bindMineData(response);
			}
		}

		@Override
		public void onFailure(int statusCode, String error) {
			// Failures are only logged, and the data bound earlier from the cache stays on screen.
			LZLog.pLog(TAG, "load mine data failed: " + error);
		}
	}

	/**
	 * 签到结果：更新本地的签到状态、签到按钮，提示获得的积分并刷新数据
	 */
	static class SignInResponseHandler extends com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler {
		private final MineMainFragmentNew fragment;

		SignInResponseHandler(MineMainFragmentNew fragment, Context context, boolean isShowLoadingDialog) {
			super(context, isShowLoadingDialog);
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(String response) {
			if (fragment.getActivity() == null) {
				return;
			}
			com.jalranex.ifood.basecommon.utils.JpModel<com.jalranex.ifood.module.mine.main.bean.MineMainSignInBean> result = null;
			try {
				// Parsed with fastjson into a typed JpModel; a parse exception is logged and
				// leaves result null, which is then reported as a failed sign-in.
				result = com.alibaba.fastjson.JSON.parseObject(response,
						new com.alibaba.fastjson.TypeReference<com.jalranex.ifood.basecommon.utils.JpModel<com.jalranex.ifood.module.mine.main.bean.MineMainSignInBean>>() {
						});
			} catch (Exception e) {
				LZLog.pLog(TAG, "sign in response not json: " + response);
			}
			if (result == null) {
				Toast.makeText(fragment.getActivity(), "签到失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Both status 1 and a data body are required; the server's flag is written into the
			// shared login bean, so updateSignInButton and signIn see it without a reload.
			if (result.status == 1 && result.data != null) {
				if (LoginInfoUtil.loginInfoBean != null) {
					LoginInfoUtil.loginInfoBean.setIsSignIn(result.data.getIsSignIn());
				}
				fragment.updateSignInButton();
				if (!TextUtils.isEmpty(result.data.getHint())) {
					Toast.makeText(fragment.getActivity(), result.data.getHint(), Toast.LENGTH_SHORT).show();
				}
				fragment.refreshMineMainData();
			} else {
				Toast.makeText(fragment.getActivity(), TextUtils.isEmpty(result.info) ? "签到失败" : result.info, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, String error) {
			// A network failure changes no local state, so the user can retry while the flag is
			// still "0".
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 头像来源选择：拍照或相册
	 */
	static class AvatarChooseWayListener implements PhotoChooserDialog.OnChoosedWay {
		private final MineMainFragmentNew fragment;

		AvatarChooseWayListener(MineMainFragmentNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onChooseCamera() {
			fragment.chooseFromCamera();
		}

		@Override
		public void onChooseGallery() {
			fragment.chooseFromGallery();
		}
	}

	/**
	 * 联系客服对话框的取消按钮
	 */
	static class ConnectUsCancelListener implements View.OnClickListener {
		private final MineMainFragmentNew fragment;
		private final Dialog dialog;

		ConnectUsCancelListener(MineMainFragmentNew fragment, Dialog dialog) {
			this.fragment = fragment;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/**
	 * 联系客服对话框的呼叫按钮：拨打客服电话
	 */
	static class ConnectUsCallListener implements View.OnClickListener {
		private final MineMainFragmentNew fragment;
		private final Dialog dialog;

		ConnectUsCallListener(MineMainFragmentNew fragment, Dialog dialog) {
			this.fragment = fragment;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE
			// permission; the dialog closes after the call activity has been started.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + MineMainAdapter.SERVICE_PHONE));
			fragment.startActivity(callIntent);
			dialog.dismiss();
		}
	}
}
