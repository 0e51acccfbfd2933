/*
 * Tests the favourite entry of the detail screen's menu. Each tap opens the menu dialog, waits
 * until the first grid item's icon shows the expected state, and clicks it. Success is checked on
 * both sides: the rows in the backend's favs collection for that user and item,
 * FavoriteDataDb4oHelper's local record, and then the toast. The second test deletes the item from
 * the backend to get a refusal. It then clears the signed-in user and makes the detail screen the
 * top task, so the tap leads to login without sending any request.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.view.MenuItemVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** Z7: the detail menu favourites an item on the server and in the local store, and unfavourites it. */
@RunWith(RobolectricTestRunner.class)
public class Z7FavouriteFromDetailMenuTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void freshStore() {
		// Dropping the static instance makes getInstance build a new helper in this test.
		FavoriteDataDb4oHelper.favoriteDataDb4oHelper = null;
	}

	@Test
	public void favouriteThenUnfavouriteFromDetailMenu() {
		SeedUserSession.signIn(1003);
		ResourceDetailActivity detail = openLoaded(105, "临床指南解读 第5讲");
		FavoriteDataDb4oHelper db = FavoriteDataDb4oHelper.getInstance(detail);

		// The not-yet-favourite icon must show before the tap, so this tap adds the favourite; the
		// next call waits for the favourite icon and so removes it.
		pickFav(detail, R.drawable.bottom_fav_logo_n);
		// Both stores change only after the request returns, so one wait covers the backend row
		// count and the local flag together.
		Wait.until("fav stored", () -> favRows(1003, 105) == 1 && db.isHasFav("ydb", 105, ItemTypeEnum.resource));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

		pickFav(detail, R.drawable.bottom_fav_logo);
		Wait.until("fav removed", () -> favRows(1003, 105) == 0 && !db.isHasFav("ydb", 105, ItemTypeEnum.resource));
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
	}

	/** A refused favourite leaves the local store as it was; signed out, the tap opens login instead. */
	@Test
	public void refusedOrSignedOutFavouriteChangesNothing() {
		SeedUserSession.signIn(1003);
		ResourceDetailActivity detail = openLoaded(106, "临床指南解读 第6讲");
		// Deleting item 106 from the backend's resources makes the favourite request fail while
		// the screen still shows the item.
		server.backend().collection("resources").remove(server.backend().find("resources", "itemId", "106"));
		pickFav(detail, R.drawable.bottom_fav_logo_n);
		Wait.until("refusal shown", () -> "数据不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(FavoriteDataDb4oHelper.getInstance(detail).isHasFav("ydb", 106, ItemTypeEnum.resource));

		UserInfoSharepre.getInstance(detail).ClearUserInfo();
		// Sets the running tasks so the detail screen is reported as the top activity, then
		// expects the signed-out tap to start login.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = detail.getComponentName();
		shadowOf((ActivityManager) detail.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		// The request log size is taken before the tap; the same size afterwards means the
		// signed-out tap sent nothing.
		int requests = server.backend().log().size();
		pickFav(detail, R.drawable.bottom_fav_logo_n);
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(requests, server.backend().log().size());
	}

	private ResourceDetailActivity openLoaded(int id, String title) {
		ResourceDetailActivity detail = Z6ItemDetailTabsTest.open(id, "resource");
		TextView titleView = (TextView) detail.findViewById(R.id.resource_detail_main_title_view);
		Wait.until("detail", () -> title.equals(titleView.getText().toString()));
		return detail;
	}

	/** Opens the detail menu, waits until the favourite item shows the stored state, and taps it. */
	private static void pickFav(ResourceDetailActivity detail, int icon) {
		detail.findViewById(R.id.common_base_toptitle_right_img).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		GridView grid = (GridView) dialog.findViewById(R.id.content_gridview);
		// The favourite is the grid's first item. Its icon switches between bottom_fav_logo_n and
		// bottom_fav_logo as the stored state loads, so waiting on the icon makes the tap act on
		// the expected state.
		MenuItemVO fav = (MenuItemVO) grid.getAdapter().getItem(0);
		Wait.until("favourite state", () -> fav.getResId() == icon);
		// populateItems creates the grid's child views, so getChildAt(0) returns a view for
		// performItemClick.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertFalse(dialog.isShowing());
	}

	private int favRows(int userId, int itemId) {
		int n = 0;
		// Holds the backend's monitor while iterating favs, because the wait polls this count
		// while requests may still be changing the collection.
		synchronized (server.backend()) {
			for (JsonElement e : server.backend().collection("favs")) {
				if (e.getAsJsonObject().get("userID").getAsInt() == userId && e.getAsJsonObject().get("itemId").getAsInt() == itemId) {
					n++;
				}
			}
		}
		return n;
	}
}
