/*
 * Waits for payment confirmation. Started with an orderId extra from newPayVerificationeIntent, it
 * shows a progress dialog and starts CheckPayStatusService for that order. When the
 * Otto-subscribed CheckPayFinishEvent arrives on EventBus, it closes the dialog and opens the
 * privilege view of MyWalletActivity. It registers in onCreate and unregisters in onDestroy, so
 * events reach it for its whole lifetime.
 */
package com.jalranex.ifood.integration.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.view.LZCustomProgressDialog;
import com.jalranex.ifood.module.mine.wallet.MyWalletActivity;
import com.jalranex.ifood.module.pay.CheckPayStatusService;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.squareup.otto.Subscribe;

public class PayVerificationActivity extends Activity {
    private LZCustomProgressDialog customProgressDialog;

    public static Intent newPayVerificationeIntent(Context context, String orderId) {
        Intent intent = new Intent(context, PayVerificationActivity.class);
        // The key "orderId" must match the one read in onCreate.
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the check starts, so the subscriber is in place before the service can
        // post its finish event.
        EventBus.register(this);
        setContentView(R.layout.pay_verification);
        // getExtras returns null for an Intent with no extras, so this activity must be started
        // through newPayVerificationeIntent.
        String orderId = getIntent().getExtras().getString("orderId");
        customProgressDialog = LZCustomProgressDialog.createDialog(this);
        customProgressDialog.startProgressDialog("");
        CheckPayStatusService.startActionCheckPay(this, orderId);
    }

    @Subscribe
    public void checkPayFinishEvent(CheckPayStatusService.CheckPayFinishEvent checkPayFinishEvent) {
        customProgressDialog.dismiss();
        // This activity is not finished, so it stays in the back stack under the wallet screen.
        startActivity(MyWalletActivity.newPrivilegeIntent(this));
    }

    @Override protected void onStop() {
        super.onStop();
        // Also closes the dialog when the activity leaves the screen. The dialog is not shown
        // again when it returns.
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }
}
