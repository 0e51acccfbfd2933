/*
 * Opens a chat through the my-questions route for question 701 and checks two effects. The list's
 * first and only row must be the question's card. The tutor client on team1/tutor must receive a
 * notice whose topic names the question. The question object holds only an id and its asker, so
 * the card text asserted comes from beyond this object.
 */
package com.soltanix.im.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.Gson;
import com.soltanix.im.util.ChatUtils;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.vo.QuesInfoVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Broker;
import testsupport.ChatPeer;
import testsupport.MqttServiceHost;
import testsupport.StandIn;
import testsupport.Wait;

/** C4: a question's chat opens with the question as its header card; the team's tutors hear of it. */
@RunWith(RobolectricTestRunner.class)
public class C4TopicCardTest {

	@Rule
	public StandIn server = new StandIn();
	@Rule
	public Broker broker = new Broker();
	@Rule
	public MqttServiceHost mqtt = new MqttServiceHost();

	@Test
	public void aQuestionChatShowsTheQuestionCardAndTellsTheTutors() throws Exception {
		YdbAppSharePre.ausss = null;
		YdbAppSharePre.getInstance_2(RuntimeEnvironment.getApplication()).saveMyDocTeamId(1);
		// The tutor client exists before the chat opens, so it is already listening on team1/tutor
		// when the notice is published.
		try (ChatPeer tutor = new ChatPeer(broker, 1002, "李华", "team1/tutor")) {
			ChatPeer.signInAndConnect(broker, 1001);
			// my question 701, as my question list gives it
			QuesInfoVO question = new Gson().fromJson("{\"id\":\"701\",\"user\":{\"userID\":1001,\"trueName\":\"张明\"}}",
					QuesInfoVO.class);
			ChatActivity chat = ChatPeer.openChat(myQuestions -> YdbIntentUtils.intentToChatAct(myQuestions, question));

			ListView list = (ListView) chat.findViewById(R.id.list);
			Wait.until("the question card", () -> ChatPeer.rows(list).size() == 1);
			// The row's text is passed as the assertion message, so a failure prints what the card
			// actually showed.
			assertTrue(ChatPeer.rows(list).get(0), ChatPeer.rows(list).get(0).contains("病例分享：40 岁患者胸痛待查"));
			Wait.until("the notice to the tutors", () -> !tutor.receivedOn("team1/tutor").isEmpty());
			// The notice's topic joins the asker's id, the team tutor topic and the question id
			// with slashes: 1001 + team1/tutor + 701 gives 1001/team1/tutor/701.
			assertEquals("1001/team1/tutor/701",
					ChatUtils.getMqttMsqByByte(tutor.receivedOn("team1/tutor").get(0).getBytes()).getTopic());
		}
	}
}
