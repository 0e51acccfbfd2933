/*
 * Exercises InitDataParser on the bundled data. importInitDataFromAssets unpacks it into
 * InitData/data under the files directory and leaves no zip copy behind. A later read of a missing
 * file imports again without overwriting files that already exist there.
 */
package com.jalnetor.zzs.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The splash unpacks the bundled initdata.zip; a later import (for a missing file) only fills gaps
 * and keeps files already there, e.g. a newer downloaded data pack.
 */
@RunWith(RobolectricTestRunner.class)
public class InitDataParserTest {

	@Test
	public void importFillsMissingFilesAndKeepsPresentOnes() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		InitDataParser parser = new InitDataParser(app);
		assertFalse(parser.isExistInitData());
		parser.importInitDataFromAssets();
		assertTrue(parser.isExistInitData());
		assertFalse(new File(app.getFilesDir(), "initdata.zip").exists());

		File data = new File(app.getFilesDir(), "InitData/data");
		File update = new File(data, "update.Info");
		// One file is changed and one is deleted. After the read, setting.json must be back, while
		// update.Info must keep the text written here.
		Files.write(update.toPath(), "downloaded".getBytes(StandardCharsets.UTF_8));
		assertTrue(new File(data, "setting.json").delete());

		assertNotNull(parser.getSettingDataFromFile());
		assertEquals("downloaded", new String(Files.readAllBytes(update.toPath()), StandardCharsets.UTF_8));
	}
}
