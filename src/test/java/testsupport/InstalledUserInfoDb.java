package testsupport;

import com.soltanix.ydb.act.usercenter.widget.UserDataDbHelper;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

/** userInfo.db (hospitals, departments, positions) unpacked from res/raw as the splash installs it. */
public final class InstalledUserInfoDb {

	private InstalledUserInfoDb() {
	}

	public static void install() {
		UserDataDbHelper db = new UserDataDbHelper(RuntimeEnvironment.getApplication());
		db.InstallDatabase();
		Wait.until("userInfo.db", () -> db.isUserDbExist() && new File(db.getUserDbPath()).length() > 4096);
	}
}
