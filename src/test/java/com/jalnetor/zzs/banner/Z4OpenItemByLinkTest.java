package com.jalnetor.zzs.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.act.ResourceDetailActivity;
import com.jalnetor.zzs.act.ResourceListActivity;
import com.jalnetor.zzs.act.TabBarActivity;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.vo.ResourceDataVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** Z4: banners and links open the item they name, by type. */
@RunWith(RobolectricTestRunner.class)
public class Z4OpenItemByLinkTest {

	@Rule
	public StandIn server = new StandIn();

	/** A banner naming a topic opens the topic's list, which loads its items. */
	@Test
	public void topicBannerOpensTheTopicsItems() {
		SeedUserSession.signIn(1003);
		// The channel the tabs saved: a link's item is looked up in it.
		AppUseStateSharePre.ausss = null;
		AppUseStateSharePre.getInstance(RuntimeEnvironment.getApplication()).setSelectedChannel("ydb");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AdVO ad = new AdVO();
		ad.setType(AdVO.AdIntentType.inner);
		ad.setHref("izx://specialTopic,150");
		AdUtils.onAdEvent(host, ad);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(ResourceListActivity.class.getName(), intent.getComponent().getClassName());
		ResourceListActivity list = Robolectric.buildActivity(ResourceListActivity.class, intent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.common_listview);
		Wait.until("topic items", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 6);
		assertEquals(101, ((ResourceDataVO) rows.getItemAtPosition(rows.getHeaderViewsCount())).getItemId());
	}

	/** A link from another app ("data" given to the splash) reaches the tabs and opens its item there. */
	@Test
	public void otherAppLinkOpensItemFromTabs() {
		SeedUserSession.signIn(1003);
		Intent start = new Intent().putExtra("data", "com.soltanix.ydb://module,resource;channel,ydb;id,104");
		Activity splash = Robolectric.buildActivity(Activity.class, start).setup().get();
		IntentUtils.intentToTabActivity(splash);
		Intent tabsIntent = shadowOf(splash).getNextStartedActivity();
		assertEquals(TabBarActivity.class.getName(), tabsIntent.getComponent().getClassName());
		TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class, tabsIntent).setup().get();
		Intent detail = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ResourceDetailActivity.class.getName(), detail.getComponent().getClassName());
		ResourceDataVO item = (ResourceDataVO) detail.getSerializableExtra("intent-resourceData");
		assertEquals(104, item.getItemId());
		assertEquals("ydb", item.getChannelKey());
		assertNull("handled once", tabs.getIntent().getSerializableExtra(TabBarActivity.Intent_OtherAppData));
	}

	/** A scanned link of this app (an item's QR code) opens the item's detail, not the browser. */
	@Test
	public void scannedAppLinkOpensTheItemsDetail() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AdUtils.onQrCodeEvent(host, "com.soltanix.ydb://a,resource;b,ydb;c,104");
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(ResourceDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(104, ((ResourceDataVO) intent.getSerializableExtra("intent-resourceData")).getItemId());
	}
}
