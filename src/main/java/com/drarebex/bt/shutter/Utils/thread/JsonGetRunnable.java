package com.drarebex.bt.shutter.Utils.thread;

import android.content.Context;
import android.os.Handler;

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
		getJsonToServer("http://203.0.113.10:90"+mAction+ mParams);
	}

}
