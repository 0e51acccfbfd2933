/*
 * Signs in user 1001, opens the add-colleague screen, types "王强" into the search box and fires the
 * keyboard's search action on it. The test then waits for results and expects the first row to
 * contain that name.
 */
package com.soltanix.ydb.act.staff;

import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.FreshZzsSingletons;
import testsupport.ListRows;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** Y34: "add colleague" searches doctors by name from the keyboard's search key. */
@RunWith(RobolectricTestRunner.class)
public class Y34AddColleagueTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	@Test
	public void searchFindsAColleagueByName() {
		SeedUserSession.signIn(1001);
		AddStaffActivity add = RouteTo.open(AddStaffActivity.class, YdbIntentUtils::intentToAddStaffAct);
		EditText key = add.findViewById(R.id.addstaff_search_edit);
		key.setText("王强");
		// Sends the search action to the box's editor listener as the keyboard key would. No
		// button is pressed.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = add.findViewById(R.id.common_listview);
		Wait.until("the colleague", () -> !ListRows.items(found).isEmpty());
		assertTrue(ListRows.text(found, 0), ListRows.text(found, 0).contains("王强"));
	}
}
