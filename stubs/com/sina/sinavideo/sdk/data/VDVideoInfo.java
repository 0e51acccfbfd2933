// Stand-in for the Sina video SDK's com.sina.sinavideo.sdk.data.VDVideoInfo (not served by any
// registry): one entry of a play list.
package com.sina.sinavideo.sdk.data;

public class VDVideoInfo {

	public String mPlayUrl;
	public String mTitle;
	public boolean mIsLive;
}
