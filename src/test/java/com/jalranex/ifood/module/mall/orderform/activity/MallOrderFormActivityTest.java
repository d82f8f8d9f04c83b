/*
 * Walks the mall checkout end to end against TestServer. The cart's submit opens
 * MallOrderFormActivity, whose totals, freight, coupon, address and pea choices feed the submit. A
 * finished submit leaves PayModel.payBean set and opens the pay screen. Robolectric only records
 * started intents, so helpers replay each one into a real activity and pass its result back with
 * receiveResult. Each test logs in its own account, so coupons, saved addresses and the
 * once-per-account flash sale carry nothing over from another test.
 */
package com.jalranex.ifood.module.mall.orderform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.view.wheelview.JPDatePickerLayout;
import com.jalranex.ifood.module.mall.MallSeed;
import com.jalranex.ifood.module.mall.activitydetalis.MallActivityDetailsActivity;
import com.jalranex.ifood.module.mall.activitydetalis.MallActivityDetailsActivityTest;
import com.jalranex.ifood.module.mall.shopcar.MallShopCarActivity;
import com.jalranex.ifood.module.mall.shopcar.MallShopCarActivityTest;
import com.jalranex.ifood.module.pay.PayActivity;
import com.jalranex.ifood.module.pay.model.PayModel;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MallOrderFormActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The order form as the cart's 去结算 opens it, for 3 apples (38.40 at 鲜果铺, 5 back). */
	private static MallOrderFormActivity formFromCart() {
		// Adds 3 of goods 2101 at 12.80 to the local cart, which is 38.40; the form is expected to
		// show 5.00 off for that store.
		MallShopCarActivityTest.add("2101", "11", "12.80", 3);
		MallShopCarActivity cart = MallShopCarActivityTest.open();
		cart.findViewById(R.id.take_out_shop_car_submit).performClick();
		// The cart's submit only records the form's intent, and load builds the form from it.
		return load(shadowOf(cart).getNextStartedActivity());
	}

	private static MallOrderFormActivity load(Intent intent) {
		final MallOrderFormActivity form = Robolectric.buildActivity(MallOrderFormActivity.class, intent).setup().get();
		// Holds the idle loop until the station text is non-empty, so a form returned by load
		// already shows its server-priced totals.
		TestServer.idleUntil(() -> ((TextView) form.findViewById(R.id.orderform_station)).length() > 0); // set when the form arrived
		return form;
	}

	private static String text(Activity screen, int id) {
		// Looks in the window's decor view so any id in the screen's window is found.
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Picks, in the time drawer of that package, the slot at that position (0 to 2) of the last day offered. */
	private static void chooseTime(MallOrderFormActivity form, int part, int slot) {
		ListView packages = (ListView) form.findViewById(R.id.orderform_foodListView);
		// A freshly built row for package position part opens that package's time drawer.
		packages.getAdapter().getView(part, null, packages).findViewById(R.id.orderform_submenu_item_timeChoice_rl).performClick();
		JPDatePickerLayout picker = (JPDatePickerLayout) form.findViewById(R.id.jp_datepicker_layout);
		// Chooses the last day the picker offers, then the slot. Confirm writes the choice back to
		// that package, which sets its freight.
		picker.dateWv.setCurrentItem(picker.dateAdapter.getItemsCount() - 1);
		picker.timeWv.setCurrentItem(slot);
		picker.confirmBtn.performClick();
	}

	/** Submits and waits for the pay screen the app opens. */
	private static void submitToPay(MallOrderFormActivity form) {
		// Cleared first so the wait below sees only the payBean produced by this submit.
		PayModel.payBean = null;
		form.findViewById(R.id.orderform_submit).performClick();
		// payBean is set once the server answers the submit, and the pay screen is then the next
		// started activity.
		TestServer.idleUntil(() -> PayModel.payBean != null);
		assertEquals(PayActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cartOrderWithACouponIsSubmittedForPickUp() {
		MallSeed.cabinet();
		MallSeed.login("13900000051");
		MallOrderFormActivity form = formFromCart();
		assertEquals("38.40", text(form, R.id.orderform_money));
		assertEquals("￥5.00", text(form, R.id.orderform_reduction));
		assertEquals(MallSeed.CAB_NAME, text(form, R.id.orderform_station));
		// no time chosen yet: no freight, and the order waits for one
		assertEquals("0.00", text(form, R.id.orderform_freight));
		form.findViewById(R.id.orderform_submit).performClick();
		assertEquals("请选择配送时间", ShadowToast.getTextOfLatestToast());
		// With slot 2 chosen for pick-up, the freight reads 1.00.
		chooseTime(form, 0, 2); // 18:00-19:00, 1.00 to pick up
		assertEquals("1.00", text(form, R.id.orderform_freight));

		// the new user's welcome coupon (10 off from 30) applies to the 33.40 left after 满减
		form.findViewById(R.id.orderform_coupon).performClick();
		Intent ticketIntent = shadowOf(form).getNextStartedActivity();
		// The coupon screen gets the amount after the store's reduction: 38.40 − 5.00 = 33.40,
		// which meets the coupon's threshold of 30.
		assertEquals("33.40", ticketIntent.getStringExtra("subMoney"));
		final MallOrderFormTicketActivity tickets = Robolectric.buildActivity(MallOrderFormTicketActivity.class, ticketIntent).setup().get();
		final ListView list = (ListView) tickets.findViewById(R.id.orderform_ticket_listView);
		TestServer.idleUntil(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		tickets.findViewById(R.id.orderform_ticket_submit).performClick();
		// The ticket screen's result is fed back by hand. The form then shows −10.00 and pays
		// 38.40 − 5.00 − 10.00 + 1.00 = 24.40.
		shadowOf(form).receiveResult(ticketIntent, Activity.RESULT_OK, shadowOf(tickets).getResultIntent());
		assertEquals("-10.00", text(form, R.id.orderform_ticket_value));
		assertEquals("24.40", text(form, R.id.orderform_pay));

		// the store's package opens its details: 3 apples
		ListView packages = (ListView) form.findViewById(R.id.orderform_foodListView);
		// Row 0's detail button starts the package detail screen, which must count the 3 apples.
		packages.getAdapter().getView(0, null, packages).findViewById(R.id.orderform_submenu_item_fordetail).performClick();
		MallSubmenuDetailListActivity detail = Robolectric.buildActivity(MallSubmenuDetailListActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("3", text(detail, R.id.orderform_submenu_detail_number));

		form.lastClick = 0; // the submit button ignores a tap within 3 seconds of the last
		submitToPay(form);
		// The server's paymentAmount, scaled to 2 places, must equal the 24.40 the form showed.
		assertEquals("24.40", new BigDecimal(PayModel.payBean.getPaymentAmount()).setScale(2).toString());
		assertTrue(PayModel.payBean.getAllOrderNumber().length() > 0);
	}

	@Test
	public void deliveryNeedsAnAddressWhichTheEditScreenAdds() {
		MallSeed.cabinet();
		MallSeed.login("13900000052");
		MallOrderFormActivity form = formFromCart();
		((ToggleButton) form.findViewById(R.id.orderfrom_modle_distribution)).setChecked(true);
		// Turning delivery on shows the default-address notice. After a time is chosen, the
		// missing address still stops the submit.
		assertEquals(View.VISIBLE, form.findViewById(R.id.orderform_default_address_notice).getVisibility());
		chooseTime(form, 0, 0);
		form.findViewById(R.id.orderform_submit).performClick();
		assertEquals("请添加您的配送地址信息", ShadowToast.getTextOfLatestToast());

		// no address yet: the edit screen opens; pick a mansion of the cabinet's area and save
		form.findViewById(R.id.orderform_address_father).performClick();
		Intent editIntent = shadowOf(form).getNextStartedActivity();
		assertEquals(MallCustomerInfoEditActivity.class.getName(), editIntent.getComponent().getClassName());
		final MallCustomerInfoEditActivity edit = Robolectric.buildActivity(MallCustomerInfoEditActivity.class, editIntent).setup().get();
		// The area name is filled once the cabinet's area data arrives from the server.
		TestServer.idleUntil(() -> ((TextView) edit.findViewById(R.id.customerInfoEidt_cityAreaName)).length() > 0);
		assertEquals("中关村", text(edit, R.id.customerInfoEidt_cityAreaName));
		edit.findViewById(R.id.customerInfoEidt_mansionName_father).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((ListView) dialog.findViewById(R.id.address_edit_listView)).performItemClick(null, 1, 1);
		dialog.findViewById(R.id.address_edit_ok).performClick();
		assertEquals("海龙大厦", text(edit, R.id.customerInfoEidt_mansionName));
		((EditText) edit.findViewById(R.id.customerInfoEidt_address)).setText("5层501");
		((EditText) edit.findViewById(R.id.customerInfoEidt_name)).setText("王小明");
		((EditText) edit.findViewById(R.id.customerInfoEidt_phone)).setText("138-abc");
		// A phone number containing letters is refused with a toast and the screen stays open; the
		// well-formed number below lets save finish it.
		edit.findViewById(R.id.customerInfoEidt_save).performClick();
		assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.customerInfoEidt_phone)).setText("13800138000");
		edit.findViewById(R.id.customerInfoEidt_save).performClick();
		TestServer.idleUntil(() -> edit.isFinishing());

		// The edit screen's result is fed back, and the form shows area, mansion and address
		// joined into one line.
		shadowOf(form).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("中关村海龙大厦5层501", text(form, R.id.orderform_address));

		// a new order form brings the saved address along for delivery; two stores, a time picked for each package
		MallShopCarActivityTest.add("2301", "13", "15.00", 1);
		MallOrderFormActivity next = formFromCart(); // 6 apples (64.80 after 12 back, sent free) and a loaf of bread (15.00)
		((ToggleButton) next.findViewById(R.id.orderfrom_modle_distribution)).setChecked(true);
		assertEquals("中关村海龙大厦5层501", text(next, R.id.orderform_address));
		chooseTime(next, 0, 1); // 12:00-13:00
		next.findViewById(R.id.orderform_submit).performClick();
		// A time for the first package alone is not enough to submit.
		assertEquals("请选择配送时间", ShadowToast.getTextOfLatestToast());
		chooseTime(next, 1, 1);
		assertEquals("5.00", text(next, R.id.orderform_freight));
		// 64.80 + 15.00 + 5.00 freight = 84.80.
		assertEquals("84.80", text(next, R.id.orderform_pay));
		next.lastClick = 0;
		submitToPay(next);
		// deliveryType "1" marks this order for delivery.
		assertEquals("1", PayModel.payBean.getDeliveryType());
		assertEquals("84.80", new BigDecimal(PayModel.payBean.getPaymentAmount()).setScale(2).toString());

		// the address list shows it for this cabinet; it is renamed, then deleted
		final MallCustomerAddressesActivity addresses = Robolectric.buildActivity(MallCustomerAddressesActivity.class,
				new Intent().putExtra("hasId", false)).setup().get();
		// The address list screen, started directly, must show the single address this account
		// saved.
		final ListView list = (ListView) addresses.findViewById(R.id.customerAddress_listView);
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
		MallCustomerInfoEditActivity rename = editRow(addresses, list);
		((EditText) rename.findViewById(R.id.customerInfoEidt_name)).setText("王大明");
		rename.findViewById(R.id.customerInfoEidt_save).performClick();
		TestServer.idleUntil(() -> rename.isFinishing());
		// The for-result intent is taken from the addresses screen and the edit screen's result
		// passed back, after which the row shows the new name.
		shadowOf(addresses).receiveResult(shadowOf(addresses).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(rename).getResultIntent());
		assertEquals("王大明", text(list.getAdapter().getView(0, null, list), R.id.customerAddress_item_name));

		MallCustomerInfoEditActivity delete = editRow(addresses, list);
		delete.findViewById(R.id.customerInfoEidt_deleteInfo).performClick();
		TestServer.idleUntil(() -> delete.isFinishing());
		shadowOf(addresses).receiveResult(shadowOf(addresses).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(delete).getResultIntent());
		// Passing back the delete result empties the list.
		assertEquals(0, list.getAdapter().getCount());
	}

	/** The row's edit button opens the edit screen (for result 61) filled with that address. */
	private static MallCustomerInfoEditActivity editRow(MallCustomerAddressesActivity addresses, ListView list) {
		// peek leaves the for-result intent queued, so the caller can still take it with
		// getNextStartedActivityForResult when passing the result back.
		list.getAdapter().getView(0, null, list).findViewById(R.id.customerAddress_item_edit).performClick();
		Intent intent = shadowOf(addresses).peekNextStartedActivityForResult().intent;
		// Remembers the dialog shown before the screen is built. A newer dialog that is no longer
		// showing means the screen's loading dialog has come and gone.
		final Dialog before = ShadowDialog.getLatestDialog();
		final MallCustomerInfoEditActivity edit = Robolectric.buildActivity(MallCustomerInfoEditActivity.class, intent).setup().get();
		// the area's base info has arrived when the screen's loading dialog is gone
		TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
		return edit;
	}

	@Test
	public void couponKeyIsAddedOnceAndAnUnknownOneIsRefused() {
		MallSeed.cabinet();
		MallSeed.login("13900000053");
		MallOrderFormActivity form = formFromCart();
		form.findViewById(R.id.orderform_coupon).performClick();
		final MallOrderFormTicketActivity tickets = Robolectric.buildActivity(MallOrderFormTicketActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) tickets.findViewById(R.id.orderform_ticket_listView);
		// One coupon is offered before any key is added.
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);

		// An unknown key is refused with a toast and the list keeps its one coupon.
		addKey(tickets, "NOPE");
		TestServer.idleUntil(() -> "券号无效".equals(ShadowToast.getTextOfLatestToast()));
		// mall5 adds a second coupon. MALL5 is then refused as already claimed, so keys match
		// without regard to case.
		addKey(tickets, "mall5");
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 2);
		addKey(tickets, "MALL5");
		TestServer.idleUntil(() -> "您已领取过该券".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void addKey(MallOrderFormTicketActivity tickets, String key) {
		tickets.findViewById(R.id.orderform_ticket_addTicket).performClick();
		// The add button opens a dialog, and the latest dialog's decor view holds its text field
		// and ok button.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.orderform_ticket_dialog_edit)).setText(key);
		dialog.findViewById(R.id.orderform_ticket_dialog_ok).performClick();
	}

	@Test
	public void flashSaleIsOrderedWithPeasWithoutCouponsAndOnlyOncePerAccount() {
		MallSeed.cabinet();
		MallSeed.login("13900000054");
		// Opens sale 5001 for goods 2101 of store 11; its ok button starts the order form.
		MallActivityDetailsActivity sale = MallActivityDetailsActivityTest.open("5001", "2101", "11", 2);
		sale.findViewById(R.id.mall_activity_details_dish_ok).performClick();
		MallOrderFormActivity form = load(shadowOf(sale).getNextStartedActivity());
		assertEquals("6.80", text(form, R.id.orderform_money));
		// Sale orders hide the coupon row entirely.
		assertEquals(View.GONE, form.findViewById(R.id.orderform_coupon).getVisibility());
		// the user's 300 peas (3.00 at 100 a yuan) pay part of it, and the server charges the same
		assertEquals("300", text(form, R.id.orderform_beanNum));
		chooseTime(form, 0, 2); // 1.00 to pick up
		((ToggleButton) form.findViewById(R.id.orderfrom_modle_peas)).setChecked(true);
		assertEquals("300", text(form, R.id.orderform_this_beanNum));
		// With peas on, all 300 are spent: 6.80 + 1.00 freight − 3.00 = 4.80.
		assertEquals("4.80", text(form, R.id.orderform_pay));
		submitToPay(form);
		assertEquals("4.80", new BigDecimal(PayModel.payBean.getPaymentAmount()).setScale(2).toString());

		// A second try by the same account is stopped with a toast before any form is started.
		MallActivityDetailsActivity again = MallActivityDetailsActivityTest.open("5001", "2101", "11", 2);
		again.findViewById(R.id.mall_activity_details_dish_ok).performClick();
		assertEquals("同一个账号只能秒杀1件", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(again).getNextStartedActivity() == null);
	}
}
