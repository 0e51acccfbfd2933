/*
 * Resource model whose channel key falls back to one built from the stored tutor id when none was
 * set.
 */
package com.soltanix.ydb.vo;

import android.text.TextUtils;

import com.soltanix.ydb.YdbApplication;
import com.soltanix.ydb.net.MentorInfoRequestData;

public class MentorResourceVO extends YdbResourceDataVO {
	private static final long serialVersionUID = 3058817833413877151L;

	@Override
	public String getChannelKey() {
		String channelKey = super.getChannelKey();
		// A null or empty key builds "teacher_" plus the tutor id, e.g. id 42 gives teacher_42.
		// The result is not stored, so each call builds it again.
		if(TextUtils.isEmpty(channelKey)){
			MentorInfoRequestData mentorInfoRequestData = new MentorInfoRequestData(YdbApplication.getInstance());
			int tutorId = mentorInfoRequestData.getTutorId();
			channelKey = "teacher_"+tutorId;
		}
		return channelKey;
	}
}
