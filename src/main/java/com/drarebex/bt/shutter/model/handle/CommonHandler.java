package com.drarebex.bt.shutter.model.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Base handler for server replies. msg.what picks the error or success path, and msg.obj carries
 * the reply text.
 */
public class CommonHandler extends Handler {
	protected Context context = null;
	protected String jsonFromServer;
	
	protected boolean isHandlerExit = false;
	protected OnReciveLisenter lisenter;
	
	public static int FLAG_ERROR = 404;
	protected static int FLAG_SUCESS = 200;
	protected static int COMMON_SLEEP_TIME = 1000;
	
	public CommonHandler(Context context) {
		this.context=context;
	}
	
	/**
	 * For FLAG_ERROR (404), jsonFromServer is left unchanged. Any other what value casts msg.obj
	 * to String, so obj must be a String or null.
	 */
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// A handler on a worker thread's own looper (prepared for one request) ends that loop once
		// the reply is in, so the caller's Looper.loop() returns and the thread is freed.
		if (getLooper() != Looper.getMainLooper()) {
			getLooper().quitSafely();
		}
        if (msg.what == FLAG_ERROR){
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (null != lisenter) {
                    }
                }
            }, COMMON_SLEEP_TIME);
            // Subclasses read this flag after super.handleMessage. Nothing in this class sets it
            // back to false.
            isHandlerExit = true;
            return;
        }
        
        jsonFromServer = (String) msg.obj;
	}
	
	public interface OnReciveLisenter {
		public void onRecive(Handler handler, Object info);
	}
	
	/**
	 * 监听服务器返回结果
	 */
	public void setOnReciveLisenter(OnReciveLisenter lisenter)
	{
		this.lisenter = lisenter;
	}
}
