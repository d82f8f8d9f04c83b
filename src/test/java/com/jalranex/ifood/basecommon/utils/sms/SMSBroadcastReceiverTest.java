/*
 * Feeds SMS PDUs to SMSBroadcastReceiver in two ways and checks which texts yield a code. One way
 * calls onReceive directly and collects what the receiver sends to a Handler. The other sends a
 * system SMS_RECEIVED broadcast while a LoginActivity shows its SMS login page.
 */
package com.jalranex.ifood.basecommon.utils.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.login.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An SMS that names the app fills its four-digit code into the SMS login page. */
@RunWith(RobolectricTestRunner.class)
public class SMSBroadcastReceiverTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** A GSM SMS-DELIVER PDU (no SMSC, UCS-2 text) from the sender, as the radio hands it over. */
	static byte[] pdu(String sender, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00);
		out.write(0x04);
		// The address length counts digits, not bytes: 8 for the sender used here.
		out.write(sender.length());
		out.write(0x81);
		// Digits are packed two per byte with each pair swapped, and an odd count is padded with
		// F. The sender used here gives the bytes 0x01, 0x96, 0x00, 0x00.
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0x00);
		out.write(0x08);
		byte[] time = { 0x62, 0x21, 0x41, 0x31, 0x21, 0x00, 0x00 };
		out.write(time, 0, time.length);
		// The text is encoded as UTF-16BE, two bytes per character. The byte written before it
		// counts those bytes, so a 24-character text gives 48.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		out.write(body.length);
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	static List<Object> receive(String... texts) {
		final List<Object> codes = new ArrayList<Object>();
		// A new receiver per call means codes from an earlier call never appear in this one's
		// list.
		SMSBroadcastReceiver receiver = new SMSBroadcastReceiver();
		receiver.start(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.obj);
			}
		});
		Object[] pdus = new Object[texts.length];
		for (int i = 0; i < texts.length; i++) {
			// Every message comes from the same sender, so only the text decides the outcome.
			pdus[i] = pdu("10690000", texts[i]);
		}
		receiver.onReceive(RuntimeEnvironment.getApplication(),
				new Intent(receiver.getIntentFilter().getAction(0)).putExtra("pdus", pdus));
		// The receiver hands its codes to the Handler, which runs them only when the main looper
		// is idled.
		shadowOf(Looper.getMainLooper()).idle();
		return codes;
	}

	@Test
	public void theSmsLoginPageFillsInTheCodeOfAnSmsThatArrives() {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
		// Idling lets the page finish showing before the SMS arrives.
		shadowOf(Looper.getMainLooper()).idle();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu("10690000", "【示例优选】您的验证码为4821，5分钟内有效") }));
		// Delivers the broadcast and any work it posts, so the code is in the field before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4821", ((EditText) screen.findViewById(R.id.verify_code_et)).getText().toString());
	}

	@Test
	public void onlyTheAppsMessagesGiveTheirFirstFourDigitRun() {
		assertEquals("[4821]", receive("【示例优选】您的验证码为4821，5分钟内有效").toString());
		// 12345 is a run of five digits and is passed over; 6789 is the first run of exactly four.
		assertEquals("[6789]", receive("【示例优选】订单12345的取餐码6789").toString());
		// Both texts go as two messages in one intent, and neither gives a code. The first has
		// digits but lacks the app's bracketed signature; the second has the signature but no
		// digits.
		assertEquals("[]", receive("您的验证码为4821", "【示例优选】欢迎注册").toString());
	}
}
