/*
 * Runnable that issues an HTTP GET through the base class. Its URL is CommonParamInfo.WEB_IP, then
 * the action, then params, joined with no separator or encoding added.
 */
package com.drarebex.bt.shutter.Utils.thread;

import android.content.Context;
import android.os.Handler;

import com.drarebex.bt.shutter.model.CommonParamInfo;

public class JsonGetRunnable extends JsonRunnable {
	String mParams;
	private String mAction;
	
	public JsonGetRunnable(Context context,Handler handler,String action,String params) {
		super(context,handler);
		mParams=params;
		mAction = action;
	}
	
	@Override
	public void run() {
		super.run();
		getJsonToServer(CommonParamInfo.WEB_IP+mAction+ mParams);
	}

}
