/*
 * Opens SendByEmailActivity through IntentUtils.intentToSendByEmailAct and taps its send button
 * three times with different address text, checking the toast after each tap. The toast count
 * shows that the empty case and the malformed case each produce one toast, while a well-formed
 * address produces none.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Z21: "send by e-mail" (IntentUtils.intentToSendByEmailAct) refuses an empty address and one that
 * is not an address, each with its own message.
 */
@RunWith(RobolectricTestRunner.class)
public class Z21SendByEmailTest {

	@Test
	public void emptyAndMalformedAddressesAreRefused() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.intentToSendByEmailAct(caller);
		SendByEmailActivity send = Robolectric.buildActivity(SendByEmailActivity.class,
				shadowOf(caller).getNextStartedActivity()).setup().get();
		assertEquals("打包下载", ((TextView) send.findViewById(R.id.common_base_top_title_textview)).getText()
				.toString());
		TextView address = send.findViewById(R.id.sendbyemail_main_email_edt);

		// The field is still empty, so this first click must give the empty-address message.
		send.findViewById(R.id.sendbyemail_main_send_btn).performClick();
		assertEquals(send.getString(R.string.email_empty_info), ShadowToast.getTextOfLatestToast());

		address.setText("ming.163.com");
		send.findViewById(R.id.sendbyemail_main_send_btn).performClick();
		assertEquals(send.getString(R.string.email_refer_info), ShadowToast.getTextOfLatestToast());
		// Two toasts so far, one for each refused click; this count is the baseline for the last
		// check.
		assertEquals(2, ShadowToast.shownToastCount());

		address.setText("ming@163.com");
		send.findViewById(R.id.sendbyemail_main_send_btn).performClick();
		// The count stays at 2, so a well-formed address passes both checks without showing any
		// toast.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
