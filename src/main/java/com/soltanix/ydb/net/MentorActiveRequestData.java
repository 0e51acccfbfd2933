/*
 * Loads pages of one mentor's activity list from the public resource server's active-list path and
 * hands each page to the UI handler. The mentor is chosen through a channel key built from the id.
 * The result flag on the reply wrapper picks success or failure, and hasNext tells the handler
 * whether more pages follow. getDataFromCache re-parses a stored wrapper's payload through
 * resolveJsonToObject.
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
import com.soltanix.ydb.vo.MentorActiveVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class MentorActiveRequestData extends YdbBaseRequestData<List<MentorActiveVO>> {

    public MentorActiveRequestData(Context context) {
        super(context, false);
    }

    public void requestMentorActiveData(AbsUIResquestHandler<List<MentorActiveVO>> absUIResquestHandler,int pageIdex,int mentorId){
        Map<String, String> params = new HashMap<>();
        // Example: mentorId 42 gives channelKey "teacher_42", sent together with the page index as
        // given.
        params.put("channelKey","teacher_" +mentorId);
        params.put("pageIndex", String.valueOf(pageIdex));
        requestDataFromNet(params,absUIResquestHandler,true);
    }

    @Override
    protected void onAsyncRequestCompleted(BaseResultVO<List<MentorActiveVO>> resultVO) {
        // A true result flag passes the entry list and hasNext to the success callback; false
        // passes the server's error text to the failure callback. With no handler set, the result
        // is dropped either way.
        if(resultVO.isResult()){
            List<MentorActiveVO> dataList = resultVO.getEntry();
            if(absUIResquestHandler!=null){
                absUIResquestHandler.onSuccessPostExecute(this,dataList,resultVO.isHasNext());
            }
        }else{
            if(absUIResquestHandler!=null){
                absUIResquestHandler.onFailurePostExecute(this,resultVO.getErrMsg());
            }
        }
    }

    @Override
    protected String buildUrl() {
        return   new StringBuilder(YdbConstant.PublicResourceIP).append(ZZSContant.PublicResourceEnum.getActiveList).toString();

    }

    @Override
    protected List<MentorActiveVO> resolveJsonToObject(String retJSONStr) {
        List<MentorActiveVO> dataList = null;
        // An empty reply gives null here, not an empty list.
        if( TextUtils.isEmpty(retJSONStr)){
            return dataList;
        }
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<List<MentorActiveVO>>(){}.getType();
        dataList = gson.fromJson(retJSONStr, type);
        return dataList;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    public List<MentorActiveVO> getDataFromCache() {
        // Starts as an empty list, so a missing cache or missing payload yields an empty list,
        // while an empty payload string yields null from resolveJsonToObject.
        List<MentorActiveVO> dataList = new ArrayList<>();
        String jsonStr =this.getCacheStr();
        if(!TextUtils.isEmpty(jsonStr)){
            BaseResultVO<List<MentorActiveVO>> baseResult =parserBaseResultVO(jsonStr);
            if(baseResult!=null && baseResult.getRetObj()!=null){
                dataList = resolveJsonToObject(baseResult.getRetObj().toString());
            }
        }
        return  dataList;
    }
}
