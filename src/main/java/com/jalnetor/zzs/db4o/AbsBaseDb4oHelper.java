/*
 * Base for the db4o helpers here, holding the application context and the last user id seen.
 */
package com.jalnetor.zzs.db4o;

import android.content.Context;

import com.jalnetor.zzs.UserInfoSharepre;

import nf.framework.core.db4o.AbstractDB4oHelper;

public abstract class AbsBaseDb4oHelper<T> extends AbstractDB4oHelper<T>{
	private Context context;
	private int userid;
	public AbsBaseDb4oHelper(Context applicationContext) {
		super(applicationContext);
		context=applicationContext.getApplicationContext();
	}
	protected Context getContext(){
		return context;
	}
	/**
	 * True when the current user id differs from the last one seen, which it then records: last 0,
	 * now 5 gives true; 5 again gives false.
	 */
	@Override
	protected boolean hasChangedFilePath() {
		int id = UserInfoSharepre.getInstance(getContext()).getUserId();
		boolean hasChanged=false;
		if(this.userid!=id){
			this.userid=id;
			hasChanged=true;
		}
		return hasChanged;
	}

}
