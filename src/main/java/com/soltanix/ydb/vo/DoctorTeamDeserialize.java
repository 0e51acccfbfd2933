/*
 * Gson deserializer for DoctorTeamInfoVO. It first maps the JSON by plain field reflection, then
 * parses the leaderInfo string, which holds embedded JSON, into a YdbUserInfoVO and stores it in
 * leaderInfoVO.
 */
package com.soltanix.ydb.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class DoctorTeamDeserialize implements JsonDeserializer<DoctorTeamInfoVO> {    
	  
    @Override
    public DoctorTeamInfoVO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {    
    	GsonBuilder gsonBuilder = new GsonBuilder();  
        // This Gson has no adapters, so parsing here does not call this deserializer again.
        Gson gson = gsonBuilder.create();  
        
    	DoctorTeamInfoVO doctorTeam = gson.fromJson(json, DoctorTeamInfoVO.class);
    	String leaderInfo = doctorTeam.getLeaderInfo();
    	if(!TextUtils.isEmpty(leaderInfo)){
    		// Turns escaped quotes \" back into plain quotes so the string parses as JSON. A null
    		// or empty leaderInfo skips this block and leaves leaderInfoVO unset.
    		leaderInfo = leaderInfo.replace("\\\"", "\"");
    		GsonBuilder builder = new GsonBuilder();
    		Gson leadGson = builder.create();
    		YdbUserInfoVO userInfo = leadGson.fromJson(leaderInfo, YdbUserInfoVO.class);
    		doctorTeam.setLeaderInfoVO(userInfo);
    	}
    	
        return doctorTeam;
    }  
}
