package testsupport;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.frame.InitDataParser;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;

/**
 * The state the splash leaves for the tabs: the bundled InitData imported and a seed user of
 * stubs/standin/seed.json signed in (saved as log-in saves it, with its token).
 */
public final class SeedUserSession {

	private SeedUserSession() {
	}

	/** Signs in the seed user with this id and imports InitData; returns the saved user. */
	public static YdbUserInfoVO signIn(int userId) {
		Context app = RuntimeEnvironment.getApplication();
		InitDataParser parser = new InitDataParser(app);
		if (!parser.isExistInitData()) {
			parser.importInitDataFromAssets();
		}
		YdbUserInfoVO user = new Gson().fromJson(seedUser(userId), YdbUserInfoVO.class);
		UserInfoSharepre.uiu = null;
		UserInfoSharepre.getInstance(app).saveUserInfo(user);
		return user;
	}

	private static JsonObject seedUser(int userId) {
		try {
			String text = new String(Files.readAllBytes(new File("stubs/standin/seed.json").toPath()),
					StandardCharsets.UTF_8);
			for (JsonElement e : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("users")) {
				if (e.getAsJsonObject().get("userID").getAsInt() == userId) {
					return e.getAsJsonObject();
				}
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalArgumentException("no seed user " + userId);
	}
}
