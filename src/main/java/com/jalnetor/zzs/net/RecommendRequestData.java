/*
 * Marks or unmarks an item as recommended and reports the server's boolean result.
 * recResourceRequestData records the direction in isRecommend. buildUrl uses that field to choose
 * between the recommand and unRecommand endpoints under the user base URL.
 */
package com.jalnetor.zzs.net;

import android.content.Context;

import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSContant.MyResourceEnum;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class RecommendRequestData extends BaseRequestData<Boolean> {

	private static final String Module = "module";
	private static final String Itemid = "itemId";
	private boolean isRecommend;

	public RecommendRequestData(Context mcontext) {
		super(mcontext, false);
	}

	public void recResourceRequestData(String channelkey, ItemTypeEnum itemType , int itemid ,
			boolean isRecommendClick, AbsUIResquestHandler<Boolean> absUIResquestHandler){
		isRecommend = isRecommendClick;
		Map<String, String> map = new HashMap<String, String>();
		map.put("channelKey", channelkey);
		// The item type is sent by its enum name under module.
		map.put(Module, itemType.name());
		map.put(Itemid, String.valueOf(itemid));

		requestDataFromNet(map, absUIResquestHandler,true);
	}
	
	@Override
	protected Boolean resolveJsonToObject(String jsonData) {
		return null;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public Boolean getDataFromCache() {
		return null;
	}

	@Override
	protected String buildUrl() {
		StringBuilder url = new StringBuilder(ZZSContant.UserIP)
				.append(isRecommend ? MyResourceEnum.recommand
						: MyResourceEnum.unRecommand);
		return url.toString();
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<Boolean> baseResult) {
		// The outcome comes from isResult, not from a parsed entry, since resolveJsonToObject
		// always returns null. isRecommend is passed where other requests pass hasNext, so the
		// handler learns which action finished.
		absUIResquestHandler.onSuccessPostExecute(this, baseResult.isResult(),
				isRecommend);
	}

}
