/*
 * Sends a share or unshare request for one issue and parses the reply into a single QuesInfoVO for
 * the caller's handler. The cache name and the cache read both return null, so nothing is kept
 * between calls.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.soltanix.ydb.vo.QuesInfoVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class IssueShareRequestData extends YdbBaseRequestData<QuesInfoVO> {

    public IssueShareRequestData(Context context) {
        super(context, false);
    }

    public void shareIssue(String issueId,boolean isShare, AbsUIResquestHandler<QuesInfoVO> absUIResquestHandler){
        Map<String, String> params = new HashMap<>();
        params.put("id", issueId);
        // The flag goes out as the text "true" or "false", because every parameter in the map is a
        // string.
        params.put("isShare", isShare +"");
        requestDataFromNet(params, absUIResquestHandler, true);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    public QuesInfoVO getDataFromCache() {
        return null;
    }

    @Override
    protected String buildUrl() {
        return "http://web.app.example/issue/share";
    }

    @Override
    protected QuesInfoVO resolveJsonToObject(String retJSONStr) {
        // An empty or null reply gives null rather than an empty object, so anything using this
        // result must handle null.
        if (TextUtils.isEmpty(retJSONStr)) {
            return null;
        }
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<QuesInfoVO>() {
        }.getType();
        QuesInfoVO data = gson.fromJson(retJSONStr, type);
        return data;
    }
}
