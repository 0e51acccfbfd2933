/*
 * Fetches the mentor home page banners with no parameters, parses them into MentorBannerVO items,
 * and caches them under the fully qualified class name. getDataFromCache takes the stored reply's
 * entry directly instead of re-parsing a payload string.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.vo.MentorBannerVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class MentorHomeBannerRequestData extends YdbBaseRequestData<List<MentorBannerVO>> {

    public MentorHomeBannerRequestData(Context context) {
        super(context, true);
    }

    public void requestBannerData(AbsUIResquestHandler<List<MentorBannerVO>> absUIResquestHandler){
        Map<String, String> params = new HashMap<String, String>();
        // Uses the two-argument requestDataFromNet, unlike the other requests in this package,
        // which pass a third true flag.
        this.requestDataFromNet(params, absUIResquestHandler);
    }
    @Override
    protected List<MentorBannerVO> resolveJsonToObject(String retJSONStr) {
        List<MentorBannerVO> dataList = null;
        // An empty reply gives null here.
        if( TextUtils.isEmpty(retJSONStr)){
            return dataList;
        }
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<List<MentorBannerVO>>(){}.getType();
        dataList = gson.fromJson(retJSONStr, type);
        return dataList;
    }

    @Override
    protected String getCacheFileName() {
        // The fully qualified name, com.soltanix.ydb.net.MentorHomeBannerRequestData, differs from
        // the simple-name keys other classes use.
        return MentorHomeBannerRequestData.class.getName();
    }

    @Override
    protected String buildUrl() {
        return "http://web.app.example/banner/page";
    }

    @Override
    public List<MentorBannerVO> getDataFromCache() {
        // Remains null when there is no cache text, no parsed wrapper, or no entry in it.
        List<MentorBannerVO> list = null;
        String jsonStr =this.getCacheStr();
        if(!TextUtils.isEmpty(jsonStr)){
            BaseResultVO<List<MentorBannerVO>> baseResult =parserBaseResultVO(jsonStr);
            if(baseResult!=null && baseResult.getEntry()!=null){
                list =baseResult.getEntry();
            }
        }
        return  list;
    }
}
