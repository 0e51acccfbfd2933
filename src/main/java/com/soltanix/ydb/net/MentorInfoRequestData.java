/*
 * Fetches the current user's tutor profile from the SNS service and caches it under the fixed name
 * "myTutorInfo". getTutorId and getUserInfo fill their fields lazily from that cache, not from the
 * network. onAsyncRequestCompleted forwards only successful replies, so a failed request reaches
 * no callback.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.HashMap;

import nf.framework.core.http.AbsUIResquestHandler;

@Deprecated
public class MentorInfoRequestData extends YdbBaseRequestData<YdbUserInfoVO> {

    /**
     * Zero means not loaded yet; getTutorId then tries the cache.
     */
    private int tutorId; // 当前用户导师Id

    /**
     * Holds the profile once read from the cache; both getTutorId and getUserInfo fill it.
     */
    private YdbUserInfoVO userInfo;

    public  MentorInfoRequestData(Context context){
        super(context,true);
    }

    public void requestMentorInfo( int userId){
        // The one-argument form passes a null handler, so no callback runs for this reply.
        requestMentorInfo(userId,null);
    }

    public void requestMentorInfo( int userId,AbsUIResquestHandler<YdbUserInfoVO> resquestHandler){
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userID", String.valueOf(userId));
        requestDataFromNet(param,resquestHandler,true);
    }

    @Override
    protected void onAsyncRequestCompleted(BaseResultVO<YdbUserInfoVO> resultVO) {
        // A failed reply or a missing handler produces no callback at all. hasNext is always false
        // because the reply is a single profile, not a page.
        if(resultVO.isResult() && absUIResquestHandler!=null){
            absUIResquestHandler.onSuccessPostExecute(this,resultVO.getEntry(),false);
        }
    }

    @Override
    protected String buildUrl() {
        return new StringBuilder(YdbConstant.SNSIp).append(YdbConstant.SNSEnum.myTutor).toString();
    }

    @Override
    protected YdbUserInfoVO resolveJsonToObject(String retJSONStr) {
        YdbUserInfoVO mentorInfoVO =null;
        if(TextUtils.isEmpty(retJSONStr)){
            return mentorInfoVO;
        }
        Gson gson = new GsonBuilder().create();
        mentorInfoVO = gson.fromJson(retJSONStr, YdbUserInfoVO.class);
        return mentorInfoVO;
    }

    @Override
    protected String getCacheFileName() {
        return "myTutorInfo";
    }

    /**
     * 获取导师Id，为0时从缓存的导师信息中读取
     * @return 导师Id
     */
    public int getTutorId() {
        // While no tutor is cached, the cache is read again on every call, because tutorId stays
        // 0. Example: once a cached profile with user id 7 is found, later calls return 7 without
        // touching the cache.
        if(tutorId==0){
            userInfo = this.getDataFromCache();
            if(userInfo!=null){
                tutorId = userInfo.getUserID();
            }
        }
        return tutorId;
    }

    public YdbUserInfoVO getUserInfo() {
        // The profile is read only once; later calls return the same object even if the cache
        // changes afterwards.
        if(userInfo==null){
            userInfo = this.getDataFromCache();
        }
        return userInfo;
    }


    @Override
    public YdbUserInfoVO getDataFromCache() {
        YdbUserInfoVO mentorInfoVO = null;
        String  jsonStr= getCacheStr();
        if(!TextUtils.isEmpty(jsonStr)){
            BaseResultVO<YdbUserInfoVO> baseResult=parserBaseResultVO(jsonStr);
            // The wrapper's raw payload is turned back into text and parsed by
            // resolveJsonToObject.
            if(baseResult !=null && baseResult.getRetObj()!=null){
                mentorInfoVO = resolveJsonToObject(baseResult.getRetObj().toString());
            }
        }
        return mentorInfoVO;
    }

    @Override
    public void clearCacheData() {
        super.clearCacheData();
    }
}
