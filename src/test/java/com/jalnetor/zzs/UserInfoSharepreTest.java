/*
 * Checks that a user saved by SaveUserInfo from its JSON is read back after a restart. Setting uiu
 * to null before each getInstance call makes the second call stand for a fresh start.
 */
package com.jalnetor.zzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log-in keeps the user as Base64 of its serialized form; a later start must read the same user back. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoSharepreTest {

	@Test
	public void loggedInUserSurvivesARestart() {
		Context app = RuntimeEnvironment.getApplication();
		// With uiu cleared, getInstance starts from the stored preferences alone, so the second
		// half can only pass if SaveUserInfo persisted the user.
		UserInfoSharepre.uiu = null;
		UserInfoSharepre share = UserInfoSharepre.getInstance(app);
		assertFalse(share.getLoginState());
		assertTrue(share.SaveUserInfo("{\"userID\":42,\"nickName\":\"王医生\",\"mobile\":\"13812345678\",\"token\":\"tk-1\"}"));

		UserInfoSharepre.uiu = null;
		share = UserInfoSharepre.getInstance(app);
		assertTrue(share.getLoginState());
		assertEquals("王医生", share.getNickName());
		assertEquals("13812345678", share.getTelphone());
		assertEquals("tk-1", share.getSession());
	}
}
