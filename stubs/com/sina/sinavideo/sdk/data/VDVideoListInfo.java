// Stand-in for the Sina video SDK's com.sina.sinavideo.sdk.data.VDVideoListInfo (not served by any
// registry): the play list, in play order.
package com.sina.sinavideo.sdk.data;

import java.util.ArrayList;
import java.util.List;

public class VDVideoListInfo {

	private final List<VDVideoInfo> mVideoInfoList = new ArrayList<VDVideoInfo>();

	public void addVideoInfo(VDVideoInfo info) {
		mVideoInfoList.add(info);
	}

	public VDVideoInfo getVideoInfo(int index) {
		return index >= 0 && index < mVideoInfoList.size() ? mVideoInfoList.get(index) : null;
	}
}
