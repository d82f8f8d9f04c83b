/*
 * Hosts the recharge fragment under a title bar with a back icon, in normal or weekly-recharge
 * mode chosen by an intent extra. onCreate reads the flag and registers on the event bus first,
 * then adds the fragment with that flag. While in weekly mode, a FinishEvent on the bus closes the
 * screen and posts an event to continue payment. Back presses pop the fragment back stack before
 * closing the activity.
 */
package com.jalranex.ifood.module.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.mine.wallet.fragment.MyRechargeFragment;
import com.jalranex.ifood.module.pay.PayWeekActivity;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.squareup.otto.Subscribe;

/**
 *
 * @我的充值
 */
public class MyRechargeActivity extends FragmentActivity {
	
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private ImageView image_back;	

    /**
     * False for intents from newIntent and true for intents from newWeekRechargeIntent;
     * finishActivity uses it to decide whether to react.
     */
    private boolean isWeekRecharge;

    public static Intent newIntent(Context context){
		Intent intent = new Intent(context, MyRechargeActivity.class);
		return intent;
	}

    public static Intent newWeekRechargeIntent(Context context){
        Intent intent = new Intent(context,MyRechargeActivity.class);
        intent.putExtra("isWeekRecharge",true);
        return intent;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_recharge_activity);
        // Must run before initView, because the fragment is created with the flag read here.
        initWeekRechargeData();
		findViewById();
		initView();
        if (getIntent() != null){
            isWeekRecharge = getIntent().getBooleanExtra("isWeekRecharge",false);
        }
	}

    private void initWeekRechargeData(){
        EventBus.register(this);
        if (getIntent() != null){
            isWeekRecharge = getIntent().getBooleanExtra("isWeekRecharge",false);
        }
    }

	private void findViewById() {
		fragmentManager = getSupportFragmentManager();
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initView() {
        // The fragment is added only when the container is empty; after a recreate following a
        // configuration change the restored fragment is kept.
        if (fragmentManager.findFragmentById(R.id.recharge_main_content) != null) {
            return;
        }
		fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment receives the mode flag once, at creation; a restored fragment keeps the
        // value it was created with.
        MyRechargeFragment myRechargeFragment = MyRechargeFragment.newInstance(isWeekRecharge);
        fragmentTransaction.add(R.id.recharge_main_content, myRechargeFragment);
		fragmentTransaction.commit();	

	}

	@Override
	public void onBackPressed() {
		backOperation();
	}

	private void backOperation() {
		// A back press first pops fragments pushed onto the back stack and only closes the
		// activity when none are left.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			finish();
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so that the bus holds no reference to the
        // finished activity.
        EventBus.unregister(this);
    }

    @Subscribe
    public void finishActivity(FinishEvent finishEvent){

        if (isWeekRecharge){
            finish();
            EventBus.post(new PayWeekActivity.ContinuePayEvent());
        }
    }

    /**
     * Bus event carrying the wallet amount as a string; this activity neither posts nor subscribes
     * to it.
     */
    public static class RechargeSuccessEvent {
        public String walletMoney;

        public RechargeSuccessEvent(String s){
            walletMoney = s;
        }
    }

    /**
     * Empty marker event; posting it triggers finishActivity in any registered instance of this
     * activity.
     */
    public static class FinishEvent {
    }

}
