/*
 * Fetches the "active" banner list for this app from the public resource server and turns it into
 * KnoBannerVO items. requestActiveBannerData builds the parameters, buildUrl joins the server base
 * with the ad picture list path, and resolveJsonToObject parses the returned JSON array.
 * getDataFromCache reads a stored reply back through parserBaseResultVO and takes its entry list,
 * using a cache file named after this class.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.vo.KnoBannerVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class KnoActiveBannerRequestData extends YdbBaseRequestData<List<KnoBannerVO>> {

    public KnoActiveBannerRequestData(Context context) {
        super(context, true);
    }

    public void requestActiveBannerData(AbsUIResquestHandler<List<KnoBannerVO>> absUIResquestHandler){
        Map<String, String> params = new HashMap<>();
        // The app's own package name is sent as appId, so the banner set requested follows the
        // installed package.
        params.put("appId", mcontext.getPackageName());
        params.put("bannerType", "active");
        this.requestDataFromNet(params, absUIResquestHandler,true);
    }

    @Override
    protected String buildUrl() {
        return new StringBuilder(YdbConstant.PublicResourceIP).append(ZZSContant.PublicResourceEnum.getAdpicList).toString();
    }

    @Override
    protected List<KnoBannerVO> resolveJsonToObject(String retJSONStr) {
        List<KnoBannerVO> dataList = new ArrayList<KnoBannerVO>();
        // An empty reply gives an empty list rather than null; Gson can still return null if the
        // text is the JSON literal null.
        if( TextUtils.isEmpty(retJSONStr)){
            return dataList;
        }
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<List<KnoBannerVO>>(){}.getType();
        dataList = gson.fromJson(retJSONStr, type);
        return dataList;
    }

    @Override
    protected String getCacheFileName() {
        // The simple class name is the cache key, so every instance of this class reads the same
        // cache file.
        return KnoActiveBannerRequestData.class.getSimpleName();
    }

    @Override
    public List<KnoBannerVO> getDataFromCache() {
        // Stays null when no cache text exists, unlike the empty list resolveJsonToObject gives
        // for an empty reply.
        List<KnoBannerVO> dataList = null;
        String jsonStr =this.getCacheStr();
        if(!TextUtils.isEmpty(jsonStr)){
            BaseResultVO<List<KnoBannerVO>> baseResult =parserBaseResultVO(jsonStr);
            dataList = baseResult.getEntry();
        }
        return dataList;
    }
}
