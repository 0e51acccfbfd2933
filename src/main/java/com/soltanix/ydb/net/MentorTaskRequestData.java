/*
 * Loads pages of mentor tasks from the teacher system's version-two task list and passes each page
 * to the UI handler, reusing MentorResourceVO as the item type. Only the page index is sent. The
 * reply's result flag decides between success, with the list and hasNext, and failure, with the
 * server message. getDataFromCache re-parses a stored reply's payload through resolveJsonToObject.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.vo.MentorResourceVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class MentorTaskRequestData extends YdbBaseRequestData<List<MentorResourceVO>> {

    public MentorTaskRequestData(Context context) {
        super(context, false);
    }

    public void requestMentorTaskData(AbsUIResquestHandler<List<MentorResourceVO>> absUIResquestHandler,int pageIdex){
        Map<String, String> params = new HashMap<>();
        // The page index is the only parameter; the task list is not narrowed by user here.
        params.put("pageIndex", String.valueOf(pageIdex));
        requestDataFromNet(params,absUIResquestHandler,true);
    }

    @Override
    protected void onAsyncRequestCompleted(BaseResultVO<List<MentorResourceVO>> resultVO) {
        // hasNext goes to the handler with the list so it can tell whether to load another page; a
        // failed reply forwards only its error text.
        if(resultVO.isResult()){
            List<MentorResourceVO> dataList = resultVO.getEntry();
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
        return   new StringBuilder(YdbConstant.TeacherSystemIP).append(YdbConstant.TeacherSystemEnum.getTeacherTaskListV2).toString();

    }

    @Override
    protected List<MentorResourceVO> resolveJsonToObject(String retJSONStr) {
        List<MentorResourceVO> dataList = null;
        // An empty reply gives null here.
        if( TextUtils.isEmpty(retJSONStr)){
            return dataList;
        }
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<List<MentorResourceVO>>(){}.getType();
        dataList = gson.fromJson(retJSONStr, type);
        return dataList;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    public List<MentorResourceVO> getDataFromCache() {
        // The empty list is returned when there is no cache text or payload; a payload that is
        // itself empty text gives null from resolveJsonToObject instead.
        List<MentorResourceVO> dataList = new ArrayList<MentorResourceVO>();
        String jsonStr =this.getCacheStr();
        if(!TextUtils.isEmpty(jsonStr)){
            BaseResultVO<List<MentorResourceVO>> baseResult =parserBaseResultVO(jsonStr);
            if(baseResult!=null && baseResult.getRetObj()!=null){
                dataList = resolveJsonToObject(baseResult.getRetObj().toString());
            }
        }
        return  dataList;
    }
}
