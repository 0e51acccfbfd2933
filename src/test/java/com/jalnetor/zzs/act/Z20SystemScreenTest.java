/*
 * Drives the system screen with Robolectric. Each test builds a ServerCheckInfo, passes it to
 * IntentUtils.intentToSystemAct from a throwaway caller activity, and then builds SystemActivity
 * from the intent that caller started. The two notice tests first put a pack version and pack
 * address into the backend's server object, so the button click leads to the data-pack step. One
 * test serves a real zip built by pack; the other names a file that was never stored. Both wait
 * for the screen to finish and start TabBarActivity. The last test checks the labels and effects
 * of the Quit and Update buttons without any backend setup.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.vo.CheckStatusEnum;
import com.jalnetor.zzs.vo.ServerCheckInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.FreshZzsSingletons;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Z20: the system screen (IntentUtils.intentToSystemAct with the server check's answer): a notice
 * leads on to the data-pack check, whose pack is downloaded and unpacked over InitData before the
 * tabs open; "Quit" closes; "Update" without an address says so.
 */
@RunWith(RobolectricTestRunner.class)
public class Z20SystemScreenTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		// Runs before every test, so each test opens its screens against singleton state reset by
		// this helper rather than state left by an earlier test.
		FreshZzsSingletons.reset();
	}

	private static SystemActivity open(CheckStatusEnum status, String softUrl) {
		ServerCheckInfo check = new ServerCheckInfo();
		check.setCheckStatus(status);
		check.setTitile("通知");
		check.setMsg("服务器维护");
		check.setSoftUrl(softUrl);
		// The caller must be fully set up because IntentUtils starts the next activity from it;
		// that intent is then read back from the caller's shadow instead of being launched.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.intentToSystemAct(caller, check);
		// getNextStartedActivity removes the intent from the shadow's queue, so each call to open
		// consumes exactly the one intent its own caller started.
		return Robolectric.buildActivity(SystemActivity.class, shadowOf(caller).getNextStartedActivity()).setup()
				.get();
	}

	/**
	 * Builds an in-memory zip with one UTF-8 entry. The entry name carries the folder path, e.g.
	 * InitData/data/setting.json, so unpacking recreates that path under the files folder.
	 */
	private static byte[] pack(String name, String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(text.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		// Read only after try-with-resources has closed the zip stream, because closing writes the
		// archive's central directory; bytes taken earlier would not form a complete archive.
		return bytes.toByteArray();
	}

	@Test
	public void aNoticeLeadsToTheDataPackWhichCoversInitData() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).get();
		// Imports the bundled InitData first, so the one-entry pack is unpacked over an existing
		// tree. The later check that channels.json still exists shows that unpacking adds to the
		// tree rather than replacing it.
		new InitDataParser(app).importInitDataFromAssets();
		String url = server.backend().storeFile("initdata.zip",
				pack("InitData/data/setting.json", "{\"pdfTemplateModule\": \"http://files.ydb.example/v2/%s\"}"));
		// The pack's version and address go into the backend's server object; clicking the notice
		// button is then expected to download from this stored file's address.
		server.backend().object("server").addProperty("packVersion", 2);
		server.backend().object("server").addProperty("packUrl", url);

		// ShowMessage with no soft address gives the notice form of the screen, whose button reads
		// 了解了.
		SystemActivity system = open(CheckStatusEnum.ShowMessage, null);
		assertEquals("服务器维护", ((TextView) system.findViewById(R.id.sys_update_main_contentview)).getText()
				.toString());
		Button button = system.findViewById(R.id.sys_update_main_btn);
		assertEquals("了解了", button.getText().toString());
		button.performClick();

		// Waits on isFinishing because the pack work runs after the click and the screen finishes
		// only once it starts the tabs; asserting straight away would race that work.
		Wait.until("the tabs", system::isFinishing);
		File setting = new File(system.getFilesDir(), "InitData/data/setting.json");
		// Finding the pack's text (the /v2/ fragment) shows that the downloaded entry was written
		// under getFilesDir at its own path.
		assertTrue(new String(Files.readAllBytes(setting.toPath()), StandardCharsets.UTF_8).contains("/v2/"));
		assertTrue(new File(system.getFilesDir(), "InitData/data/channels.json").exists());
		Intent tabs = shadowOf(system).getNextStartedActivity();
		assertEquals(TabBarActivity.class.getName(), tabs.getComponent().getClassName());
	}

	@Test
	public void aPackThatFailsToDownloadStillLeadsToTheTabs() {
		server.backend().object("server").addProperty("packVersion", 2);
		// The address names a file that was never stored, so the download is expected to fail; the
		// screen must still move on to the tabs.
		server.backend().object("server").addProperty("packUrl", "http://files.ydb.example/files/missing.zip");
		SystemActivity system = open(CheckStatusEnum.ShowMessage, null);
		system.findViewById(R.id.sys_update_main_btn).performClick();

		Wait.until("the tabs", system::isFinishing);
		assertEquals(TabBarActivity.class.getName(),
				shadowOf(system).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void quitClosesAndUpdateWithoutAnAddressSaysSo() {
		// With Quit, the button reads 退出 and a click finishes the screen at once, so no wait is
		// needed.
		SystemActivity quit = open(CheckStatusEnum.Quit, null);
		Button button = quit.findViewById(R.id.sys_update_main_btn);
		assertEquals("退出", button.getText().toString());
		button.performClick();
		assertTrue(quit.isFinishing());

		// With Update and an empty soft address, the click only shows the empty-address toast and
		// starts nothing.
		SystemActivity update = open(CheckStatusEnum.Update, "");
		Button updateButton = update.findViewById(R.id.sys_update_main_btn);
		assertEquals("更新", updateButton.getText().toString());
		updateButton.performClick();
		assertEquals("下载地址为空", ShadowToast.getTextOfLatestToast());
	}
}
