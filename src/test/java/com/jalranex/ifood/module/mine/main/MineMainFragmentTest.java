/*
 * Opens the app through AppStart, switches to the mine tab and checks MineMainFragment against the
 * stub server: profile figures, daily sign-in, both portrait routes and the logged-out labels.
 * earlierRun runs before every test and clears the user, and each test then logs in its own phone
 * if it needs one. The portrait tests call the fragment's onActivityResult by hand, with request 1
 * for the album, 2 for the camera and 3 for the crop. Each intent the fragment starts is read off
 * the activity's shadow.
 */
package com.jalranex.ifood.module.mine.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.AppStart;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.mine.MineSeed;
import com.jalranex.ifood.module.mine.wallet.MyWalletActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.MineApis;
import stubserver.StubServer;

/** The mine tab, opened from the app's start: profile figures, sign-in, the portrait picked, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MineMainFragmentTest {

	private static StubServer server;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	/**
	 * Runs before each test, so no login or observer from an earlier test carries over.
	 */
	@Before
	public void earlierRun() {
		MineSeed.earlierRun();
	}

	private static Activity mineTab() {
		Activity main = AppStart.launch();
		((RadioButton) main.findViewById(R.id.mainTabs_radio_more)).setChecked(true);
		// Checking the radio switches to the mine tab, and settle runs what that started.
		AppStart.settle();
		return main;
	}

	/** The mine tab once loaded, with the screens its start opened taken off the started list. */
	private static Activity loadedMineTab() {
		// The 50.00元 wallet text marks the user's figures as loaded; the money is the 50.00
		// MineSeed gives a new user.
		Activity main = mineTab();
		TestServer.idleUntil(() -> text(main, R.id.mine_main_wallet_num).equals("50.00元"));
		// Drained so the next getNextStartedActivityForResult returns the first screen this test
		// starts.
		while (shadowOf(main).getNextStartedActivityForResult() != null) {
			// screens the start opened
		}
		return main;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static MineMainFragment fragment(Activity main) {
		// Throws instead of returning null, so a missing tab fails loudly.
		for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MineMainFragment) {
				return (MineMainFragment) fragment;
			}
		}
		throw new AssertionError("no mine tab");
	}

	@Test
	public void profileFiguresAndSignInOncePerDay() {
		MineSeed.login("13900000101");
		MineSeed.order("13900000101", "unpaid", "2101");
		Activity main = mineTab();
		// The score text marks the load, and the wallet, unpaid count and coupons are read after
		// it.
		TestServer.idleUntil(() -> text(main, R.id.mine_main_score_num).equals("0积分"));
		assertEquals("50.00元", text(main, R.id.mine_main_wallet_num));
		// One unpaid order was seeded.
		assertEquals("1", text(main, R.id.mine_main_wait_pay_order_num));
		assertEquals("1张优惠券", text(main, R.id.mycoupun_num));

		main.findViewById(R.id.mine_main_sign_in).performClick();
		// A sign-in gives 5 points, both on screen and on the server.
		TestServer.idleUntil(() -> text(main, R.id.mine_main_score_num).equals("5积分"));
		assertEquals("签到成功，获得5积分", ShadowToast.getTextOfLatestToast());
		assertEquals("5", server.users.get("13900000101").getString("score"));
		// signed in: the second tap asks nothing of the server
		main.findViewById(R.id.mine_main_sign_in).performClick();
		assertEquals("今日已签到已领取积分", ShadowToast.getTextOfLatestToast());
		assertEquals("5", server.users.get("13900000101").getString("score"));
	}

	@Test
	public void portraitIsCroppedAndUploaded() throws Exception {
		JSONObject user = MineSeed.login("13900000102");
		Activity main = loadedMineTab();
		MineMainFragment mine = fragment(main);
		main.findViewById(R.id.mine_main_head_portrait).performClick();
		// The album row in the portrait dialog starts a pick for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.portrait_dialog_album_ll).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Request 1 hands the picked image back, and the fragment answers by starting a crop.
		mine.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
		// Waits until the crop intent is on the started list.
		TestServer.idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop asks for an output 160 wide.
		assertEquals(160, crop.getIntExtra("outputX", 0));

		Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		Bundle extras = new Bundle();
		// This crop answer carries the bitmap in the data extra.
		extras.putParcelable("data", cropped);
		mine.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtras(extras));
		// Waits both for the stored portrait and for the loading image to hide.
		TestServer.idleUntil(() -> MineApis.state(server).portraits.containsKey("13900000102")
				&& main.findViewById(R.id.portrait_load_image).getVisibility() == View.GONE);
		JSONObject portrait = MineApis.state(server).portraits.get("13900000102");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Expected bytes: the cropped bitmap as PNG at quality 60, equal to the server's file for
		// the user's uid.
		cropped.compress(Bitmap.CompressFormat.PNG, 60, png);
		assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(server.home, "uploads/portrait/" + user.getString("uid") + ".png").toPath()));
		// the time stamp the server answered is kept, so the next load finds no newer portrait
		String kept = RuntimeEnvironment.getApplication().getSharedPreferences("RecordTimeStamp", Context.MODE_PRIVATE)
				.getString("timeStamp", "");
		assertEquals(portrait.getString("timeStamp"), kept);
	}

	@Test
	public void shotCroppedIntoItsFileIsUploaded() throws Exception {
		JSONObject user = MineSeed.login("13900000104");
		Activity main = loadedMineTab();
		MineMainFragment mine = fragment(main);
		// Mounted storage and a registered camera activity let the capture intent resolve.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.android.camera";
		camera.activityInfo.name = "com.android.camera.Camera";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		main.findViewById(R.id.mine_main_head_portrait).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.portrait_dialog_camera_ll).performClick();
		// The camera is told to write into this file, and the test writes the 320 by 320 photo
		// there itself.
		Uri shot = shadowOf(main).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(shot.getPath())) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Request 2 comes with no data, so the photo is in the file the fragment named.
		mine.onActivityResult(2, Activity.RESULT_OK, null);
		TestServer.idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		// The crop writes back into the same file.
		assertEquals(shot, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// the crop app writes the square into the output file and answers with empty extras
		Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(shot.getPath())) {
			cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Request 3 with empty extras has no data bitmap, so the picture has to come from the
		// file.
		mine.onActivityResult(3, Activity.RESULT_OK, new Intent(shot.toString()).putExtras(new Bundle()));
		TestServer.idleUntil(() -> MineApis.state(server).portraits.containsKey("13900000104"));
		Bitmap uploaded = BitmapFactory.decodeFile(new File(server.home, "uploads/portrait/" + user.getString("uid") + ".png").getPath());
		// A width of 160 shows that the cropped square was sent, not the 320 photo.
		assertEquals(160, uploaded.getWidth());
	}

	@Test
	public void loggedOutShowsLabelsAndSendsToLogin() {
		Activity main = mineTab();
		// Without a login, the wallet row shows its label instead of a sum.
		assertEquals("饭卡/钱包", text(main, R.id.mine_main_wallet_num));
		assertEquals(View.VISIBLE, main.findViewById(R.id.mine_main_need_login_ll).getVisibility());
		main.findViewById(R.id.mine_main_wallet_ll).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The wallet row opens the login with type 7.
		assertEquals(7, next.getIntExtra("type", 0));
	}

	@Test
	public void walletOpensForALoggedInUser() {
		MineSeed.login("13900000103");
		Activity main = mineTab();
		TestServer.idleUntil(() -> text(main, R.id.mine_main_wallet_num).equals("50.00元"));
		main.findViewById(R.id.mine_main_wallet_ll).performClick();
		// settle returns the screen the click started.
		Activity wallet = AppStart.settle();
		assertTrue(wallet instanceof MyWalletActivity);
		// The wallet shows the user's 50.00.
		TestServer.idleUntil(() -> text(wallet, R.id.my_money_amout_tv).equals("50.00"));
	}
}
