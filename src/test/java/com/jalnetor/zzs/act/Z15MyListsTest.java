/*
 * Checks the favourites screen for a user with favourites and for one without. The generic open
 * helper starts any screen the way the app does, through an IntentUtils call from a plain host
 * activity, and checks the target class before building it. titles reads back only the
 * ResourceDataVO rows, skipping other items such as the load-more footer. Singletons are reset
 * before each test so one user's session does not leak into the next.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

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
 * Z15: my favourites, opened by its IntentUtils call, list what the signed-in user marked on the
 * server (my activities: MyActiveActivityTest; my recommendations: Z8WithdrawRecommendationTest).
 */
@RunWith(RobolectricTestRunner.class)
public class Z15MyListsTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	private static <T extends Activity> T open(Class<T> type, Consumer<Activity> caller) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		caller.accept(from);
		Intent started = shadowOf(from).getNextStartedActivity();
		// Fails early if the IntentUtils call started a different screen, instead of building the
		// wrong one.
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// With a first page of ten items the result has size 10, whatever extra views the list
		// adds.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof ResourceDataVO) {
				titles.add(((ResourceDataVO) item).getTitle());
			}
		}
		return titles;
	}

	@Test
	public void favouritesPageOnByTheLoadMoreButton() {
		SeedUserSession.signIn(1001);
		MyFavActivity fav = open(MyFavActivity.class, IntentUtils::intentToMyFavAct);
		ListView list = fav.findViewById(R.id.common_listview);
		Wait.until("the first page", () -> titles(list).size() == 10);
		assertEquals("临床指南解读 第1讲", titles(list).get(0));

		// The footer sits at the last position. Building it through getView with no convertView
		// gives a view whose load-more button can be clicked directly.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.findViewById(R.id.expand_footer_loadmore_btn).performClick();
		// One more row means the second page held a single item, appended after the first ten at
		// index 10.
		Wait.until("the second page", () -> titles(list).size() == 11);
		assertEquals("临床指南解读 第11讲", titles(list).get(10));
	}

	@Test
	public void noFavouritesShowsTheEmptyHint() {
		SeedUserSession.signIn(1002);
		MyFavActivity fav = open(MyFavActivity.class, IntentUtils::intentToMyFavAct);
		TextView hint = fav.findViewById(R.id.list_empty_view_tv_refer);
		// User 1002 has no favourites on the server, so the empty hint becomes visible instead of
		// rows.
		Wait.until("the empty hint", hint::isShown);
		assertEquals("暂无收藏", hint.getText().toString());
	}
}
