/*
 * Hosts MineMainFragmentNew in a bare FragmentActivity and checks it against the stub server. A
 * fresh login with one unpaid order gives the figures to wait for. A picture is then written to
 * the temporary portrait file, and a crop result with request 3 makes the fragment upload it. The
 * upload is checked by comparing bytes with the file the server saved under the user's uid.
 */
package com.jalranex.ifood.module.mine.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.mine.MineSeed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.MineApis;
import stubserver.StubServer;

/** The newer twin of the mine tab (no screen of the app hosts it): its figures, and a cropped portrait uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MineMainFragmentNewTest {

	private static final String PHONE = "13900000111";
	private static StubServer server;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	@Test
	public void figuresLoadAndACroppedPortraitIsUploaded() throws Exception {
		MineSeed.earlierRun();
		JSONObject user = MineSeed.login(PHONE);
		MineSeed.order(PHONE, "unpaid", "2101");
		// A plain host, because no app screen holds this fragment.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MineMainFragmentNew mine = new MineMainFragmentNew();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commit();
		// The unpaid badge shows only after the server's answer, so its visibility marks the load.
		TestServer.idleUntil(() -> mine.getView() != null
				&& mine.getView().findViewById(R.id.needPayOrderNumTv).getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) mine.getView().findViewById(R.id.needPayOrderNumTv)).getText().toString());
		// The nickname view shows the phone.
		assertEquals(PHONE, ((TextView) mine.getView().findViewById(R.id.userNickTv)).getText().toString());

		// the crop screen has written the picture to the fragment's temporary file
		File temp = "mounted".equals(Environment.getExternalStorageState())
				? new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg") : new File(host.getFilesDir(), "temp_photo.jpg");
		// The file sits in external storage when that is mounted, else in the host's files
		// directory; a 120 by 120 blue PNG is written there.
		Bitmap cropped = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(temp);
		cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Request 3 with the image-path extra stands for the crop screen's answer.
		mine.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("image-path", temp.getPath()));
		// Both the stored portrait and a toast must be there before the toast is read.
		TestServer.idleUntil(() -> MineApis.state(server).portraits.containsKey(PHONE) && ShadowToast.getTextOfLatestToast() != null);
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Expected bytes: the temp file decoded and compressed again as PNG at quality 70, which
		// must match the server's saved file byte for byte.
		android.graphics.BitmapFactory.decodeFile(temp.getPath()).compress(Bitmap.CompressFormat.PNG, 70, png);
		assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(server.home, "uploads/portrait/" + user.getString("uid") + ".png").toPath()));
	}
}
