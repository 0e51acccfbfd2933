package com.soltanix.ydb.act.userzone.exper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

import nf.framework.expand.dialog.ListItemDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import testsupport.FreshZzsSingletons;
import testsupport.InstalledUserInfoDb;
import testsupport.ListRows;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y31: work experience: one opens for editing on its position, one is added through the add
 * dialog (its positions load on opening) and listed with its working period, and one is deleted
 * by a long press.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soltanix.ydb.widget", shadows = Y31WorkExperienceTest.SlowDateFields.class)
public class Y31WorkExperienceTest {

	/** A slow device: the dialog's date fields are ready only after its position worker is done. */
	@Implements(className = "com.soltanix.ydb.widget.CompareDateView")
	public static class SlowDateFields {
		@Filter
		protected void initDateView(TextView preView, TextView sufView, View submitView) {
			long end = System.currentTimeMillis() + 5000;
			while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
					.anyMatch(t -> t.getClass().getName().endsWith("ExperEditDialogActivity$DbThread"))) {
				Thread.onSpinWait();
			}
		}
	}

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	@Test
	public void addingAndDeletingAnExperience() {
		SeedUserSession.signIn(1001);
		InstalledUserInfoDb.install();
		ActivityController<ExperDataEditActivity> screen = RouteTo.openController(ExperDataEditActivity.class,
				YdbIntentUtils::intentToExperDataEditAct);
		ExperDataEditActivity list = screen.get();
		ListView rows = list.findViewById(R.id.common_listview);
		Wait.until("the experiences", () -> ListRows.items(rows).size() == 2);

		// Edit: a row's edit button opens the dialog on the experience's position.
		rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows).findViewById(R.id.user_exper_edit_item_edit_btn)
				.performClick();
		ExperEditDialogActivity edit = RouteTo.next(list, ExperEditDialogActivity.class);
		Spinner position = edit.findViewById(R.id.exper_edit_dialog_pos_edt);
		Wait.until("its position", () -> "主治医师".equals(position.getSelectedItem()));
		edit.finish();

		// Add: the header opens the dialog; a working period is set, a hospital is picked from
		// userInfo.db (the picker starts from an empty search) and saved.
		headerOf(rows).performClick();
		ExperEditDialogActivity add = RouteTo.next(list, ExperEditDialogActivity.class);
		Spinner positions = add.findViewById(R.id.exper_edit_dialog_pos_edt);
		Wait.until("the positions", () -> positions.getAdapter() != null && positions.getAdapter().getCount() > 1);
		((TextView) add.findViewById(R.id.exper_edit_dialog_starttime_edt)).setText("2010-09-01");
		((TextView) add.findViewById(R.id.exper_edit_dialog_endtime_edt)).setText("2012-07-01");
		Button org = add.findViewById(R.id.exper_edit_dialog_org_btn);
		assertEquals("", org.getText().toString());
		org.performClick();
		Dialog hospitals = ShadowDialog.getLatestDialog();
		EditText search = hospitals.findViewById(R.id.afum_college_hospital_dialog_search_edit);
		assertEquals("", search.getText().toString());
		ListView found = hospitals.findViewById(R.id.afum_college_hospital_dialog_listview);
		// Typing on still searches everywhere: 中 finds 中山大学附属第一医院 (广州) first and
		// 湘雅医院 (中南大学, 长沙), and 中南 then finds 湘雅医院.
		search.setText("中");
		Wait.until("two hospitals", () -> found.getAdapter().getCount() == 2);
		search.setText("中南");
		Wait.until("湘雅医院", () -> found.getAdapter().getCount() == 1 && "湘雅医院|".equals(ListRows.text(found, 0)));
		search.setText("中山");
		Wait.until("the hospitals", () -> found.getAdapter().getCount() == 1 && !"湘雅医院|".equals(ListRows.text(found, 0)));
		found.performItemClick(null, 0, 0);
		add.findViewById(R.id.exper_edit_dialog_btn).performClick();
		Wait.until("the added experience", () -> server.backend().collection("experiences").size() == 3);
		assertEquals("中山大学附属第一医院", server.backend().collection("experiences").get(2).getAsJsonObject().get("hospital").getAsString());
		add.finish();
		screen.pause().resume();
		Wait.until("the list with it", () -> ListRows.items(rows).size() == 3);
		assertTrue(ListRows.text(rows, 2), ListRows.text(rows, 2).contains("2010年09月01日-2012年07月01日"));

		// Delete: a long press on the first experience offers "删除".
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, rows.getHeaderViewsCount(), 0);
		ListView menu = ((ListItemDialog) ShadowDialog.getLatestDialog()).getListView();
		menu.performItemClick(null, 0, 0);
		Wait.until("the deletion", () -> ListRows.items(rows).size() == 2);
		assertNull(server.backend().find("experiences", "id", "1401"));
	}

	private static android.view.View headerOf(ListView rows) {
		return rows.getAdapter().getView(rows.getHeaderViewsCount() - 1, null, rows);
	}
}
