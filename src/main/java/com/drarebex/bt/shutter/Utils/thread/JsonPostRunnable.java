/*
 * Runnable that posts form fields to CommonParamInfo.WEB_IP plus the action through the base
 * class. The base class delivers the response text, or an error flag, to the handler.
 */
package com.drarebex.bt.shutter.Utils.thread;

import android.content.Context;
import android.os.Handler;

import com.drarebex.bt.shutter.model.CommonParamInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class JsonPostRunnable extends JsonRunnable {
	
	private String Action;
	
	public JsonPostRunnable(Context context,Handler handler,ArrayList<NameValuePair> pairList,String action) {
		super(context,handler);
		Action = action;
		// Kept in the inherited mpairList field, which run then passes to postJsonToServer.
		mpairList = pairList;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			postJsonToServer(CommonParamInfo.WEB_IP+Action, mpairList);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	

}
