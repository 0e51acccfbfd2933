package com.soltanix.ydb.act.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

import java.util.ArrayList;
import java.util.List;

import nf.framework.expand.dialog.ListItemDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.FreshZzsSingletons;
import testsupport.LatestToastText;
import testsupport.ListRows;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y34: the colleague list (a screen no caller opens) removes a colleague by a long press; "add
 * colleague" shows the phone's contacts that are doctors here.
 */
@RunWith(RobolectricTestRunner.class)
public class Y34ColleaguesTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
		SeedUserSession.signIn(1001);
	}

	@Test
	public void longPressRemovesAColleague() {
		StaffActivity staff = Robolectric.buildActivity(StaffActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StaffActivity.class)).setup().get();
		ListView list = staff.findViewById(R.id.common_listview);
		Wait.until("my colleagues", () -> !ListRows.items(list).isEmpty());
		int row = row(list, "王强");
		int before = ListRows.items(list).size();
		// The long-click listener is called directly, with a null view and the header offset added
		// to the data row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount() + row, 0);
		ListItemDialog menu = (ListItemDialog) ShadowDialog.getLatestDialog();
		// The first entry of the menu is the removal.
		menu.getListView().performItemClick(null, 0, 0);

		Wait.until("the removal", () -> ListRows.items(list).size() == before - 1);
		assertEquals("刪除好友成功", LatestToastText.get());
		assertEquals(-1, rowOrMinus(list, "王强"));
		for (JsonElement e : server.backend().collection("friends")) {
			int a = e.getAsJsonObject().get("userID").getAsInt();
			int b = e.getAsJsonObject().get("friendID").getAsInt();
			// Either side of the pair may be stored as userID, so both directions are ruled out.
			assertTrue("still linked", !((a == 1001 && b == 1003) || (a == 1003 && b == 1001)));
		}
	}

	@Test
	public void phoneContactsShowTheDoctorsAmongThem() {
		// The provider is registered before the screens open, so the contacts screen's query
		// reaches it.
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		AddStaffActivity add = RouteTo.open(AddStaffActivity.class, YdbIntentUtils::intentToAddStaffAct);
		add.findViewById(R.id.addstaff_main_invite_view).performClick();
		ContactsActivity contacts = RouteTo.next(add, ContactsActivity.class);
		// The alphabet view may wrap its list, so firstList searches its tree.
		ListView list = firstList(contacts.findViewById(R.id.contacts_main_alphabetlistView));
		Wait.until("the doctors among my contacts", () -> ListRows.items(list).size() == 2);
		assertTrue(server.backend().log().contains("SNS/getAddressBookStatus"));
		assertTrue(rowOrMinus(list, "王强") >= 0 && rowOrMinus(list, "赵磊") >= 0);

		((EditText) contacts.findViewById(R.id.addstaff_search_edit)).setText("赵");
		// The list is filtered by typing alone, with no search key pressed.
		Wait.until("the filter", () -> ListRows.items(list).size() == 1);
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("赵磊"));
	}

	/** The phone's address book: two doctors of the seed and a stranger. */
	public static class AddressBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Every query returns the same three rows. Display name takes the first value, number
			// the second, and any other column the third.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : new String[][] { { "王强", "138 0000 0003", "wang 王 qiang 强" },
					{ "赵磊", "13800000004", "zhao 赵 lei 磊" }, { "Alice", "+86 139 0000 0000", "Alice" } }) {
				List<Object> values = new ArrayList<>();
				for (String column : projection) {
					values.add(column.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? row[0]
							: column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[1] : row[2]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Returns the view itself when it is a ListView, or else the first ListView found depth first
	 * among its children. It returns null when there is none, and at once for a leaf that is not a
	 * ViewGroup.
	 */
	private static ListView firstList(android.view.View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			ListView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Returns the first data row whose text contains the name, or -1 when none does.
	 */
	private static int rowOrMinus(ListView list, String name) {
		for (int i = 0; i < ListRows.items(list).size(); i++) {
			if (ListRows.text(list, i).contains(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Same as rowOrMinus, but a missing row fails the test.
	 */
	private static int row(ListView list, String name) {
		int row = rowOrMinus(list, name);
		assertTrue("no row " + name, row >= 0);
		return row;
	}
}
