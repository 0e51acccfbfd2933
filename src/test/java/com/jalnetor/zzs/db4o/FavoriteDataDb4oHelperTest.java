/*
 * Checks that favourites written by one FavoriteDataDb4oHelper are read back by fresh helpers on
 * the same per-user file. A match needs channel, id and item type together. The signed-in user is
 * saved first in signIn, because the file name starts with that user's mobile number.
 */
package com.jalnetor.zzs.db4o;

import static nf.framework.core.http.LocalServer.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites kept by the db4o helper are found again by a new helper on the same file. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteDataDb4oHelperTest {

	private Context app;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		// Clearing the cached instance makes getInstance build a new one, so the helper reads the
		// user saved next and not one left by an earlier test.
		UserInfoSharepre.uiu = null;
		UserInfoSharepre.getInstance(app)
				.SaveUserInfo("{\"userID\":5,\"mobile\":\"13800000000\",\"tokenKey\":\"tk-5\"}");
	}

	@Test
	public void favouritesOutliveTheHelperAndCanBeRemoved() throws Exception {
		FavoriteDataDb4oHelper helper = new FavoriteDataDb4oHelper(app);
		helper.saveResource("ch1", 7, ItemTypeEnum.resource);
		// Polls with waitFor instead of asserting at once, and each poll opens a new helper, so it
		// passes only once the favourite can be read back from the file.
		waitFor(() -> new FavoriteDataDb4oHelper(app).isHasFav("ch1", 7, ItemTypeEnum.resource));
		helper.saveResource("ch1", 8, ItemTypeEnum.resource);
		waitFor(() -> new FavoriteDataDb4oHelper(app).isHasFav("ch1", 8, ItemTypeEnum.resource));

		FavoriteDataDb4oHelper again = new FavoriteDataDb4oHelper(app);
		// The same id 7 under another channel, or under another item type, must not match.
		assertFalse(again.isHasFav("ch2", 7, ItemTypeEnum.resource));
		assertFalse(again.isHasFav("ch1", 7, ItemTypeEnum.active));
		// The file lives in the cache directory under a name that starts with the mobile number
		// saved in signIn; a length above zero shows the data reached disk.
		assertTrue(new File(app.getCacheDir(), "13800000000_res_favRecoder.db4o").length() > 0);

		// Deleting item 7 must leave item 8 of the same channel in place.
		again.deleteResource("ch1", 7, ItemTypeEnum.resource);
		waitFor(() -> !new FavoriteDataDb4oHelper(app).isHasFav("ch1", 7, ItemTypeEnum.resource));
		assertTrue(new FavoriteDataDb4oHelper(app).isHasFav("ch1", 8, ItemTypeEnum.resource));
	}
}
