/*
 * Signs in, builds a topic ResourceDataVO and sends it through IntentUtils.resourceDataIntentAct,
 * expecting the topic type to route to ResourceListActivity. The list loads asynchronously. Once
 * six item rows are counted, the test checks and clicks the first row after the headers. The
 * detail intent must then carry that row's item in its intent-resourceData extra.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.vo.ResourceDataVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** Z5: a topic opens the list of its items; a row opens that item's detail. */
@RunWith(RobolectricTestRunner.class)
public class Z5TopicItemListTest {

	@Rule
	public StandIn server = new StandIn();

	@Test
	public void topicListsItsItemsAndOpensOne() {
		SeedUserSession.signIn(1003);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ResourceDataVO topic = new ResourceDataVO();
		topic.setItemId(151);
		topic.setChannelKey("ydb");
		topic.setItemType("topic");
		topic.setTitle("心衰专题");
		IntentUtils.resourceDataIntentAct(host, topic);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(ResourceListActivity.class.getName(), intent.getComponent().getClassName());
		ResourceListActivity list = Robolectric.buildActivity(ResourceListActivity.class, intent).setup().get();
		assertEquals("心衰专题", ((TextView) list.findViewById(R.id.common_base_top_title_textview)).getText().toString());
		ListView rows = (ListView) list.findViewById(R.id.common_listview);
		// Waits on count rather than getCount, because getCount also includes header and footer
		// rows.
		Wait.until("topic items", () -> count(rows) == 6);

		// Headers come before the data, so the first item sits at the position equal to the header
		// count.
		int first = rows.getHeaderViewsCount();
		ResourceDataVO row = (ResourceDataVO) rows.getItemAtPosition(first);
		assertEquals("临床指南解读 第7讲", row.getTitle());
		shadowOf(rows).performItemClick(first);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ResourceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(107, ((ResourceDataVO) detail.getSerializableExtra("intent-resourceData")).getItemId());
	}

	/**
	 * Counts only positions that hold a ResourceDataVO, so header, footer or loading rows never
	 * add to the total.
	 */
	private static int count(ListView rows) {
		int n = 0;
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItemAtPosition(i) instanceof ResourceDataVO) {
				n++;
			}
		}
		return n;
	}
}
