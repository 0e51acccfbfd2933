/*
 * Runs the three colleague relationship actions: agree to an invite, apply to befriend and remove
 * a friend. Each call builds a new StaffInfoActionRequestData from the stored context, binds it to
 * the handler given at construction and starts it. A null context makes each action do nothing,
 * and results reach only that handler.
 */
package com.soltanix.ydb.act.staff;

import android.content.Context;

import com.soltanix.ydb.net.StaffInfoActionRequestData;

import nf.framework.core.http.AbsUIResquestHandler;

public class StaffInfoActionUnity{
    private Context context;
    /**
     * The single handler shared by all three actions, so one instance reports every result to the
     * same callbacks.
     */
    private AbsUIResquestHandler<Object>absUIResquestHandler;
    
    public StaffInfoActionUnity(Context context,AbsUIResquestHandler<Object>absUIResquestHandler){
        this.context=context;
        this.absUIResquestHandler=absUIResquestHandler;
    }
    
    /*同意交友*/
    public void agreeFriendInvite(int friendId){
        if(context!=null){
            StaffInfoActionRequestData actionRequestData=new StaffInfoActionRequestData(context);
            actionRequestData.agreeFriendInvite(friendId, absUIResquestHandler);
            actionRequestData.excute();
        }
    }
    
    /*申请交友*/
    public void applyForFriend(int friendId){
        if(context!=null){
            StaffInfoActionRequestData actionRequestData=new StaffInfoActionRequestData(context);
            actionRequestData.applyForFriend(friendId, absUIResquestHandler);
            actionRequestData.excute();
        }
    }
    
    /*解除交友*/
    public void removeFriend(int friendId){
        if(context!=null){
            StaffInfoActionRequestData actionRequestData=new StaffInfoActionRequestData(context);
            actionRequestData.removeFriend(friendId, absUIResquestHandler);
            actionRequestData.excute();
        }
    }
}
