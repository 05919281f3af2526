/*
 * Base for background HTTP jobs built on Apache HttpClient. Subclasses call postJsonToServer or
 * getJsonToServer from run, and each request reads the whole response body as text. The result
 * goes to the Handler as a Message whose obj is that text, while a caught failure sends an empty
 * message with CommonHandler.FLAG_ERROR. Each call builds its own DefaultHttpClient. PHPSESSID is
 * static, so one value is shared by all instances.
 */
package com.drarebex.bt.shutter.Utils.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drarebex.bt.shutter.Utils.LogUtil;
import com.drarebex.bt.shutter.model.handle.CommonHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

public class JsonRunnable implements Runnable {

	protected Handler mHandler;
	protected Context mContext;
	protected ArrayList<NameValuePair> mpairList;

	/**
	 * When non-null, sent as a PHPSESSID cookie on every POST; GET requests do not send it.
	 */
	public static String PHPSESSID;
	private static final String TAG = "JsonRunnable";

	public JsonRunnable(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	protected void postJsonToServer(String url, ArrayList<NameValuePair> pairList) throws UnsupportedEncodingException {
		
		String receive ;
		StringBuilder responseBuilder = new StringBuilder();

		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

		if (PHPSESSID != null) {
			httpPost.setHeader("Cookie", "PHPSESSID=" + PHPSESSID);
		}

		HttpClient client = new DefaultHttpClient();

			List<BasicHeader> list = new ArrayList<BasicHeader>();

			LogUtil.e(TAG, "URL :"+url);
			// Logs only the number of form fields, not their values.
			LogUtil.e(TAG, " Content: " + pairList.size() + " fields");
		
		try {
			HttpEntity entity = new UrlEncodedFormEntity(pairList, HTTP.UTF_8);
			httpPost.setEntity(entity);
			HttpEntity rspEntity = client.execute(httpPost).getEntity();

			// No charset is given, so the body is decoded with the platform default charset.
			// readLine drops line breaks, so a multi-line body is joined into one string.
			BufferedReader reader = new BufferedReader(new InputStreamReader(rspEntity.getContent()));

			String strLine = reader.readLine();
			while (strLine != null) {
				responseBuilder.append(strLine);
				strLine = reader.readLine();
			}
			LogUtil.e(TAG, " recive : " + responseBuilder.toString());

			receive = responseBuilder.toString();
			if (receive == null) {
				LogUtil.e(TAG, "get recive error --> receive json is null! ");
				return;
			}
			// With no handler the response is dropped after logging.
			if(mHandler != null){
				// The what field keeps its default of 0; receivers read the response text from
				// obj.
				Message msg = new Message();

				msg.obj = receive;

				mHandler.sendMessage(msg);

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			if (mHandler != null) {
				mHandler.sendEmptyMessage(CommonHandler.FLAG_ERROR);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			if (mHandler != null) {
				mHandler.sendEmptyMessage(CommonHandler.FLAG_ERROR);
			}
		} catch (Exception e){
			e.printStackTrace();
			if (mHandler != null) {
				mHandler.sendEmptyMessage(CommonHandler.FLAG_ERROR);
			}
		}
	}

	protected void getJsonToServer(String url){
		StringBuilder responseBuilder = new StringBuilder();
		String receive;
		HttpGet get = new HttpGet(url);
		// No session cookie is attached on GET, unlike postJsonToServer.
		get.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		LogUtil.e(TAG, "url: "+url);
		HttpClient client = new DefaultHttpClient();
		try{
			HttpEntity rspEntity =  client.execute(get).getEntity();
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(rspEntity.getContent()));
			
			String strLine = reader.readLine();
			while (strLine != null) {
				responseBuilder.append(strLine);
				strLine = reader.readLine();
			}
			LogUtil.e(TAG, "recive: " + responseBuilder.toString());
			
			receive = responseBuilder.toString();
			if (receive == null) {
				LogUtil.e(TAG, "get recive error --> receive json is null! ");
				return;
			}

			if (mHandler != null) {
				Message msg = new Message();
				msg.obj = receive;
				mHandler.sendMessage(msg);
			}

		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
			if (mHandler != null) {
				mHandler.sendEmptyMessage(CommonHandler.FLAG_ERROR);
			}
		} catch (ClientProtocolException e){
			e.printStackTrace();
			if (mHandler != null) {
				mHandler.sendEmptyMessage(CommonHandler.FLAG_ERROR);
			}
		} catch (IOException e){
			e.printStackTrace();
			if (mHandler != null) {
				mHandler.sendEmptyMessage(CommonHandler.FLAG_ERROR);
			}
		}
	}

	/**
	 * Does nothing; subclasses call super.run() first and then issue their request.
	 */
	@Override
	public void run() {

	}
}
