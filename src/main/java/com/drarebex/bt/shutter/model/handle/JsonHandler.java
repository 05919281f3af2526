/*
 * Turns a server reply into a JsonFInfo. CommonHandler first records the reply text or marks an
 * error; this class then parses the text with Gson and passes the result, with itself, to the
 * registered listener.
 */
package com.drarebex.bt.shutter.model.handle;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.drarebex.bt.shutter.Utils.LogUtil;
import com.drarebex.bt.shutter.model.json.from.JsonFInfo;

public class JsonHandler extends CommonHandler {

	public JsonHandler(Context context) {
		super(context);
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		LogUtil.e("asd", "---------------------------------");
		// CommonHandler sets this flag on an error message, and in that case it has stored no text
		// to parse.
		if (isHandlerExit) return;
		LogUtil.e("asd", "jsonFromServer.toString(): " + jsonFromServer);
		JsonFInfo rfInfo = new Gson().fromJson(jsonFromServer.toString(), JsonFInfo.class);
        if (null != lisenter) {
			lisenter.onRecive(this,rfInfo);
		}
	}
}
