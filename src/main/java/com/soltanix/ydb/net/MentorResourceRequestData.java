/*
 * Loads pages of resources recommended for a given user from the SNS service and passes each page
 * to the UI handler. The reply's result flag chooses the success callback with hasNext, or the
 * failure callback with the server message. getCacheFileName and getDataFromCache both return
 * null, so results are not kept.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class MentorResourceRequestData extends YdbBaseRequestData<List<MentorResourceVO>> {
    /**
     * Parameter key for the user id, sent with the page index.
     */
    private static final String Param_UserId = "userID";

    public MentorResourceRequestData(Context context) {
        super(context, false);
    }

    public void recResourceListRequestData(AbsUIResquestHandler<List<MentorResourceVO>> absUIResquestHandler,int userId,int pageIdex){
        // A user id of 0 sends no request, so the handler receives neither a success nor a failure
        // callback.
        if(userId!=0){
            Map<String, String> params = new HashMap<>();
            params.put("pageIndex", String.valueOf(pageIdex));
            params.put(Param_UserId, String.valueOf(userId));
            requestDataFromNet(params,absUIResquestHandler,true);
        }
    }

    @Override
    protected void onAsyncRequestCompleted(BaseResultVO<List<MentorResourceVO>> resultVO) {
        // true forwards the entry list and hasNext for paging; false forwards the error text. Both
        // are skipped when no handler is set.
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
        return   new StringBuilder(YdbConstant.SNSIp).append(YdbConstant.SNSEnum.getRecommendResources).toString();

    }

    @Override
    protected List<MentorResourceVO> resolveJsonToObject(String retJSONStr) {
        List<MentorResourceVO> dataList = null;
        // An empty reply gives null, not an empty list.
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
        // Always null, so no cached list is ever offered.
        return null;
    }
}
