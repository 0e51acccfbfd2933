/*
 * Drives the message editor's back key with text in the box and checks the discard dialog on each
 * of its two buttons. The editor is built from the intent YdbIntentUtils starts from a plain
 * caller activity, so it receives the same extras that helper sets. The first dialog is cancelled
 * and the editor stays. A second back press brings a fresh dialog, whose discard button finishes
 * the editor with RESULT_OK.
 */
package com.soltanix.ydb.act.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Leaving an edited message asks first: "取消" only closes the BaseDialog, "放弃" reaches the editor's listener and leaves. */
@RunWith(RobolectricTestRunner.class)
public class MessageEditDialogTest {

	@Test
	public void discardDialogLeavesOnlyOnItsLeftButton() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// The arguments are passed as the helper takes them. The resulting intent is captured from
		// the caller rather than launched.
		YdbIntentUtils.intentToMessageEditAct(caller, 0, "circle1", null);
		Intent started = shadowOf(caller).getNextStartedActivity();
		MessageEditActivity activity = Robolectric.buildActivity(MessageEditActivity.class, started).setup().get();
		((EditText) activity.findViewById(R.id.messageEdit_edit_view)).setText("draft");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// A true return means the editor consumed the back key and showed the dialog instead of
		// leaving.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认要放弃编辑吗？",
				((TextView) dialog.findViewById(R.id.expand_dialog_txt_view)).getText().toString());
		Button cancel = dialog.findViewById(R.id.expand_dialog_btn_right);
		assertEquals("取消", cancel.getText().toString());
		cancel.performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The latest dialog is read again because the first one was dismissed and a new one is
		// shown.
		Dialog second = ShadowDialog.getLatestDialog();
		Button discard = second.findViewById(R.id.expand_dialog_btn_left);
		assertEquals("放弃", discard.getText().toString());
		discard.performClick();
		assertFalse(second.isShowing());
		assertTrue(activity.isFinishing());
		// RESULT_OK must be set as the editor finishes from the discard button.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
