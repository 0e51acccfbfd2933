/*
 * Runs ContactDataUnity.LoadContactDataAsync against a fake address book registered under the
 * contacts authority. AsyncTask work runs inline and the main looper is drained, so the callback's
 * list is ready right after. The three contacts cover a number with spaces and a dash, a name
 * starting with digits, and a number with a country prefix. The expected order is Alice under A,
 * then 张三 under Z, then 120急救 under "#".
 */
package com.soltanix.ydb.act.staff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import java.util.ArrayList;
import java.util.List;
import nf.framework.core.util.android.ContactGenerator.ContactItemVO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The colleagues screen reads the address book: plain numbers, grouped by initial, "#" names last. */
@RunWith(RobolectricTestRunner.class)
public class ContactDataUnityTest {

	/** The phone's address book, unsorted. */
	public static class AddressBook extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores the uri, selection and sort order, and returns the same three rows for any
		 * query. Each column is filled by name: display name takes the first value, number takes
		 * the second, and every other column takes the third.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : new String[][] {
					{ "张三", "138 1234-5678", "zhang 张 san 三" },
					{ "120急救", "120", "120急救" },
					{ "Alice", "+86 139 0000 0000", "Alice" } }) {
				List<Object> values = new ArrayList<>();
				for (String column : projection) {
					values.add(column.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? row[0]
							: column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[1] : row[2]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void contactsComeSortedByInitialWithPlainNumbers() {
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		// Executing runnables on the calling thread makes the background work finish during
		// execute().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<List<ContactItemVO>> got = new ArrayList<>();

		// Each list passed to the callback is collected, so got.get(0) is the first result. The
		// true flag is passed as the loader takes it.
		new ContactDataUnity.LoadContactDataAsync(activity, true, got::add).execute();
		// Draining the main looper runs the work posted back to the main thread, which delivers
		// the result.
		shadowOf(Looper.getMainLooper()).idle();

		List<ContactItemVO> list = got.get(0);
		assertEquals(3, list.size());
		// "+86 139 0000 0000" is expected as "13900000000", with the spaces and the +86 prefix
		// gone.
		assertEquals("13900000000", list.get(0).getmobile());
		assertEquals("A", list.get(0).getHeadChar().substring(0, 1));
		assertEquals("13812345678", list.get(1).getmobile());
		assertEquals("Z", list.get(1).getHeadChar().substring(0, 1));
		// The whole head char is compared here, not only its first letter.
		assertEquals("#", list.get(2).getHeadChar());
	}
}
