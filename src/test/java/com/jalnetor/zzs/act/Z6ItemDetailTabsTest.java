/*
 * Opens ResourceDetailActivity through IntentUtils.resourceDataIntentAct for a given item id and
 * type, waits for the title or address to load, then checks the header fields and the content tab
 * titles. The activity test opens the same item twice, under two signed-in users, so the sign-up
 * button shows both states the backend reports for them. open and tabs are package-visible and are
 * reused by the favourite and menu tests.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.TabPageIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** Z6: an item's detail shows its header and one tab per kind of content it has. */
@RunWith(RobolectricTestRunner.class)
public class Z6ItemDetailTabsTest {

	@Rule
	public StandIn server = new StandIn();

	@Test
	public void resourceDetailShowsHeaderAndContentTabs() {
		SeedUserSession.signIn(1003);
		ResourceDetailActivity detail = open(101, "resource");
		TextView title = (TextView) detail.findViewById(R.id.resource_detail_main_title_view);
		// Waits on the title because the detail is fetched after setup returns; reading the other
		// fields before it arrives would find empty views.
		Wait.until("detail", () -> "临床指南解读 第1讲".equals(title.getText().toString()));
		assertEquals("1人收藏", detail.paramView1.getText().toString());
		assertEquals("10人浏览", detail.paramView2.getText().toString());
		assertEquals("医大帮", text(detail, R.id.resource_detail_main_source_view));
		// The address row is expected to be hidden for this resource, while the active item in the
		// next test fills it.
		assertEquals(View.GONE, detail.findViewById(R.id.resource_detail_main_address_view).getVisibility());
		assertEquals(List.of("描述", "图片", "相关资料"), tabs(detail));
	}

	/** An activity shows its date, place and the sign-up button in the state the server gives. */
	@Test
	public void activityDetailShowsPlaceAndSignState() {
		SeedUserSession.signIn(1001);
		ResourceDetailActivity signed = open(201, "active");
		TextView address = (TextView) signed.findViewById(R.id.resource_detail_main_address_view);
		Wait.until("active detail", () -> "地点：北京".equals(address.getText().toString()));
		assertEquals("日期：2016-04-25 09:00:00", text(signed, R.id.resource_detail_main_time_view));
		assertEquals("1人关注", signed.paramView1.getText().toString());
		Button sign = (Button) signed.findViewById(R.id.resource_detail_main_btn);
		assertEquals("已报名", sign.getText().toString());
		// Already signed up: the button reads 已报名 and is expected not to be clickable.
		assertFalse(sign.isClickable());
		assertEquals(List.of("描述", "相关资料"), tabs(signed));

		// Signing in as another user and opening a new screen for the same item shows the button
		// open and clickable; this is a separate activity, not a reload of the first.
		SeedUserSession.signIn(1003);
		ResourceDetailActivity open = open(201, "active");
		Button sign2 = (Button) open.findViewById(R.id.resource_detail_main_btn);
		Wait.until("sign button", () -> "报名".equals(sign2.getText().toString()));
		assertTrue(sign2.isClickable());
	}

	/**
	 * Sets only the id, channel ydb and type. The started intent is built straight into
	 * ResourceDetailActivity without checking its target, so callers pass only types that lead to
	 * that screen.
	 */
	static ResourceDetailActivity open(int id, String type) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ResourceDataVO item = new ResourceDataVO();
		item.setItemId(id);
		item.setChannelKey("ydb");
		item.setItemType(type);
		IntentUtils.resourceDataIntentAct(host, item);
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(ResourceDetailActivity.class, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Unlike the tab screen's helper, it records String.valueOf for any child that is not a
	 * TextView, so an odd indicator child shows up in a failed assertion instead of throwing.
	 */
	static List<String> tabs(ResourceDetailActivity detail) {
		TabPageIndicator indicator = detail.getIndicator();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < indicator.getChildCount(); i++) {
			View v = indicator.getChildAt(i);
			titles.add(v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(v));
		}
		return titles;
	}
}
