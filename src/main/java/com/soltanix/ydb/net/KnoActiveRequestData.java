/*
 * Narrows the inherited active-list request to one optional group. The group is sent as a request
 * parameter, stamped onto every parsed ActiveDataVO, and appended to the cache file name so each
 * group's list is stored apart. The channel key comes from the parent's mchannelkey field.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.net.ActiveRequestData;
import com.jalnetor.zzs.vo.ActiveDataVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class KnoActiveRequestData extends ActiveRequestData {
    private String currGroupType;

    public KnoActiveRequestData(Context context, String channelkey, String currGroupType) {
        super(context, channelkey);
        this.currGroupType = currGroupType;
    }

    @Override
    public void requestActiveData(AbsUIResquestHandler<List<ActiveDataVO>> absUIResquestHandler, int pageIdex) {
        Url_Type = ZZSContant.PublicResourceEnum.getActiveList.name();

        Map<String, String> params = new HashMap<String, String>();
        params.put("channelKey", mchannelkey);
        // A null or empty group sends no group parameter, so the request asks for the ungrouped
        // list.
        if(!TextUtils.isEmpty(currGroupType)){
            params.put("group", currGroupType);
        }
        params.put("pageIndex", String.valueOf(pageIdex));
        this.requestDataFromNet(params, absUIResquestHandler);
    }

    @Override
    protected List<ActiveDataVO> resolveJsonToObject(String retJSONStr) {
        List<ActiveDataVO> acList= super.resolveJsonToObject(retJSONStr);
        // Each item gets the group it was requested for, since the parsed reply is tagged here
        // afterwards; with no group the parent's list passes through unchanged.
        if(!TextUtils.isEmpty(currGroupType)){
            for (ActiveDataVO activeData : acList) {
                activeData.setGroupType(currGroupType);
            }
            return acList;
        }
        return acList;
    }

    @Override
    protected String getCacheFileName() {
        String cacheFName= super.getCacheFileName();
        // Example: a parent name "X" with group "news" becomes "X_news". An empty group string
        // gives "X_", since only null is excluded here.
        if(!TextUtils.isEmpty(cacheFName) && currGroupType!=null){
            cacheFName = new StringBuilder(cacheFName).append("_").append(currGroupType).toString();
        }
        return cacheFName;
    }
}
