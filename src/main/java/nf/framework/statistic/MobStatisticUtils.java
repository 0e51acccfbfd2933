package nf.framework.statistic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts user actions as Umeng events: an event id names the action (e.g. "UMSearch"), the
 * optional label tells its variants apart (e.g. "登录" or "注册" under "UMUserCenter").
 */
public class MobStatisticUtils {

	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}
}
