/*
 * Saves a note through NoteRequestData, acting as that request's own handler. A progress bar is
 * shown before the request and dismissed on completion. A success toast appears only when the
 * server returns a non-empty list, and on failure the server's message is toasted.
 */
package com.soltanix.im.util;

import android.app.Activity;

import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.net.NoteRequestData;
import com.soltanix.ydb.vo.NoteVO;

import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

public class NoteUtils implements AbsUIResquestHandler<List<NoteVO>> {

    private Activity mActivity;

    public NoteUtils(Activity mActivity){
        this.mActivity = mActivity;
    }


    public void createNote(String content){
        // A null content sends nothing, but an empty string is still sent.
        if(content!=null){
            NoteRequestData requestData = new NoteRequestData(mActivity, false);
            requestData.createNote(content, this);
            requestData.excute();
        }
    }

    @Override
    public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
        YdbManager.showProgressBar(mActivity);
    }

    @Override
    public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<NoteVO> object, boolean hasNext) {
        if(object!=null&&!object.isEmpty()){
            YdbManager.showSuccessToast(mActivity, "保存成功");

        }
    }

    @Override
    public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
        YdbManager.showToast(mActivity, failureMsg);
    }

    @Override
    public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
        YdbManager.dismissProgressBar();
    }
}
