/*
 * Two helpers walk the screens: openMyQuestions goes from the square's questions entry to
 * MyQuesActivity and checks the started intent's class, and openEditor follows the list's right
 * title button to QuestionEditActivity; Y10MyQuestionsTest reuses openMyQuestions. The first test
 * types a title and text, answers the photo picker's request with one JPEG written by photo and
 * submits. It then checks the issue saved in the backend, the chat intent carrying its id and the
 * refreshed list head. The second test submits first with the title empty and then with the text
 * empty, checks each toast, and checks that nothing reached issue/pubIssue.
 */
package com.soltanix.ydb.act.ansques;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.soltanix.ydb.R;
import com.soltanix.ydb.act.message.MessageV2Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LatestToastText;
import testsupport.ListRows;
import testsupport.MessageSquareScreen;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y9: a doctor in a mentor team asks the team from "my questions": a title, the text and a photo
 * from the picker; the photo is uploaded, the question reaches the team and opens its chat, and it
 * heads "my questions". A question without title or text is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class Y9AskMentorTest {

	@Rule
	public StandIn server = new StandIn();

	/** From the square's questions entry to "my questions" (the user's team is bound). */
	static MyQuesActivity openMyQuestions(StandIn server, int userId) {
		MessageV2Activity square = MessageSquareScreen.open(server, userId);
		square.findViewById(R.id.messagev2_func_quesLayout).performClick();
		Intent toMine = shadowOf(square).getNextStartedActivity();
		// Checks the target class before building it, so a wrong route fails here and not later as
		// a missing view.
		assertEquals(MyQuesActivity.class.getName(), toMine.getComponent().getClassName());
		return Robolectric.buildActivity(MyQuesActivity.class, toMine).setup().get();
	}

	/**
	 * Taps the right title button of "my questions" and builds the editor from the intent that tap
	 * started.
	 */
	static QuestionEditActivity openEditor(MyQuesActivity mine) {
		mine.findViewById(com.jalnetor.zzs.R.id.common_base_toptitle_right_img).performClick();
		Intent toEdit = shadowOf(mine).getNextStartedActivity();
		return Robolectric.buildActivity(QuestionEditActivity.class, toEdit).setup().get();
	}

	@Test
	public void questionWithAPhotoReachesTheTeamAndHeadsMyQuestions() throws IOException {
		MyQuesActivity mine = openMyQuestions(server, 1001);
		QuestionEditActivity edit = openEditor(mine);
		((EditText) edit.findViewById(R.id.quest_edit_title_view)).setText("房颤抗凝怎么选");
		((EditText) edit.findViewById(R.id.quest_edit_content_view)).setText("CHA2DS2-VASc 2 分的患者");

		edit.findViewById(R.id.messageEdit_album_view).performClick();
		// The album button starts the picker for a result; receiveResult then hands the editor
		// that result as if the picker had returned.
		Intent toPicker = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(PhotoSelectorActivity.class.getName(), toPicker.getComponent().getClassName());
		ArrayList<PhotoModel> picked = new ArrayList<PhotoModel>();
		picked.add(new PhotoModel(photo(edit)));
		// The photos extra carries the picked PhotoModel list; it holds one item with the path
		// from photo, so the issue must end up with exactly one image.
		shadowOf(edit).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("photos", picked));

		edit.findViewById(com.jalnetor.zzs.R.id.common_base_toptitle_right_img).performClick();
		// Upload and publishing finish asynchronously, so the test waits for an issue with this
		// title to appear and then for the editor to finish.
		Wait.until("the question", () -> server.backend().find("issues", "title", "房颤抗凝怎么选") != null);
		Wait.until("the editor to close", edit::isFinishing);

		JsonObject issue = server.backend().find("issues", "title", "房颤抗凝怎么选");
		assertEquals("question", issue.get("type").getAsString());
		// The question is addressed to team item 1, and its one image is a link under /files/ from
		// the backend, which shows the photo was uploaded and its link stored on the issue.
		assertEquals(1, issue.getAsJsonObject("toUser").get("itemId").getAsInt());
		assertEquals(1, issue.getAsJsonArray("images").size());
		assertTrue(issue.getAsJsonArray("images").get(0).getAsString().startsWith("http://files.ydb.example/files/"));
		Intent toChat = shadowOf(edit).getNextStartedActivity();
		assertEquals(issue.get("id").getAsString(), toChat.getStringExtra("intent-issueId"));

		// onRefresh reloads from the first page, where the new question must be row 0.
		mine.onRefresh();
		ListView list = mine.findViewById(R.id.common_listview);
		Wait.until("my questions", () -> ListRows.text(list, 0).contains("房颤抗凝怎么选"));
	}

	@Test
	public void questionWithoutTitleOrTextIsRefused() {
		QuestionEditActivity edit = openEditor(openMyQuestions(server, 1001));
		EditText title = edit.findViewById(R.id.quest_edit_title_view);
		EditText content = edit.findViewById(R.id.quest_edit_content_view);
		content.setText("只有内容");
		edit.findViewById(com.jalnetor.zzs.R.id.common_base_toptitle_right_img).performClick();
		// With text filled but no title, the title toast comes first.
		assertEquals("请输入问题标题", LatestToastText.get());

		title.setText("只有标题");
		content.setText("");
		edit.findViewById(com.jalnetor.zzs.R.id.common_base_toptitle_right_img).performClick();
		// With a title but empty text, the detail toast follows.
		assertEquals("请输入问题详情", LatestToastText.get());
		// Neither refused attempt made a publish request, and the editor is still open.
		assertFalse(server.backend().log().contains("issue/pubIssue"));
		assertFalse(edit.isFinishing());
	}

	/**
	 * Writes a 64 by 48 single-colour JPEG at quality 90 into the activity's cache directory and
	 * returns its path for the picker result; try-with-resources closes the stream even if
	 * compress fails.
	 */
	private static String photo(Activity activity) throws IOException {
		File file = new File(activity.getCacheDir(), "ecg.jpg");
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}
}
