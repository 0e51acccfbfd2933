/*
 * Part of the backend stand-in (see Backend): the route table, one row an endpoint, each an
 * operation on a named collection or object of the store (stubs/standin/seed.json). The rows
 * follow the app's request classes: their paths, the parameters they post and the fields their
 * parsers read.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class Routes {

	static void register(final Backend b) {
		// Start-up: the store's "server" holds the latest app version (softVersion, softUrl), an
		// optional notice (checkStatus Quit or ShowMessage, titile, msg) and the latest data pack
		// (packVersion, packUrl). The check answers the notice, else Update for an older app, else
		// Enter; the update check offers the pack only when it is newer than the app's.
		b.route("System/serverCheck", r -> {
			JsonObject server = b.object("server");
			JsonObject check = server.has("notice") ? server.getAsJsonObject("notice").deepCopy() : new JsonObject();
			if (!check.has("checkStatus")) {
				boolean older = Integer.parseInt(r.param("softVersion")) < server.get("softVersion").getAsInt();
				check.addProperty("checkStatus", older ? "Update" : "Enter");
			}
			check.add("softUrl", server.get("softUrl"));
			return check;
		});
		b.route("System/softUpdate", r -> {
			JsonObject server = b.object("server");
			if (server.get("packVersion").getAsInt() <= Integer.parseInt(r.param("updatePackageVersion"))) {
				return null;
			}
			JsonObject pack = new JsonObject();
			pack.add("updatePackUrl", server.get("packUrl"));
			return pack;
		});

		// ---- sign-in service: the stand-in pages post here; the answer is the user JSON the
		// pages hand to the app's JS bridge ----
		b.route("Passport/login", r -> {
			for (JsonElement e : b.collection("users")) {
				JsonObject user = e.getAsJsonObject();
				if (user.get("mobile").getAsString().equals(r.param("mobile"))
						&& user.get("password").getAsString().equals(r.param("password"))) {
					return self(user);
				}
			}
			throw new Backend.Refusal("LOGIN_FAILED", "手机号或密码错误");
		});
		b.route("Passport/register", r -> {
			if (r.param("mobile") == null || r.param("mobile").isEmpty()) {
				throw new Backend.Refusal("MOBILE_EMPTY", "请输入手机号");
			}
			password(r);
			if (b.find("users", "mobile", r.param("mobile")) != null) {
				throw new Backend.Refusal("MOBILE_EXISTS", "该手机号已注册");
			}
			JsonObject user = new JsonObject();
			for (String field : r.params.keySet()) {
				user.addProperty(field, r.param(field));
			}
			int id = b.newId();
			user.addProperty("userID", id);
			user.addProperty("userName", r.param("mobile"));
			user.addProperty("token", "tk-" + id + "-" + System.nanoTime());
			user.addProperty("doctorType", "doctor");
			user.addProperty("doctorStatus", -2);
			user.addProperty("registerDateTime", now());
			synchronized (b) {
				b.collection("users").add(user);
			}
			return self(user);
		});

		b.route("Passport/resetPassword", r -> {
			JsonObject user = b.find("users", "mobile", r.param("mobile"));
			if (user == null) {
				throw new Backend.Refusal("MOBILE_UNKNOWN", "该手机号未注册");
			}
			password(r);
			synchronized (b) {
				user.addProperty("password", r.param("password"));
			}
			return null;
		});

		// ---- the signed-in user's own data ----
		b.route("Passport/getUserInformation", r -> self(r.user()));
		b.route("Passport/getDoctorInformation", r -> self(r.user()));
		b.route("Passport/updateDoctorToken", r -> self(r.user()));
		b.route("UserInfo/updateUserInfo", r -> update(b, r, "nickName", "trueName", "sex", "email"));
		b.route("UserInfo/updateDoctorInfo", r -> update(b, r, "userName", "nickName", "trueName", "title",
				"hospital", "hospitalKey", "goodAt", "sex", "email", "speciality"));
		b.route("UserInfo/getDoctorExperienceList", r -> experiences(b, r.user()));
		b.route("UserInfo/addDoctorExperienceInfo", r -> {
			JsonObject user = r.user();
			JsonObject exp = new JsonObject();
			exp.addProperty("id", b.newId());
			exp.addProperty("doctorID", user.get("userID").getAsString());
			exp.addProperty("occurrenceTime", now());
			setExperience(exp, r);
			synchronized (b) {
				b.collection("experiences").add(exp);
			}
			return experiences(b, user);
		});
		b.route("UserInfo/updateDoctorExperienceInfo", r -> {
			JsonObject user = r.user();
			setExperience(ownExperience(b, r, user), r);
			return experiences(b, user);
		});
		b.route("UserInfo/deleteDoctorExperienceInfo", r -> {
			JsonObject user = r.user();
			JsonObject exp = ownExperience(b, r, user);
			synchronized (b) {
				b.collection("experiences").remove(exp);
			}
			return experiences(b, user);
		});

		// ---- channels: resources, topics, search ----
		b.route("Channel/*/getFirstData", r -> b.pageOf(where(b, "resources", "channelKey", r.segment(2)), r));
		b.route("Channel/*/getSpecialTopicList", r -> b.pageOf(where(b.select(b.collection("resources"), r),
				"channelKey", r.segment(2), "itemType", "topic"), r));
		b.route("Channel/*/getTopicResourceList", r -> b.pageOf(where(b, "resources", "topicId", r.param("id")), r));
		// Team courses and homework (teacher_<leader> channels) open in the same detail.
		b.route("Channel/*/getResourceInfo", r -> detail(b, r, b.find("courses", "itemId", r.param("id")) != null
				? "courses" : b.find("tasks", "itemId", r.param("id")) != null ? "tasks" : "resources"));
		b.route("Channel/*/searchResource", r -> b.pageOf(search(b.collection("resources"), r, "title", "summary"), r));
		b.route("Channel/*/searchActive", r -> b.pageOf(search(b.collection("actives"), r, "title", "summary"), r));
		b.route("Channel/*/searchDoctor", r -> {
			r.user();
			return b.pageOf(publicUsers(search(b.collection("users"), r, "trueName", "hospital")), r);
		});
		// The first page of each kind, as the search screen shows them before "more".
		b.route("Channel/*/search", r -> {
			JsonObject result = new JsonObject();
			result.add("resourceItemList", b.pageOf(search(b.collection("resources"), r, "title", "summary"), r));
			result.addProperty("hasNextPageResource", r.hasNext);
			result.add("activeItemList", b.pageOf(search(b.collection("actives"), r, "title", "summary"), r));
			result.addProperty("hasNextPageActive", r.hasNext);
			JsonArray users = publicUsers(search(b.collection("users"), r, "trueName", "hospital", "specialtyName"));
			result.add("tutorItemList", b.pageOf(where(users, "doctorType", "tutor"), r));
			result.addProperty("hasNextPageTutor", r.hasNext);
			result.add("doctorItemList", b.pageOf(where(users, "doctorType", "doctor"), r));
			result.addProperty("hasNextPageDoctor", r.hasNext);
			r.hasNext = false;
			return result;
		});

		// ---- public resources: activities, questionnaires, banners, QR codes ----
		b.route("PublicResource/getActiveList", r -> {
			JsonArray actives = where(b, "actives", "channelKey", r.param("channelKey"));
			return b.pageOf(r.param("group") == null ? actives : where(actives, "groupType", r.param("group")), r);
		});
		b.route("PublicResource/getActiveInfo", r -> detail(b, r, "actives"));
		b.route("PublicResource/getYitjjLiveAttach", r -> detail(b, r, "actives"));
		b.route("PublicResource/getQuestionnaireList", r -> b.pageOf(where(b, "questionnaires", "channelKey",
				r.param("channelKey")), r));
		b.route("PublicResource/getAdpicList", r -> where(b, "adpics", "bannerType", r.param("bannerType")));
		b.route("PublicResource/getYitjjList", r -> {
			r.user();
			JsonArray actives = b.collection("actives");
			JsonObject result = new JsonObject();
			result.add("soonList", b.pageOf(where(actives, "groupType", "ytjj_soon"), r));
			boolean more = r.hasNext;
			result.add("passList", b.pageOf(where(actives, "groupType", "ytjj_pass"), r));
			r.hasNext |= more;
			return result;
		});
		b.route("PublicResource/postSignInfo", r -> {
			JsonObject user = r.user();
			JsonObject active = item(b, "actives", r.param("activeId"));
			if (!member(b, "signs", user, active.get("itemId").getAsString())) {
				JsonObject sign = new JsonObject();
				sign.add("userID", user.get("userID"));
				sign.add("itemId", active.get("itemId"));
				synchronized (b) {
					b.collection("signs").add(sign);
					count(active, "attendUserNum", 1);
				}
			}
			return null;
		});
		// A live lecture taken off the air joins the past ones.
		b.route("PublicResource/closeYitjj", r -> {
			r.user();
			JsonObject active = item(b, "actives", r.param("id"));
			synchronized (b) {
				active.addProperty("groupType", "ytjj_pass");
			}
			return null;
		});
		// An item's QR code: a picture of its app link, <appId>://a,<itemType>;b,<channelKey>;c,<id>
		// (the item's own channel: the app sends the one last chosen).
		b.route("PublicResource/getItemQrImageUrl", r -> {
			JsonObject item = item(b, r.param("itemType").equals("active") ? "actives" : "resources", r.param("id"));
			return Backend.text(b.storeFile("qr.png", Backend.qrPng(r.param("appId") + "://a," + r.param("itemType")
					+ ";b," + item.get("channelKey").getAsString() + ";c," + r.param("id"))));
		});
		// The codes getQrUrl hands out, handle:<action>:<param>: a user's page, an activity's or
		// a resource's own page.
		b.route("PublicResource/handleQrCodeRequest", r -> {
			r.user();
			String[] code = r.param("qrCodeStr").split(":");
			JsonObject ad = new JsonObject();
			if (code.length == 3 && code[1].equals("userInfo") && b.find("users", "userID", code[2]) != null) {
				ad.add("title", b.find("users", "userID", code[2]).get("trueName"));
				ad.addProperty("href", "http://files.ydb.example/user/" + code[2] + ".html");
			} else if (code.length == 3 && (code[1].equals("active") || code[1].equals("resource"))) {
				JsonObject item = item(b, code[1] + "s", code[2]);
				ad.add("title", item.get("title"));
				ad.add("href", item.get("url"));
			} else {
				throw new Backend.Refusal("QRCODE_UNKNOWN", "无法识别的二维码");
			}
			return ad;
		});
		b.route("PublicResource/getQrUrl", r -> Backend.text("handle:" + r.param("action") + ":" + r.param("param")));

		// ---- the user's favourites, recommendations, activities and questionnaires ----
		b.route("User/fav", r -> mark(b, r, "favs", "favUserNum", true));
		b.route("User/unfav", r -> mark(b, r, "favs", "favUserNum", false));
		b.route("User/recommand", r -> mark(b, r, "recs", null, true));
		b.route("User/unRecommand", r -> mark(b, r, "recs", null, false));
		b.route("User/getMyFavResourceList", r -> b.pageOf(marked(b, "favs", r.user(), "resources", "courses"), r));
		b.route("User/getMyRecommandResourceList", r -> b.pageOf(marked(b, "recs", r.user(), "resources", "courses"), r));
		b.route("User/getMyFavActives", r -> b.pageOf(marked(b, "favs", r.user(), "actives"), r));
		b.route("User/getMyActives", r -> b.pageOf(marked(b, "signs", r.user(), "actives"), r));
		b.route("User/getMyQuestionList", r -> b.pageOf(marked(b, "answers", r.user(), "questionnaires"), r));

		// ---- mentor teams, tasks, courses ----
		b.route("TeacherSystem/getDoctorTeamList", r -> {
			JsonObject user = r.user();
			return b.pageOf(teams(b, user, b.collection("teams")), r);
		});
		b.route("TeacherSystem/getMyDoctorTeamList", r -> {
			JsonObject user = r.user();
			return teams(b, user, myTeams(b, user));
		});
		b.route("TeacherSystem/getUsersByDoctorTeam", r -> {
			JsonObject user = r.user();
			JsonObject team = r.param("teamID") != null ? item(b, "teams", r.param("teamID")) : firstOf(myTeams(b, user));
			JsonObject result = team(b, user, team);
			result.add("expertList", publicUsers(users(b, team.getAsJsonArray("expertIDs"))));
			result.add("studentList", publicUsers(users(b, team.getAsJsonArray("studentIDs"))));
			return result;
		});
		b.route("TeacherSystem/getUserTeamList", r -> {
			JsonObject user = r.user();
			JsonObject doctor = r.param("doctorID") != null ? b.find("users", "userID", r.param("doctorID")) : user;
			if (doctor == null) {
				throw new Backend.Refusal("NOT_FOUND", "用户不存在");
			}
			JsonObject result = new JsonObject();
			result.add("doctorTeams", teams(b, user, myTeams(b, doctor)));
			result.add("doctorInfo", publicUser(doctor));
			return result;
		});
		b.route("TeacherSystem/getApplyDoctorTeamStatus", r -> {
			JsonObject result = new JsonObject();
			result.addProperty("applyStatus", applyStatus(b, r.user(), null));
			return result;
		});
		b.route("TeacherSystem/applyDoctorTeam", r -> {
			JsonObject user = r.user();
			JsonObject team = item(b, "teams", r.param("teamID"));
			if (!"unbind".equals(applyStatus(b, user, null))) {
				throw new Backend.Refusal("APPLIED", "您已申请或已加入导师团队");
			}
			JsonObject apply = new JsonObject();
			apply.add("userID", user.get("userID"));
			apply.add("teamID", team.get("itemId"));
			synchronized (b) {
				b.collection("applies").add(apply);
			}
			return Backend.text("applyed");
		});
		b.route("TeacherSystem/getTeacherTaskListV2", r -> b.pageOf(ofMyTeam(b, r, "tasks"), r));
		b.route("TeacherSystem/getTeamResourceList", r -> b.pageOf(ofMyTeam(b, r, "courses"), r));
		b.route("TeacherSystem/iWantCourse", r -> {
			JsonObject user = r.user();
			JsonObject want = new JsonObject();
			want.add("userID", user.get("userID"));
			want.addProperty("createAt", now());
			synchronized (b) {
				b.collection("courseWishes").add(want);
			}
			return null;
		});

		// ---- colleagues, visitors, profiles ----
		b.route("SNS/getColleagueList", r -> b.pageOf(staff(b, r.user(), friendIds(b, r.user(), 0)), r));
		b.route("SNS/search", r -> {
			JsonObject user = r.user();
			return staff(b, user, ids(search(without(b.collection("users"), user), r, "trueName", "mobile", "hospital")));
		});
		b.route("SNS/getAddressBookStatus", r -> {
			JsonObject user = r.user();
			JsonArray found = new JsonArray();
			for (String mobile : r.param("mobiles").split(",")) {
				JsonObject other = b.find("users", "mobile", mobile);
				if (other != null && !other.get("userID").equals(user.get("userID"))) {
					JsonObject row = publicUser(other);
					row.addProperty("sureStatus", sureStatus(b, user, other.get("userID").getAsInt()));
					found.add(row);
				}
			}
			return found;
		});
		b.route("SNS/applyForFriend", r -> {
			JsonObject user = r.user();
			int friend = friendParam(b, r, user);
			if (sureStatus(b, user, friend) == 1) {
				link(b, user.get("userID").getAsInt(), friend, 3);
				link(b, friend, user.get("userID").getAsInt(), 2);
			}
			return null;
		});
		b.route("SNS/agreeFriendInvite", r -> {
			JsonObject user = r.user();
			int friend = friendParam(b, r, user);
			if (sureStatus(b, user, friend) != 2) {
				throw new Backend.Refusal("NO_INVITE", "没有该同行的邀请");
			}
			link(b, user.get("userID").getAsInt(), friend, 0);
			link(b, friend, user.get("userID").getAsInt(), 0);
			return null;
		});
		b.route("SNS/removeFriend", r -> {
			JsonObject user = r.user();
			int friend = friendParam(b, r, user);
			unlink(b, user.get("userID").getAsInt(), friend);
			unlink(b, friend, user.get("userID").getAsInt());
			return null;
		});
		b.route("SNS/visitors", r -> {
			JsonObject user = r.user();
			JsonArray visits = new JsonArray();
			for (JsonElement e : where(b, "visits", "userID", r.param("userID"))) {
				JsonObject visit = e.getAsJsonObject().deepCopy();
				JsonObject visitor = b.find("users", "userID", visit.get("vistor").getAsString());
				visit.add("doctor", publicUser(visitor));
				visit.addProperty("sureStatus", sureStatus(b, user, visitor.get("userID").getAsInt()));
				visits.add(visit);
			}
			return b.pageOf(visits, r);
		});
		b.route("SNS/getGroupInfo", r -> {
			JsonObject user = r.user();
			JsonObject owner = b.find("users", "userID", r.param("userID"));
			JsonArray tutors = new JsonArray();
			for (JsonElement e : teams(b, user, myTeams(b, owner == null ? user : owner))) {
				JsonObject leader = b.find("users", "userID", e.getAsJsonObject().get("leaderID").getAsString());
				JsonObject tutor = new JsonObject();
				tutor.addProperty("tutorID", leader.get("userID").getAsInt());
				tutor.add("discipleID", (owner == null ? user : owner).get("userID"));
				tutor.add("doctor", publicUser(leader));
				tutor.addProperty("sureStatus", sureStatus(b, user, leader.get("userID").getAsInt()));
				tutors.add(tutor);
			}
			JsonObject result = new JsonObject();
			result.add("myTutorList", b.pageOf(tutors, r));
			return result;
		});
		// The leader of the user's (or the given user's) team.
		b.route("SNS/myTutor", r -> {
			JsonObject user = r.user();
			JsonObject owner = r.param("userID") != null ? b.find("users", "userID", r.param("userID")) : user;
			JsonObject team = firstOf(myTeams(b, owner == null ? user : owner));
			return team == null ? null : publicUser(b.find("users", "userID", team.get("leaderID").getAsString()));
		});
		b.route("SNS/getRecommendResources", r -> {
			r.user();
			JsonObject owner = b.find("users", "userID", r.param("userID"));
			return b.pageOf(owner == null ? new JsonArray() : marked(b, "recs", owner, "resources"), r);
		});
		b.route("SNS/getMessageList", r -> b.pageOf(where(b, "notices", "userID", r.user().get("userID").getAsString()), r));
		b.route("SNS/getUserBanner", r -> {
			r.user();
			return Backend.text(String.format(b.object("userBanner").get("pattern").getAsString(), r.param("userID")));
		});

		// ---- message square, questions, comments, likes, sharing ----
		b.route("issue/index", r -> {
			JsonObject user = r.user();
			if (user.get("doctorStatus").getAsInt() != 1) {
				throw new Backend.Refusal("DoctorStatus_NotPass", "您的医生资格尚未通过审核");
			}
			return b.pageOf(b.select(b.collection("issues"), r, "ec_f_isShare"), r);
		});
		b.route("issue/page", r -> {
			r.user();
			return b.pageOf(b.select(newestFirst(b.collection("issues")), r, "ec_f_type", "ec_f_isShare",
					"ec_f_user.userID", "ec_f_toUser.itemId"), r);
		});
		b.route("issue/get/*", b.get("issues"));
		b.route("issue/pubIssue", r -> {
			JsonObject user = r.user();
			JsonObject issue = new JsonObject();
			issue.addProperty("id", String.valueOf(b.newId()));
			issue.addProperty("type", r.param("type"));
			issue.addProperty("title", r.param("title"));
			issue.addProperty("content", r.param("content"));
			issue.add("user", publicUser(user));
			issue.add("images", strings(r.params("images")));
			issue.addProperty("isAnonyMous", "1".equals(r.param("isAnonyMous")));
			// Questions go to the mentor team and stay private until shared; posts are public.
			boolean question = "question".equals(r.param("type"));
			issue.addProperty("isShare", !question);
			if (question) {
				issue.add("toUser", sentJson(r, "toUser"));
			}
			issue.addProperty("num", 0);
			issue.addProperty("replies", 0);
			issue.addProperty("createAt", now());
			issue.addProperty("updateTime", now());
			synchronized (b) {
				b.collection("issues").add(issue);
			}
			return issue;
		});
		b.route("issue/counter", r -> {
			r.user();
			JsonObject issue = item(b, "issues", r.param("id"));
			synchronized (b) {
				count(issue, r.param("type"), 1);
			}
			return issue;
		});
		b.route("issue/share", r -> {
			JsonObject user = r.user();
			JsonObject issue = item(b, "issues", r.param("id"));
			boolean share = Boolean.parseBoolean(r.param("isShare"));
			synchronized (b) {
				issue.addProperty("isShare", share);
				if (share) {
					issue.add("shareUser", publicUser(user));
					issue.addProperty("updateTime", now());
				} else {
					issue.remove("shareUser");
				}
			}
			return issue;
		});
		b.route("reply/page", b.page("replies", "ec_f_issue_id"));
		b.route("reply/pub", r -> {
			JsonObject user = r.user();
			JsonObject issue = item(b, "issues", r.param("issue_id"));
			JsonObject reply = new JsonObject();
			reply.addProperty("id", String.valueOf(b.newId()));
			reply.addProperty("issue_id", r.param("issue_id"));
			reply.addProperty("type", "text");
			reply.addProperty("content", r.param("content"));
			reply.add("user", publicUser(user));
			reply.addProperty("createAt", now());
			synchronized (b) {
				b.collection("replies").add(reply);
				count(issue, "replies", 1);
				issue.addProperty("updateTime", now());
			}
			return reply;
		});

		// ---- referrals ----
		b.route("transfer/page", r -> {
			r.user();
			return b.pageOf(b.select(newestFirst(b.collection("transfers")), r, "ec_f_user.userID", "ec_f_toUser.userID"), r);
		});
		b.route("transfer/get/*", b.get("transfers"));
		b.route("transfer/save", r -> {
			JsonObject user = r.user();
			JsonObject transfer = new JsonObject();
			transfer.addProperty("id", String.valueOf(b.newId()));
			transfer.add("user", publicUser(user));
			transfer.add("toUser", sentJson(r, "toUser"));
			for (String field : new String[] { "patient", "sex", "age", "mobile", "family_mobile", "content" }) {
				transfer.addProperty(field, r.param(field));
			}
			transfer.add("images", strings(r.params("images")));
			transfer.addProperty("status", "wait");
			transfer.addProperty("createAt", now());
			synchronized (b) {
				b.collection("transfers").add(transfer);
			}
			return transfer;
		});
		// Only the team leader the referral went to accepts it.
		b.route("transfer/confirm", r -> {
			JsonObject user = r.user();
			JsonObject transfer = item(b, "transfers", r.param("id"));
			if (!user.get("userID").getAsString().equals(Backend.value(transfer, "toUser.userID"))) {
				throw new Backend.Refusal("NOT_ALLOWED", "只有接诊导师可以确认转诊");
			}
			synchronized (b) {
				transfer.addProperty("status", r.param("status"));
			}
			return transfer;
		});

		// ---- tips (notes), circles, chat history ----
		b.route("tip/page", r -> b.pageOf(newestFirst(where(b, "tips", "userID", r.user().get("userID").getAsString())), r));
		b.route("tip/pub", r -> {
			JsonObject user = r.user();
			JsonObject tip = new JsonObject();
			tip.addProperty("id", b.newId());
			tip.add("userID", user.get("userID"));
			tip.addProperty("content", r.param("content"));
			tip.addProperty("createAt", now());
			synchronized (b) {
				b.collection("tips").add(tip);
			}
			return tip;
		});
		b.route("topic/group_topic_list", r -> b.collection("circles"));
		// Page 0 is the latest 20 messages of the topics, oldest first; each further page the 20
		// before.
		b.route("packet_records/history", r -> {
			r.user();
			List<String> topics = new java.util.ArrayList<String>();
			for (JsonElement t : JsonParser.parseString(r.param("topics")).getAsJsonArray()) {
				topics.add(t.getAsString());
			}
			JsonArray records = new JsonArray();
			synchronized (b) {
				for (JsonElement e : b.collection("messages")) {
					if (topics.contains(e.getAsJsonObject().get("topic").getAsString())) {
						records.add(e);
					}
				}
			}
			int size = 20;
			int page = Integer.parseInt(r.param("ec_p"));
			int to = records.size() - page * size;
			JsonArray result = new JsonArray();
			for (int i = Math.max(0, to - size); i < to; i++) {
				result.add(records.get(i));
			}
			r.hasNext = to - size > 0;
			return result;
		});

		// ---- uploads ----
		// Chat files and photos: the answer is an array of the stored files' URLs.
		b.route("uploadFiles.do", r -> {
			JsonArray urls = new JsonArray();
			for (String part : r.files.keySet()) {
				urls.add(b.storeFile(r.fileNames.get(part), r.files.get(part)));
			}
			return urls;
		});
		// The doctor's licence: stored, and the doctor waits for review.
		b.route("YiDbFileServlet/upload", r -> {
			JsonObject user = r.user();
			String url = b.storeFile(r.fileNames.get("filename"), r.files.get("filename"));
			synchronized (b) {
				user.addProperty("doctorLicenceImageUrl", url);
				user.addProperty("doctorStatus", 0);
			}
			return Backend.text(url);
		});
		b.route("banner/page", r -> b.collection("mentorBanners"));
	}

	// ---- users ----

	/** The user as the user sees it: everything but the password. */
	static JsonObject self(JsonObject user) {
		JsonObject copy = user.deepCopy();
		copy.remove("password");
		return copy;
	}

	/** The user as others see it, without password and token. */
	static JsonObject publicUser(JsonObject user) {
		JsonObject copy = self(user);
		copy.remove("token");
		return copy;
	}

	static JsonArray publicUsers(JsonArray users) {
		JsonArray result = new JsonArray();
		for (JsonElement e : users) {
			result.add(publicUser(e.getAsJsonObject()));
		}
		return result;
	}

	static JsonArray users(Backend b, JsonArray ids) {
		JsonArray result = new JsonArray();
		for (JsonElement id : ids) {
			result.add(b.find("users", "userID", id.getAsString()));
		}
		return result;
	}

	static void password(Backend.Request r) throws Backend.Refusal {
		if (r.param("password") == null || r.param("password").isEmpty()) {
			throw new Backend.Refusal("PASSWORD_EMPTY", "请输入密码");
		}
	}

	static JsonArray ids(JsonArray users) {
		JsonArray result = new JsonArray();
		for (JsonElement e : users) {
			result.add(e.getAsJsonObject().get("userID"));
		}
		return result;
	}

	static JsonArray without(JsonArray users, JsonObject user) {
		JsonArray result = new JsonArray();
		for (JsonElement e : users) {
			if (!e.getAsJsonObject().get("userID").equals(user.get("userID"))) {
				result.add(e);
			}
		}
		return result;
	}

	/**
	 * Copies the sent fields onto the signed-in user; the hospital name follows the hospital, and
	 * the title's and department's names are those the server's copies of userInfo.db's Position
	 * and mediacalspeciality tables give the sent ids (none for 0).
	 */
	static JsonObject update(Backend b, Backend.Request r, String... fields) throws Backend.Refusal {
		JsonObject user = r.user();
		synchronized (b) {
			for (String field : fields) {
				if (r.param(field) != null) {
					user.addProperty(field, r.param(field));
				}
			}
			if (r.param("hospital") != null) {
				user.addProperty("hospitalName", r.param("hospital"));
			}
			if (r.param("title") != null) {
				named(user, "titleName", b.object("positions"), r.param("title"));
			}
			if (r.param("speciality") != null) {
				named(user, "specialtyName", b.object("specialities"), r.param("speciality"));
			}
			user.addProperty("lastUpdateTime", now());
		}
		return self(user);
	}

	static void named(JsonObject user, String field, JsonObject table, String id) {
		if (table.has(id)) {
			user.add(field, table.get(id));
		} else {
			user.remove(field);
		}
	}

	static JsonArray experiences(Backend b, JsonObject user) {
		return where(b, "experiences", "doctorID", user.get("userID").getAsString());
	}

	static JsonObject ownExperience(Backend b, Backend.Request r, JsonObject user) throws Backend.Refusal {
		JsonObject exp = b.find("experiences", "id", r.param("experienceInfoId"));
		if (exp == null || !exp.get("doctorID").getAsString().equals(user.get("userID").getAsString())) {
			throw new Backend.Refusal("NOT_FOUND", "从业经历不存在");
		}
		return exp;
	}

	/** The app sends 2010年09月01日 and reads back 2010-09-01. */
	static String day(String sent) {
		return sent == null ? null : sent.replace("年", "-").replace("月", "-").replace("日", "");
	}

	static void setExperience(JsonObject exp, Backend.Request r) {
		exp.addProperty("title", r.param("title"));
		exp.addProperty("hospital", r.param("hospital"));
		exp.addProperty("hospitalKey", r.param("hospitalKey"));
		exp.addProperty("startTime", day(r.param("beginTime")));
		exp.addProperty("endTime", day(r.param("endTime")));
		exp.addProperty("experience", r.param("experience"));
	}

	// ---- colleagues: one "friends" row per direction, sureStatus as the row's owner sees the
	// other (0 colleagues, 2 invited by the other, 3 waiting for the other; none: 1, may add) ----

	static int sureStatus(Backend b, JsonObject user, int other) {
		JsonObject link = link(b, user.get("userID").getAsInt(), other);
		return link == null ? 1 : link.get("sureStatus").getAsInt();
	}

	static JsonObject link(Backend b, int userID, int friendID) {
		synchronized (b) {
			for (JsonElement e : b.collection("friends")) {
				JsonObject link = e.getAsJsonObject();
				if (link.get("userID").getAsInt() == userID && link.get("friendID").getAsInt() == friendID) {
					return link;
				}
			}
		}
		return null;
	}

	static void link(Backend b, int userID, int friendID, int sureStatus) {
		synchronized (b) {
			JsonObject link = link(b, userID, friendID);
			if (link == null) {
				link = new JsonObject();
				link.addProperty("userID", userID);
				link.addProperty("friendID", friendID);
				b.collection("friends").add(link);
			}
			link.addProperty("sureStatus", sureStatus);
		}
	}

	static void unlink(Backend b, int userID, int friendID) {
		synchronized (b) {
			b.collection("friends").remove(link(b, userID, friendID));
		}
	}

	static JsonArray friendIds(Backend b, JsonObject user, int sureStatus) {
		JsonArray ids = new JsonArray();
		synchronized (b) {
			for (JsonElement e : b.collection("friends")) {
				JsonObject link = e.getAsJsonObject();
				if (link.get("userID").equals(user.get("userID")) && link.get("sureStatus").getAsInt() == sureStatus) {
					ids.add(link.get("friendID"));
				}
			}
		}
		return ids;
	}

	static int friendParam(Backend b, Backend.Request r, JsonObject user) throws Backend.Refusal {
		JsonObject friend = b.find("users", "userID", r.param("friendID"));
		if (friend == null || friend.get("userID").equals(user.get("userID"))) {
			throw new Backend.Refusal("NOT_FOUND", "用户不存在");
		}
		return friend.get("userID").getAsInt();
	}

	/** StaffInfoVO rows: the other doctor and the invite state as the user sees it. */
	static JsonArray staff(Backend b, JsonObject user, JsonArray ids) {
		JsonArray rows = new JsonArray();
		for (JsonElement id : ids) {
			JsonObject row = new JsonObject();
			row.add("doctor", publicUser(b.find("users", "userID", id.getAsString())));
			row.addProperty("sureStatus", sureStatus(b, user, id.getAsInt()));
			rows.add(row);
		}
		return rows;
	}

	// ---- teams: stored with leaderID, expertIDs and studentIDs; answered as DoctorTeamInfoVO ----

	static JsonArray myTeams(Backend b, JsonObject user) {
		JsonArray mine = new JsonArray();
		synchronized (b) {
			for (JsonElement e : b.collection("teams")) {
				JsonObject team = e.getAsJsonObject();
				if (team.getAsJsonArray("expertIDs").contains(user.get("userID"))
						|| team.getAsJsonArray("studentIDs").contains(user.get("userID"))) {
					mine.add(team);
				}
			}
		}
		return mine;
	}

	static JsonArray teams(Backend b, JsonObject user, JsonArray teams) {
		JsonArray result = new JsonArray();
		for (JsonElement e : teams) {
			result.add(team(b, user, e.getAsJsonObject()));
		}
		return result;
	}

	static JsonObject team(Backend b, JsonObject user, JsonObject team) {
		JsonObject view = team.deepCopy();
		view.remove("expertIDs");
		view.remove("studentIDs");
		JsonObject leader = b.find("users", "userID", team.get("leaderID").getAsString());
		view.addProperty("leaderInfo", publicUser(leader).toString());
		view.addProperty("channelKey", "teacher_" + team.get("leaderID").getAsString());
		String status = applyStatus(b, user, team);
		view.addProperty("applyStatus", status);
		view.addProperty("isMyDoctorTeam", "binded".equals(status));
		return view;
	}

	/** binded: a member of the team (of any team when null); applyed: applied to it; else unbind. */
	static String applyStatus(Backend b, JsonObject user, JsonObject team) {
		for (JsonElement e : myTeams(b, user)) {
			if (team == null || e.equals(team)) {
				return "binded";
			}
		}
		synchronized (b) {
			for (JsonElement e : b.collection("applies")) {
				JsonObject apply = e.getAsJsonObject();
				if (apply.get("userID").equals(user.get("userID"))
						&& (team == null || apply.get("teamID").equals(team.get("itemId")))) {
					return "applyed";
				}
			}
		}
		return "unbind";
	}

	static JsonObject firstOf(JsonArray items) {
		return items.size() == 0 ? null : items.get(0).getAsJsonObject();
	}

	/** The items of a collection that belong to the signed-in user's team ("teamID"). */
	static JsonArray ofMyTeam(Backend b, Backend.Request r, String collection) throws Backend.Refusal {
		JsonObject team = firstOf(myTeams(b, r.user()));
		return team == null ? new JsonArray() : where(b, collection, "teamID", team.get("itemId").getAsString());
	}

	// ---- resources and activities ----

	/** The item of a collection by itemId or id; refuses when there is none. */
	static JsonObject item(Backend b, String collection, String id) throws Backend.Refusal {
		JsonObject item = b.find(collection, collection.equals("issues") || collection.equals("transfers") ? "id" : "itemId", id);
		if (item == null) {
			throw new Backend.Refusal("NOT_FOUND", "数据不存在");
		}
		return item;
	}

	/**
	 * ResourceDetailVO of a resource (resourceInfo) or activity (activeInfo), with its attached
	 * images, videos, files and questionnaires, and the user's favourite, recommendation and
	 * sign-up state when a session is sent.
	 */
	static JsonObject detail(Backend b, Backend.Request r, String collection) throws Backend.Refusal {
		JsonObject item = item(b, collection, r.param("id"));
		JsonObject user = r.param("tokenKey") != null ? r.user() : null;
		String id = item.get("itemId").getAsString();
		JsonObject detail = new JsonObject();
		boolean active = collection.equals("actives");
		JsonObject info = new JsonObject();
		info.add("id", item.get("itemId"));
		info.add("channelKey", item.get("channelKey"));
		info.add("favUserNum", item.get("favUserNum"));
		info.add("viewUserNum", item.get("viewUserNum"));
		info.add("source", item.get("source"));
		if (active) {
			info.add("activeName", item.get("title"));
			info.add("activeDescription", item.get("summary"));
			info.add("activePictureUrl", item.get("imageUrl"));
			info.add("activeAddress", item.get("address"));
			info.add("activeWebUrl", item.get("url"));
			for (String field : new String[] { "activeTime", "sponsor", "phone", "attendUserNum", "regStartTime",
					"needInviteCode", "attendWebUrl", "topicType" }) {
				if (item.has(field)) {
					info.add(field, item.get(field));
				}
			}
			boolean signed = user != null && member(b, "signs", user, id);
			info.addProperty("hasRegistrate", signed);
			detail.addProperty("hasRegistrate", signed);
			detail.add("needInviteCode", info.get("needInviteCode"));
			detail.add("regStartTime", info.get("regStartTime"));
			detail.add("activeInfo", info);
		} else {
			info.add("resourceTitle", item.get("title"));
			info.add("resourceDescription", item.get("summary"));
			info.add("url", item.get("url"));
			info.add("shortUrl", item.get("url"));
			if (item.has("referenceUrl")) {
				info.add("referenceUrl", item.get("referenceUrl"));
			}
			info.add("pubDate", item.get("pubDate"));
			detail.add("resourceInfo", info);
		}
		for (String list : new String[] { "imageList", "videoList", "soundList", "fileList", "questionList" }) {
			detail.add(list, item.has(list) ? item.get(list) : new JsonArray());
		}
		detail.add("itemType", item.get("itemType"));
		detail.add("source", item.get("source"));
		detail.addProperty("hasFav", user != null && member(b, "favs", user, id));
		detail.addProperty("hasRes", user != null && member(b, "recs", user, id));
		synchronized (b) {
			count(item, "viewUserNum", 1);
		}
		return detail;
	}

	/** Whether the user's rows of a membership collection (favs, recs, signs, answers) hold the item. */
	static boolean member(Backend b, String collection, JsonObject user, String itemId) {
		synchronized (b) {
			for (JsonElement e : b.collection(collection)) {
				JsonObject row = e.getAsJsonObject();
				if (row.get("userID").equals(user.get("userID")) && row.get("itemId").getAsString().equals(itemId)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * fav/unfav, recommand/unRecommand: adds or removes the user's row for module and itemId,
	 * and moves the item's counter when one is named.
	 */
	static Object mark(Backend b, Backend.Request r, String collection, String counter, boolean on) throws Backend.Refusal {
		JsonObject user = r.user();
		String module = r.param("module");
		JsonObject item = item(b, module.equals("active") ? "actives" : module.equals("question") ? "questionnaires"
				: b.find("courses", "itemId", r.param("itemId")) != null ? "courses" : "resources", r.param("itemId"));
		synchronized (b) {
			boolean had = member(b, collection, user, r.param("itemId"));
			if (on && !had) {
				JsonObject row = new JsonObject();
				row.add("userID", user.get("userID"));
				row.add("itemId", item.get("itemId"));
				row.addProperty("module", module);
				row.addProperty("channelKey", r.param("channelKey"));
				b.collection(collection).add(row);
			} else if (!on && had) {
				for (Iterator<JsonElement> i = b.collection(collection).iterator(); i.hasNext();) {
					JsonObject row = i.next().getAsJsonObject();
					if (row.get("userID").equals(user.get("userID")) && row.get("itemId").equals(item.get("itemId"))) {
						i.remove();
					}
				}
			}
			if (counter != null && on != had) {
				count(item, counter, on ? 1 : -1);
			}
		}
		return null;
	}

	/** The items of the collections that the user's rows of a membership collection name, in the rows' order. */
	static JsonArray marked(Backend b, String membership, JsonObject user, String... collections) {
		JsonArray result = new JsonArray();
		synchronized (b) {
			for (JsonElement e : b.collection(membership)) {
				JsonObject row = e.getAsJsonObject();
				if (!row.get("userID").equals(user.get("userID"))) {
					continue;
				}
				for (String collection : collections) {
					JsonObject item = b.find(collection, "itemId", row.get("itemId").getAsString());
					if (item != null) {
						result.add(item);
					}
				}
			}
		}
		return result;
	}

	// ---- small helpers ----

	static JsonArray where(Backend b, String collection, String... fieldValues) {
		return where(b.collection(collection), fieldValues);
	}

	/** The items whose fields have the given values (pairs of field and value; a null value matches all). */
	static JsonArray where(JsonArray items, String... fieldValues) {
		JsonArray result = new JsonArray();
		for (JsonElement e : items) {
			boolean match = true;
			for (int i = 0; i < fieldValues.length && match; i += 2) {
				match = fieldValues[i + 1] == null
						|| fieldValues[i + 1].equals(Backend.value(e.getAsJsonObject(), fieldValues[i]));
			}
			if (match) {
				result.add(e);
			}
		}
		return result;
	}

	/** The items whose given fields contain the "key" parameter, ignoring case. */
	static JsonArray search(JsonArray items, Backend.Request r, String... fields) {
		String key = r.param("key") == null ? "" : r.param("key").toLowerCase(Locale.ROOT);
		JsonArray result = new JsonArray();
		for (JsonElement e : items) {
			for (String field : fields) {
				String text = Backend.value(e.getAsJsonObject(), field);
				if (text != null && text.toLowerCase(Locale.ROOT).contains(key)) {
					result.add(e);
					break;
				}
			}
		}
		return result;
	}

	static JsonArray newestFirst(JsonArray items) {
		JsonArray result = new JsonArray();
		for (int i = items.size() - 1; i >= 0; i--) {
			result.add(items.get(i));
		}
		return result;
	}

	/** A parameter that carries JSON (the mentor team or its leader, as the app saved them). */
	static JsonElement sentJson(Backend.Request r, String name) throws Backend.Refusal {
		String json = r.param(name);
		if (json == null || json.isEmpty()) {
			throw new Backend.Refusal("NO_TEAM", "请先加入导师团队");
		}
		return JsonParser.parseString(json);
	}

	static JsonArray strings(List<String> values) {
		JsonArray result = new JsonArray();
		for (String v : values) {
			result.add(v);
		}
		return result;
	}

	static void count(JsonObject item, String counter, int by) {
		item.addProperty(counter, (item.has(counter) ? item.get(counter).getAsInt() : 0) + by);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}
}
