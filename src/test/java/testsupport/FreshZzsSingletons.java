package testsupport;

import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.db4o.ReadRecorderDb4oHelper;
import com.jalnetor.zzs.db4o.RecommendDataDb4oHelper;
import com.jalnetor.zzs.db4o.SearchRecorderDb4oHelper;
import com.soltanix.ydb.YdbAppSharePre;

/**
 * The zzs library's preferences and db4o helpers, and the app's YdbAppSharePre (which keeps an
 * instance of its own), are static singletons that hold the first context they were given;
 * Robolectric gives each test a new application (and data folder), so a test that goes through
 * them starts by dropping the previous test's ones. It also drops the StrictMode VM policy that
 * the tab screens (TabBarActivity, TabManagerActivity) set with penaltyDeath: it outlives their
 * test, and a leak noticed later would end the whole test JVM.
 */
public final class FreshZzsSingletons {

	private FreshZzsSingletons() {
	}

	public static void reset() {
		android.os.StrictMode.setVmPolicy(android.os.StrictMode.VmPolicy.LAX);
		UserInfoSharepre.uiu = null;
		AppUseStateSharePre.ausss = null;
		YdbAppSharePre.ausss = null;
		SearchRecorderDb4oHelper.searchRecorderDb4oHelper = null;
		FavoriteDataDb4oHelper.favoriteDataDb4oHelper = null;
		RecommendDataDb4oHelper.recommendDataDb4oHelper = null;
		try {
			java.lang.reflect.Field read = ReadRecorderDb4oHelper.class.getDeclaredField("readRecorderDb4oHelper");
			read.setAccessible(true);
			read.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
