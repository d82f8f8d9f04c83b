/*
 * Tests the address list TakeOutCustomerAddressesActivity and the editor
 * TakeOutCustomerInfoEditActivity against TestServer, with cabinet 1 chosen and a fresh signed-in
 * user per test so addresses don't mix between tests. Screens are built from the intents the app
 * starts and the test waits for their data; since each screen is built on its own here, the
 * editor's or list's result is handed back with receiveResult. The server's stored list, read by
 * serverList, confirms each add, edit and delete. Other tests check the order in which the editor
 * validates its fields, and how the order form picks an address of its cabinet and what the list
 * reports when closed.
 */
package com.jalranex.ifood.module.takeout.orderform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.view.CustomProgressDialog;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.TakeoutSeed;
import com.jalranex.ifood.module.takeout.orderform.OrderFormSeed;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutCustomerAddressBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TakeOutCustomerAddressesActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void reset() {
		TakeoutSeed.reset();
		// Every test runs with cabinet 1, named 中关村大厦店, as the chosen cabinet.
		TakeoutSeed.cabinet("1", "中关村大厦店");
	}

	/** The address list as the settings screen opens it (hasId false), once the list has arrived. */
	static TakeOutCustomerAddressesActivity openList(Intent intent) {
		TakeOutCustomerAddressesActivity list = Robolectric.buildActivity(TakeOutCustomerAddressesActivity.class, intent).setup().get();
		// the list shows from the start: its loading dialog has come and gone when the answer is in
		TestServer.idleUntil(() -> loaded(list) && list.findViewById(R.id.layout_listview).getVisibility() == View.VISIBLE);
		return list;
	}

	/** Whether the screen's loading dialog has been shown and closed again. */
	static boolean loaded(Activity screen) {
		// Looks for a CustomProgressDialog whose context wraps this screen and that no longer
		// shows; getShownDialogs also holds dialogs already dismissed, so a closed one means
		// loading has finished.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof CustomProgressDialog && ((ContextWrapper) dialog.getContext()).getBaseContext() == screen
					&& !dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** The address editor the list (or its row's edit icon) starts, once the area and its buildings have arrived. */
	static TakeOutCustomerInfoEditActivity openEditor(Intent intent) {
		TakeOutCustomerInfoEditActivity editor = Robolectric.buildActivity(TakeOutCustomerInfoEditActivity.class, intent).setup().get();
		// The area name is filled once the area data has arrived; while it is empty the editor is
		// still loading.
		TestServer.idleUntil(() -> text(editor, R.id.customerInfoEidt_cityAreaName).length() > 0);
		return editor;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Picks a building in the editor's dialog and confirms it. */
	static void chooseBuilding(TakeOutCustomerInfoEditActivity editor, int position) {
		editor.findViewById(R.id.customerInfoEidt_mansionName_father).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView buildings = (ListView) dialog.findViewById(R.id.address_edit_listView);
		// getView builds the row at position, which is passed as the clicked view so the list's
		// item click handler runs as for a real tap; then OK confirms the choice.
		buildings.performItemClick(buildings.getAdapter().getView(position, null, buildings), position, 0);
		dialog.findViewById(R.id.address_edit_ok).performClick();
	}

	/** Saves (or deletes) in the editor and hands its result back to the list. */
	static void finish(TakeOutCustomerAddressesActivity list, Intent started, TakeOutCustomerInfoEditActivity editor, int button) {
		editor.findViewById(button).performClick();
		// Waits until the editor is finishing, then hands its result code and intent to the list
		// as the answer to the intent it started.
		TestServer.idleUntil(editor::isFinishing);
		shadowOf(list).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	/**
	 * Reads this user's addresses for cabinet 1 from the server, using the sid LoginModel holds.
	 */
	static JSONArray serverList() {
		return (JSONArray) OrderFormSeed.call("getCustomerAddresses_3_5",
				"sid", LoginModel.getSid(RuntimeEnvironment.getApplication()), "cabId", "1");
	}

	static View row(ListView list, int position) {
		// getView with no convert view builds a fresh row from the adapter's current data, whether
		// or not the list has laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void addEditAndDeleteAnAddress() {
		OrderFormSeed.login("13500000161");
		TakeOutCustomerAddressesActivity list = openList(new Intent().putExtra("hasId", false));
		ListView rows = (ListView) list.findViewById(R.id.customerAddress_listView);
		// A new user starts with an empty list.
		assertEquals(0, rows.getAdapter().getCount());

		list.findViewById(R.id.customerAddress_addAddress).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		TakeOutCustomerInfoEditActivity editor = openEditor(add);
		assertEquals("中关村", text(editor, R.id.customerInfoEidt_cityAreaName));
		// The building at position 1 is 海龙大厦; the row's address joins area, building and detail,
		// 中关村 + 海龙大厦 + 3层301.
		chooseBuilding(editor, 1);
		type(editor, R.id.customerInfoEidt_address, "3层301");
		type(editor, R.id.customerInfoEidt_name, "李雷");
		type(editor, R.id.customerInfoEidt_phone, "13912345678");
		finish(list, add, editor, R.id.customerInfoEidt_save);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("中关村海龙大厦3层301", ((TextView) row(rows, 0).findViewById(R.id.customerAddress_item_address)).getText().toString());
		assertEquals("海龙大厦", serverList().getJSONObject(0).getString("mansionName"));

		row(rows, 0).findViewById(R.id.customerAddress_item_edit).performClick();
		Intent edit = shadowOf(list).getNextStartedActivity();
		editor = openEditor(edit);
		assertEquals("李雷", text(editor, R.id.customerInfoEidt_name));
		type(editor, R.id.customerInfoEidt_name, "韩梅梅");
		// Choosing the woman option makes the server store the sex as 女士.
		editor.findViewById(R.id.customerInfoEidt_woman).performClick();
		finish(list, edit, editor, R.id.customerInfoEidt_save);
		assertEquals("韩梅梅", ((TextView) row(rows, 0).findViewById(R.id.customerAddress_item_name)).getText().toString());
		assertEquals("女士", serverList().getJSONObject(0).getString("sex"));

		row(rows, 0).findViewById(R.id.customerAddress_item_edit).performClick();
		edit = shadowOf(list).getNextStartedActivity();
		// Editing again and pressing delete removes the only address, both on screen and on the
		// server.
		finish(list, edit, openEditor(edit), R.id.customerInfoEidt_deleteInfo);
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(0, serverList().size());
	}

	@Test
	public void editorChecksEachFieldInTurnBeforeSaving() {
		OrderFormSeed.login("13500000162");
		Intent add = new Intent().putExtra("whichActivity", "CustomerAddressesActivity").putExtra("type", "add");
		// Opened straight, not through the list; each save shows the toast for the first field
		// still wrong, in the order address, building, name, phone.
		TakeOutCustomerInfoEditActivity editor = openEditor(add);
		editor.findViewById(R.id.customerInfoEidt_save).performClick();
		assertEquals("请输入您的详细地址", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.customerInfoEidt_address, "5层");
		editor.findViewById(R.id.customerInfoEidt_save).performClick();
		assertEquals("请选择大厦", ShadowToast.getTextOfLatestToast());

		editor.findViewById(R.id.customerInfoEidt_mansionName_father).performClick();
		// Before a building is chosen the dialog's OK is not clickable; the dialog is dismissed
		// before chooseBuilding opens it again.
		assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.address_edit_ok).isClickable());
		ShadowDialog.getLatestDialog().dismiss();
		chooseBuilding(editor, 0);
		assertEquals("中关村大厦", text(editor, R.id.customerInfoEidt_mansionName));
		editor.findViewById(R.id.customerInfoEidt_save).performClick();
		assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.customerInfoEidt_name, "李雷");
		type(editor, R.id.customerInfoEidt_phone, "12345");
		editor.findViewById(R.id.customerInfoEidt_save).performClick();
		// The phone 12345 is refused; the editor stays open and nothing has reached the server.
		assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertEquals(0, serverList().size());
	}

	@Test
	public void orderFormTakesTheChosenAddressOfItsCabinetAndTheListReportsWhatIsLeft() {
		OrderFormSeed.login("13500000163");
		String sid = LoginModel.getSid(RuntimeEnvironment.getApplication());
		// Three addresses are saved for this user with scopeIds 601, 611 and 602; the form shows
		// 丙, the last saved, and its list shows only 2 rows, 丙 and 甲, so the one with scope 611 is
		// not offered for cabinet 1.
		OrderFormSeed.call("saveCustomerAddress_3_5", "sid", sid, "name", "甲", "sex", "先生", "customerPhone", "13900000001",
				"address", "1层", "scopeId", "601");
		OrderFormSeed.call("saveCustomerAddress_3_5", "sid", sid, "name", "乙", "sex", "女士", "customerPhone", "13900000002",
				"address", "2层", "scopeId", "611");
		OrderFormSeed.call("saveCustomerAddress_3_5", "sid", sid, "name", "丙", "sex", "先生", "customerPhone", "13900000003",
				"address", "3层", "scopeId", "602");
		TakeOutOrderFormActivity form = OrderFormSeed.openForm(OrderFormSeed.carJson(OrderFormSeed.dish("301", 1)));
		((ToggleButton) form.findViewById(R.id.orderfrom_modle_distribution)).setChecked(true);
		assertEquals("丙", text(form, R.id.orderform_name));

		form.findViewById(R.id.orderform_address_father).performClick();
		Intent choose = shadowOf(form).getNextStartedActivity();
		// Opened from the form, the list gets hasId true; clicking row 1 sets the list's result,
		// which is passed back to the form.
		assertTrue(choose.getBooleanExtra("hasId", false));
		TakeOutCustomerAddressesActivity list = openList(choose);
		ListView rows = (ListView) list.findViewById(R.id.customerAddress_listView);
		assertEquals(2, rows.getAdapter().getCount());
		rows.performItemClick(row(rows, 1), 1, 0);
		shadowOf(form).receiveResult(choose, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("甲", text(form, R.id.orderform_name));
		// The form's address joins area 中关村, building 中关村大厦 and detail 1层.
		assertEquals("中关村中关村大厦1层", text(form, R.id.orderform_address));

		// With an id that matches no address, back ends the list with result code 65 and
		// addressNum 2, the number of addresses listed.
		list = openList(new Intent().putExtra("hasId", true).putExtra("id", "gone"));
		list.findViewById(R.id.customerAddress_back).performClick();
		assertEquals(65, shadowOf(list).getResultCode());
		assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("addressNum", -1));

		// A user with no addresses closes the list with result code 62.
		OrderFormSeed.login("13500000164");
		list = openList(new Intent().putExtra("hasId", false));
		list.findViewById(R.id.customerAddress_back).performClick();
		assertEquals(62, shadowOf(list).getResultCode());
	}
}
