/*
 * Loads pages of online course entries from the teacher system's team resource list and passes
 * each page to the UI handler. Only the page index is sent. The reply's result flag decides
 * between the success callback, given the list and hasNext, and the failure callback, given the
 * server message. getDataFromCache feeds a stored reply's payload back through
 * resolveJsonToObject.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.vo.OnLineCourseVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class MentorCourseRequestData extends YdbBaseRequestData<List<OnLineCourseVO>> {

    public MentorCourseRequestData(Context context) {
        super(context, false);
    }

    public void requestMentorCourseData(AbsUIResquestHandler<List<OnLineCourseVO>> absUIResquestHandler,int pageIdex){
        Map<String, String> params = new HashMap<>();
        // The page index is the only parameter, so the list is not narrowed to any user or mentor
        // here.
        params.put("pageIndex", String.valueOf(pageIdex));
        requestDataFromNet(params,absUIResquestHandler,true);
    }

    @Override
    protected void onAsyncRequestCompleted(BaseResultVO<List<OnLineCourseVO>> resultVO) {
        // On success the entry list and the hasNext flag go to the handler so it can decide
        // whether to ask for the next page; on failure only the error message goes.
        if(resultVO.isResult()){
            List<OnLineCourseVO> dataList = resultVO.getEntry();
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
        return   new StringBuilder(YdbConstant.TeacherSystemIP).append(YdbConstant.TeacherSystemEnum.getTeamResourceList).toString();

    }

    @Override
    protected List<OnLineCourseVO> resolveJsonToObject(String retJSONStr) {
        List<OnLineCourseVO> dataList = null;
        // An empty reply gives null, not an empty list.
        if( TextUtils.isEmpty(retJSONStr)){
            return dataList;
        }
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<List<OnLineCourseVO>>(){}.getType();
        dataList = gson.fromJson(retJSONStr, type);
        return dataList;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    public List<OnLineCourseVO> getDataFromCache() {
        // The empty list is returned when no cache text or no payload exists; a stored payload
        // that parses to nothing can still replace it with null.
        List<OnLineCourseVO> dataList = new ArrayList<OnLineCourseVO>();
        String jsonStr =this.getCacheStr();
        if(!TextUtils.isEmpty(jsonStr)){
            BaseResultVO<List<OnLineCourseVO>> baseResult =parserBaseResultVO(jsonStr);
            if(baseResult!=null && baseResult.getRetObj()!=null){
                dataList = resolveJsonToObject(baseResult.getRetObj().toString());
            }
        }
        return  dataList;
    }
}
