package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.TabManagerActivity;
import com.soltanix.ydb.act.message.MessageV2Activity;

import org.robolectric.Robolectric;

/**
 * The message square as a signed-in seed user reaches it: the tabs opened as the app opens them
 * (YdbIntentUtils.intentToTabAct), then the first tab's screen by the intent the tab host gives
 * it (Robolectric runs no activities embedded in a TabActivity). Waits until its start-up
 * requests (token refresh, feed, the user's mentor team) are answered.
 */
public final class MessageSquareScreen {

	private MessageSquareScreen() {
	}

	public static MessageV2Activity open(StandIn server, int userId) {
		YdbAppSharePre.ausss = null;
		SeedUserSession.signIn(userId);
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		YdbIntentUtils.intentToTabAct(caller);
		Intent started = shadowOf(caller).getNextStartedActivity();
		TabManagerActivity tabs = Robolectric.buildActivity(TabManagerActivity.class, started).setup().get();
		Intent firstTab = new Intent(tabs, tabs.createItemTabData().get(0).getActClass());
		final MessageV2Activity square = Robolectric.buildActivity(MessageV2Activity.class, firstTab).setup().get();
		Wait.until("the square's start-up requests",
				() -> server.backend().log().contains("TeacherSystem/getMyDoctorTeamList"));
		if (inATeam(server, userId)) {
			Wait.until("the user's team", () -> YdbAppSharePre.getInstance_2(square).isInDoctorTeam());
		} else {
			// The log names a request when it arrives: give its (empty) answer time to come back.
			final int[] rounds = { 0 };
			Wait.until("the team answer", () -> ++rounds[0] > 15);
		}
		return square;
	}

	private static boolean inATeam(StandIn server, int userId) {
		for (JsonElement team : server.backend().collection("teams")) {
			if (team.getAsJsonObject().getAsJsonArray("studentIDs").contains(new JsonPrimitive(userId))) {
				return true;
			}
		}
		return false;
	}
}
