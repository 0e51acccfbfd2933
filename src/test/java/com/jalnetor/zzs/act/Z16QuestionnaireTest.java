/*
 * Opens the questionnaire screen through its IntentUtils call and follows both tabs. The first tab
 * shows the newest list, and the StandIn backend's request log confirms which endpoint was called.
 * After a tap on the indicator, the second tab shows the user's list. shownTitles reads whichever
 * tab fragment is current, so one helper serves both tabs.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.FreshZzsSingletons;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Z16: the questionnaire screen (IntentUtils.intentToQuestionnaireAct) lists the channel's newest
 * questionnaires, and in its second tab the ones the user took part in.
 */
@RunWith(RobolectricTestRunner.class)
public class Z16QuestionnaireTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	private static List<String> shownTitles(QuestionnaireActivity screen) {
		List<String> titles = new ArrayList<String>();
		// Returns an empty list while the current fragment or its view does not exist yet. This
		// lets the waits poll from before the tab is built without hitting a null.
		if (screen.getCurrentTabFragment() == null || screen.getCurrentTabFragment().getView() == null) {
			return titles;
		}
		ListView list = screen.getCurrentTabFragment().getView().findViewById(R.id.common_listview);
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			// Only ResourceDataVO rows count, so other list items never reach the titles.
			if (item instanceof ResourceDataVO) {
				titles.add(((ResourceDataVO) item).getTitle());
			}
		}
		return titles;
	}

	@Test
	public void newestThenTheOnesITookPartIn() {
		SeedUserSession.signIn(1001);
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.intentToQuestionnaireAct(caller);
		QuestionnaireActivity screen = Robolectric.buildActivity(QuestionnaireActivity.class,
				shadowOf(caller).getNextStartedActivity()).setup().get();

		Wait.until("the newest questionnaires", () -> !shownTitles(screen).isEmpty());
		assertEquals("临床调查问卷1", shownTitles(screen).get(0));
		assertTrue(server.backend().log().contains("PublicResource/getQuestionnaireList"));

		// The second indicator child makes the participated tab current, which changes what
		// shownTitles reads.
		screen.getIndicator().getChildAt(1).performClick();
		// The wait is on the count alone; the order and text are checked once both rows are there.
		Wait.until("the ones I took part in", () -> shownTitles(screen).size() == 2);
		assertEquals(List.of("临床调查问卷1", "临床调查问卷2"), shownTitles(screen));
	}
}
